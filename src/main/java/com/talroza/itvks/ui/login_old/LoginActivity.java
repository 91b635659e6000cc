/*
 * Runs the device activation and login screen. In onCreate it sets the request headers, builds the
 * presenter and, when online, starts GetIpPublic, whose result triggers presenter.activeTvMax().
 * The presenter reports back through onInfoResponse and onResultWeather, or through the
 * no-internet and not-activated dialogs. Shared preferences carry the activation key, the session
 * token and the language code between launches. A stored token other than "out" skips this screen
 * and opens MainActivity2 at once. The language labels switch the locale, save it and also open
 * MainActivity2.
 */
package com.talroza.itvks.ui.login_old;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androdocs.httprequest.HttpRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.ActiveAppModel;
import com.talroza.itvks.data.model.Box;
import com.talroza.itvks.data.model.Branch;
import com.talroza.itvks.data.model.Weather;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.util.SharePreferencesManager;
import com.talroza.itvks.util.Tools;
import com.talroza.itvks.util.Utils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.SSLContext;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    LoginContract.Presenter presenter;
    EditText edtMacAddress, edtActiveCode;
    Button btnActiveApp;
    String macAddress;
    String noInternet;
    /**
     * Overlay that stays visible until onInfoResponse finds a box description that differs from
     * the saved one.
     */
    RelativeLayout loading;
    @BindView(R.id.tvMaxTemp)
    TextView tvMaxTemp;
    @BindView(R.id.tvMinTemp)
    TextView tvMinTemp;
    @BindView(R.id.tvNameUser)
    AppCompatTextView tvNameUser;
    @BindView(R.id.tvAddres)
    AppCompatTextView tvAddres;
    /**
     * onLanguageClicked picks codes by index, so order matters: 0 English, 1 Vietnamese, 2
     * Japanese, 3 Korean, 4 Chinese.
     */
    String[] countryCode = {"en", "vi", "ja", "ko", "zh"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind and the findViewById calls, or the views
        // they look up do not exist yet.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        Utils.updateLanguageCurrent(LoginActivity.this);
        Tools.setContext(getApplicationContext());
        btnActiveApp = findViewById(R.id.btnActiveApp);
        loading = findViewById(R.id.loading);
        btnActiveApp.setOnClickListener(this);
        edtMacAddress = findViewById(R.id.edtMacAddress);
        edtActiveCode = findViewById(R.id.edtActiveCode);
        // One map instance is registered as both the MAC headers and the general headers, so the
        // info request sends MacAddress unless a token replaces the general headers further down.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("MacAddress", "020000000001");
        Common.setHeadersMac(headers);
        Common.setHeaders(headers);
        macAddress = Tools.getMacAddress();
        macAddress = "020000000001";
        // The presenter must exist before GetIpPublic or the no-internet dialog can run, because
        // both call presenter.activeTvMax().
        presenter = new LoginPresenter(this);
        noInternet = getResources().getString(R.string.no_internet);
        if (Tools.isInternetAvailable()) {
            new GetIpPublic().execute();
        } else {
            showDialogNoInterNet(noInternet);
        }
        // Reads preferences saved by earlier runs. onClick writes the activation key and
        // setLanguageCode writes the language.
        SharedPreferences sharedPreferences = getSharedPreferences(Constant.SHARE_PREF_NAME, MODE_PRIVATE);
        String token = sharedPreferences.getString(Constant.TOKEN, null);
        String activeKey = sharedPreferences.getString(Constant.KEY_ACTIVATE_APP, null);

        Log.e("ActivateKey", "k:" + (null != activeKey));
        // Pre-fills the field so a device that was activated before does not need the code typed
        // again.
        if (null != activeKey) {
            edtActiveCode.setText(activeKey);
        }
        Log.e("LoginActity", "internet:" + Tools.isInternetAvailable());
        // Null means the user never logged in and "out" means a logged-out session, so both stay
        // here. Any other value is sent as the token header and the screen is replaced by
        // MainActivity2.
        if (null != token) {
            Log.e("CheckToken", "token present");
            // "out" marks a logged-out session
            if (!token.equals("out")) {
                HashMap<String, String> header = new HashMap<>();
                header.put("token", token);
                Common.setHeaders(header);
                startMain();
                finish();
            }
        }
    }

    private void setupTSLConnect() {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("SSLv3");
            sslContext.init(null, null, null);

            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * The D-pad centre key restarts this screen as a new instance. The event is still passed on to
     * super either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // An empty code shows a short toast and returns early, so nothing is saved.
        if (view.getId() == R.id.btnActiveApp) {
            String key = edtActiveCode.getText().toString();
            if (key.isEmpty()) {
                Toast.makeText(this, "Ba\u0323n ch\u01b0a nh\u00e2\u0323p ma\u0303 ki\u0301ch hoa\u0323t", Toast.LENGTH_SHORT).show();
                return;
            }

            new ActiveAppModel(macAddress, key);

            // When online, the entered key is saved under KEY_ACTIVATE_APP so onCreate can restore
            // it next launch. When offline, the no-internet dialog is shown instead.
            if (Tools.isInternetAvailable()) {
                SharedPreferences.Editor editor = getSharedPreferences(Constant.SHARE_PREF_NAME, MODE_PRIVATE).edit();
                editor.putString(Constant.KEY_ACTIVATE_APP, edtActiveCode.getText().toString());
                editor.apply();
                getSharedPreferences(Constant.SHARE_PREF_NAME, MODE_PRIVATE);
            } else {
                showDialogNoInterNet(noInternet);
            }
        }
    }

    /**
     * A null or empty message falls back to internet_have_problem. The positive button opens the
     * system Settings screen. The negative button dismisses the dialog and checks again. If online
     * it repeats the info request, and if not it opens a new copy of this dialog, so the user can
     * retry any number of times.
     */
    public void showDialogNoInterNet(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        if (null != message && !message.isEmpty()) {
            builder.setMessage(message);
        } else {
            builder.setMessage(getString(R.string.internet_have_problem));
        }
        builder.setCancelable(true);
        builder.setPositiveButton(
                getString(R.string.button_setting),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });

        builder.setNegativeButton(getString(R.string.button_try_again),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (Tools.isInternetAvailable()) {
                            presenter.activeTvMax();
                        } else {
                            showDialogNoInterNet(noInternet);
                        }
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    protected void onResume() {
        // The immersive, fullscreen and hidden-navigation flags are set again on every resume,
        // because the system can clear them while the activity is away.
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    @Override
    public void onInfoResponse(Box box, Branch branch) {
        tvAddres.setText(box.getRoom().getName());
        tvNameUser.setText(box.getDescription());
        String name = SharePreferencesManager.getInstance().getValue("name_current");
        SharePreferencesManager.getInstance().setValue("room", box.getRoom().getName());
        if (!name.equals(box.getDescription())) {
            loading.setVisibility(View.GONE);
            SharePreferencesManager.getInstance().setValue("name_current", box.getDescription());
        } else {
            finish();
            startMain();
        }

    }

    private void startMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity2.class));
    }

    @Override
    public void onResultWeather(Weather weather) {
        // Labels are built by plain concatenation, so a temp_max of 31.5 shows "Max: 31.5". The
        // Min label has two spaces after the colon.
        tvMaxTemp.setText("Max: " + weather.getMain().getTemp_max());
        tvMinTemp.setText("Min:  " + weather.getMain().getTemp_min());
    }

    /**
     * Sets the JVM default locale and the base context resources, then saves the code for later
     * launches. The screen is then finished and MainActivity2 opened, so the new locale takes
     * effect in a freshly created activity.
     */
    private void changeLanguage(String code) {
        Configuration config = new Configuration();
        Locale locale;
        locale = new Locale(code);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);
        setLanguageCode(code);
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity2.class));
    }

    private void updateLanguageCurrent(String code) {
        Configuration config = new Configuration();
        Locale locale;
        locale = new Locale(code);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    private void setLanguageCode(String code) {
        SharedPreferences.Editor editor = getSharedPreferences(Constant.SHARE_PREF_NAME, MODE_PRIVATE).edit();
        editor.putString(Constant.LANGUAGE_CODE, code);
        editor.apply();
    }

    @OnClick({R.id.tvEnglish, R.id.tvJapan, R.id.tvKorean, R.id.tvVietNam, R.id.tvChina})
    public void onLanguageClicked(View view) {
        switch (view.getId()) {
            case R.id.tvEnglish:
                changeLanguage(countryCode[0]);
                break;
            case R.id.tvVietNam:
                changeLanguage(countryCode[1]);
                break;
            case R.id.tvJapan:
                changeLanguage(countryCode[2]);
                break;
            case R.id.tvKorean:
                changeLanguage(countryCode[3]);
                break;
            case R.id.tvChina:
                changeLanguage(countryCode[4]);
                break;
        }
    }

    /**
     * Trimmed response of GetIpPublic. It stays empty until that task returns a non-null body.
     */
    private String ipDevice = "";

    class GetIpPublic extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The URL comes from the system property itvks.ip, with a built-in default when the
            // property is unset. The request runs on the background thread.
            return HttpRequest.excuteGet(System.getProperty("itvks.ip", "http://localhost:8088/stub/ip"));
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("onPostExecute", "er:" + s + "__00");
            // A null result ends the chain here, so no info request is made and the loading
            // overlay stays up.
            if (null == s) {
                return;
            }
            ipDevice = s.trim();
            // onPostExecute runs on the main thread, so the request is started only after the IP
            // response has arrived.
            presenter.activeTvMax();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
