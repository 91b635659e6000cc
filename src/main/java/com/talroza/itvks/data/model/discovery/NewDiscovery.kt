/*
 * Models a discovery record read from JSON with Gson, with each property bound to its snake_case
 * key by SerializedName and a nested list of places. Every property is nullable and defaults to
 * null, so a missing key leaves null instead of failing.
 */
package com.talroza.itvks.data.model.discovery

import com.google.gson.annotations.SerializedName

data class NewDiscovery(
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("places")
    val places: List<Place>? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("video")
    val video: String? = null
) {
    /**
     * One entry of places: besides the shared id, name and media fields it holds address, map and
     * the provin_id key as provinId.
     */
    data class Place(
        @SerializedName("address")
        val address: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("image")
        val image: String? = null,
        @SerializedName("map")
        val map: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("provin_id")
        val provinId: Int? = null,
        @SerializedName("updated_at")
        val updatedAt: String? = null,
        @SerializedName("video")
        val video: String? = null
    )
}
