/*
 * Shows a notification message in an AlertDialog built from the same view_notifi_app layout, with
 * a close button and an optional second button. showNotifi creates the fragment, copies the
 * message, callback, type and second-button text into it, then shows it. onCreateDialog reads
 * those fields once, so they must be set before the dialog is created. A single callback object
 * receives both clicks: onButton1 gets the dialog, and onButton2 gets nothing.
 */
package com.talroza.itvks.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroza.itvks.R;

public class DialogNotifiApp extends DialogFragment {
    TextView tvContent;
    Button btnClose, btn2;

    private String content = "";
    private String textBtn2 = "";

    private int type = 0;
    OnDialogNotifiCallback onDialogNotifiCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("onCreadialog", "true");
        // getContext() supplies the Context here, and the layout is inflated with no parent
        // because setView provides one.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_notifi_app, null);
        tvContent = view.findViewById(R.id.tvContentNotifi);
        tvContent.setText(content);
        btnClose = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .create();
        // With type 0, btn2 stays as the layout defines it. Any other value shows btn2 with
        // textBtn2, even when that text is empty.
        if(type!=0){
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(textBtn2);
        }
        // Clicks are ignored when no callback was set, as with the one-argument showNotifi.
        // Dismissing is left to the callback.
        btnClose.setOnClickListener(v -> {
            if (onDialogNotifiCallback != null)
                onDialogNotifiCallback.onButton1(alertDialog);
        });
        btn2.setOnClickListener(v -> {
            if (onDialogNotifiCallback != null)
                onDialogNotifiCallback.onButton2();
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    /**
     * Shows the dialog with an empty message, type 0 and no callback, so only the close button is
     * live and it does nothing.
     */
    public static void showNotifi(Activity activity) {
        DialogNotifiApp dialogNotifiApp = new DialogNotifiApp();
        dialogNotifiApp.show(activity.getFragmentManager(), "NSNotifiApp");
    }

    /**
     * Both overloads use the same tag, "NSNotifiApp", when adding the fragment.
     */
    public static void showNotifi(FragmentManager fragmentManager, String contentNotifi, int type, String textBtn2, OnDialogNotifiCallback onDialogNotifiCallback) {
        DialogNotifiApp dialogNotifiApp = new DialogNotifiApp();
        dialogNotifiApp.setMessage(contentNotifi);
        dialogNotifiApp.setOnDialogNotifiCallback(onDialogNotifiCallback);
        dialogNotifiApp.setType(type, textBtn2);
        dialogNotifiApp.show(fragmentManager, "NSNotifiApp");
        Log.e("ContentNotif", "ct:" + contentNotifi);
    }

    public void setMessage(String message) {
        this.content = message;
    }
    /**
     * A type of 0 keeps btn2 as laid out. Any other value reveals it with textBtn2.
     */
    public void setType(int type,String textBtn2) {
        this.type = type;
        this.textBtn2 = textBtn2;
    }

    public void setOnDialogNotifiCallback(OnDialogNotifiCallback onDialogNotifiCallback) {
        this.onDialogNotifiCallback = onDialogNotifiCallback;
    }

    public interface OnDialogNotifiCallback {
        void onButton1(Dialog dialog);
        void onButton2();
    }
}
