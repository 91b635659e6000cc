/*
 * Two Retrofit instances are built lazily and cached in static fields, one per API path, and share
 * the same timeouts, main-thread callbacks and Gson converter. Each getter makes a new service
 * proxy from its cached instance.
 */
package com.talroza.itvks.data.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the two NetworkService instances on first use. The server root comes from the system
 * property "itvks.api"; the old API lives under "api/" and the new one under "api/new/".
 */
public class NetworkBuilder {

    private static Retrofit retrofit;
    private static Retrofit retrofitNew;

    public static NetworkService getNetworkService() {
        if (retrofit == null) {
            retrofit = build("api/");
        }
        // Each call returns a new proxy, while the cached Retrofit object and its client are
        // reused.
        return retrofit.create(NetworkService.class);
    }

    public static NetworkService getNetworkServiceNew() {
        if (retrofitNew == null) {
            retrofitNew = build("api/new/");
        }
        return retrofitNew.create(NetworkService.class);
    }

    /**
     * Replaces the old API's instance and drops the new API's, so the next get builds it again.
     * Null drops both.
     */
    public static void setRetrofit(Retrofit retrofit) {
        NetworkBuilder.retrofit = retrofit;
        retrofitNew = null;
    }

    /**
     * Each call makes its own OkHttpClient, so the two APIs keep separate connection pools.
     */
    private static Retrofit build(String path) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("itvks.api", "http://localhost:8088/") + path)
                .client(client)
                // Callbacks run on the main thread, as Retrofit arranges by itself only on Dalvik.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
