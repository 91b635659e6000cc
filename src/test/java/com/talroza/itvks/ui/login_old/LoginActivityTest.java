/*
 * Tests the older login screen against the test server: the welcome lookup and its language
 * buttons, the kept activation key, and how the home's not-activated dialog sends the user back
 * here. The server and the address lookup property are set once for the class. Each test builds
 * its activity with Robolectric and reads results from the next started intent and from the shared
 * preferences that both screens write.
 */
package com.talroza.itvks.ui.login_old;

import static com.talroza.itvks.TestServer.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.main.MainActivity;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.util.Tools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
        // Points the address lookup at the server's stub endpoint; a system property is JVM-wide,
        // so it stays set for every later test in the same run.
        System.setProperty("itvks.ip", TestServer.URL + "stub/ip");
    }

    /** The address lookup answers, the room and guest show; a language button continues to MainActivity2. */
    @Test
    public void welcomeThenLanguageContinues() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The guest name is filled in asynchronously, so run waits for it, and the room field is
        // read only after that.
        run(() -> ((TextView) activity.findViewById(R.id.tvNameUser)).getText().toString().equals("Mr Guest"));
        assertEquals("101", ((TextView) activity.findViewById(R.id.tvAddres)).getText().toString());
        activity.findViewById(R.id.tvKorean).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper runs
        // The language is stored under LANGUAGE_CODE by the time the click returns, so the
        // preference can be checked before the next screen is looked at.
        assertEquals("ko", activity.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE)
                .getString(Constant.LANGUAGE_CODE, null));
        assertEquals(MainActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home's not-activated dialog: Close marks the session out and opens this screen. */
    @Test
    public void notActivatedHomeLogsOutHere() {
        TestServer.loggedIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shows the dialog directly with the formatted message and 3, rather than waiting for the
        // home to find the state itself.
        home.showDialogNoActivate(home.getString(R.string.mac_not_activate, Tools.getMacAddress()), 3);
        run(() -> ShadowDialog.getLatestDialog() != null);
        // Clicking btn1 is expected to write "out" as the token and to start LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("out", home.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE)
                .getString(Constant.TOKEN, null));
    }

    /** The typed activation key is kept and filled in on the next start. */
    @Test
    public void activationKeyKept() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtActiveCode)).setText("KEY-101");
        // The click on activate is what stores the typed key; a second, fresh activity must read
        // it back into the field.
        activity.findViewById(R.id.btnActiveApp).performClick();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("KEY-101", ((EditText) again.findViewById(R.id.edtActiveCode)).getText().toString());
    }
}
