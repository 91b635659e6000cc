/*
 * Tests CustomerActivity, the hotel pager, against the test server. One hotel gives one page,
 * whose video plays first and is then replaced by an auto-scrolling slider. Leaving and returning
 * while the video plays still leads on to the slider. Pointing the API at an unreachable port
 * shows the connection error dialog; that test changes the global API property and the Retrofit
 * instance, and restores both in a finally block.
 */
package com.talroza.itvks.ui.info_hotel;

import static com.talroza.itvks.TestServer.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.demono.AutoScrollViewPager;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.data.network.NetworkBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {
    /** Each hotel gets a page with its details; its video plays, then its slider shows. */
    @Test
    public void hotelPagesShowDetailsVideoThenSlider() {
        TestServer.loggedIn();
        TestServer.registerAvcDecoder();
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Both parts are needed: the page count comes from the adapter and the details come from
        // the first fragment's view.
        run(() -> pager.getAdapter() != null && activity.getSupportFragmentManager().getFragments().size() > 0);
        assertEquals(1, pager.getAdapter().getCount());
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Riverside Hotel", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The video view is only read for its visibility, so a plain View is enough.
        View video = page.findViewById(R.id.video_hotel);
        AutoScrollViewPager slider = page.findViewById(R.id.proB_slider);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The wait for the slider's adapter marks the end of the video. After it, the slider is
        // shown and the video is made INVISIBLE, which keeps its space, rather than GONE.
        run(() -> slider.getAdapter() != null);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.INVISIBLE, video.getVisibility());
        assertEquals(1, slider.getAdapter().getCount());
    }

    /** Leaving while the hotel's video plays and coming back: the video plays again to its end. */
    @Test
    public void videoPlaysAgainAfterReturning() {
        TestServer.loggedIn();
        TestServer.registerAvcDecoder();
        ActivityController<CustomerActivity> controller = Robolectric.buildActivity(CustomerActivity.class).setup();
        run(() -> controller.get().getSupportFragmentManager().getFragments().size() > 0);
        AutoScrollViewPager slider = controller.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.proB_slider);
        // Right after setup the slider has no adapter yet, so the lifecycle round below happens
        // while the video is still playing.
        assertNull(slider.getAdapter());
        controller.pause().stop().restart().start().resume();
        run(() -> slider.getAdapter() != null);
    }

    /** No server: the hotels' error is shown. */
    @Test
    public void noServerShowsError() {
        TestServer.loggedIn();
        // Nothing is expected to listen on port 1 of localhost, so every request fails to connect.
        // Setting the Retrofit to null makes the new base address take effect for the next
        // request.
        System.setProperty("itvks.api", "http://localhost:1/");
        NetworkBuilder.setRetrofit(null);
        try {
            CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(activity.getString(R.string.connect_server_error), ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.tvContentNotifi)).getText().toString());
        } finally {
            // Restored even when the test fails, so that later tests reach the test server again.
            System.setProperty("itvks.api", TestServer.URL);
            NetworkBuilder.setRetrofit(null);
        }
    }
}
