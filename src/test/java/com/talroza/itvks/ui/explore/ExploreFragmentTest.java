package com.talroza.itvks.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.ui.catchup.FullCatchupActivityTest;
import com.talroza.itvks.ui.explore.explore_playing.ExplorePlayingActivity;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.ui.main.MainMenuAdapter;
import com.talroza.itvks.util.Tools;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedIn() {
        Common.setHeaders(Map.of("MacAddress", Tools.getMacAddress()));
        Common.setHeadersMac(Map.of("MacAddress", Tools.getMacAddress()));
    }

    /** The Explore menu: the server's places, one chosen and its video played. */
    @Test
    public void placeChosenFromMenuIsPlayed() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rcvMenu);
        TestServer.waitFor(() -> menu.findViewHolderForAdapterPosition(5) != null);
        ((MainMenuAdapter.MenuViewHolder) menu.findViewHolderForAdapterPosition(5)).getViewBinding().menuHome.performClick();

        TestServer.waitFor(() -> main.findViewById(R.id.rcvPlace) != null
                && ((RecyclerView) main.findViewById(R.id.rcvPlace)).findViewHolderForAdapterPosition(1) != null);
        View place = ((RecyclerView) main.findViewById(R.id.rcvPlace)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Night Market", ((TextView) place.findViewById(R.id.tvName)).getText().toString());
        place.performClick();

        FullCatchupActivityTest.registerAvcDecoder();
        ExplorePlayingActivity playing = FullCatchupActivityTest.start(main, ExplorePlayingActivity.class);
        assertEquals("Night Market", ((TextView) playing.findViewById(R.id.txtMovieName)).getText().toString());
        // The player's clock moves only as the main looper's time is advanced.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return playing.findViewById(R.id.progressBar).getVisibility() == View.GONE;
        });
    }
}
