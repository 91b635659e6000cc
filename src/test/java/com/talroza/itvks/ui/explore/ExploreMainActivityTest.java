/*
 * Checks the route into Explore from the older MainActivity. The test finds the Leanback row of
 * cards by walking the view tree, selects and clicks the fifth card, and follows the
 * ExploreMainActivity that the click starts. Once the server's data has loaded, it reads the first
 * category title and the second place name.
 */
package com.talroza.itvks.ui.explore;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreMainActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    /** The older MainActivity's explore card (the fifth) opens the server's explore categories and places. */
    @Test
    public void exploreCardShowsPlaces() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A lambda cannot assign a local variable, so this one-element array lets the waitFor
        // condition store the row it finds.
        HorizontalGridView[] row = new HorizontalGridView[1];
        TestServer.waitFor(() -> (row[0] = find(main.getWindow().getDecorView())) != null);
        // An off-screen card has no view holder to click. Selecting position 4 brings it into the
        // grid so that it gets bound, and the next line waits for that binding.
        row[0].setSelectedPosition(4);
        TestServer.run(() -> row[0].findViewHolderForAdapterPosition(4) != null);
        // The card sits inside Leanback's shadow wrapper, and the click listener is on the card.
        ((ViewGroup) row[0].findViewHolderForAdapterPosition(4).itemView).getChildAt(0).performClick();

        ExploreMainActivity explore = TestServer.start(main, ExploreMainActivity.class);
        RecyclerView places = explore.findViewById(R.id.rcvPlace);
        TestServer.waitFor(() -> places.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Old Quarter", ((TextView) ((RecyclerView) explore.findViewById(R.id.rcvExplore))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Water Puppets", ((TextView) places.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvName)).getText().toString());
    }

    /**
     * Depth-first search from the given view. It returns the first HorizontalGridView met in child
     * order, or null when the subtree has none, and waitFor calls it again until the row has been
     * laid out.
     */
    private static HorizontalGridView find(View view) {
        if (view instanceof HorizontalGridView) return (HorizontalGridView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HorizontalGridView row = find(((ViewGroup) view).getChildAt(i));
            if (row != null) return row;
        }
        return null;
    }
}
