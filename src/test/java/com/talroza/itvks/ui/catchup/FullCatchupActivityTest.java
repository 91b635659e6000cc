/*
 * Robolectric tests of the catch-up screen reached from row 2 of the main menu, run against the
 * local server's data. Each test first resets shared state through TestServer.loggedIn. The Rx io
 * scheduler is restored afterwards because some tests swap it for a TestScheduler. The private
 * helpers open the screen from the menu and wait for a schedule row to be bound, so assertions run
 * only once the server's answer is on screen.
 */
package com.talroza.itvks.ui.catchup;

import static com.talroza.itvks.TestServer.registerAvcDecoder;
import static com.talroza.itvks.TestServer.start;
import static com.talroza.itvks.TestServer.started;
import static com.talroza.itvks.TestServer.waitForLog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.catchup_playing_v2.CatchupPlayingActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class FullCatchupActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    @After
    public void ioBack() {
        // Removes the TestScheduler handler so paused io work cannot carry into the next test.
        RxJavaPlugins.reset();
    }

    /** The Catch-up menu: today's schedule of the first channel, a programme played and logged. */
    @Test
    public void programmeChosenFromMenuIsPlayed() {
        FullCatchupActivity catchup = openFromMenu();
        View row = row(catchup, 0);
        // Row 0 of the first channel's schedule for today is the server's "Night Music".
        assertEquals("Night Music", ((TextView) row.findViewById(R.id.txtTitleChannel)).getText().toString());
        row.findViewById(R.id.focusContainer).performClick();

        // Registered before the player screen is built, so ExoPlayer finds a decoder when it
        // prepares the clip.
        registerAvcDecoder();
        CatchupPlayingActivity playing = start(catchup, CatchupPlayingActivity.class);
        assertEquals("Night Music", ((TextView) playing.findViewById(R.id.txtMovieName)).getText().toString());
        waitForLog(playing);
    }

    /** The download button: storage allowed, the programme's MP4 saved, the row's state shown; then recreated. */
    @Test
    public void programmeDownloadedToMediaFolder() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        // The controller is kept so the screen can be recreated at the end; the intent is the one
        // the menu started.
        ActivityController<FullCatchupActivity> controller = Robolectric.buildActivity(FullCatchupActivity.class,
                started(TestServer.openMenu(2), FullCatchupActivity.class)).setup();
        FullCatchupActivity catchup = controller.get();
        row(catchup, 0).findViewById(R.id.imgDownload).performClick();

        TestServer.allowStorage(catchup);
        // The download is taken as finished once its button turns INVISIBLE; the progress bar must
        // then be GONE.
        TestServer.waitFor(() -> row(catchup, 0).findViewById(R.id.imgDownload).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, row(catchup, 0).findViewById(R.id.progressBar).getVisibility());

        assertEquals("Download Success", ShadowToast.getTextOfLatestToast());
        File[] dirs = catchup.getExternalMediaDirs();
        // The file is expected in the last external media dir, named after the programme's title
        // plus ".MP4".
        File saved = new File(dirs[dirs.length - 1], "Night Music.MP4");
        // The saved file must match the served clip byte for byte; the path is read relative to
        // the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/media/clip.mp4")), Files.readAllBytes(saved.toPath()));

        controller.recreate();
        // The new instance must fetch and bind its schedule again, and row waits up to ten seconds
        // for that.
        row(controller.get(), 0);
    }

    /** Storage refused before is asked for again; a download that ends after another day is shown leaves that day's rows. */
    @Test
    public void downloadAskedAgainAndEndingOnAnotherDay() {
        // Done before the screen opens, so the rationale path is taken and the download's io work
        // waits on the returned scheduler.
        TestScheduler io = TestServer.storageRefusedBefore();
        FullCatchupActivity catchup = openFromMenu();
        row(catchup, 0).findViewById(R.id.imgDownload).performClick();
        TestServer.allowStorage(catchup);

        ((RecyclerView) catchup.findViewById(R.id.recyclerDate)).findViewHolderForAdapterPosition(3).itemView.performClick();
        View loading = catchup.findViewById(R.id.loadingView);
        // Day 3 finishes loading while the download is still held by the paused scheduler.
        TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
        // Only now does the download run, so it ends while the other day is shown; run moves the
        // clock until the success toast appears.
        io.triggerActions();
        TestServer.run(() -> "Download Success".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 of the day now on screen keeps its download button VISIBLE.
        assertEquals(View.VISIBLE, row(catchup, 0).findViewById(R.id.imgDownload).getVisibility());
    }

    /** The days are today and the 14 before it; a chosen day's schedule is the one fetched. */
    @Test
    public void daysGoBackFifteenAndTheChosenDayIsSent() {
        FullCatchupActivity catchup = openFromMenu();
        // Waits for today's schedule, so the day list is bound before it is read.
        row(catchup, 1);
        RecyclerView days = catchup.findViewById(R.id.recyclerDate);
        assertEquals(15, days.getAdapter().getItemCount());
        LocalDate today = LocalDate.now();
        // Position 0 is today, shown as day and month.
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd/MM")),
                ((TextView) days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtYear)).getText().toString());

        // The list starts at today, so position 3 is three days back.
        days.findViewHolderForAdapterPosition(3).itemView.performClick();
        View loading = catchup.findViewById(R.id.loadingView);
        TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
        row(catchup, 1).findViewById(R.id.focusContainer).performClick();
        // LocalDate.toString gives the ISO yyyy-MM-dd form, so this looks for three days ago at
        // 06:00:00 as the start_time inside the catch extra.
        assertTrue(started(catchup, CatchupPlayingActivity.class).getStringExtra("catch").contains("\"start_time\":\"" + today.minusDays(3) + " 06:00:00\""));
    }

    private static FullCatchupActivity openFromMenu() {
        // Menu row 2 is the one that starts FullCatchupActivity.
        return start(TestServer.openMenu(2), FullCatchupActivity.class);
    }

    private static View row(Activity catchup, int position) {
        RecyclerView schedule = catchup.findViewById(R.id.recyclerSchedule);
        // findViewHolderForAdapterPosition returns only bound holders, so the wait also covers the
        // schedule's fetch and layout.
        TestServer.waitFor(() -> schedule.findViewHolderForAdapterPosition(position) != null);
        return schedule.findViewHolderForAdapterPosition(position).itemView;
    }
}
