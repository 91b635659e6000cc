package com.talroza.itvks.ui.info_hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.demono.AutoScrollViewPager;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.util.Tools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Each hotel gets a page with its details; its video plays, then its slider shows. */
    @Test
    public void hotelPagesShowDetailsVideoThenSlider() {
        Common.setHeadersMac(Collections.singletonMap("MacAddress", Tools.getMacAddress()));
        // The box's H.264 decoder, for the player to render the video track.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 90))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        ShadowMediaCodec.addDecoder("avc.decoder", new ShadowMediaCodec.CodecConfig(64000, 64000, (in, out) -> {
        }));
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        run(() -> pager.getAdapter() != null && activity.getSupportFragmentManager().getFragments().size() > 0);
        assertEquals(1, pager.getAdapter().getCount());
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Riverside Hotel", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        View video = page.findViewById(R.id.video_hotel);
        AutoScrollViewPager slider = page.findViewById(R.id.proB_slider);
        assertEquals(View.VISIBLE, video.getVisibility());
        run(() -> slider.getAdapter() != null);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.INVISIBLE, video.getVisibility());
        assertEquals(1, slider.getAdapter().getCount());
    }

    private static void run(BooleanSupplier condition) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
