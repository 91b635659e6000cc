/*
 * Presenter for the live screen that sends asynchronous Retrofit requests through one
 * NetworkService and reports each outcome to the LiveMainContract.View it was built with. Channel
 * lists and broadcast schedules are read from a JSON envelope under "data" and turned into typed
 * lists with Gson, or delivered as null on an HTTP error. Activation hands a token to the view; on
 * HTTP errors it opens a dialog or shows a toast, which requires the view to be a
 * LiveMainActivity. The date helpers compute the seven days ending today without any network
 * access.
 */
package com.talroza.itvks.ui.live_main;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talroza.itvks.R;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.ActiveAppModel;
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

public class LiveMainPresenter implements LiveMainContract.Presenter {
    /**
     * Obtained from NetworkBuilder when the presenter is created; every request below goes through
     * this instance.
     */
    NetworkService networkService = NetworkBuilder.getNetworkService();
    LiveMainContract.View view;
    public LiveMainPresenter(LiveMainContract.View view){this.view = view;}

    @Override
    public void getListChannel() {
        // Common.getHeaders() supplies the token header that the login screen stores with
        // Common.setHeaders, so that must have run before this request.
        networkService.getListChannel(Common.getHeaders()).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    // Walks data → chanels; if a key is missing or has another JSON kind, this
                    // line throws inside the callback and the view gets no call.
                    JsonArray array = response.body().get("data").getAsJsonObject().get("chanels").getAsJsonArray();
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures the generic List<TvChannel> type,
                    // which a class literal cannot express, so Gson builds a list of TvChannel
                    // rather than of raw maps.
                    java.lang.reflect.Type listType = new TypeToken<List<TvChannel>>(){}.getType();
                    List<TvChannel> list = gson.fromJson(array, listType);
                    view.onListChannelResponse(list);
                } else {
                    Log.d("onResponse code ", response.code()+"");
                    // The null is sent before the error body is read, so a parse failure in the
                    // try below cannot stop the view from being told.
                    view.onListChannelResponse(null);
                    // Reads erros.message from the error body; an IOException, or a
                    // RuntimeException from a missing key, is caught and only printed.
                    try {
                        String message = new Gson().fromJson(response.errorBody().string(),JsonObject.class)
                                .get("erros").getAsJsonObject().get("message").getAsString();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                // Transport or conversion failures go to onFailure, not to onListChannelResponse.
                view.onFailure(t);

            }
        });
    }


    @Override
    public void writeLog(LogModel logModel) {
        // Success and HTTP errors are only logged; only a transport failure reaches the view.
        networkService.writeLog(Common.getHeaders(), logModel).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                if (response.isSuccessful()) {
                    Log.d("binh","write log succesful");
                } else {
                   Log.d("binh","write log error" +response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.d("binh","write log error" + t.getMessage());
                view.onFailure(t);
            }
        });
    }

    @Override
    public void activeTvMax(ActiveAppModel activeAppModel) {
        // Unlike the other requests, this one sends no Common headers, only the activation model.
        networkService.activeTvMax(activeAppModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    JsonObject jsonObjectData = response.body().get("data").getAsJsonObject();
                    // Passes the data.token string to the view.
                    view.onTokenReponse(jsonObjectData.get("token").getAsString());
                } else {
                    Log.d("onResponse code ", response.code()+"");

                    try {
                        String message = new Gson().fromJson(response.errorBody().string(),JsonObject.class)
                                .get("erros").getAsJsonObject().get("message").getAsString();
                        int code = response.code();
                        Log.e("Check code","getcode" + code + message);
                        // Status 401, 402, 403 and 404 each open the no-activate dialog with their
                        // own string (401 and 404 share one) and then continue to the null report
                        // after the try. Any other status, e.g. 500, reports null, shows the
                        // server message as a toast and returns early, so the view still gets null
                        // only once.
                        if(code == 402){
                            ((LiveMainActivity)view).showDialogNoActivate(  ((LiveMainActivity)view).getResources().getString(R.string.notify_acc_cancel),1);
                        } else if(code == 403){
                            ((LiveMainActivity)view).showDialogNoActivate(  ((LiveMainActivity)view).getResources().getString(R.string.notify_no_active),1);
                        }else if(code == 401){
                            ((LiveMainActivity)view).showDialogNoActivate(  ((LiveMainActivity)view).getResources().getString(R.string.notify_acc_pause),1);
                        }else if(code == 404){
                            ((LiveMainActivity)view).showDialogNoActivate(  ((LiveMainActivity)view).getResources().getString(R.string.notify_acc_pause),1);
                        }
                       else{
                            view.onTokenReponse(null);
                            Toast.makeText((LiveMainActivity)view,message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                       } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reached for 401 to 404 or after an IOException, so the view learns that
                    // activation produced no token.
                    view.onTokenReponse(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
                view.onFailure(t);
            }
        });
    }

    @Override
    public List<Date> getLast7Day() {
        // Newest first: index 0 is today and index 6 is six days earlier. For example, on the 10th
        // the list runs 10th, 9th … 4th, each keeping the current time of day.
        List<Date> lstDate = new ArrayList<>();
        Date today = Calendar.getInstance().getTime();
        for (int i = 0; i < 7; i++) {
            lstDate.add(getDate(today,0-i));
        }
        return lstDate;
    }

    @Override
    public void getBroadcastSchedule(String channelId, String day) {
        networkService.getBroadcast(Common.getHeaders(), channelId, day).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    // Expects data → broads, mapped element by element to Broadcast with the same
                    // TypeToken approach as the channel list.
                    JsonArray array = response.body().get("data").getAsJsonObject().get("broads").getAsJsonArray();
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<List<Broadcast>>(){}.getType();
                    List<Broadcast> list = gson.fromJson(array, listType);
                    view.onBroadcastScheduleResponse(list);
                } else {
                    Log.d("onResponse code ", response.code()+"");
                    view.onBroadcastScheduleResponse(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                // A failure reports both a null schedule and the throwable, so the view can clear
                // its list and also show the error.
                view.onBroadcastScheduleResponse(null);
                view.onFailure(t);

            }
        });
    }

    /**
     * Shifts a date by a signed number of days in the default calendar, rolling over month and
     * year ends; for example, adding -1 to 1 January gives 31 December of the previous year.
     * Returns null if Calendar throws, e.g. when the date is null.
     */
    public Date getDate(Date date,int days){

        try {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, days);
            return  cal.getTime();
        } catch (Exception e) {

            return null;
        }
    }
}
