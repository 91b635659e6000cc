/*
 * Checks the two buttons of NotifyErrorActivity by clicking each one and reading the intent it
 * starts from the activity's queue of started intents.
 */
package com.talroza.itvks.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.talroza.itvks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyErrorActivityTest {
    /** Settings opens the system settings; Try again restarts the app at MainActivity2. */
    @Test
    public void settingsAndTryAgain() {
        NotifyErrorActivity activity = Robolectric.buildActivity(NotifyErrorActivity.class).setup().get();
        activity.findViewById(R.id.btnSetting).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the Try again
        // click sees only that click's intent.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(MainActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
