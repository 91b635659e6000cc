/*
 * Drives the activation form of the login screen against the test server and checks the refusal
 * dialog. The test types a room name and a code, clicks activate, waits until a dialog exists,
 * then compares its content text with notify_no_active formatted with the same room name.
 */
package com.talroza.itvks.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Runs once before any test in the class, so every test here shares one server.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The activation goes to the server, which refuses it: the licence check holds. */
    @Test
    public void activationRefusedShowsNotActivated() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtMacAddress)).setText("room101");
        ((EditText) activity.findViewById(R.id.edtActiveCode)).setText("1234");
        activity.findViewById(R.id.btnActiveApp).performClick();

        // The server's answer arrives asynchronously, so the dialog is awaited before it is read.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.notify_no_active, "room101"),
                ((TextView) dialog.findViewById(R.id.tvContentNotifi)).getText().toString());
    }
}
