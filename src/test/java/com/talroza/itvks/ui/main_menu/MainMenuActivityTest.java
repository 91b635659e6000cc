/*
 * Checks that each tile of MainMenuActivity starts the right screen. The live TV tile is checked
 * on its own, because it is started for a result and its extras carry the channel list. The other
 * tiles go through a loop over two parallel arrays. A login state is set up before each test so
 * the menu can load its data.
 */
package com.talroza.itvks.ui.main_menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.catchup.FullCatchupActivity;
import com.talroza.itvks.ui.guide.GuideActivity;
import com.talroza.itvks.ui.main_movie.MainMovieActivity;
import com.talroza.itvks.ui.tvplaying.TvPlayingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    @Before
    public void loggedIn() {
        // Runs before every test so the channel request made by the live TV tile is answered.
        TestServer.loggedIn();
    }

    /** Each tile opens its screen; live TV gets the served channels and the first position. */
    @Test
    public void tilesOpenTheirScreens() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        activity.findViewById(R.id.livetvItem).performClick();
        // The live TV start does not happen at once on the click, so the test waits until a
        // start-for-result has been queued before taking it.
        TestServer.run(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent live = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TvPlayingActivity.class.getName(), live.getComponent().getClassName());
        // The expected size is read straight from the server's channel answer, so the check
        // follows whatever the server holds rather than a fixed count.
        assertEquals(JsonParser.parseString(TestServer.request("GET", "api/channels", null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("chanels").size(), live.getParcelableArrayListExtra("data").size());
        assertEquals(0, live.getIntExtra("pos", -1));
        // tiles and screens are parallel arrays matched by index. The movie and music tiles both
        // open MainMovieActivity.
        int[] tiles = {R.id.tvCatchupItem, R.id.movieItem, R.id.musicItem, R.id.guideItem};
        Class<?>[] screens = {FullCatchupActivity.class, MainMovieActivity.class, MainMovieActivity.class, GuideActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Each getNextStartedActivity call removes the intent it returns, so every pass of the
            // loop sees only its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
