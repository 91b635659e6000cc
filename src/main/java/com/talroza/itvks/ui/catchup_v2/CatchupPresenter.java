/*
 * Fetches the channel list and per-channel broadcast schedules through the network service, parses
 * each reply's "data" object with Gson, and hands the resulting lists to the view. It also builds
 * date lists for a day picker and sends log entries whose outcome is only written to the log. The
 * three network requests use Retrofit's enqueue, so their results arrive later in callbacks, not
 * as return values. Common.getHeaders() is read afresh for each request.
 */
package com.talroza.itvks.ui.catchup_v2;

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

/**
 * Presenter for the catchup screen. It loads the channel list and broadcast schedules, sends log
 * entries, and passes results back to the view. The casts to CatchupActivity below mean the
 * view must be an instance of that class.
 */
public class CatchupPresenter implements CatchupContract.Presenter {
    /**
     * Obtained once in the constructor and shared by all three requests.
     */
    NetworkService networkService;
    CatchupContract.View view;

    public CatchupPresenter(CatchupContract.View view) {
        networkService = NetworkBuilder.getNetworkService();
        this.view = view;
    }

    @Override
    public void getListChannel() {
        networkService.getListChannel(Common.getHeaders()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    // The reply must hold data.chanels as an array; Gson's JsonObject.get returns
                    // null for a missing member, so any other shape throws here.
                    JsonArray chanelsArray = body
                            .get("data")
                            .getAsJsonObject()
                            .get("chanels")
                            .getAsJsonArray();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds TvChannel objects rather than plain maps.
                    List<TvChannel> tvChannelList = new Gson().fromJson(chanelsArray, new TypeToken<List<TvChannel>>() {
                    }.getType());
                    view.onListChannelResponse(tvChannelList);
                } else {
                    // On a non-success reply, onListChannelResponse is not called. Only the dialog
                    // is shown, and only when the error body reads and parses.
                    Log.d("onResponse code ", response.code() + "");
                    try {
                        JsonObject jsonError = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
                        jsonError
                                .get("erros")
                                .getAsJsonObject()
                                .get("message").getAsString();
                        ((CatchupActivity) view).showDialogNoActivate(((CatchupActivity) view).getString(R.string.internet_have_problem), 1);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                ((CatchupActivity) view).showDialogNoActivate(((CatchupActivity) view).getString(R.string.internet_have_problem), 1);
                // A transport failure hands the view null rather than an empty list, so
                // onListChannelResponse must accept null.
                view.onListChannelResponse(null);
            }
        });
    }

    @Override
    public List<Date> getLastDays() {
        // Returns 30 dates at the current time of day, newest first: index 0 is today and index 29
        // is 29 days back.
        List<Date> dates = new ArrayList<Date>();
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        for (int i = 0; i < 30; i++) {
            dates.add(getDate(date, 0 - i));
        }
        return dates;
    }

    @Override
    public List<Date> getNext7Days() {
        // Starts at tomorrow: i = 0 gives +1 day and i = 6 gives +7, so today is not in the list.
        List<Date> dates = new ArrayList<Date>();
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        for (int i = 0; i < 7; i++) {
            dates.add(getDate(date, i + 1));
        }
        return dates;
    }

    @Override
    public void getBroadcastSchedule(String channelId, String date) {
        // channelId and date go to the request exactly as given, so the caller decides the date
        // string's format.
        networkService.getBroadcast(Common.getHeaders(), channelId, date).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    // Same parsing rule as the channel list, with data.broads as the expected
                    // array.
                    JsonArray broadsArray = body
                            .get("data")
                            .getAsJsonObject()
                            .get("broads")
                            .getAsJsonArray();
                    List<Broadcast> broadcastList = new Gson().fromJson(broadsArray, new TypeToken<List<Broadcast>>() {
                    }.getType());
                    view.onBroadcastScheduleResponse(broadcastList);
                } else {
                    Log.d("onResponse code ", response.code() + "");
                    // The view is told first with null, so it must accept null; the dialog
                    // follows.
                    view.onBroadcastScheduleResponse(null);
                    ((CatchupActivity) view).showDialog("");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                view.onBroadcastScheduleResponse(null);
                // The view callback above runs even after the activity is destroyed; only the
                // dialog is skipped in that case.
                if (((CatchupActivity) view).isDestroyed()) {
                    return;
                }

                ((CatchupActivity) view).showDialog("");
            }
        });
    }

    @Override
    public void writeLog(LogModel logModel) {
        // The result is only logged; nothing reaches the view and a failed write is not retried.
        networkService.writeLog(Common.getHeaders(), logModel).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    Log.d("binh", "write log succesful");
                } else {
                    Log.d("binh", "write log error" + response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.d("binh", "write log error" + t.getMessage());
            }
        });
    }

    /**
     * Shifts by the given number of whole days through Calendar, which rolls over month and year boundaries. For
     * example, the 31st of January plus 1 gives the 1st of February. The time of day is kept.
     */
    public Date getDate(Date date, int days) {
        // A fresh Calendar is used on each call, so the passed Date object is not changed; a null
        // date makes setTime throw and the method returns null.
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, days);
            return cal.getTime();
        } catch (Exception e) {

        }
        return null;
    }
}
