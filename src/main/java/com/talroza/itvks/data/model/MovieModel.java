/*
 * Gson model of a movie with its metadata in a nested properties object and its episodes as a list
 * of Stream. The fields are read-only and keep the JSON values as given.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A movie, from data.movies.data of NetworkService.getMovie. Each stream is an episode.
 */
public class MovieModel {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    /**
     * A single string despite the plural key; Gson fails to parse the movie if the server sends an
     * array here.
     */
    @SerializedName("images")
    private String images;
    @SerializedName("properties")
    private Properties properties;
    @SerializedName("streams")
    private List<Stream> streams;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImages() {
        return images;
    }

    public Properties getProperties() {
        return properties;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    /**
     * Static, so Gson can create it without an enclosing MovieModel; getProperties returns null
     * when the properties key is absent.
     */
    public static class Properties {

        @SerializedName("actors")
        private String actors;
        @SerializedName("director")
        private String director;
        @SerializedName("description")
        private String description;

        public String getActors() {
            return actors;
        }

        public String getDirector() {
            return director;
        }

        public String getDescription() {
            return description;
        }
    }
}
