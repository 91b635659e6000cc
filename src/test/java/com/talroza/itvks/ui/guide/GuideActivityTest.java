package com.talroza.itvks.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.util.Tools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The guide of the stored language shows as pages with dots. */
    @Test
    public void guideShowsItsPages() {
        Common.setHeaders(Collections.singletonMap("MacAddress", Tools.getMacAddress()));
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.imgPage);
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return pages.getAdapter() != null;
        });
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabDots)).getTabCount());
    }
}
