/*
 * Exercises service booking through MainActivity2's Service row. Setup opens menu row 4 and waits
 * for ServiceFragment to hold its categories. openTile() then clicks a tile and waits for
 * DetailServiceFragment and its item list. Bookings reach the server and are checked with
 * TestServer.recorded("bookings"). Counts are taken before each action, because recorded bookings
 * stay from earlier actions. bookThrough() points the REST root at another address and restores it
 * in finally, so that later tests talk to TestServer again.
 */
package com.talroza.itvks.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.ui.main.MainActivity2;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {
    /**
     * The host activity, set in setup and used by fragment() to look up the service fragments by
     * tag.
     */
    private MainActivity2 activity;

    /** Behind the licence check, as a login leaves the headers. */
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
        // The menu's Service row opens the tiles, which take their categories from the server.
        activity = TestServer.openMenu(4);
        // Tile clicks use the server's category list, so the tests wait until getServices() is no
        // longer null.
        TestServer.waitFor(() -> {
            ServiceFragment tiles = (ServiceFragment) fragment("ServiceFragment");
            return tiles != null && tiles.getServices() != null;
        });
    }

    /** Tile → item → booking dialog with a date, a 24-hour time and persons → recorded by the server. */
    @Test
    public void bookingReachesServer() {
        View item = openTile(R.id.btnMassage).getChildAt(0);
        assertEquals("Foot massage", text(item, R.id.tvTitle));
        assertEquals("60 minutes", text(item, R.id.tvContent));
        assertEquals("300,000 VND", text(item, R.id.tvPrice));
        item.findViewById(R.id.btnBookingService).performClick();
        // The booking form is the latest dialog shown. Its decor view is kept so the form fields
        // can be read after the pickers close.
        View booking = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        booking.findViewById(R.id.tvDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 0 is January and the form shows
        // "2027-01-05".
        date.updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        booking.findViewById(R.id.tvTime).performClick();
        // The time picker is shown as a child fragment tagged "time" of DetailServiceFragment. It
        // is added after the click, so the test waits for it.
        TestServer.waitFor(() -> fragment("DetailServiceFragment").getChildFragmentManager().findFragmentByTag("time") != null);
        TimePickerDialog time = (TimePickerDialog) fragment("DetailServiceFragment").getChildFragmentManager().findFragmentByTag("time");
        // Typing 1, 4, 3, 0 on the picker's keyboard enters 14:30 in 24-hour form, and Enter
        // confirms it.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_ENTER}) {
            time.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            time.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("2027-01-05", text(booking, R.id.tvDate));
        assertEquals("14:30", text(booking, R.id.tvTime));
        ((EditText) booking.findViewById(R.id.edtPersion)).setText("2");
        booking.findViewById(R.id.btnBookingService).performClick();

        // DatePickerDialog is an AlertDialog, so the latest alert is still the date picker until
        // the booking's result dialog replaces it.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != date);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.you_have_successfully_order), shadowOf(done).getMessage().toString());
        JsonArray bookings = TestServer.recorded("bookings");
        // Bookings recorded by earlier tests are still present, so the test reads the last one.
        JsonObject recorded = bookings.get(bookings.size() - 1).getAsJsonObject();
        assertEquals("20", recorded.get("service_id").getAsString());
        assertEquals(2, recorded.get("number").getAsInt());
        // The date and the time are sent as a single "date time" string.
        assertEquals("2027-01-05 14:30", recorded.get("time").getAsString());
    }

    /** No persons, or more than a number holds: the message, the dialog stays and nothing is sent. */
    @Test
    public void bookingWithoutPersonsShowsLimitMessage() {
        openTile(R.id.btnPool).getChildAt(0).findViewById(R.id.btnBookingService).performClick();
        Dialog booking = ShadowDialog.getLatestDialog();
        int before = TestServer.recorded("bookings").size();
        // "" has no number. "99999999999" has 11 digits, which is more than an int can hold
        // (2147483647).
        for (String persons : new String[]{"", "99999999999"}) {
            ((EditText) booking.findViewById(R.id.edtPersion)).setText(persons);
            booking.findViewById(R.id.btnBookingService).performClick();
            // The toast is posted, so the looper is run before the toast text is read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(activity.getString(R.string.notifi_limit_persion), ShadowToast.getTextOfLatestToast());
            assertTrue(booking.isShowing());
        }
        // An unchanged count means neither input reached the server.
        assertEquals(before, TestServer.recorded("bookings").size());
    }

    /** No server, or the server's error: the booking is not told as placed; the error is shown. */
    @Test
    public void failedBookingIsNotShownAsPlaced() {
        RecyclerView items = openTile(R.id.btnPool);
        // Nothing listens on port 1, so the request fails to connect and the connection error
        // message is shown.
        assertEquals(activity.getString(R.string.connect_server_error), bookThrough("http://localhost:1/", items));
        // A wrong root reaches TestServer at an unknown path, and the server's not-found body is
        // what the dialog shows.
        assertEquals("Not found: POST /missing/api/new/services/booking", bookThrough(TestServer.URL + "missing/", items));
    }

    /** Leaving the items before the server answers: the booking is kept and nothing more shows. */
    @Test
    public void bookingAnsweredAfterLeavingShowsNothing() {
        View item = openTile(R.id.btnGym).getChildAt(0);
        int before = TestServer.recorded("bookings").size();
        item.findViewById(R.id.btnBookingService).performClick();
        Dialog booking = ShadowDialog.getLatestDialog();
        ((EditText) booking.findViewById(R.id.edtPersion)).setText("1");
        booking.findViewById(R.id.btnBookingService).performClick();
        // Going back before the answer leaves the item list, while the request keeps running.
        activity.onBackPressed();

        // The answer's first step logs its body.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("devtag").stream().anyMatch(log -> log.msg.contains("service_id")));
        // The server received the booking even though the screen was closed.
        assertEquals(before + 1, TestServer.recorded("bookings").size());
        // No alert appeared at any point in this test, so the answer that arrives after leaving
        // shows nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Each tile opens the category its label names, through the fixed index into the server's list. */
    @Test
    public void tilesOpenTheirCategories() {
        // tiles and categories are parallel arrays matched by index. Their order differs from the
        // server's order, which tests the index each tile uses.
        int[] tiles = {R.id.btnMassage, R.id.btnGym, R.id.btnRestaurant, R.id.btnHouseKeeping, R.id.btnChildrent, R.id.btnPool};
        String[] categories = {"Massage", "Gym", "Restaurant", "Housekeeping", "Children play area", "Pool"};
        for (int i = 0; i < tiles.length; i++) {
            openTile(tiles[i]);
            assertEquals(categories[i], text(fragment("DetailServiceFragment").requireView(), R.id.tvTitle));
            // Going back and idling returns to ServiceFragment, so the next tile can be found in
            // its view.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Books the first item for 2 with the REST API at this root; the message then shown. */
    private String bookThrough(String api, RecyclerView items) {
        // The REST root is read from this property. Clearing NetworkBuilder's Retrofit lets the
        // next request use the new root.
        System.setProperty("itvks.api", api);
        NetworkBuilder.setRetrofit(null);
        try {
            // The previous alert is kept so that the wait below ends only when a new alert
            // appears.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            items.getChildAt(0).findViewById(R.id.btnBookingService).performClick();
            Dialog booking = ShadowDialog.getLatestDialog();
            ((EditText) booking.findViewById(R.id.edtPersion)).setText("2");
            booking.findViewById(R.id.btnBookingService).performClick();
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        } finally {
            System.setProperty("itvks.api", TestServer.URL);
            NetworkBuilder.setRetrofit(null);
        }
    }

    /**
     * Clicks a tile in ServiceFragment, waits until DetailServiceFragment is resumed and its list
     * has at least one child, and returns that list.
     */
    private RecyclerView openTile(int tile) {
        fragment("ServiceFragment").requireView().findViewById(tile).performClick();
        TestServer.waitFor(() -> fragment("DetailServiceFragment") != null && fragment("DetailServiceFragment").isResumed());
        RecyclerView items = fragment("DetailServiceFragment").requireView().findViewById(R.id.rvDetailService);
        TestServer.waitFor(() -> items.getChildCount() > 0);
        return items;
    }

    /**
     * Returns null when no fragment with that tag is attached, which lets the wait conditions poll
     * it.
     */
    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
