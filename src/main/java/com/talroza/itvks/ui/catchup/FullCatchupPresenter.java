/*
 * Fetches catch-up data over Retrofit and reports it to the view. Channel and schedule requests
 * enqueue asynchronous calls with Common.getHeaders(). They read the array under data.chanels or
 * data.broads in the JSON body, parse it with Gson into model lists, and pass the result to the
 * view's callbacks. getLastDays builds the 15-day picker list locally from the clock through
 * getDate. writeLog sends a log entry and only logs the outcome.
 */
package com.talroza.itvks.ui.catchup;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talroza.itvks.R;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.TvChannel;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullCatchupPresenter implements FullCatchupContract.Presenter {
    /**
     * Network service taken from NetworkBuilder when the presenter is created.
     */
    NetworkService networkService = NetworkBuilder.getNetworkService();

    /**
     * Two error paths cast this to FullCatchupActivity to show dialogs, so this presenter expects
     * that activity as its view.
     */
    FullCatchupContract.View view;

    public FullCatchupPresenter(FullCatchupContract.View view) {
        this.view = view;
    }

    @Override
    public void getListChannel() {

        networkService.getListChannel(Common.getHeaders()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A successful body is expected to look like {data: {chanels: [...]}}, with each
                // array element becoming a TvChannel.
                if (response.isSuccessful()) {
                    JsonObject json = response.body();
                    JsonArray jsonArray = json.get("data").getAsJsonObject().get("chanels").getAsJsonArray();
                    List<TvChannel> list = new Gson().fromJson(jsonArray, new TypeToken<List<TvChannel>>() {
                    }.getType());
                    view.onListChannelResponse(list);

                } else {
                    Log.d("onResponse code ", "" + response.code());
                    try {
                        JsonObject errorJsonObject  = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
                        JsonObject error  = errorJsonObject.get("erros").getAsJsonObject();
                        String message = error.get("message").getAsString();
                        ((FullCatchupActivity)view).showDialog(message);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                ((FullCatchupActivity)view).showDialog(((FullCatchupActivity)view).getString(R.string.connect_server_error));
                view.onListChannelResponse(null);
            }
        });
    }


    @Override
    public List<Date> getLastDays() {
        List<Date> dates = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        for (int i = 0; i < 15; i++) {
            // 0 - i gives offsets 0, -1, and so on down to -14.
            dates.add(getDate(date, 0 - i));
        }
        return dates;
    }

    @Override
    public void getBroadcastSchedule(String channelId, String date) {
        networkService.getBroadcast(Common.getHeaders(), channelId, date).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject json = response.body();
                    JsonArray jsonArray = json.get("data").getAsJsonObject().get("broads").getAsJsonArray();
                    List<Broadcast> list = new Gson().fromJson(jsonArray, new TypeToken<List<Broadcast>>() {
                    }.getType());
                    view.onBroadcastScheduleResponse(list);

                } else {
                    Log.d("onResponse code ", "" + response.code());
                    view.onBroadcastScheduleResponse(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                view.onBroadcastScheduleResponse(null);
            }
        });
    }

    @Override
    public void writeLog(LogModel logModel) {
        // The outcome is only logged, and nothing is reported to the view.
        networkService.writeLog(Common.getHeaders(), logModel).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    Log.d("jdoe", "write log succesful");
                } else {
                    Log.d("jdoe", "write log error" + response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.d("jdoe", "write log error" + t.getMessage());
            }
        });
    }


    /**
     * Shifts date by numDayAddToNow days on a Calendar in the default time zone. DAY_OF_YEAR
     * carries over months and years, so one day before the first of a month gives the last day of
     * the previous month. Any exception returns null.
     */
    public Date getDate(Date date, int numDayAddToNow) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_YEAR, numDayAddToNow);
            return c.getTime();
        } catch (Exception e) {
            return null;
        }
    }
}
