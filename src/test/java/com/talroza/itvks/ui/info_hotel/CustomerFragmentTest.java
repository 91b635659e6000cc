/*
 * Tests the hotel item of MainActivity2, reached by calling the activity's handleMenuItemSelected
 * through reflection with the hotel menu id. One test reads the hotel address, presses play,
 * checks the link and name in the intent for HotelPlayingActivity, and then recreates that
 * activity from the intent. The other test points the API at a path the server does not know and
 * checks that the server's error text appears in the dialog.
 */
package com.talroza.itvks.ui.info_hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.ui.info_hotel.hotel_playing.HotelPlayingActivity;
import com.talroza.itvks.ui.info_hotel.hotel_playing.HotelPlayingFragment;
import com.talroza.itvks.ui.main.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    /** MainActivity2's hotel item shows the server's hotel as a page; the play button opens its video. */
    @Test
    public void hotelPageAndPlayButtonOpenItsVideo() throws Exception {
        MainActivity2 activity = openHotel();
        // The address and the play button are both looked up on the activity because they only
        // exist once the hotel page is in place.
        TestServer.waitFor(() -> activity.findViewById(R.id.tvAddres) != null
                && activity.findViewById(R.id.btn_play_game) != null);
        assertEquals("1 River Road", ((TextView) activity.findViewById(R.id.tvAddres)).getText().toString());

        activity.findViewById(R.id.btn_play_game).performClick();
        // Other activities may have been started before, such as the Live TV one, so started
        // intents are taken off the queue until the hotel player's intent turns up. If none does,
        // getNextStartedActivity returns null and the loop fails on it.
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(HotelPlayingActivity.class.getName()));
        // The intent carries the hotel video's URL under "link" and the hotel name under
        // "nameHotel".
        assertEquals(TestServer.URL + "media/clip.m3u8", started.getStringExtra("link"));
        assertEquals("Riverside Hotel", started.getStringExtra("nameHotel"));

        // Turned or restored, the player screen builds its one player again from its intent.
        ActivityController<HotelPlayingActivity> playing = Robolectric.buildActivity(HotelPlayingActivity.class, started).setup();
        playing.recreate();
        // Only HotelPlayingFragment instances are counted, so other fragments the framework keeps
        // are ignored. A count of 1 shows the restored fragment was not added a second time.
        assertEquals(1, playing.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HotelPlayingFragment).count());
    }

    /** A server error on the hotels shows the server's message in the fragment's dialog. */
    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // With the "missing/" prefix, every API path is unknown to the test server. The server
        // answers not found, and the dialog shows its message, which includes the full requested
        // path.
        System.setProperty("itvks.api", TestServer.URL + "missing/");
        NetworkBuilder.setRetrofit(null);
        try {
            openHotel();
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("Not found: GET /missing/api/new/hotels", ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.tvContentNotifi)).getText().toString());
        } finally {
            System.setProperty("itvks.api", TestServer.URL);
            NetworkBuilder.setRetrofit(null);
        }
    }

    private static MainActivity2 openHotel() throws Exception {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The menu list leaves the hotel item out; this is the menu's own handler for it.
        Method select = MainActivity2.class.getDeclaredMethod("handleMenuItemSelected", int.class);
        // getDeclaredMethod also returns a method that is not public, and setAccessible allows it
        // to be invoked from this class.
        select.setAccessible(true);
        select.invoke(activity, Constant.MENU_HOTEL_ID);
        return activity;
    }
}
