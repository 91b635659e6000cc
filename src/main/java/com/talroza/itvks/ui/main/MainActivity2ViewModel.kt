/*
 * Fetches the channel list over Retrofit and publishes it through LiveData for the UI to observe.
 * getListChannel enqueues an asynchronous request with the common headers. A successful response
 * body is unwrapped and converted to TvChannel objects. Error responses and transport failures are
 * only logged, leaving the last published list unchanged.
 */
package com.talroza.itvks.ui.main

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.talroza.itvks.common.Common
import com.talroza.itvks.data.model.TvChannel
import com.talroza.itvks.data.network.NetworkBuilder
import com.talroza.itvks.data.network.NetworkService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity2ViewModel: ViewModel() {

    private var networkService: NetworkService

    init {
        networkService = NetworkBuilder.getNetworkService()
    }

    /**
     * Mutable backing field written only from the callback; outside code reads it through
     * listChannelData.
     */
    private val _listChannelData = MutableLiveData<List<TvChannel>>()
    var listChannelData: LiveData<List<TvChannel>> = _listChannelData

    fun getListChannel() {
        networkService.getListChannel(Common.getHeaders())
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        // Expects a body of the form data.chanels holding a JSON array; a null
                        // body or missing key throws inside this callback.
                        val listChannel = response.body()!!.get("data").asJsonObject
                            .get("chanels").asJsonArray
                        // The anonymous TypeToken keeps the generic element type that erasure
                        // would drop, so Gson builds TvChannel items rather than generic maps.
                        _listChannelData.value = Gson().fromJson(
                            listChannel,
                            object : TypeToken<List<TvChannel>>() {}.type
                        )
                    } else {
                        Log.d("onResponse code ", response.code().toString())
                        // Reading erros.message from the error body can fail on a null or non-JSON
                        // body; any exception is caught and printed so it does not propagate out
                        // of the callback.
                        try {
                            val gson = Gson()
                            val errorResponse = gson.fromJson(
                                response.errorBody()!!.string(),
                                JsonObject::class.java
                            )
                            errorResponse["erros"].asJsonObject["message"].asString
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.d("onFailure", t.message.toString())
                }

            })
    }
}
