/*
 * Drives the main screen's server calls: each presenter method enqueues one Retrofit request and,
 * on success, converts the relevant part of the response into a model for the view. All calls
 * except weather send the shared headers from Common. The view must be a MainActivity, because
 * non-success HTTP codes on the menu, info, update and image calls become a dialog saying the
 * device's MAC address is not activated, and some failures show a server-connection dialog.
 * Callbacks arrive asynchronously, so the view may receive results in any order.
 */
package com.talroza.itvks.ui.main;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talroza.itvks.R;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.App;
import com.talroza.itvks.data.model.Box;
import com.talroza.itvks.data.model.Branch;
import com.talroza.itvks.data.model.ImagesMain;
import com.talroza.itvks.data.model.Weather;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;
import com.talroza.itvks.util.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenter implements MainContract.Presenter {

    NetworkService networkService;
    MainContract.View view;


    /**
     * The network service is taken once from NetworkBuilder and reused for every request this
     * presenter makes.
     */
    public MainPresenter(MainContract.View view) {
        this.networkService = NetworkBuilder.getNetworkService();
        this.view = view;
    }

    @Override
    public void getMenu() {
        // The expected response shape is {data: {types: {...}}}; the types object is passed to the
        // view unparsed.
        Call<JsonObject> call = networkService.getType(Common.getHeaders());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject data = response.body().get("data").getAsJsonObject();
                    JsonObject menuData = data.get("types").getAsJsonObject();
                    view.onMenuResponse(menuData);
                } else {
                    // Any non-2xx code leads to the not-activated dialog, whose text is built from
                    // the device MAC and which is shown with 3 as its second argument.
                    Log.d("onResponse code ", response.code() + "");
                    int status = response.code();
                    ((MainActivity) view).showDialogNoActivate(((MainActivity) view).getResources().getString(R.string.mac_not_activate,
                            Tools.getMacAddress()), 3);


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                // A network failure reports null to the view and shows no dialog, unlike getInfo.
                view.onMenuResponse(null);
            }
        });
    }

    @Override
    public void getInfo() {
        // The expected shape is {data: {box: {...}, branch: {...}}}; Gson maps each object onto
        // its model by field name.
        Call<JsonObject> call = networkService.getInfo(Common.getHeaders());

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Both box and branch are read from the same data object; if either is absent
                    // or JSON null, this throws before the view is called.
                    JsonObject boxData = response.body().get("data").getAsJsonObject().get("box").getAsJsonObject();
                    JsonObject branchData = response.body().get("data").getAsJsonObject().get("branch").getAsJsonObject();
                    Gson gson = new Gson();
                    Box box = gson.fromJson(boxData, Box.class);
                    Branch branch = gson.fromJson(branchData, Branch.class);
                    view.onInfoResponse(box, branch);
                    Log.e("Check view", "getInfo  " + boxData.get("end"));

                } else {
                    Log.d("onResponse code ", response.code() + "");
                    int status = response.code();
                    ((MainActivity) view).showDialogNoActivate(((MainActivity) view).getResources().getString(R.string.mac_not_activate,
                            Tools.getMacAddress()), 3);


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                ((MainActivity) view).showDialog(((MainActivity) view).getString(R.string.connect_server_error));
                // After the error dialog, the view receives null for both models.
                view.onInfoResponse(null, null);
            }
        });
    }

    @Override
    public void updateApk() {
        Call<JsonObject> call = networkService.getUpdateApp(Common.getHeaders());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    // When app is a JSON null, no callback is made at all; an absent app key would
                    // return null here and throw instead.
                    if (response.body().get("data").getAsJsonObject().get("app").isJsonNull()) {

                    } else {
                        JsonObject returnApp = response.body().get("data").getAsJsonObject().get("app").getAsJsonObject();
                        Gson gson = new Gson();
                        // Gson fills App from the app object by matching JSON keys to field names,
                        // and keys with no matching field are ignored.
                        App app = gson.fromJson(returnApp, App.class);

                        view.onUpdateApkResponse(app);
                    }
                } else {
                    Log.d("onResponse code ", response.code() + "");
                    int status = response.code();
                    ((MainActivity) view).showDialogNoActivate(((MainActivity) view).getResources().getString(R.string.mac_not_activate,
                            Tools.getMacAddress()), 3);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }

    @Override
    public void getImages() {
        Call<JsonObject> call = networkService.getImages(Common.getHeaders());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    // Follows the same pattern as updateApk: a null files value skips the view
                    // callback, and otherwise the object is mapped to ImagesMain.
                    if (response.body().get("data").getAsJsonObject().get("files").isJsonNull()) {

                    } else {
                        JsonObject returnFiles = response.body().get("data").getAsJsonObject().get("files").getAsJsonObject();
                        Gson gson = new Gson();
                        ImagesMain imagesMain = gson.fromJson(returnFiles, ImagesMain.class);

                        view.onResultImages(imagesMain);
                    }
                } else {
                    Log.d("onResponse code ", response.code() + "");
                    int status = response.code();
                    ((MainActivity) view).showDialogNoActivate(((MainActivity) view).getResources().getString(R.string.mac_not_activate,
                            Tools.getMacAddress()), 3);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ((MainActivity) view).showDialog(((MainActivity) view).getString(R.string.connect_server_error));
            }
        });

    }

    @Override
    public void getWeather(String appId) {
        // The weather request carries no shared headers, and the response is already typed as
        // Weather, so no manual JSON unwrapping is needed. A non-success response is only logged,
        // and a failure produces no callback.
        Call<Weather> callWeather = networkService.getWeather(appId);
        callWeather.enqueue(new Callback<Weather>() {
            @Override
            public void onResponse(Call<Weather> call, Response<Weather> response) {
                if (response.isSuccessful()) {
                    view.onResultWeather(response.body());
                } else {
                    Log.e("Check view", "updateApk");
                }
            }

            @Override
            public void onFailure(Call<Weather> call, Throwable t) {

            }
        });
    }
}
