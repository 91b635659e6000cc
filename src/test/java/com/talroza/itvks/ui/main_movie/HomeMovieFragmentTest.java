/*
 * Drives the movie screen that MainActivity2 shows as a fragment tagged "HomeMovieFragment", using
 * data answered by TestServer. The setup opens menu row 3 and waits for the first movie row, then
 * keeps the fragment's root view in screen for the tests. movie() and started() look up the
 * current view holder or started intent on every call, so they can be polled while the screen
 * loads. press() sends a down and an up event, which the player screen needs before it reacts to a
 * key.
 */
package com.talroza.itvks.ui.main_movie;

import static com.talroza.itvks.TestServer.registerAvcDecoder;
import static com.talroza.itvks.TestServer.run;
import static com.talroza.itvks.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.data.model.MovieModel;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.ui.movie_playing.MoviePlayingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeMovieFragmentTest {
    /**
     * The host activity. Its fragment manager and started-intent queue are read by the helpers.
     */
    private MainActivity2 main;
    /**
     * Root view of the movie fragment, captured once in setup. The recreate test does not use it
     * after recreation.
     */
    private View screen;

    /** Behind the licence check, as a login leaves the headers; the menu's VOD row opens the screen. */
    @Before
    public void openVod() {
        TestServer.loggedIn();
        // Menu index 3 is the VOD row. The fragment is added later, which is why the setup waits
        // for it.
        main = TestServer.openMenu(3);
        // Waiting for movie(0) as well makes sure the first category's list is bound before any
        // test clicks a movie.
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("HomeMovieFragment") != null
                && movie(0) != null);
        screen = main.getSupportFragmentManager().findFragmentByTag("HomeMovieFragment").getView();
    }

    /** Category → movie → details → playing the movie's stream from the server; OK pauses, Right/Left seek 30 s. */
    @Test
    public void movieOfCategoryPlays() {
        RecyclerView categories = screen.findViewById(R.id.rvCategoryMovie);
        // Adapter position 1 is the second category. With the served data it is "Comedy", whose
        // first movie is "Happy Hotel".
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestServer.waitFor(() -> movie(0) != null && text(movie(0), R.id.tvTitleMovie).equals("Happy Hotel"));
        assertEquals("Comedy", text(screen, R.id.tvCategoryTitle));
        movie(0).performClick();
        assertEquals("Happy Hotel", text(screen, R.id.tvTitleMovie));
        assertEquals("Ha Do", text(screen, R.id.tvConeMovie));
        screen.findViewById(R.id.btnPlayMovie).performClick();

        // Registered before the player starts, so the test stream can be decoded and playback can
        // reach STATE_READY.
        registerAvcDecoder();
        // The player screen is launched from the intent that the Play button queued on main.
        MoviePlayingActivity playing = start(main, MoviePlayingActivity.class);
        assertEquals("Happy Hotel", text(playing.getWindow().getDecorView(), R.id.txtMovieName));
        Player player = ((PlayerView) playing.findViewById(R.id.videoView)).getPlayer();
        // Key handling is only checked once the stream is ready, so that a seek has a known
        // duration to move within.
        run(() -> player.getPlaybackState() == Player.STATE_READY);
        press(playing, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(false, player.getPlayWhenReady());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.imgPause).getVisibility());
        long at = player.getCurrentPosition();
        press(playing, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Each DPAD step moves 30000 ms. If at is 10000, Right gives 40000 and Left brings it back
        // to 10000.
        assertEquals(at + 30000, player.getCurrentPosition());
        press(playing, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(at, player.getCurrentPosition());
    }

    /** The first click on a movie only shows its details (another movie's replace them); a second click plays it. */
    @Test
    public void firstClickShowsDetailsSecondPlays() {
        movie(0).performClick();
        assertEquals("Fast Road", text(screen, R.id.tvTitleMovie));
        movie(1).performClick();
        assertEquals("Night Guard", text(screen, R.id.tvTitleMovie));
        assertEquals("Em Vo", text(screen, R.id.tvConeMovie));
        assertEquals("Dan Pham", text(screen, R.id.tvCountryMovie));
        assertEquals("A guard keeps watch.", text(screen, R.id.tvTimeMovie));
        // The first click queues no player intent, so started() finds none. It also empties the
        // queue, so the next lookup sees only the second click.
        assertEquals(null, started(MoviePlayingActivity.class));

        movie(1).performClick();
        Intent play = started(MoviePlayingActivity.class);
        assertEquals("Night Guard", new Gson().fromJson(play.getStringExtra("movie"), MovieModel.class).getName());
        // The episode extra is named "esopide" and is read under that exact key. A single movie
        // starts at episode index 0.
        assertEquals(0, play.getIntExtra("esopide", -1));
    }

    /** The search action sends the typed keyword within the chosen category only. */
    @Test
    public void searchKeepsToCategory() {
        EditText search = screen.findViewById(R.id.edtSearchMovie);
        search.setText("road");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search has finished when only one result row exists: row 1 is gone and row 0 is
        // present.
        TestServer.waitFor(() -> movie(1) == null && movie(0) != null);
        assertEquals("Fast Road", text(movie(0), R.id.tvTitleMovie));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvMovie)).getAdapter().getItemCount());
    }

    /** A configuration change before the first category is highlighted (its 500 ms) does not crash. */
    @Test
    public void recreatedBeforeHighlightIsQuiet() {
        // Recreated right after setup, while the 500 ms first-category highlight is still pending.
        main.recreate();
        // Running the looper 1 s past that delay lets the pending highlight run against the
        // recreated host. The test passes as long as no exception is thrown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Takes intents off main's queue until one targets type, and drops any others it passes.
     * Returns null once the queue is empty.
     */
    private Intent started(Class<?> type) {
        for (Intent intent = shadowOf(main).getNextStartedActivity(); intent != null;
             intent = shadowOf(main).getNextStartedActivity()) {
            if (intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    /**
     * Sends a down event and then an up event, because the screens handle keys on either edge.
     */
    private static void press(Activity activity, int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /**
     * Looks the fragment up fresh on each call, because it may not exist yet or may have been
     * replaced. Returns null while the fragment, its view or the holder at that position is
     * missing, so waitFor can poll it.
     */
    private View movie(int position) {
        View fragment = main.getSupportFragmentManager().findFragmentByTag("HomeMovieFragment") == null ? null
                : main.getSupportFragmentManager().findFragmentByTag("HomeMovieFragment").getView();
        RecyclerView.ViewHolder holder = fragment == null ? null
                : ((RecyclerView) fragment.findViewById(R.id.rvMovie)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Assumes that id exists under in and is a TextView. A missing view fails the test with an
     * exception.
     */
    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
