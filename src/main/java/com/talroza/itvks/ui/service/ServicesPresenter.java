/*
 * Fetches the list of services over the network and passes the result to the view. getListService
 * queues the request with the MAC headers. On a successful response the body is followed down to
 * data.cates, and that array is parsed with Gson into Services objects. An unsuccessful response
 * sends null to the view, and a transport failure sends the Throwable to the view.
 */
package com.talroza.itvks.ui.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.service.Services;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesPresenter implements  ServicesContract.Presenter {
    ServicesContract.View view;
    /**
     * The network service is obtained once, when the presenter is constructed.
     */
    NetworkService networkService= NetworkBuilder.getNetworkServiceNew();
    public ServicesPresenter(ServicesContract.View view) {
      this.view = view;
    }

    @Override
    public void getListService() {
        networkService.getServices(Common.getHeadersMac()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The body is expected to look like {"data":{"cates":[...]}}; if a key is
                    // missing or has another JSON type, this chain throws inside the callback.
                    JsonArray model = response.body().get("data").getAsJsonObject().get("cates").getAsJsonArray();
                    // The TypeToken keeps the generic List<Services> type, so Gson builds Services
                    // elements rather than generic maps.
                    List<Services> servicesList = new Gson().fromJson(model, new TypeToken<List<Services>>() {
                    }.getType());

                    view.onResultServices(servicesList);

                } else {
                    Log.d("onResponse code ", response.code() + "");
                    // The view is sent null first, before the error body is examined.
                    view.onResultServices(null);

                    try {
                        // The error body is parsed as JSON and its erros.message value read; any
                        // failure while reading or parsing is caught and only printed.
                        JsonObject model = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
                        String msg = model.get("erros").getAsJsonObject().get("message").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure" , "" + t.getMessage());
                // Transport-level failures, such as having no connection, are forwarded unchanged
                // to the view.
                view.onFailure(t);
            }
        });
    }
}
