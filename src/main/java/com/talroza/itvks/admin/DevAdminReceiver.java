/*
 * Registers as a device admin receiver and keeps every inherited default callback.
 */
package com.talroza.itvks.admin;

import android.app.admin.DeviceAdminReceiver;

public class DevAdminReceiver extends DeviceAdminReceiver {
}
