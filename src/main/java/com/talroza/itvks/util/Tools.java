/*
 * Static helpers for network state, device identity, external storage and toasts.
 */
package com.talroza.itvks.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.net.NetworkInterface;

/**
 * Device and connectivity helpers. setContext must run first, because the no-argument helpers use
 * the stored application context.
 */
public class Tools {
    private static Context context;

    public static void setContext(Context context) {
        Tools.context = context;
    }

    public static boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network or when it is not yet connected.
        return info != null && info.isConnected();
    }

    /**
     * The MAC of eth0, else wlan0, as 12 upper-case hex digits with no separators. With neither,
     * it is "020000000000", the placeholder Android reports when the MAC is hidden.
     */
    public static String getMacAddress() {
        // eth0 is tried first, so a device with both wired and Wi-Fi interfaces reports the wired
        // MAC.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface nif = NetworkInterface.getByName(name);
                byte[] mac = nif == null ? null : nif.getHardwareAddress();
                // A missing interface or an empty hardware address moves on to the next name.
                if (mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two upper-case hex digits; a negative byte prints unsigned, so
                // (byte) -1 gives "FF" and 0x0A gives "0A".
                for (byte b : mac) sb.append(String.format("%02X", b));
                return sb.toString();
            } catch (Exception e) {
                // A lookup error is logged and the next interface is tried, instead of failing the
                // whole call.
                Log.e("Tools", "getMacAddress " + name + ": " + e.getMessage());
            }
        }
        return "020000000000";
    }

    /**
     * ANDROID_ID, or the MAC address when the device has none.
     */
    public static String getDeviceId(Context context) {
        // Uses the context passed in, not the one stored by setContext.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : getMacAddress();
    }

    public static boolean isSDCardPresent() {
        // A read-only mount reports a different state, so it counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
