/*
 * Activation screen that takes an account name and a code, sends them with the device id to
 * LoginPresenter, and on receiving a token stores it and opens MainActivity2. On start it restores
 * the saved locale; if an account and code were saved earlier, it fills the fields and logs in
 * automatically, unless the launching intent set AUTO_LOGIN to false. The loading overlay stays
 * visible while an automatic login may be running. It is hidden when there is nothing to submit or
 * when the presenter reports a null token. With no connection, a dialog offers the system settings
 * or a retry.
 */
package com.talroza.itvks.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.ActiveAppModelV2;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.util.Tools;

import java.util.HashMap;
import java.util.Locale;

public class LoginActivity extends BaseActivity implements  View.OnClickListener,LoginContract.View {

    Button btnActiveApp;
    EditText edtMacAddress;
    EditText edtActiveCode;
    /**
     * Read from Tools in initView and later sent as the MacAddress header; it is separate from
     * whatever the user types into edtMacAddress.
     */
    String macAddress;
    LoginContract.Presenter presenter;
    String noInternet;
    /**
     * Sent with every activation request, whether it is automatic, from a click or from a retry.
     */
    String device_id;
    /**
     * Starts true and is replaced in initView by the launching intent's extra, whose default is
     * also true.
     */
    private boolean autoLogin=true;
    /**
     * Overlay that stays visible only while an automatic login may be in progress.
     */
    RelativeLayout loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);
        // Immersive full screen: hide status and navigation bars
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        btnActiveApp = findViewById(R.id.btnActiveApp);
        loading = findViewById(R.id.loading);
        btnActiveApp.setOnClickListener(this);
        edtMacAddress = findViewById(R.id.edtMacAddress);
        edtActiveCode = findViewById(R.id.edtActiveCode);
        // Must run after the views are looked up, because initView writes into the edit texts and
        // the loading overlay.
        initView();
    }

    /**
     * Empty override of a BaseActivity hook; nothing is set up here.
     */
    @Override
    protected void initSocket() {

    }

    @Override
    protected void initSocketObserver() {

    }

    /**
     * Can run twice, from onCreate and again after permission request 2 is granted, and each run
     * may start another automatic activation.
     */
    private void initView() {
        autoLogin = this.getIntent().getBooleanExtra(Constant.AUTO_LOGIN,true);
        device_id = Tools.getDeviceId(this);
        macAddress = Tools.getMacAddress();
        presenter = new LoginPresenter(this);
        noInternet = getResources().getString(R.string.no_internet);
        // Loads the saved language into the base context's resources before the form is used.
        setUpLanguage();
        SharedPreferences sharedPref = getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        String token = sharedPref.getString(Constant.TOKEN,null);
        String activeCode = sharedPref.getString(Constant.KEY_ACTIVATE_APP,null);
        String userName = sharedPref.getString(Constant.KEY_USER_NAME,null);
        // Both saved values must be present. If either is missing, the form stays empty for manual
        // entry and the overlay is hidden.
        if(activeCode != null && userName != null){
            edtActiveCode.setText(activeCode);
            edtMacAddress.setText(userName);
            // With AUTO_LOGIN false the form is shown pre-filled and no request is sent.
            if(!autoLogin){
                loading.setVisibility(View.GONE);
                return;
            }
            ActiveAppModelV2 activeAppModelV2 = new ActiveAppModelV2(userName,activeCode,device_id);
            // Without a connection, the dialog's Close button retries using the current field
            // values.
            if(Tools.isInternetAvailable()){
                presenter.activeTvMaxV2(activeAppModelV2);
            }else{
                showDialogNoInterNet(noInternet);
            }

        }else{
            loading.setVisibility(View.GONE);
        }
    }
    /**
     * Does nothing when no language code has been saved, so the device locale stays in effect.
     */
    private void setUpLanguage() {
        SharedPreferences sharedPref = getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        String languageCode = sharedPref.getString(Constant.LANGUAGE_CODE,null);
        Log.e("LanguageLogin","="+languageCode);
        if (languageCode != null) {
            updateLanguageCurrent(languageCode);

        }
    }
    /**
     * Sets the process default locale and pushes a configuration carrying it into the base
     * context's resources; for example, a saved "en" becomes Locale("en").
     */
    private void updateLanguageCurrent(String lang) {
        Configuration config = new Configuration();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
    @Override
    public void onClick(View view) {
        // btnActiveApp is the only view that onCreate registers with this listener.
        switch (view.getId()){
            case R.id.btnActiveApp:
                String macAddress = edtMacAddress.getText().toString();
                String code = edtActiveCode.getText().toString();
                // Only the code is checked; an empty account field is still sent as typed.
                if(code.isEmpty()){
                    Toast.makeText(this,"Ba\u0323n ch\u01b0a nh\u00e2\u0323p m\u1eadt kh\u1ea9u",Toast.LENGTH_SHORT).show();
                    return;
                }
                ActiveAppModelV2 activeAppModelV2 = new ActiveAppModelV2(macAddress,code,device_id);
                if(Tools.isInternetAvailable()){
                    presenter.activeTvMaxV2(activeAppModelV2);
                    SharedPreferences sharedPref =  getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
                }else{
                    showDialogNoInterNet(noInternet);
                }



                break;
        }
    }


    /**
     * A null or empty title falls back to R.string.internet_have_problem. Close dismisses the
     * dialog and retries activation, and it reopens this dialog while the network is still down,
     * so the user loops until connected or until they choose settings.
     */
    public void showDialogNoInterNet(String title){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
        if(title != null && !title.isEmpty()){
            alertDialog.setMessage(title);
        }else{
            alertDialog.setMessage(getString(R.string.internet_have_problem));
        }

        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(getString(R.string.button_setting),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        startActivity(new Intent(
                                android.provider.Settings.ACTION_SETTINGS));

                    }
                });

        alertDialog.setNegativeButton(getString(R.string.button_close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActiveAppModelV2 activeAppModelV2 = new ActiveAppModelV2(edtMacAddress.getText().toString(),edtActiveCode.getText().toString(),device_id);
                        if(Tools.isInternetAvailable()){
                            presenter.activeTvMaxV2(activeAppModelV2);
                        }else{
                            showDialogNoInterNet(noInternet);
                        }
                    }
                });

        AlertDialog alert11 = alertDialog.create();
        alert11.show();
    }



    @Override

    protected void onResume() {


        super.onResume();

        // Applied again on every resume, because the system clears these flags, for example after
        // the user reveals the bars or comes back from settings.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);




    }

    @Override
    public void onTokenReponseV2(String token,ActiveAppModelV2 activeAppModelV2) {
        // Both values must be non-null for success; the presenter reports failure as (null, null).
        if(token != null && activeAppModelV2 != null){
            Log.d("onTokenReponse",token);
            SharedPreferences sharedPref =  getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
            // Saves the code, token and account together so that the next launch can log in
            // automatically from initView.
            sharedPref.edit().putString(Constant.KEY_ACTIVATE_APP,activeAppModelV2.getCode()).putString(Constant.TOKEN,token)
                    .putString(Constant.KEY_USER_NAME,activeAppModelV2.getAccount()).apply();
            // Replaces the global request headers that later requests read through
            // Common.getHeaders(), such as those sent by the live presenter.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("token", token);
            Common.setHeaders(headers);
            HashMap<String, String> headersMac = new HashMap<>();
            headersMac.put("MacAddress", macAddress);
            Common.setHeadersMac(headersMac);
            startActivity(new Intent(getApplicationContext(), MainActivity2.class));
            // Finishing takes this screen off the back stack, so Back from MainActivity2 does not
            // return to the form.
            finish();
        }else{
            // Failure only hides the overlay so the form can be used again; the presenter shows
            // any message.
            this.loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 2 only, a granted first result reruns initView; an empty or denied
        // result shows a toast. Any other code is ignored.
        switch (requestCode) {

            // If request is cancelled, the result arrays are empty.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initView();
                } else {

                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }
}
