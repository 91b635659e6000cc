/*
 * Parcelable holder of one country id, letting TvChannel write its countries list into a Parcel as
 * typed objects.
 */
package com.talroza.itvks.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country of a channel. The first one's id picks the channel's language tab.
 */
public class Countries implements Parcelable {

    @SerializedName("id")
    private int id;

    /**
     * Reads the single int that writeToParcel writes; both sides must keep the same fields in the
     * same order.
     */
    protected Countries(Parcel in) {
        id = in.readInt();
    }

    public static final Creator<Countries> CREATOR = new Creator<Countries>() {
        @Override
        public Countries createFromParcel(Parcel in) {
            return new Countries(in);
        }

        @Override
        public Countries[] newArray(int size) {
            return new Countries[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public int getId() {
        return id;
    }
}
