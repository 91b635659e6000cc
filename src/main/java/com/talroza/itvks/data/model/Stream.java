/*
 * Parcelable Gson model, so streams can travel inside a TvChannel parcel or on their own. The
 * parcel holds id, link, type and episode in that order, and the Parcel constructor and
 * writeToParcel must agree on it.
 */
package com.talroza.itvks.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A playable source of a channel, a movie episode or a live broadcast. Type is a label such as
 * "HD"; episode is set for movies only.
 */
public class Stream implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("link")
    private String link;
    @SerializedName("type")
    private String type;
    /**
     * A primitive int, so it reads 0 when the JSON has no episode key, as for channel streams.
     */
    @SerializedName("episode")
    private int episode;

    /**
     * Reads back in writeToParcel's order; reordering one side alone mixes up the values.
     */
    protected Stream(Parcel in) {
        id = in.readInt();
        link = in.readString();
        type = in.readString();
        episode = in.readInt();
    }

    public static final Creator<Stream> CREATOR = new Creator<Stream>() {
        @Override
        public Stream createFromParcel(Parcel in) {
            return new Stream(in);
        }

        @Override
        public Stream[] newArray(int size) {
            return new Stream[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(link);
        dest.writeString(type);
        dest.writeInt(episode);
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public int getEpisode() {
        return episode;
    }
}
