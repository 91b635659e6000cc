/*
 * Registration form for one place. onCreate binds the four text fields and the send button through
 * ButterKnife and decodes the place from the intent's JSON. A tap on the button sends the place
 * id, with the typed name, phone, address and email, to registerAds. Success shows a toast and
 * closes the screen, a server error appears in a dialog, and a network failure goes to
 * handleError.
 */
package com.talroza.itvks.ui.explore;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.discovery.NewDiscovery;
import com.talroza.itvks.data.network.NetworkBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the guest for the place passed as JSON in "movie" by ExplorePlayingFragment.
 */
public class RegisterAdsActivity extends BaseActivity {
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.edtAddres)
    EditText edtAddres;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.btnSendRegister)
    TextView btnSendRegister;
    NewDiscovery.Place place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ads);
        // Must follow setContentView, since ButterKnife looks up the annotated views in the
        // inflated layout.
        ButterKnife.bind(this);
        place = new Gson().fromJson(getIntent().getStringExtra("movie"), NewDiscovery.Place.class);
    }

    @OnClick(R.id.btnSendRegister)
    void onViewClicked() {
        // Sends the fields exactly as typed, with no trimming or empty checks, so blank fields
        // reach the server as empty strings.
        NetworkBuilder.getNetworkServiceNew().registerAds(Common.getHeadersMac(), place.getId(),
                edtName.getText().toString(), edtPhone.getText().toString(),
                edtAddres.getText().toString(), edtEmail.getText().toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(RegisterAdsActivity.this, R.string.you_have_successfully_order, Toast.LENGTH_SHORT).show();
                    finish();
                    // Returns so the error parsing below runs only for unsuccessful responses.
                    return;
                }
                try {
                    // Expects {"erros":{"message":...}}; any other shape is caught and only
                    // printed, so the user sees no message.
                    showDialogWithMessage(new Gson().fromJson(response.errorBody().string(), JsonObject.class)
                            .get("erros").getAsJsonObject().get("message").getAsString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleError(t);
            }
        });
    }
}
