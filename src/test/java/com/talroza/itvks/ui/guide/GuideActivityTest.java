/*
 * Opens GuideActivity while logged in, waits for its pager to get an adapter, and checks that the
 * guide has one page and that the dot tabs match the number of pages.
 */
package com.talroza.itvks.ui.guide;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
    }

    /** The guide of the stored language shows as pages with dots. */
    @Test
    public void guideShowsItsPages() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.imgPage);
        // getCount is only read after the adapter is set; reading it earlier would fail on a null
        // adapter.
        TestServer.run(() -> pages.getAdapter() != null);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabDots)).getTabCount());
    }
}
