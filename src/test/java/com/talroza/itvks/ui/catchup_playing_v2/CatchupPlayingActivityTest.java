/*
 * Tests of the catch-up player screen, built straight from an intent rather than through the
 * menus. Every test resets shared state and registers the H.264 decoder first, so the player can
 * become ready on the served clip. The intent helper writes the catch extra by hand. Each test
 * uses its own id, because the server keeps play logs for the whole run and waitForLog matches on
 * that id.
 */
package com.talroza.itvks.ui.catchup_playing_v2;

import static com.talroza.itvks.TestServer.waitForLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CatchupPlayingActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
        TestServer.registerAvcDecoder();
    }

    /** A link that fails is passed over for the next one, which plays; OK then pauses it. */
    @Test
    public void failingLinkFallsBackToTheNext() {
        // The first link is expected to fail and the second to play; the log shows playback went
        // far enough to be reported.
        CatchupPlayingActivity playing = play(7001, "[\"" + TestServer.URL + "media/gone.m3u8\",\"" + TestServer.URL + "media/clip.m3u8\"]");
        waitForLog(playing);

        // DPAD_CENTER goes straight to onKeyDown; play-when-ready turning false means the player
        // is paused.
        playing.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(((PlayerView) playing.findViewById(R.id.videoView)).getPlayer().getPlayWhenReady());
    }

    /** When every link fails, the error is shown. */
    @Test
    public void everyLinkFailingShowsTheError() {
        CatchupPlayingActivity playing = play(7002, "[\"" + TestServer.URL + "media/gone.m3u8\"]");
        String error = playing.getString(R.string.error_play_catchup);
        TestServer.waitFor(() -> {
            // Robolectric's clock moves 250 ms per round, so the player's delayed work can run
            // until the error toast appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return error.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Recreated after a configuration change, the screen holds one player fragment again. */
    @Test
    public void recreatedScreenHoldsOnePlayer() {
        ActivityController<CatchupPlayingActivity> controller = Robolectric.buildActivity(CatchupPlayingActivity.class,
                intent(7003, "[\"" + TestServer.URL + "media/clip.m3u8\"]")).setup();
        controller.recreate();
        // One fragment after recreate means the restored player fragment was not joined by a
        // second one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    private static CatchupPlayingActivity play(int id, String links) {
        return Robolectric.buildActivity(CatchupPlayingActivity.class, intent(id, links)).setup().get();
    }

    private static Intent intent(int id, String links) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchupPlayingActivity.class);
        // link always holds the playable clip; only links changes from test to test.
        intent.putExtra("catch", "{\"id\":" + id + ",\"program\":\"Replay\",\"link\":\"" + TestServer.URL
                + "media/clip.m3u8\",\"links\":" + links + "}");
        return intent;
    }
}
