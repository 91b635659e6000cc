/*
 * Static holder for request header maps, a box id and an app restart helper. The fields are plain
 * statics with no synchronization, shared by every caller in the process and null until set.
 */
package com.talroza.itvks.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.ui.main.MainActivity2;

import java.util.Map;

public class Common {

    private static Map<String, String> headers;
    private static Map<String, String> headersMac;
    private static String boxId;

    public static Map<String, String> getHeaders() {
        return headers;
    }

    public static Map<String, String> getHeadersMac() {
        return headersMac;
    }

    public static void setHeaders(Map<String, String> headers) {
        Common.headers = headers;
    }

    public static void setHeadersMac(Map<String, String> headersMac) {
        Common.headersMac = headersMac;
    }

    public static String getBoxId() {
        return boxId;
    }

    public static void setBoxId(String boxId) {
        Common.boxId = boxId;
    }

    /**
     * Starts MainActivity2 in a new task, which a non-activity context requires, after passing
     * null to NetworkBuilder.setRetrofit; an activity caller then finishes its affinity group,
     * leaving only the new screen.
     */
    public static void restartApp(Context context) {
        Intent intent = new Intent(context, MainActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NetworkBuilder.setRetrofit(null);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
