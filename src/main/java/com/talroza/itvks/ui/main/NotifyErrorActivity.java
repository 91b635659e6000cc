/*
 * Shows an error screen with two buttons: one opens the system Settings app and the other restarts
 * the application through Common.restartApp. The static start helper launches this screen from a
 * given Context.
 */
package com.talroza.itvks.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.common.Common;

public class NotifyErrorActivity extends BaseActivity {
    Button btnTryAgain, btnSetting;

    public static void start(Context context) {
        Intent starter = new Intent(context, NotifyErrorActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment_playing layout must contain btnTryAgain and btnSetting, or findViewById
        // returns null and setting the listeners throws.
        setContentView(R.layout.fragment_playing);
        btnTryAgain = findViewById(R.id.btnTryAgain);

        btnSetting = findViewById(R.id.btnSetting);

        btnSetting.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        });

        btnTryAgain.setOnClickListener(v -> {
            Common.restartApp(this);
        });

    }
}
