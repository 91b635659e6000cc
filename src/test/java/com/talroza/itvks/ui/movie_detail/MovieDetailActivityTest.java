/*
 * Covers the older leanback VOD path: browse rows, then a detail screen, then the player, all fed
 * by TestServer data. Each screen is started from the intent that the previous screen queued,
 * using TestServer.start. The tests also check that a player recreated with a movie extra builds a
 * single fragment, and that a movie with one stream skips the episode grid. nightGuard() fetches
 * the movie JSON in the same form the screens pass between each other.
 */
package com.talroza.itvks.ui.movie_detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ListRow;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonParser;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.main_movie.MainMovieActivity;
import com.talroza.itvks.ui.movie_playing.MoviePlayingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {
    @Before
    public void loggedIn() {
        // Runs before every test so the movie and category requests are answered.
        TestServer.loggedIn();
    }

    /** The older VOD screen: a series' card → its details and episode grid → episode 2 plays its own stream. */
    @Test
    public void episodeChosenPlays() {
        MainMovieActivity browse = Robolectric.buildActivity(MainMovieActivity.class).setup().get();
        // The rows come in the order of the answers: scroll to the series' row, then its card.
        BrowseFragment rows = (BrowseFragment) browse.getFragmentManager().findFragmentById(R.id.mainMovieFragment);
        // Three rows are expected, one per category answer. Until the adapter has all three, the
        // header lookup below could miss the series row.
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().size() == 3);
        for (int i = 0; i < 3; i++) {
            // The row is found by its header name because the row order follows the order in which
            // the answers arrive.
            if (((ListRow) rows.getAdapter().get(i)).getHeaderItem().getName().equals("Series")) rows.setSelectedPosition(i);
        }
        // The card only exists once the selected row has been bound, so the test waits for it
        // before clicking.
        TestServer.waitFor(() -> TestServer.card(browse.getWindow().getDecorView(), "Road Stories") != null);
        TestServer.card(browse.getWindow().getDecorView(), "Road Stories").performClick();

        MovieDetailActivity detail = TestServer.start(browse, MovieDetailActivity.class);
        assertEquals("Road Stories", ((TextView) detail.findViewById(R.id.txtMovieName)).getText().toString());
        assertEquals("Khanh Ly, Lam Vu", ((TextView) detail.findViewById(R.id.tvActorFilm)).getText().toString());
        RecyclerView episodes = detail.findViewById(R.id.rcvMovieEp);
        assertEquals(View.VISIBLE, episodes.getVisibility());
        // The child count is 3 because all three episodes of the series fit on the grid at once.
        assertEquals(3, episodes.getChildCount());
        // Child 1 is the second episode, whose label is "2". Clicking it should start playback of
        // that episode.
        TextView second = episodes.getChildAt(1).findViewById(R.id.txtEsopideNumber);
        assertEquals("2", second.getText().toString());
        second.performClick();

        TestServer.registerAvcDecoder();
        MoviePlayingActivity playing = TestServer.start(detail, MoviePlayingActivity.class);
        Player player = ((PlayerView) playing.findViewById(R.id.videoView)).getPlayer();
        TestServer.run(() -> player.getPlaybackState() == Player.STATE_READY);
        // The episode number travels as the episode query parameter of the stream URI. Episode 2
        // gives "?episode=2".
        assertEquals(TestServer.URL + "media/clip.m3u8?episode=2",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** Recreated (a configuration change), the player plays the same movie, once. */
    @Test
    public void playingRecreatedPlaysSameMovie() {
        // The movie's JSON string is passed under "movie", the same form the detail screen sends
        // to the player.
        ActivityController<MoviePlayingActivity> playing = Robolectric.buildActivity(MoviePlayingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoviePlayingActivity.class).putExtra("movie", nightGuard())).setup();
        playing.recreate();
        assertEquals("Night Guard", ((TextView) playing.get().findViewById(R.id.txtMovieName)).getText().toString());
        // Exactly one fragment after recreation means the restored fragment is not joined by a
        // second one added by onCreate.
        assertEquals(1, playing.get().getSupportFragmentManager().getFragments().size());
    }

    /** A movie with one stream has no episode grid; Play opens it at stream 0 with the movie as received. */
    @Test
    public void singleStreamHasNoGridAndPlaysFirst() {
        String movie = nightGuard();
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("movie", movie)).setup().get();
        assertEquals("Night Guard", ((TextView) detail.findViewById(R.id.txtMovieName)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.rcvMovieEp).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.txtPlayEsopide).getVisibility());
        detail.findViewById(R.id.btnPlayMovie).performClick();

        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(MoviePlayingActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the exact JSON string the detail screen was given, not a
        // re-serialised copy.
        assertEquals(movie, play.getStringExtra("movie"));
        assertEquals(0, play.getIntExtra("esopide", -1));
    }

    /**
     * Searches category 1 for "night" and returns the first result's JSON object as a string. A
     * change to the served movies or to the query parameters changes what the tests receive.
     */
    private static String nightGuard() {
        return JsonParser.parseString(TestServer.request("GET", "api/movies?category_id=1&page=1&limit=150&keyword=night", null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("movies").getAsJsonArray("data").get(0).toString();
    }
}
