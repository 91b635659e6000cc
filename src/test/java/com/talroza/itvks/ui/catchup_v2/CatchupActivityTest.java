/*
 * Tests of the schedule screen opened from the live TV channel list, whose History and Live
 * buttons choose past or coming days. Every test resets shared state first and restores the Rx io
 * scheduler afterwards. The helpers walk the path a user would, from the main screen into live TV
 * and its channel list. They wait for schedule rows to be bound before asserting. Several tests
 * read row 1's start time at 06:00:00 to tell which day's schedule is on screen.
 */
package com.talroza.itvks.ui.catchup_v2;

import static com.talroza.itvks.TestServer.registerAvcDecoder;
import static com.talroza.itvks.TestServer.run;
import static com.talroza.itvks.TestServer.start;
import static com.talroza.itvks.TestServer.waitForLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.catchup_playing_v2.CatchupPlayingActivity;
import com.talroza.itvks.ui.catchup_v2.adapter.ScheduleRecyclerAdapter;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.ui.tvplaying.TvPlayingActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class CatchupActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    @After
    public void ioBack() {
        RxJavaPlugins.reset();
    }

    /** History of the first channel of the live list: today's programmes, one played and logged. */
    @Test
    public void historyProgrammeIsPlayed() {
        CatchupActivity catchup = openFromLiveList(R.id.btnHistory);
        View row = row(catchup, 0);
        assertEquals("Night Music", ((TextView) row.findViewById(R.id.txtTitleChannel)).getText().toString());
        // Clicking the row's catchupContainer is expected to start the player screen, which start
        // then builds.
        row.findViewById(R.id.catchupContainer).performClick();

        // The decoder goes in before the player activity is built from the started intent.
        registerAvcDecoder();
        waitForLog(start(catchup, CatchupPlayingActivity.class));
    }

    /** Live: the next 7 days, tomorrow's schedule first; its programmes are not played. */
    @Test
    public void liveShowsTheNextSevenDays() {
        CatchupActivity catchup = openFromLiveList(R.id.btnLive);
        RecyclerView days = catchup.findViewById(R.id.recyclerDate);
        // Live lists 7 days, against 30 for History.
        assertEquals(7, days.getAdapter().getItemCount());
        View row = row(catchup, 1);
        // Row 1 starting at 06:00:00 tomorrow shows the first day listed is tomorrow, not today.
        assertEquals(LocalDate.now().plusDays(1) + " 06:00:00", shown(catchup).getList().get(1).getStartTime());

        row.findViewById(R.id.catchupContainer).performClick();
        // A null next started activity means the click started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** History: 30 days from today; a clicked day's schedule is the one fetched. */
    @Test
    public void clickedDayIsFetched() {
        CatchupActivity catchup = openFromLiveList(R.id.btnHistory);
        RecyclerView days = catchup.findViewById(R.id.recyclerDate);
        assertEquals(30, days.getAdapter().getItemCount());
        LocalDate today = LocalDate.now();
        // Position 0 is today, shown as day and month.
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd/MM")),
                ((TextView) days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtYear)).getText().toString());

        // Today's rows are awaited before the click, so the check below sees the clicked day's
        // load, not the first one still arriving.
        row(catchup, 1);
        days.findViewHolderForAdapterPosition(2).itemView.performClick();
        String day = today.minusDays(2) + " 06:00:00";
        // Row 1 starting two days back at 06:00:00 confirms the clicked day; run moves the clock
        // in case the fetch is delayed.
        run(() -> shown(catchup).getItemCount() > 1 && shown(catchup).getList().get(1).getStartTime().equals(day));
    }

    /** A pull before any day is clicked reloads the day on screen, today: no error dialog, the spinner stops. */
    @Test
    public void pullReloadsTheDayOnScreen() throws Exception {
        CatchupActivity catchup = openFromLiveList(R.id.btnHistory);
        row(catchup, 1);
        // The adapter on screen now; a reload shows up as a different adapter.
        ScheduleRecyclerAdapter before = shown(catchup);
        SwipeRefreshLayout refresh = catchup.findViewById(R.id.refreshLayout);
        // mListener is private in SwipeRefreshLayout, so the listener is read by reflection and
        // called the way a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is turned on first, as a pull does, so the wait below checks that the reload
        // turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        run(() -> shown(catchup) != before && !refresh.isRefreshing());
        assertNull(ShadowDialog.getLatestDialog());
        // Row 1 still starts today at 06:00:00, so the reload fetched the day on screen.
        assertEquals(LocalDate.now() + " 06:00:00", shown(catchup).getList().get(1).getStartTime());
    }

    /** A programme tapped right after its list is emptied for another day, before the next layout: nothing happens. */
    @Test
    public void rowTappedAsTheDayChangesDoesNothing() {
        CatchupActivity catchup = openFromLiveList(R.id.btnHistory);
        View row = row(catchup, 0);
        ScheduleRecyclerAdapter before = shown(catchup);
        // onChanged fires when the old adapter's list is emptied for the new day; posting at the
        // front of the queue runs the click before the next layout.
        before.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> row.findViewById(R.id.catchupContainer).performClick());
            }
        });
        ((RecyclerView) catchup.findViewById(R.id.recyclerDate)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // A new adapter replacing the old marks the day change as done.
        run(() -> shown(catchup) != before);
        // No activity was started, so the tap on the emptied row did nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** History: storage refused before is asked for again; a download that ends after another day is shown leaves that day's rows. */
    @Test
    public void downloadAskedAgainAndEndingOnAnotherDay() {
        TestScheduler io = TestServer.storageRefusedBefore();
        CatchupActivity catchup = openFromLiveList(R.id.btnHistory);
        // Row 0 of today's history starts a download that the paused io scheduler holds.
        row(catchup, 0).findViewById(R.id.downloadContainer).performClick();
        TestServer.allowStorage(catchup);
        // Once the download has begun, its redrawn row moves focus to a date, and a focused date loads its day
        // 300 ms later: that load ends before another day is chosen.
        run(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Starting download"));
        // One second of Robolectric time is well past the 300 ms focus delay, so that date's load
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SwipeRefreshLayout refresh = catchup.findViewById(R.id.refreshLayout);
        // Waiting for the spinner to stop lets the focus-triggered load end before another day is
        // clicked.
        run(() -> !refresh.isRefreshing());

        ((RecyclerView) catchup.findViewById(R.id.recyclerDate)).findViewHolderForAdapterPosition(2).itemView.performClick();
        String day = LocalDate.now().minusDays(2) + " 06:00:00";
        // Row 1 starting two days back at 06:00:00 confirms the clicked day is shown.
        run(() -> shown(catchup).getItemCount() > 1 && shown(catchup).getList().get(1).getStartTime().equals(day));
        // The held download runs only now, after the day has changed.
        io.triggerActions();
        run(() -> "Download Success".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 of the day now on screen keeps its download container VISIBLE.
        assertEquals(View.VISIBLE, row(catchup, 0).findViewById(R.id.downloadContainer).getVisibility());
    }

    /** Live TV as MainActivity2 opens it, its channel list shown (OK), then a button of the first channel. */
    private static CatchupActivity openFromLiveList(int button) {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // start skips any other intents the main screen fired until the one for TvPlayingActivity.
        TvPlayingActivity live = start(main, TvPlayingActivity.class);
        // OK opens the channel list; its RecyclerView may not exist before then, hence the null
        // check in the wait.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        TestServer.waitFor(() -> live.findViewById(R.id.recycleSelectChannel) != null
                && ((RecyclerView) live.findViewById(R.id.recycleSelectChannel)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView channels = live.findViewById(R.id.recycleSelectChannel);
        // The given button, History or Live, in the first channel's row.
        channels.findViewHolderForAdapterPosition(0).itemView.findViewById(button).performClick();
        return start(live, CatchupActivity.class);
    }

    private static ScheduleRecyclerAdapter shown(CatchupActivity catchup) {
        // Read again on every call, since the screen swaps adapters when it loads a day.
        return (ScheduleRecyclerAdapter) ((RecyclerView) catchup.findViewById(R.id.recyclerSchedule)).getAdapter();
    }

    private static View row(CatchupActivity catchup, int position) {
        RecyclerView schedule = catchup.findViewById(R.id.recyclerSchedule);
        TestServer.waitFor(() -> schedule.findViewHolderForAdapterPosition(position) != null);
        return schedule.findViewHolderForAdapterPosition(position).itemView;
    }
}
