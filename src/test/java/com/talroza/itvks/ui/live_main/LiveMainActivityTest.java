/*
 * Tests the Live TV screen, both as LiveMainActivity and as LiveMainFragment shown inside
 * MainActivity2, against the test server. Playback is checked through the logs the server records:
 * each test notes how many entries already exist, then counts the CHANNEL_PLAY or CHANNEL_DIE_ALL
 * entries after that point for a given stream id. Expected values, such as what is live now and
 * which channels belong to a language, are read back from the same server rather than written into
 * the tests. Every test registers the AVC decoder first and releases the players afterwards.
 */
package com.talroza.itvks.ui.live_main;

import static com.talroza.itvks.TestServer.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.catchup_playing_v2.CatchupPlayingActivity;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.ui.tvplaying.TvPlayingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class LiveMainActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
        // Registered before any activity is built, so that it is in place for every player created
        // in these tests.
        TestServer.registerAvcDecoder();
    }

    @After
    public void playersReleased() {
        // Runs after each test, so that players created by one test are released before the next
        // test begins.
        TestServer.releasePlayers();
    }

    /** The first channel plays in the preview (its play is logged) and its schedule shows what is on now. */
    @Test
    public void firstChannelPlaysWithItsSchedule() {
        // The log count is taken before the activity starts, so only entries written during this
        // test are counted.
        int from = TestServer.recorded("logs").size();
        LiveMainActivity activity = start();
        RecyclerView schedule = activity.findViewById(R.id.rvChannelDate);
        // Stream "11" belongs to the first channel. A CHANNEL_PLAY for it shows the preview has
        // started, and the schedule adapter shows the schedule has been loaded.
        run(() -> schedule.getAdapter() != null && played(from, "11"));
        // What is on now is worked out from today's broadcasts of channel 1. It is the programme
        // of the last broadcast whose live array is not empty, and it stays null when none is
        // live.
        String onNow = null;
        for (JsonElement broad : JsonParser.parseString(TestServer.request("GET", "api/broadcasts?channel_id=1&date="
                + LocalDate.now(), null)).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("broads")) {
            if (broad.getAsJsonObject().getAsJsonArray("live").size() > 0) onNow = broad.getAsJsonObject().get("program").getAsString();
        }
        assertEquals("VTV1", text(activity, R.id.tvChannelTitle));
        // Four is the number of schedule rows the server gives channel 1 for today.
        assertEquals(4, schedule.getAdapter().getItemCount());
        assertEquals(onNow, text(activity, R.id.tvChannelPlaying));
    }

    /** A chosen channel whose first stream is dead moves on to its own second stream, which plays and is logged. */
    @Test
    public void deadStreamMovesToTheNextStream() {
        int from = TestServer.recorded("logs").size();
        LiveMainActivity activity = start();
        RecyclerView channels = activity.findViewById(R.id.recycleSelectChannel);
        run(() -> played(from, "11"));
        // Position 6 starts off screen, so the list is scrolled to it and its holder waited for
        // before the click.
        channels.scrollToPosition(6);
        run(() -> channels.findViewHolderForAdapterPosition(6) != null);
        channels.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("Sports 24", text(activity, R.id.tvChannelTitle));
        // The channel at position 6 has a dead first stream. A CHANNEL_PLAY for stream "72" shows
        // the player moved on to the channel's second stream, whose URL carries the ticket query.
        run(() -> played(from, "72"));
        Player player = ((PlayerView) activity.findViewById(R.id.videoView)).getPlayer();
        assertEquals(TestServer.URL + "media/clip.mp4?ticket", player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** Paused without stopping (another window in front, as in multi-window) and resumed, the channel plays again. */
    @Test
    public void pausedAndResumedPlaysAgain() {
        int from = TestServer.recorded("logs").size();
        ActivityController<LiveMainActivity> controller = Robolectric.buildActivity(LiveMainActivity.class).setup();
        run(() -> played(from, "11"));
        // No stop comes between pause and resume. isPlaying needs the player to be both ready and
        // set to play, so it is polled rather than asserted at once.
        controller.pause().resume();
        Player player = ((PlayerView) controller.get().findViewById(R.id.videoView)).getPlayer();
        run(() -> player.isPlaying());
    }

    /** Back from full screen on a dead channel, with a language tab shorter than its place shown, its stream's next failure is logged. */
    @Test
    public void deadStreamUnderAShorterTabIsLogged() {
        int from = TestServer.recorded("logs").size();
        // The controller is kept because a later step must pause and resume the activity around
        // the result from full screen.
        ActivityController<LiveMainActivity> controller = Robolectric.buildActivity(LiveMainActivity.class).setup();
        LiveMainActivity activity = controller.get();
        RecyclerView channels = activity.findViewById(R.id.recycleSelectChannel);
        run(() -> played(from, "11"));
        channels.scrollToPosition(5);
        run(() -> channels.findViewHolderForAdapterPosition(5) != null);
        channels.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals("Off Air", text(activity, R.id.tvChannelTitle));
        // Exactly one CHANNEL_DIE_ALL for stream "61" marks the Off Air channel's first complete
        // failure.
        run(() -> logged(from, "CHANNEL_DIE_ALL", "61") == 1);
        // A second click on the channel already shown starts full screen for a result. Result 2 is
        // then delivered between pause and resume, in the order a real return would use.
        channels.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent full = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        shadowOf(activity).receiveResult(full, 2, null);
        controller.resume();
        // After switching to English, the list is shorter than the place 5 still shown. The count
        // reaching exactly 2 shows that the stream's next failure is logged once more, not skipped
        // and not doubled.
        activity.findViewById(R.id.tvEnglish).performClick();
        run(() -> logged(from, "CHANNEL_DIE_ALL", "61") == 2);
    }

    /** A language tab pressed before the channel list has come is ignored, here and in the live fragment; the list then comes. */
    @Test
    public void languageTabBeforeTheListIsIgnored() {
        // Only create runs, and the tab is clicked before the main looper is allowed to run. The
        // channel list is therefore not yet there when the tab is pressed.
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).create().get();
        activity.findViewById(R.id.tvEnglish).performClick();
        RecyclerView channels = activity.findViewById(R.id.recycleSelectChannel);
        run(() -> channels.getAdapter() != null);

        // The fragment's tab is pressed as soon as its view exists, before its own list has come.
        View fragment = fragment().getView();
        fragment.findViewById(R.id.tvEnglish).performClick();
        RecyclerView fragmentChannels = fragment.findViewById(R.id.recycleSelectChannel);
        run(() -> fragmentChannels.getAdapter() != null);
    }

    /** In the live fragment too, a chosen channel whose first stream is dead moves on to its own second stream. */
    @Test
    public void fragmentDeadStreamMovesToTheNextStream() {
        int from = TestServer.recorded("logs").size();
        View fragment = fragment().getView();
        RecyclerView channels = fragment.findViewById(R.id.recycleSelectChannel);
        run(() -> played(from, "11"));
        channels.scrollToPosition(6);
        run(() -> channels.findViewHolderForAdapterPosition(6) != null);
        channels.findViewHolderForAdapterPosition(6).itemView.performClick();
        run(() -> played(from, "72"));
        Player player = ((PlayerView) fragment.findViewById(R.id.videoView)).getPlayer();
        assertEquals(TestServer.URL + "media/clip.mp4?ticket", player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** The live fragment's clock is set again on each minute tick. */
    @Test
    public void fragmentClockFollowsTimeTick() {
        LiveMainFragment fragment = fragment();
        TextView clock = fragment.getView().findViewById(R.id.tvTime);
        // The clock is cleared first so the wait proves the tick broadcast set it again.
        clock.setText("");
        fragment.requireContext().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        run(() -> clock.getText().length() > 0);
    }

    /** A language tab lists the channels of that language. */
    @Test
    public void languageTabFiltersChannels() {
        LiveMainActivity activity = start();
        RecyclerView channels = activity.findViewById(R.id.recycleSelectChannel);
        run(() -> channels.getAdapter() != null);
        activity.findViewById(R.id.tvEnglish).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper runs
        int english = 0;
        // The expected count is the number of server channels whose first country has id 239, the
        // set the English tab is expected to list.
        for (JsonElement channel : channels()) {
            if (channel.getAsJsonObject().getAsJsonArray("countries").get(0).getAsJsonObject().get("id").getAsInt() == 239) english++;
        }
        assertEquals(english, channels.getAdapter().getItemCount());
    }

    /** A first click on a channel previews it; a second goes full screen. */
    @Test
    public void secondClickOnChannelGoesFullScreen() {
        LiveMainActivity activity = start();
        RecyclerView channels = activity.findViewById(R.id.recycleSelectChannel);
        run(() -> channels.findViewHolderForAdapterPosition(1) != null);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("World News", text(activity, R.id.tvChannelTitle));
        // The first click starts no activity; it only changes the preview.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent full = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TvPlayingActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries the clicked position and a channel list as long as the
        // server's full list.
        assertEquals(1, full.getIntExtra("pos", -1));
        assertEquals(channels().size(), full.getParcelableArrayListExtra("data").size());
    }

    /** The strip holds seven days; a programme of yesterday clicked twice plays as catch-up. */
    @Test
    public void pastProgrammeGoesToCatchup() {
        LiveMainActivity activity = start();
        RecyclerView dates = activity.findViewById(R.id.rvDate);
        RecyclerView schedule = activity.findViewById(R.id.rvChannelDate);
        run(() -> schedule.getAdapter() != null);
        // The strip has seven dates, and position 1 is yesterday, as the start_time check below
        // confirms.
        assertEquals(7, dates.getAdapter().getItemCount());
        RecyclerView.Adapter<?> today = schedule.getAdapter();
        dates.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A new adapter instance shows the schedule was replaced for the chosen day. Position 0 is
        // then waited for so there is a row to click.
        run(() -> schedule.getAdapter() != today && schedule.findViewHolderForAdapterPosition(0) != null);
        View programme = schedule.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.focusContainer);
        // The programme takes two clicks, as a channel does. Only after the second is
        // CatchupPlayingActivity started, with the programme as JSON under "catch".
        programme.performClick();
        programme.performClick();
        Intent catchup = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatchupPlayingActivity.class.getName(), catchup.getComponent().getClassName());
        assertTrue(JsonParser.parseString(catchup.getStringExtra("catch")).getAsJsonObject().get("start_time")
                .getAsString().startsWith(LocalDate.now().minusDays(1).toString()));
    }

    private static LiveMainActivity start() {
        // Runs the activity through create, start and resume in one call.
        return Robolectric.buildActivity(LiveMainActivity.class).setup().get();
    }

    /** The live fragment in the home screen's content area, where MainActivity2 shows its fragments. */
    private static LiveMainFragment fragment() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The started intent is taken off the queue so it is not mistaken for one the fragment
        // starts later.
        TestServer.nextStarted(main); // its Live TV opens by itself
        LiveMainFragment fragment = new LiveMainFragment();
        main.showFragment(fragment, "LiveMainFragment");
        // The transaction is run at once so that the fragment's view exists when the caller reads
        // it.
        main.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    private static JsonArray channels() {
        // The server's whole channel list, not filtered by language.
        return JsonParser.parseString(TestServer.request("GET", "api/channels", null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("chanels");
    }

    private static String text(LiveMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean played(int from, String streamId) {
        // True as soon as at least one matching CHANNEL_PLAY exists after the starting index.
        return logged(from, "CHANNEL_PLAY", streamId) > 0;
    }

    /**
     * Counts the log entries from index from onward whose event and stream_id both match. Both are
     * compared as strings, so stream ids are passed as strings.
     */
    private static int logged(int from, String event, String streamId) {
        JsonArray logs = TestServer.recorded("logs");
        int count = 0;
        for (int i = from; i < logs.size(); i++) {
            JsonElement log = logs.get(i);
            if (log.getAsJsonObject().get("event").getAsString().equals(event)
                    && log.getAsJsonObject().get("stream_id").getAsString().equals(streamId)) count++;
        }
        return count;
    }
}
