/*
 * Sends the device info request and turns its JSON reply into Box and Branch objects for the view.
 * The reply is handled in three ways. A success goes to onInfoResponse, an error status opens the
 * not-activated dialog, and a transport failure opens the no-internet dialog. The error paths cast
 * the view to LoginActivity, so this presenter only works with that activity.
 */
package com.talroza.itvks.ui.login_old;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talroza.itvks.R;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.Box;
import com.talroza.itvks.data.model.Branch;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;
import com.talroza.itvks.util.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements LoginContract.Presenter {
    LoginContract.View view;
    NetworkService networkService;

    public LoginPresenter(LoginContract.View view) {
        // The service is fetched once in the constructor and reused for every activeTvMax call.
        networkService = NetworkBuilder.getNetworkService();
        this.view = view;
    }

    @Override
    public void activeTvMax() {
        // Headers are read from Common when each call is made, so this sends whatever
        // LoginActivity registered last, such as the MacAddress map.
        networkService.getInfo(Common.getHeaders()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    // The body is expected to look like {"data":{"box":{...},"branch":{...}}}.
                    // Each nested object is mapped by Gson onto its model class before the view is
                    // called.
                    JsonObject box = response.body().get("data").getAsJsonObject().get("box").getAsJsonObject();
                    JsonObject branch = response.body().get("data").getAsJsonObject().get("branch").getAsJsonObject();
                    Gson gson = new Gson();
                    Box box1 = gson.fromJson(box, Box.class);
                    Branch branch1 = gson.fromJson(branch, Branch.class);
                    view.onInfoResponse(box1, branch1);
                    Log.e("Check view", "getInfo  " + box.get("end"));
                } else {
                    // A non-2xx reply is treated as an unactivated device. The dialog text is
                    // mac_not_activate filled with the device MAC from Tools.
                    Log.d("onResponse code ", response.code() + "");
                    response.code();
                    ((LoginActivity) view).showDialogNoActivate(((LoginActivity) view).getResources().getString(R.string.mac_not_activate,Tools.getMacAddress()),3);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or parsing failure shows connect_server_error. That dialog's retry
                // button calls activeTvMax again.
                Log.d("onFailure", t.getMessage());
                ((LoginActivity) view).showDialogNoInterNet(((LoginActivity) view).getString(R.string.connect_server_error));
            }
        });
    }
}
