/*
 * Gson builds it from JSON and it is Parcelable, so a channel can travel in an Intent together
 * with its streams and countries. The parcel holds id, name, images, then the streams list and the
 * countries list, written and read in that order.
 */
package com.talroza.itvks.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A live channel, from data.chanels of NetworkService.getListChannel. Images is the logo URL.
 */
public class TvChannel implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("images")
    private String images;
    @SerializedName("streams")
    private List<Stream> streams;
    @SerializedName("countries")
    private List<Countries> countries;

    protected TvChannel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        images = in.readString();
        // createTypedArrayList rebuilds each element through its own CREATOR, so Stream and
        // Countries must stay Parcelable.
        streams = in.createTypedArrayList(Stream.CREATOR);
        countries = in.createTypedArrayList(Countries.CREATOR);
    }

    public static final Creator<TvChannel> CREATOR = new Creator<TvChannel>() {
        @Override
        public TvChannel createFromParcel(Parcel in) {
            return new TvChannel(in);
        }

        @Override
        public TvChannel[] newArray(int size) {
            return new TvChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(images);
        // writeTypedList also accepts a null list, which reads back as null, so a channel with no
        // streams or countries survives the trip.
        dest.writeTypedList(streams);
        dest.writeTypedList(countries);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public List<Countries> getCountries() {
        return countries;
    }
}
