/*
 * Fetches device information from the server for a screen that implements the view contract, and
 * hands it back as a Box. The request is sent asynchronously with the shared headers. The callback
 * either parses data.box into a Box or shows a connection-error dialog. The casts to MainActivity2
 * mean the view passed in must be that activity.
 */
package com.talroza.itvks.ui.main;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talroza.itvks.R;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.Box;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main2Presenter implements Main2Contract.Presenter {

    NetworkService networkService;
    Main2Contract.View view;


    public Main2Presenter(Main2Contract.View view) {
        this.networkService = NetworkBuilder.getNetworkService();
        this.view = view;
    }

    @Override
    public void getInfo() {
        Call<JsonObject> call = networkService.getInfo(Common.getHeaders());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Expects a body shaped {data: {box: {...}}}; a missing data or box key makes
                    // get return null, and the chained call then throws.
                    JsonObject data = response.body().get("data").getAsJsonObject();
                    JsonObject boxData = data.get("box").getAsJsonObject();


                    Gson gson = new Gson();
                    Box box = gson.fromJson(boxData, Box.class);
                    view.onInfoResponse(box);
                    Log.e("Check view", "getInfo  " + boxData.get("end"));

                } else {
                    Log.d("onResponse code ", response.code() + "");

                    ((MainActivity2) view).showDialog(((MainActivity2) view).getString(R.string.connect_server_error));


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
                ((MainActivity2) view).showDialog(((MainActivity2) view).getString(R.string.connect_server_error));
                // On network failure the view still gets a callback, with null, after the error
                // dialog is shown.
                view.onInfoResponse(null);
            }
        });
    }


}
