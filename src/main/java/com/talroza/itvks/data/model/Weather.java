/*
 * Gson model of the weather reply with two nested objects; every value is a string, and nothing
 * here converts them to numbers.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The whole body of NetworkService.getWeather. Temperatures are numeric strings; weather.main is
 * a description such as "clouds" and weather.icon an image URL.
 */
public class Weather {

    @SerializedName("address")
    private String address;
    @SerializedName("main")
    private Main main;
    /**
     * The JSON key weather maps to Info, a different object from main, even though Info has a main
     * field of its own.
     */
    @SerializedName("weather")
    private Info weather;

    public String getAddress() {
        return address;
    }

    public Main getMain() {
        return main;
    }

    public Info getWeather() {
        return weather;
    }

    public static class Main {

        @SerializedName("temp")
        private String temp;
        /**
         * Field names keep the JSON's underscores, so the getters are getTemp_max and getTemp_min.
         */
        @SerializedName("temp_max")
        private String temp_max;
        @SerializedName("temp_min")
        private String temp_min;

        public String getTemp() {
            return temp;
        }

        public String getTemp_max() {
            return temp_max;
        }

        public String getTemp_min() {
            return temp_min;
        }
    }

    /**
     * Both fields are strings Gson reads as given; absent keys leave them null.
     */
    public static class Info {

        @SerializedName("main")
        private String main;
        @SerializedName("icon")
        private String icon;

        public String getMain() {
            return main;
        }

        public String getIcon() {
            return icon;
        }
    }
}
