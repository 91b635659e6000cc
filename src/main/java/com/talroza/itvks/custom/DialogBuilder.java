/*
 * Shows a message and up to two buttons in an AlertDialog built from the view_notifi_app layout.
 * Callers call setMessage, setPositiveButton and setNegativeButton before the fragment creates its
 * dialog, because onCreateDialog reads those fields only once. The Context saved in onAttach is
 * used to inflate the layout and build the dialog. Each button hands the AlertDialog to its
 * callback, which decides whether to dismiss it.
 */
package com.talroza.itvks.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talroza.itvks.R;

public class DialogBuilder extends DialogFragment {
    TextView tvContent;
    Button btn1, btn2;

    private String content = "";
    private String textBtn1 = "";
    private String textBtn2 = "";

    OnDialogNotifiCallback onPositiveButtonCallback, onNegativeButtonCallback;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("onCreadialog", "true");
        // The parent is null because AlertDialog.Builder.setView supplies the container.
        View view = LayoutInflater.from(context).inflate(R.layout.view_notifi_app, null);
        tvContent = view.findViewById(R.id.tvContentNotifi);
        tvContent.setText(content);
        btn1 = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        // A button is made visible and labelled only when its callback was set; otherwise it keeps
        // the layout's own visibility.
        if(onPositiveButtonCallback!=null){
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(textBtn1);
        }
        // The dialog is not dismissed here; only the callback can close it.
        btn1.setOnClickListener(v -> {
            onPositiveButtonCallback.onButton1(alertDialog);
        });
        if(onNegativeButtonCallback!=null){
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(textBtn2);
        }
        btn2.setOnClickListener(v -> {
            // The negative button also calls onButton1, since the interface has only that one
            // method.
            onNegativeButtonCallback.onButton1(alertDialog);
        });
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    public void setMessage(String message) {
        this.content = message;
    }

    public void setPositiveButton(String textBtn1,OnDialogNotifiCallback onPositiveButtonCallback) {
        this.onPositiveButtonCallback = onPositiveButtonCallback;
        this.textBtn1 = textBtn1;
    }
    public void setNegativeButton(String textBtn2,OnDialogNotifiCallback onNegativeButtonCallback) {
        this.onNegativeButtonCallback = onNegativeButtonCallback;
        this.textBtn2 = textBtn2;
    }

    public interface OnDialogNotifiCallback{
        void onButton1(Dialog dialog);
    }
}
