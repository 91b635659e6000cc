/*
 * Thin wrapper that reads and writes String and int values in one private SharedPreferences file,
 * reached through a static instance.
 */
package com.talroza.itvks.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talroza.itvks.Constant;

/**
 * Singleton over the app's preferences file, Constant.SHARE_PREF_NAME, which other code also
 * writes directly. initializeInstance must run before getInstance.
 */
public class SharePreferencesManager {
    private static SharePreferencesManager instance;
    private final SharedPreferences preferences;

    private SharePreferencesManager(Context context) {
        preferences = context.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void initializeInstance(Context context) {
        // Calling this again replaces the instance; both instances read the same file, so no
        // stored value is lost.
        instance = new SharePreferencesManager(context);
    }

    public static SharePreferencesManager getInstance() {
        return instance;
    }

    /**
     * A missing key gives "", because callers call equals on the result.
     */
    public String getValue(String key) {
        return getValue(key, "");
    }

    public String getValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * For a key stored as a String, getInt throws ClassCastException, so each key must keep one
     * type.
     */
    public int getValueInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
