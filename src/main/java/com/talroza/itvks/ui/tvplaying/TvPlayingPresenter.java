/*
 * Network side of the TV playing screen. getListChannel requests the channel list with
 * Common.getHeaders and hands the parsed TvChannel list, or null for an unsuccessful reply, to
 * view.onListChannelResponse. writeLog posts one LogModel and only logs the outcome. Both calls
 * are asynchronous, and Retrofit delivers their callbacks on the main thread.
 */
package com.talroza.itvks.ui.tvplaying;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.TvChannel;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the TV playing screen. The view has no failure callback, so failures are only
 * logged.
 */
public class TvPlayingPresenter implements TvPlayingContract.Presenter {
    /**
     * Created with the presenter and shared by both requests.
     */
    NetworkService networkService = NetworkBuilder.getNetworkService();
    TvPlayingContract.View view;
    public TvPlayingPresenter(TvPlayingContract.View view){this.view = view;}

    @Override
    public void getListChannel() {
        networkService.getListChannel(Common.getHeaders()).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Expects a body of the form {"data":{"chanels":[...]}}.
                    JsonArray array = response.body().get("data").getAsJsonObject().get("chanels").getAsJsonArray();
                    // The anonymous TypeToken subclass keeps the List<TvChannel> element type,
                    // which erasure would drop from a plain List.class.
                    java.lang.reflect.Type listType = new TypeToken<List<TvChannel>>(){}.getType();
                    List<TvChannel> list = new Gson().fromJson(array, listType);
                    view.onListChannelResponse(list);
                } else {
                    Log.d("onResponse code ", response.code()+"");
                    // Null tells the view the request failed, unlike an empty list, which means
                    // the server returned no channels.
                    view.onListChannelResponse(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The view gets no callback here, so a network failure never reaches
                // onListChannelResponse.
                Log.d("onFailure", t.getMessage());
            }
        });
    }

    @Override
    public void writeLog(LogModel logModel) {
        // The log result is only written to logcat.
        networkService.writeLog(Common.getHeaders(), logModel).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    // The log tag "binh" is shared by all three writeLog outcomes.
                    Log.d("binh","write log succesful");
                } else {
                    Log.d("binh","write log error" +response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.d("binh","write log error" + t.getMessage());
            }
        });
    }
}
