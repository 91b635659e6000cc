/*
 * Gson maps the data array to a list of items, each with a raw type string and a source string.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The whole body of NetworkService.getGuide: guide items, each a video (type "video") or an image.
 */
public class Guide {

    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        @SerializedName("type")
        private String type;
        @SerializedName("source")
        private String source;

        public String getType() {
            return type;
        }

        public String getSource() {
            return source;
        }
    }
}
