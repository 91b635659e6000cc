/*
 * Loads the hotel list for HotelContract.View with an asynchronous Retrofit call that sends the
 * headers from Common.getHeadersMac. Gson turns the "data" array of a successful reply into Hotel
 * objects and hands them to the view. An error reply's message is shown in a dialog, and a
 * transport failure hands the view null.
 */
package com.talroza.itvks.ui.info_hotel;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.Hotel;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotelPresenter implements HotelContract.Presenter {
    NetworkService networkService;
    HotelContract.View view;

    public HotelPresenter(HotelContract.View view) {
        this.networkService = NetworkBuilder.getNetworkServiceNew();
        this.view = view;

    }

    @Override
    public void getListHotel() {
        // enqueue returns at once; on Android, Retrofit delivers the callbacks on the main thread,
        // so they can update the view directly.
        networkService.getInfoHotel(Common.getHeadersMac()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                    List<Hotel> hotels;
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List<Hotel> element type that
                    // erasure would otherwise drop, so Gson builds Hotel objects rather than maps.
                    Type hotelListType = new TypeToken<List<Hotel>>() {
                    }.getType();
                    hotels = gson.fromJson(jsonArray, hotelListType);
                    view.onListHotelResponse(hotels);
                } else {
                    // Replies outside the 2xx range land here; only the status code is logged
                    // before the error body is read.
                    Log.d("onResponse code ", response.code() + "");
                    try {
                        // The error body is expected to hold "erros" with a "message" inside. Any
                        // parse failure lands in the catch and shows no dialog.
                        String message = new Gson().fromJson(response.errorBody().string(), JsonObject.class)
                                .get("erros").getAsJsonObject().get("message").getAsString();
                        view.showDialog(message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failure; passing null tells the view to show its
                // connection error.
                Log.d("onFailure", String.valueOf(t.getMessage()));
                view.onListHotelResponse(null);
            }
        });
    }
}
