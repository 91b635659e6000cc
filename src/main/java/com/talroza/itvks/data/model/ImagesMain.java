/*
 * Holds exactly what Gson reads, with no defaults: logo and video stay null if their keys are
 * absent.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home screen media, from data.files of NetworkService.getImages: the hotel logo, an intro
 * video (HLS, may be empty) and slider images.
 */
public class ImagesMain {

    @SerializedName("logo")
    private String logo;
    @SerializedName("video")
    private String video;
    /**
     * Null, not empty, when the key is missing, so check before iterating.
     */
    @SerializedName("sliders")
    private List<String> sliders;

    public String getLogo() {
        return logo;
    }

    public String getVideo() {
        return video;
    }

    public List<String> getSliders() {
        return sliders;
    }
}
