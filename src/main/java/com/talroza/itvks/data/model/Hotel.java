/*
 * Gson builds it from JSON, and it is Parcelable so a whole hotel can travel in an Intent or
 * Bundle. All nine fields are strings, written and read in the same fixed order, so adding or
 * moving a field means changing both the Parcel constructor and writeToParcel together. Getters
 * return the raw values with no defaults.
 */
package com.talroza.itvks.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The hotel, from the data array of NetworkService.getInfoHotel. Location is the URL of a map
 * image and video an HLS URL that may be empty.
 */
public class Hotel implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("website")
    private String website;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("location")
    private String location;
    @SerializedName("video")
    private String video;

    /**
     * Reads the nine strings in writeToParcel's order: name, address, phone, email, website,
     * description, image, location, video; if the two orders differ, values land silently in the
     * wrong fields.
     */
    protected Hotel(Parcel in) {
        name = in.readString();
        address = in.readString();
        phone = in.readString();
        email = in.readString();
        website = in.readString();
        description = in.readString();
        image = in.readString();
        location = in.readString();
        video = in.readString();
    }

    /**
     * Android finds this Creator by the exact public static field name CREATOR when it rebuilds a
     * Hotel from a Parcel.
     */
    public static final Creator<Hotel> CREATOR = new Creator<Hotel>() {
        @Override
        public Hotel createFromParcel(Parcel in) {
            return new Hotel(in);
        }

        @Override
        public Hotel[] newArray(int size) {
            return new Hotel[size];
        }
    };

    /**
     * Zero, as the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null; writeString and readString carry null through
        // unchanged.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(website);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(location);
        dest.writeString(video);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }

    public String getVideo() {
        return video;
    }
}
