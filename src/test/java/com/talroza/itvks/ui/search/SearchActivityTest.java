package com.talroza.itvks.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.ui.main_movie.HomeMovieFragmentTest;
import com.talroza.itvks.ui.main_movie.MainMovieActivity;
import com.talroza.itvks.ui.movie_detail.MovieDetailActivity;
import com.talroza.itvks.util.Tools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The browse screen's search affordance → typing finds movies of every category → a result's details. */
    @Test
    public void typingFindsMovies() {
        Common.setHeaders(Map.of("MacAddress", Tools.getMacAddress()));
        Common.setHeadersMac(Map.of("MacAddress", Tools.getMacAddress()));
        MainMovieActivity browse = Robolectric.buildActivity(MainMovieActivity.class).setup().get();
        browse.findViewById(androidx.leanback.R.id.title_orb).performClick();

        SearchActivity search = HomeMovieFragmentTest.start(browse, SearchActivity.class);
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(androidx.leanback.R.id.lb_search_text_editor)).setText("road");
        TestServer.waitFor(() -> HomeMovieFragmentTest.card(screen, "Fast Road") != null && HomeMovieFragmentTest.card(screen, "Road Stories") != null);
        assertNull(HomeMovieFragmentTest.card(screen, "Night Guard"));
        HomeMovieFragmentTest.card(screen, "Road Stories").performClick();

        MovieDetailActivity detail = HomeMovieFragmentTest.start(search, MovieDetailActivity.class);
        assertEquals("Road Stories", ((TextView) detail.findViewById(R.id.txtMovieName)).getText().toString());
    }
}
