/*
 * Retrofit turns each method into an HTTP call. Most return the raw JsonObject and leave mapping
 * into the model classes to the caller, while getWeather is parsed straight into Weather and
 * writeLog expects a JSON array. Every call except the two activation calls and getWeather takes a
 * header map, so the caller supplies headers on each request.
 */
package com.talroza.itvks.data.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talroza.itvks.data.model.ActiveAppModel;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.Weather;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The REST API. Paths are relative to the base URL of the builder that made the instance:
 * hotel, services, booking and explore belong to NetworkBuilder.getNetworkServiceNew(), the rest
 * to NetworkBuilder.getNetworkService().
 */
public interface NetworkService {

    /**
     * Form-encoded, unlike activeTvMax below, which posts a JSON body that Gson builds from
     * ActiveAppModel.
     */
    @FormUrlEncoded
    @POST("v2/active")
    Call<JsonObject> activeTvMaxV2(@Field("account") String account, @Field("code") String code, @Field("device_id") String deviceId);

    @POST("active")
    Call<JsonObject> activeTvMax(@Body ActiveAppModel activeAppModel);

    @GET("box/info")
    Call<JsonObject> getInfo(@HeaderMap Map<String, String> headers);

    @GET("types")
    Call<JsonObject> getType(@HeaderMap Map<String, String> headers);

    @GET("app/update")
    Call<JsonObject> getUpdateApp(@HeaderMap Map<String, String> headers);

    @GET("files")
    Call<JsonObject> getImages(@HeaderMap Map<String, String> headers);

    /**
     * The only call here with no parameter besides its query; Retrofit URL-encodes location into
     * the q parameter.
     */
    @GET("weather")
    Call<Weather> getWeather(@Query("q") String location);

    @GET("guides")
    Call<JsonObject> getGuide(@HeaderMap Map<String, String> headers, @Query("language") String language);

    @GET("channels")
    Call<JsonObject> getListChannel(@HeaderMap Map<String, String> headers);

    @GET("broadcasts")
    Call<JsonObject> getBroadcast(@HeaderMap Map<String, String> headers, @Query("channel_id") String channelId, @Query("date") String date);

    /**
     * The response must be a JSON array, not an object; any other shape fails to parse.
     */
    @POST("logs")
    Call<JsonArray> writeLog(@HeaderMap Map<String, String> headers, @Body LogModel logModel);

    @GET("categories")
    Call<JsonObject> getCategories(@HeaderMap Map<String, String> headers, @Query("type") String type);

    /**
     * All four queries are strings, and a null one is left out, so a null categoryId sends no
     * category_id at all.
     */
    @GET("movies")
    Call<JsonObject> getMovie(@HeaderMap Map<String, String> headers, @Query("category_id") String categoryId, @Query("page") String page,
                              @Query("limit") String limit, @Query("keyword") String keyword);

    @GET("hotels")
    Call<JsonObject> getInfoHotel(@HeaderMap Map<String, String> headers);

    @GET("services")
    Call<JsonObject> getServices(@HeaderMap Map<String, String> headers);

    /**
     * number is sent as its decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("services/booking")
    Call<JsonObject> bookingService(@HeaderMap Map<String, String> headers, @Field("number") int number, @Field("service_id") String serviceId,
                                    @Field("time") String time);

    @GET("explores")
    Call<JsonObject> getExplore(@HeaderMap Map<String, String> headers);

    /**
     * placeId is an int here, unlike the string ids of Services.
     */
    @FormUrlEncoded
    @POST("explores/register")
    Call<JsonObject> registerAds(@HeaderMap Map<String, String> headers, @Field("place_id") int placeId, @Field("name") String name,
                                 @Field("phone") String phone, @Field("address") String address, @Field("email") String email);
}
