/*
 * Drives live TV the way the app reaches it. MainActivity2 starts TvPlayingActivity for a result,
 * and open() builds that activity from the queued intent under a controller. The checks read the
 * channel views, toasts, saved preferences and the play or failure logs that TestServer records.
 * Log counts are taken before open(), so logsSince() only sees events from the current test. The
 * fields are shared by open() and the tests, so every test must call open() before it uses main,
 * live or controller.
 */
package com.talroza.itvks.ui.tvplaying;

import static com.talroza.itvks.TestServer.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.guide.fragment.GuideHomeFragment;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.util.SharePreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TvPlayingActivityTest {
    /**
     * The MainActivity2 built by open(). It receives the result when live TV is left.
     */
    private MainActivity2 main;
    /**
     * The intent MainActivity2 asked to start. It is used to build TvPlayingActivity and to return
     * the result.
     */
    private Intent live;
    /**
     * Keeps the lifecycle of TvPlayingActivity in the test's hands, for recreate and destroy.
     */
    private ActivityController<TvPlayingActivity> controller;

    @Before
    public void loggedIn() {
        TestServer.loggedIn();
        // Registered before any channel plays, so the test streams can be decoded.
        TestServer.registerAvcDecoder();
    }

    /** MainActivity2 opens Live TV by itself: the first channel plays, is logged and saved; Back selects Home. */
    @Test
    public void liveTvPlaysChannelAndBackSelectsHome() {
        int from = TestServer.recorded("logs").size();
        TvPlayingActivity tv = open();
        assertEquals(0, live.getIntExtra("pos", -1));
        // All 8 served channels are passed in the intent.
        assertEquals(8, live.getParcelableArrayListExtra("data").size());
        // Channel numbers are shown as three digits counted from 1, so index 0 is "001".
        run(() -> text(tv, R.id.txtChannelNumber).equals("001"));
        assertEquals("VTV1", text(tv, R.id.txtChannelName));
        // Log entries read "EVENT stream_id". Stream 11 belongs to the first channel.
        run(() -> logsSince(from).contains("CHANNEL_PLAY 11"));
        assertTrue(SharePreferencesManager.getInstance().getValue(Constant.LAST_CHANNEL).contains("\"name\":\"VTV1\""));

        press(tv, KeyEvent.KEYCODE_BACK);
        assertTrue(tv.isFinishing());
        // The result is handed to main by hand, with the request's own intent and the activity's
        // result code.
        shadowOf(main).receiveResult(live, shadowOf(tv).getResultCode(), null);
        // Home is shown as GuideHomeFragment in flMain.
        run(() -> main.getSupportFragmentManager().findFragmentById(R.id.flMain) instanceof GuideHomeFragment);
    }

    /** Digits: one digit applies after the pause, an unknown number is refused, a third digit applies at once. */
    @Test
    public void digitsSelectChannelByNumber() {
        TvPlayingActivity tv = open();
        // "3_" shows a pending single digit. The channel changes only after a pause with no
        // further key.
        press(tv, KeyEvent.KEYCODE_3);
        assertEquals("3_", text(tv, R.id.txtInputNumber));
        run(() -> text(tv, R.id.txtChannelNumber).equals("003"));
        assertEquals("NHK World", text(tv, R.id.txtChannelName));

        // Channel 99 does not exist, so the selection is refused and the current title stays.
        press(tv, KeyEvent.KEYCODE_9);
        press(tv, KeyEvent.KEYCODE_9);
        run(() -> tv.getString(R.string.channel_not_exis).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NHK World", text(tv, R.id.tvTileChannel));

        // After three digits, 002 applies at once without waiting for the pause.
        press(tv, KeyEvent.KEYCODE_0);
        press(tv, KeyEvent.KEYCODE_0);
        press(tv, KeyEvent.KEYCODE_2);
        assertEquals("World News", text(tv, R.id.tvTileChannel));
    }

    /** Up from the first channel goes to the last, the hotel's own over UDP; Down from it back to the first. */
    @Test
    public void upAndDownWrapAround() {
        int from = TestServer.recorded("logs").size();
        TvPlayingActivity tv = open();
        // Up from index 0 wraps to the last channel, index 7, shown as "008".
        press(tv, KeyEvent.KEYCODE_DPAD_UP);
        run(() -> text(tv, R.id.txtChannelNumber).equals("008"));
        assertEquals("Hotel Channel", text(tv, R.id.txtChannelName));
        run(() -> logsSince(from).contains("CHANNEL_PLAY 81"));
        press(tv, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("VTV1", text(tv, R.id.tvTileChannel));
    }

    /** The saved channel 6 has one dead stream: it moves to channel 7, whose dead first stream gives way to its second. */
    @Test
    public void deadStreamsMoveToNextStreamThenNextChannel() {
        // The saved index 5 is channel 6. Its single dead stream moves playback on to index 6,
        // channel 7.
        SharePreferencesManager.getInstance().setValue(Constant.LAST_CHANNEL_NUMBER, 5);
        int from = TestServer.recorded("logs").size();
        TvPlayingActivity tv = open();
        run(() -> text(tv, R.id.txtChannelNumber).equals("007"));
        assertEquals("Sports 24", text(tv, R.id.txtChannelName));
        assertEquals(tv.getString(R.string.error_source_load_channel, "HD"), text(tv, R.id.tvNotifyError));
        // The saved index now points at channel 7, the channel that plays.
        assertEquals(6, SharePreferencesManager.getInstance().getValueInt(Constant.LAST_CHANNEL_NUMBER, -1));
        // Five events are expected: three stream failures, one all-streams-dead event for channel
        // 6, and one play of stream 72.
        run(() -> logsSince(from).size() == 5);
        List<String> logs = logsSince(from);
        // The logs are sorted so the comparison does not depend on the order in which the events
        // reach the server.
        Collections.sort(logs);
        assertEquals(Arrays.asList("CHANNEL_DIE_ALL 61", "CHANNEL_DIE_ONE 61", "CHANNEL_DIE_ONE 61",
                "CHANNEL_DIE_ONE 71", "CHANNEL_PLAY 72"), logs);
    }

    /** Recreated (a configuration change) with the channel list open: it plays again, with one player and no list. */
    @Test
    public void recreatedWithListOpenPlaysAgain() {
        // DPAD_CENTER opens the channel list as a second fragment.
        press(open(), KeyEvent.KEYCODE_DPAD_CENTER);
        run(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2);
        // After recreation the list is not restored and exactly one TvPlayingFragment plays the
        // first channel again.
        TvPlayingActivity again = controller.recreate().get();
        run(() -> text(again, R.id.txtChannelNumber).equals("001"));
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
        assertTrue(again.getSupportFragmentManager().getFragments().get(0) instanceof TvPlayingFragment);
    }

    /** Leaving live TV ends the player's two-hour replay timer with it. */
    @Test
    public void replayTimerEndsWithScreen() {
        // The playing fragment is the only fragment right after open(). Its countDownTimer field
        // is read directly from the test.
        TvPlayingFragment playing = (TvPlayingFragment) open().getSupportFragmentManager().getFragments().get(0);
        assertTrue(shadowOf(playing.countDownTimer).hasStarted());
        controller.pause().stop().destroy();
        // After destroy the timer no longer reports as started.
        assertFalse(shadowOf(playing.countDownTimer).hasStarted());
    }

    /** MainActivity2 started as a login leaves it, and the live TV screen it asks for. */
    private TvPlayingActivity open() {
        main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // MainActivity2 starts live TV for a result a short time after setup, so the test waits
        // for the request before reading it.
        run(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Constant.START_LIVE_TV_CODE, started.requestCode);
        live = started.intent;
        // The TvPlayingActivity is built from the exact intent MainActivity2 queued, with all its
        // extras.
        controller = Robolectric.buildActivity(TvPlayingActivity.class, live).setup();
        return controller.get();
    }

    /**
     * Sends a down event and then an up event, because the screen reacts to keys on either edge.
     */
    private static void press(TvPlayingActivity tv, int keyCode) {
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static String text(TvPlayingActivity tv, int id) {
        return ((TextView) tv.findViewById(id)).getText().toString();
    }

    /** "EVENT stream_id" of each log the server recorded after the first from. */
    private static List<String> logsSince(int from) {
        // The log array holds every log recorded so far, and the loop starts at index from to skip
        // the older ones.
        JsonArray logs = TestServer.recorded("logs");
        List<String> since = new ArrayList<>();
        for (int i = from; i < logs.size(); i++) {
            JsonObject log = logs.get(i).getAsJsonObject();
            since.add(log.get("event").getAsString() + " " + log.get("stream_id").getAsString());
        }
        return since;
    }
}
