/*
 * Base screen that, on creation, gets the shared socket view model, starts its logout-message
 * stream and watches that stream for forced logouts of this device. Each socket message is parsed
 * as a list of device ids. If this device's id is in the list, a warning appears that cannot be
 * dismissed except by OK, and OK clears the stored token, opens the login screen and closes the
 * task's activities. The screen also wraps its base context through a locale helper and offers
 * error and message dialogs built with DialogBuilder, one of which can restart the app.
 */
package com.talroza.itvks.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.common.SocketViewModel;
import com.talroza.itvks.custom.DialogBuilder;
import com.talroza.itvks.data.model.ListDeviceIDLogout;
import com.talroza.itvks.ui.login.LoginActivity;
import com.talroza.itvks.util.Tools;
import com.talroza.itvks.util.UtilLocalHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Scoped to this activity through ViewModelProviders; subclasses may read it, and it stays
     * null until initSocket runs in onCreate.
     */
    protected SocketViewModel socketViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSocket must run before initSocketObserver, which dereferences socketViewModel.
        initSocket();
        initSocketObserver();
    }

    protected void initSocket(){
        socketViewModel = ViewModelProviders.of(this).get(SocketViewModel.class);
        // Subscribing opens the socket, so messages can arrive before the observer below is
        // attached; LiveData keeps the latest value and delivers it once observed.
        socketViewModel.getListDeviceIdNeedToLogout();
    }

    protected void initSocketObserver(){
        // With this activity as owner, values arrive only while it is at least started, and the
        // observer is dropped when the activity is destroyed.
        socketViewModel.deviceSocketData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {

                Log.e("appdev", data);

                String deviceId = Tools.getDeviceId(getApplicationContext());

                ListDeviceIDLogout list;
                // Malformed JSON throws JsonParseException (JsonSyntaxException is a subclass),
                // which ends handling of this message without a dialog.
                try {
                    list = new Gson().fromJson(data, ListDeviceIDLogout.class);
                } catch (JsonParseException e) {
                    Log.e("appdev", "invalid socket message");
                    return;
                }

                // A null parse result, a missing device list or an unknown local id each end
                // handling silently.
                if (list == null || list.getDevices() == null || deviceId == null) {
                    return;
                }

                // Warn when this device is among those that must log out
                if(list.getDevices().contains(deviceId)){
                    // For a list holding ids A and B on a device whose id is B, contains matches
                    // by equals and the warning shows; a device with id C sees nothing.
                    showMultiDeviceWarningDialog();
                }
            }
        });
    }

    protected void showMultiDeviceWarningDialog(){
        // Not cancelable, so back and outside taps do not close it; OK is the only way out.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Logout runs only if the activity is at least started when OK is tapped;
                        // otherwise the dialog just closes and the session stays.
                        if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                            logoutApp();
                        }
                    }
                })
                .setMessage(R.string.login_another_device_warning)
                .create().show();
    }

    private void logoutApp(){
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // The login screen receives AUTO_LOGIN as false.
        intent.putExtra(Constant.AUTO_LOGIN, false);
        SharedPreferences.Editor editor = getSharedPreferences(Constant.SHARE_PREF_NAME, MODE_PRIVATE).edit();
        // Writing null for a key removes it, so the token is cleared; apply updates memory at once
        // and writes to disk in the background.
        editor.putString(Constant.TOKEN, null);
        editor.apply();
        startActivity(intent);
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back cannot return to the logged-out screens.
        finishAffinity();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by UtilLocalHelper.onAttach becomes the base context, so the
        // wrapping has to happen here, before super and before any resources are read.
        super.attachBaseContext(UtilLocalHelper.onAttach(newBase));
    }

    public void showDialog( String message) {
        final DialogBuilder builder = new DialogBuilder();
        // A null message falls back to the generic connectivity text.
        if (message != null)
            builder.setMessage(message);
        else
            builder.setMessage(getString(R.string.internet_have_problem));
        builder.setCancelable(true);
        builder.setPositiveButton(
                getString(R.string.button_close),
                new DialogBuilder.OnDialogNotifiCallback() {
                    @Override
                    public void onButton1(Dialog dialog) {
                        Log.e("DialogBuilder", "PositiveButton");
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                getString(R.string.button_try_again),
                new DialogBuilder.OnDialogNotifiCallback() {
                    @Override
                    public void onButton1(Dialog dialog) {
                        Log.e("DialogBuilder", "NegativeButton");
                        dialog.dismiss();
                        // Try again dismisses first, then restarts through Common.restartApp,
                        // which finishes this task's activities.
                        Common.restartApp(BaseActivity.this);
                    }
                });
        // Shown through the framework fragment manager with an empty tag.
        builder.show(getFragmentManager(), "");
    }

    public void showDialogNoActivate(String message, final int type) {
        final DialogBuilder builder = new DialogBuilder();
        builder.setMessage(message);
            // Only type 1 gets a close button; any other value shows the message with no button
            // added here.
            if (type == 1) {
                builder.setNegativeButton(
                        getString(R.string.button_close),
                        new DialogBuilder.OnDialogNotifiCallback() {
                            @Override
                            public void onButton1(Dialog dialog) {
                                dialog.cancel();

                            }
                        });
            }
        builder.show(getFragmentManager(), "");
    }

    public void showDialogWithMessage( String message) {
        final DialogBuilder builder = new DialogBuilder();
        builder.setMessage(message);
        builder.setNegativeButton(
                getString(R.string.button_close),
                new DialogBuilder.OnDialogNotifiCallback() {
                    @Override
                    public void onButton1(Dialog dialog) {
                        dialog.cancel();
                    }
                });
        builder.show(getFragmentManager(), "");
    }

    protected void handleError(Throwable e) {
        // The throwable is not inspected; every error shows the same server message, and that
        // dialog's try-again button restarts the app.
        showDialog(getString(R.string.connect_server_error));
    }
}
