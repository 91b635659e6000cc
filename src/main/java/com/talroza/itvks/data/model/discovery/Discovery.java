/*
 * Gson model of a named group with an image and a list of places, each place itself a name and an
 * image. Nothing is computed; getters return the parsed values, null when a key is absent.
 */
package com.talroza.itvks.data.model.discovery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of places to explore, as the older explore adapters show it.
 */
public class Discovery {

    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("places")
    private List<Places> places;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<Places> getPlaces() {
        return places;
    }

    public static class Places {

        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
