/*
 * Drives the Explore feature against the test server while logged in. One test calls
 * TestServer.openMenu(5), waits for the place list, clicks the first place, and follows the
 * ExplorePlayingActivity it starts until the progress bar is gone. The other test builds
 * ExplorePlayingActivity directly from the JSON of the first place, fetched from the same server,
 * and recreates it. Both tests depend on the server's first category starting with "Night Market".
 */
package com.talroza.itvks.ui.explore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.explore.explore_playing.ExplorePlayingActivity;
import com.talroza.itvks.ui.main.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    /** The Explore menu: the server's places, one chosen and its video played. */
    @Test
    public void placeChosenFromMenuIsPlayed() {
        MainActivity2 main = TestServer.openMenu(5);

        // The list is looked up again on each poll because it may not exist yet when polling
        // starts. Waiting for position 1, not 0, makes sure more than one row is bound before the
        // first row is read.
        TestServer.waitFor(() -> main.findViewById(R.id.rcvPlace) != null
                && ((RecyclerView) main.findViewById(R.id.rcvPlace)).findViewHolderForAdapterPosition(1) != null);
        View place = ((RecyclerView) main.findViewById(R.id.rcvPlace)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Night Market", ((TextView) place.findViewById(R.id.tvName)).getText().toString());
        place.performClick();

        // Registered before the playing activity is started, so that it is in place when that
        // activity's player is created.
        TestServer.registerAvcDecoder();
        ExplorePlayingActivity playing = TestServer.start(main, ExplorePlayingActivity.class);
        assertEquals("Night Market", ((TextView) playing.findViewById(R.id.txtMovieName)).getText().toString());
        // The player's clock moves only as the main looper's time is advanced.
        TestServer.run(() -> playing.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** Recreated (a configuration change), the place's player shows the same place, once. */
    @Test
    public void playingRecreatedShowsSamePlace() {
        // The place is taken from data[0].places[0] of the explores response and passed as a raw
        // JSON string under the "movie" extra, the same form the click path is expected to use.
        String place = JsonParser.parseString(TestServer.request("GET", "api/new/explores", null)).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("places").get(0).toString();
        ActivityController<ExplorePlayingActivity> playing = Robolectric.buildActivity(ExplorePlayingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExplorePlayingActivity.class).putExtra("movie", place)).setup();
        playing.recreate();
        assertEquals("Night Market", ((TextView) playing.get().findViewById(R.id.txtMovieName)).getText().toString());
        // After recreate there must be exactly one fragment. This shows the fragment restored from
        // saved state is not joined by a second one added again during creation.
        assertEquals(1, playing.get().getSupportFragmentManager().getFragments().size());
    }
}
