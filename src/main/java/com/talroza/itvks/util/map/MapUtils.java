/*
 * Constants only: a log tag, a 20000 ms interval, a fastest interval derived as half of it, and
 * request code 98.
 */
package com.talroza.itvks.util.map;

public class MapUtils {

    private static final String TAG = "MapUtils";

    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 20000;

    /**
     * Derived as 20000 / 2 = 10000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    public final static int REQUEST_CODE = 98;
}
