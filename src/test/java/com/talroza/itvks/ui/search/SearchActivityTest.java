/*
 * Follows the leanback search flow. Clicking the orb on MainMovieActivity opens SearchActivity,
 * typing into its editor brings matching cards, and clicking a card opens MovieDetailActivity.
 * Each screen is launched from the intent that the previous screen queued.
 */
package com.talroza.itvks.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.main_movie.MainMovieActivity;
import com.talroza.itvks.ui.movie_detail.MovieDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    /** The browse screen's search affordance → typing finds movies of every category → a result's details. */
    @Test
    public void typingFindsMovies() {
        MainMovieActivity browse = Robolectric.buildActivity(MainMovieActivity.class).setup().get();
        // title_orb is the search orb in the leanback title bar. Clicking it queues the
        // SearchActivity intent.
        browse.findViewById(androidx.leanback.R.id.title_orb).performClick();

        SearchActivity search = TestServer.start(browse, SearchActivity.class);
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(androidx.leanback.R.id.lb_search_text_editor)).setText("road");
        // The test waits for both matches, which come from different categories, before checking
        // the results.
        TestServer.waitFor(() -> TestServer.card(screen, "Fast Road") != null && TestServer.card(screen, "Road Stories") != null);
        // "Night Guard" does not contain "road", so its card must not appear.
        assertNull(TestServer.card(screen, "Night Guard"));
        TestServer.card(screen, "Road Stories").performClick();

        MovieDetailActivity detail = TestServer.start(search, MovieDetailActivity.class);
        assertEquals("Road Stories", ((TextView) detail.findViewById(R.id.txtMovieName)).getText().toString());
    }
}
