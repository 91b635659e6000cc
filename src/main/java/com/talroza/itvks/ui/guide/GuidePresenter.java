/*
 * Sends three asynchronous Retrofit requests through the shared network service and reports their
 * outcomes to the view given at construction. getGuide answers the view in each case it handles: a
 * parsed Guide on success, and null on an unsuccessful response or a network failure, with a
 * failure also passed to onFailure. getImages unwraps data.files before parsing, gives no callback
 * when files is JSON null, and reports network failures. getWeather passes the body straight
 * through and only logs an unsuccessful response.
 */
package com.talroza.itvks.ui.guide;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.Guide;
import com.talroza.itvks.data.model.ImagesMain;
import com.talroza.itvks.data.model.Weather;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuidePresenter implements GuideContract.Presenter {
    GuideContract.View view;
    /**
     * The service is obtained once, when the presenter is created, and reused for every request.
     */
    NetworkService networkService = NetworkBuilder.getNetworkService();

    public GuidePresenter(GuideContract.View view) {
        this.view = view;
    }

    @Override
    public void getGuide(String language) {

        // The guide request carries the common headers plus the language code the activity passes
        // in.
        Call<JsonObject> request = networkService.getGuide(Common.getHeaders(), language);
        request.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                if (response.isSuccessful()) {

                                    JsonObject res = response.body().getAsJsonObject();
                                    // Gson maps the raw JSON object onto Guide.
                                    Guide guide = new Gson().fromJson(res, Guide.class);
                                    view.onResultGuide(guide);
                                } else {
                                    // A non-2xx response reaches the view as a null guide, the
                                    // same as an empty result.
                                    view.onResultGuide(null);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                Log.d("onFailure", String.valueOf(t.getMessage()));
                                // The null result is delivered before onFailure, so the view
                                // settles its content first and then runs error handling.
                                view.onResultGuide(null);
                                view.onFailure(t);
                            }
                        }
        );

    }

    @Override
    public void getImages() {
        Call<JsonObject> request = networkService.getImages(Common.getHeaders());
        request.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                if (response.isSuccessful()) {

                                    // With {"data":{"files":null}} the method returns without
                                    // calling the view; only an object under files gets parsed
                                    // into ImagesMain.
                                    if (response.body().get("data").getAsJsonObject().get("files").isJsonNull()){
                                        return;
                                    }

                                    JsonObject res = response.body().get("data").getAsJsonObject().get("files").getAsJsonObject();
                                    ImagesMain imagesMain = new Gson().fromJson(res, ImagesMain.class);
                                    view.onResultImages(imagesMain);
                                } else {
                                    // An unsuccessful images response is only logged; the view is
                                    // not called.
                                    Log.d("onResponse code ", "" + response.code());
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                view.onFailure(t);
                            }
                        }
        );
    }

    @Override
    public void getWeather(String code) {

        // Unlike the other two requests, this one sends no common headers. Its body is already
        // typed as Weather, so no manual parsing is needed.
        Call<Weather> request = networkService.getWeather(code);
        request.enqueue(new Callback<Weather>() {
            @Override
            public void onResponse(Call<Weather> call, Response<Weather> response) {
                if (response.isSuccessful()) {
                    view.onResultWeather(response.body());
                } else {
                    // An unsuccessful weather response is only logged, and the view gets no
                    // callback.
                    Log.e("Check view", "updateApk");
                }
            }
            // A network failure here is ignored, so the view hears nothing about the weather
            // request.
            @Override
            public void onFailure(Call<Weather> call, Throwable t) {
            }
        });
    }
}
