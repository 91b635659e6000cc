/*
 * Sends an activation request built from account, code and device id and reports the result to the
 * login view. Success passes data.tokenV1 together with the original model. An HTTP error shows a
 * dialog chosen by status and then reports null. A transport failure reports null and shows a
 * connection-problem dialog. The dialogs require the view to be a LoginActivity.
 */
package com.talroza.itvks.ui.login;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.ActiveAppModelV2;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements  LoginContract.Presenter{
    NetworkService networkService = NetworkBuilder.getNetworkService();
    LoginContract.View view;
    public LoginPresenter(LoginContract.View view){this.view = view;}


    @Override
    public void activeTvMaxV2(ActiveAppModelV2 activeAppModelV2) {
        // The model is sent as three separate arguments, and the callback keeps the model so it
        // can be passed back on success.
        networkService.activeTvMaxV2(activeAppModelV2.getAccount(),activeAppModelV2.getCode(),activeAppModelV2.getDeviceId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    // Reads tokenV1 here, whereas the live presenter reads token.
                    JsonObject jsonObjectData = response.body().get("data").getAsJsonObject();
                    view.onTokenReponseV2(jsonObjectData.get("tokenV1").getAsString(),activeAppModelV2);
                } else {
                    Log.d("onResponse code ", response.code()+"");
                    try {
                        String message = new Gson().fromJson(response.errorBody().string(),JsonObject.class)
                                .get("erros").getAsJsonObject().get("message").getAsString();
                        int code = response.code();
                        Log.e("Check code","getcode" + code + message);
                        // 401, 402 and 403 each get their own string formatted with the account
                        // name; any other status, e.g. 500, uses the generic code-error string.
                        // Every branch continues to the null report below.
                        if(code == 402){
                            ((LoginActivity)view).showDialogNoActivate(  ((LoginActivity)view).getResources().getString(R.string.notify_acc_cancel,activeAppModelV2.getAccount()),1);
                        } else if(code == 403){
                            ((LoginActivity)view).showDialogNoActivate(  ((LoginActivity)view).getResources().getString(R.string.notify_no_active,activeAppModelV2.getAccount()),1);
                        }else if(code == 401){
                            ((LoginActivity)view).showDialogNoActivate(  ((LoginActivity)view).getResources().getString(R.string.notify_acc_pause,activeAppModelV2.getAccount()),1);
                        }
                        else{
                            ((LoginActivity)view).showDialogNoActivate(  ((LoginActivity)view).getResources().getString(R.string.notify_code_error,activeAppModelV2.getAccount()),1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.onTokenReponseV2(null,null);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", t.getMessage());
                // Null is reported first, so the overlay is hidden before the connection dialog
                // appears.
                view.onTokenReponseV2(null,null);
                ((LoginActivity) view).showDialogWithMessage(((LoginActivity)view).getString(R.string.internet_have_problem));
            }
        });
    }
}
