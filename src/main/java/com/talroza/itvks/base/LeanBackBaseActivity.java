/*
 * Base for plain framework activities that gives subclasses dialog helpers. These are an error
 * dialog that can restart the app, a message dialog whose type decides its button and whether
 * closing it logs out, and two loading indicators. Each loading helper takes a flag: true builds
 * and shows a new dialog and keeps it in a field, and false dismisses the one held there. Unlike
 * BaseActivity, this class extends Activity and has no socket watching or locale wrapping.
 */
package com.talroza.itvks.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.custom.DialogBuilder;
import com.talroza.itvks.ui.login_old.LoginActivity;

public class LeanBackBaseActivity extends Activity {

    /**
     * Kept by showLoadingScreen so a later false call can dismiss it; null until the first true
     * call.
     */
    ProgressDialog dialog;
    /**
     * Kept by setProgressDialog for the same purpose.
     */
    AlertDialog loadingDialog;

    /**
     * A null message falls back to the connectivity text; close only dismisses, while try again
     * dismisses and restarts the app through Common.restartApp.
     */
    public void showDialog(String message) {
        final DialogBuilder builder = new DialogBuilder();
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
                        Common.restartApp(LeanBackBaseActivity.this);
                    }
                });
        builder.show(getFragmentManager(), "");
    }

    public void showDialogNoActivate(String message, final int type) {
        final DialogBuilder builder = new DialogBuilder();

        builder.setMessage(message);
        // Types 1 and 3 get a close button; any other type shows the message with no button added
        // here.
        if (type == 1 || type == 3) {
            builder.setPositiveButton(
                    getString(R.string.button_close),
                    new DialogBuilder.OnDialogNotifiCallback() {
                        @Override
                        public void onButton1(Dialog dialog) {
                            dialog.cancel();
                            // Type 3 marks the session as logged out and returns to login
                            if(type == 3){
                                SharedPreferences.Editor editor = getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
                                // Stores the string "out" instead of removing the key, so the
                                // preference still exists after logout; apply updates memory at
                                // once, before the login screen starts.
                                editor.putString(Constant.TOKEN, "out");
                                editor.apply();
                                // Opens the login_old LoginActivity with no extras and without
                                // finishing this activity, which stays on the back stack.
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            }
                        }
                    });
        }
        builder.show(getFragmentManager(), "");
    }

    public void showLoadingScreen(boolean flag) {
        if (flag) {
            // Each true call builds a new dialog and overwrites the field; a false call dismisses
            // only the dialog held at that moment.
            dialog = new ProgressDialog(this);
            dialog.setIndeterminate(true);
            dialog.setMessage("Loading ...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Context.getDrawable(int) exists from API 21, so older devices keep the default
            // spinner drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.setIndeterminateDrawable(getDrawable(R.drawable.jc_loading));
            }
            dialog.show();
            // Resized after show(), once the window exists, so it wraps the spinner and message.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // A false call before any true call finds a null field and does nothing.
            if (dialog != null) dialog.dismiss();
        }
    }

    public void setProgressDialog(boolean flag) {

        // Thirty pixels of padding on every side of the row; the same value spaces the spinner
        // from the text.
        int llPadding = 30;
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(llPadding, llPadding, llPadding, llPadding);
        ll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        ll.setLayoutParams(llParam);

        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, llPadding, 0);
        // The spinner shares llParam with the row; a fresh params object is made below for the
        // text so it does not share that instance.
        progressBar.setLayoutParams(llParam);

        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        TextView tvText = new TextView(this);
        tvText.setText("Loading ...");
        tvText.setTextColor(Color.parseColor("#000000"));
        // Twenty scaled pixels, the default unit of setTextSize(float).
        tvText.setTextSize(20);
        tvText.setLayoutParams(llParam);

        ll.addView(progressBar);
        ll.addView(tvText);

        // True wraps the row in a new dialog that back can dismiss and keeps it in loadingDialog;
        // false only dismisses the held one.
        if (flag) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LeanBackBaseActivity.this);
            builder.setCancelable(true);
            builder.setView(ll);

            loadingDialog = builder.create();
            loadingDialog.show();
            if (loadingDialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // copyFrom keeps the window's existing attributes, so only width and height change
                // to wrap the content.
                layoutParams.copyFrom(loadingDialog.getWindow().getAttributes());
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                loadingDialog.getWindow().setAttributes(layoutParams);
            }
        } else {
            if (loadingDialog != null) loadingDialog.dismiss();
        }
    }

    public void showDialogWithMessage( String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the Ok button closes it; unlike the BaseActivity version, this
        // uses a framework AlertDialog rather than DialogBuilder.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
