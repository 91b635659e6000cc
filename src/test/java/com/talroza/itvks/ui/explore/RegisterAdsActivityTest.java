/*
 * Follows a guest registration, starting from the playing screen of the second place in the
 * server's first explore category. The Register button starts RegisterAdsActivity; the test fills
 * its four fields, sends them, and waits for the activity to finish. It then checks the success
 * toast and the last registration the test server recorded, which must carry that place's id and
 * the name and email that were entered.
 */
package com.talroza.itvks.ui.explore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.explore.explore_playing.ExplorePlayingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterAdsActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    /** The playing place's Register button: the guest's details reach the server for that place. */
    @Test
    public void registrationIsRecordedForThePlace() {
        // places[1] is used, not places[0], so the recorded place_id below must come from the
        // place the screen was opened with, not from some default first place.
        JsonObject place = JsonParser.parseString(TestServer.request("GET", "api/new/explores", null)).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("places").get(1).getAsJsonObject();
        ExplorePlayingActivity playing = Robolectric.buildActivity(ExplorePlayingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExplorePlayingActivity.class).putExtra("movie", place.toString()))
                .setup().get();
        playing.findViewById(R.id.btnRegister).performClick();

        // TestServer.start takes the activity that the Register click asked for and runs it.
        RegisterAdsActivity register = TestServer.start(playing, RegisterAdsActivity.class);
        ((EditText) register.findViewById(R.id.edtName)).setText("An Nguyen");
        ((EditText) register.findViewById(R.id.edtPhone)).setText("0900000000");
        ((EditText) register.findViewById(R.id.edtAddres)).setText("Room 101");
        ((EditText) register.findViewById(R.id.edtEmail)).setText("an@example.com");
        register.findViewById(R.id.btnSendRegister).performClick();

        // Waiting until the activity is finishing places the toast and record checks after the
        // send has been handled.
        TestServer.waitFor(register::isFinishing);
        // ShadowToast keeps the text of the most recent toast, so this is the message shown after
        // sending.
        assertEquals(register.getString(R.string.you_have_successfully_order), ShadowToast.getTextOfLatestToast());
        JsonArray registrations = TestServer.recorded("registrations");
        // The newest entry is taken, so registrations recorded earlier do not affect the check.
        JsonObject recorded = registrations.get(registrations.size() - 1).getAsJsonObject();
        // 12 is the id of places[1] in the server's data, the place whose playing screen was
        // opened.
        assertEquals(12, recorded.get("place_id").getAsInt());
        assertEquals("An Nguyen", recorded.get("name").getAsString());
        assertEquals("an@example.com", recorded.get("email").getAsString());
    }
}
