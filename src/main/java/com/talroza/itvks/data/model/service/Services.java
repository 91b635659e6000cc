/*
 * Gson model of a service category holding its bookable items. Only the items are Parcelable, so a
 * single item can go into an Intent or Bundle while the category itself cannot be written to a
 * Parcel.
 */
package com.talroza.itvks.data.model.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A service category of the hotel, from data.cates of NetworkService.getServices, with the items
 * that can be booked in it.
 */
public class Services {

    /**
     * Category and item ids are both strings here, so compare them with equals.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    /**
     * Null, not empty, when the category has no services key.
     */
    @SerializedName("services")
    private List<ItemService> services;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<ItemService> getServices() {
        return services;
    }

    /**
     * A bookable item. Price is in VND.
     */
    public static class ItemService implements Parcelable {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("image")
        private String image;
        /**
         * A long whole number; Gson fails to parse the item if the server sends a fractional price
         * such as 12.5.
         */
        @SerializedName("price")
        private long price;

        /**
         * Reads id, name, description, image, then price, matching writeToParcel; reorder both
         * sides together or values land in the wrong fields.
         */
        protected ItemService(Parcel in) {
            id = in.readString();
            name = in.readString();
            description = in.readString();
            image = in.readString();
            price = in.readLong();
        }

        /**
         * Android looks up this Creator through the exact public static field name CREATOR.
         */
        public static final Creator<ItemService> CREATOR = new Creator<ItemService>() {
            @Override
            public ItemService createFromParcel(Parcel in) {
                return new ItemService(in);
            }

            @Override
            public ItemService[] newArray(int size) {
                return new ItemService[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(image);
            // writeLong pairs with the readLong in the Parcel constructor, keeping the full 64-bit
            // price.
            dest.writeLong(price);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public long getPrice() {
            return price;
        }
    }
}
