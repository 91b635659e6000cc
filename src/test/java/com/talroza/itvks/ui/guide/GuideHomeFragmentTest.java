/*
 * Tests the Home screen of MainActivity2. Setup handles the Live TV activity that MainActivity2
 * starts first by returning result 2 from it, then keeps the GuideHomeFragment that is shown next.
 * The tests check the slider, clock and weather filled from the test server, and the two guide
 * buttons that switch between video and image. One test checks the slider picture drawn in native
 * graphics mode; another feeds onResultWeather with Weather objects built by Gson to check the
 * background and temperature.
 */
package com.talroza.itvks.ui.guide;

import static com.talroza.itvks.TestServer.nextStarted;
import static com.talroza.itvks.TestServer.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.data.model.Weather;
import com.talroza.itvks.ui.guide.fragment.Guide1Fragment;
import com.talroza.itvks.ui.guide.fragment.GuideHomeFragment;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.ui.tvplaying.TvPlayingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GuideHomeFragmentTest {
    /**
     * Kept as a field so a test can drive the activity through pause to resume, as the image guide
     * test does.
     */
    private ActivityController<MainActivity2> controller;
    private MainActivity2 main;
    private GuideHomeFragment home;

    /** Behind the licence check; back from the Live TV it opens by itself, MainActivity2 shows Home. */
    @Before
    public void openHome() {
        TestServer.loggedIn();
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        main = controller.get();
        Intent live = nextStarted(main);
        // The Live TV activity goes through a full lifecycle and is then answered with result code
        // 2. Only after that answer is Home looked for, by its fragment tag.
        Robolectric.buildActivity(TvPlayingActivity.class, live).setup().pause().stop().destroy();
        shadowOf(main).receiveResult(live, 2, null);
        run(() -> main.getSupportFragmentManager().findFragmentByTag("GuideHomeFragment") != null);
        home = (GuideHomeFragment) main.getSupportFragmentManager().findFragmentByTag("GuideHomeFragment");
    }

    /** Logo, slider pages, clock and weather from the server; Guide 1 plays its video, Guide 2 shows its image. */
    @Test
    public void homeShowsServerDashboardAndGuides() {
        View view = home.getView();
        ViewPager pager = view.findViewById(R.id.pager);
        // One condition waits for the slider, the city and the logo together, so no assertion
        // below runs before all three are set.
        run(() -> pager.getAdapter() != null && text(R.id.tvCity).length() > 0
                && ((ImageView) view.findViewById(R.id.svLogoHotel)).getDrawable() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem returns the page fragment for position 0, whose "source" argument holds
        // the URL of the first slide.
        assertEquals(TestServer.URL + "media/slide1.jpg",
                ((Guide1Fragment) pager.getAdapter().instantiateItem(pager, 0)).getArguments().getString("source"));
        assertEquals("Hanoi", text(R.id.tvCity));
        // The server's temperature is shown with one decimal place and the ℃ sign.
        assertEquals("23.4 ℃", text(R.id.tvTemp));
        assertEquals("clouds", text(R.id.tvCurrentWeather));
        assertEquals(R.drawable.bg_cloudly, shadowOf(view.findViewById(R.id.weatherContainer).getBackground()).getCreatedFromResId());
        ((TextView) view.findViewById(R.id.tvDay)).setText("");
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        run(() -> text(R.id.tvDay).length() > 0);
        // The expected strings are formatted at check time with the default locale, as the full
        // weekday name and month/dd/yyyy.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), text(R.id.tvDay));
        assertEquals(new SimpleDateFormat("MMMM/dd/yyyy").format(new Date()), text(R.id.tvDate));

        TestServer.registerAvcDecoder();
        PlayerView video = view.findViewById(R.id.videoGuide);
        // Guide 1 does nothing until the guides have arrived from the server.
        run(() -> view.findViewById(R.id.tvFirstGuide).performClick() && video.getPlayer() != null
                && video.getPlayer().getCurrentMediaItem() != null);
        // Once Guide 1 has a media item, the slider is hidden and the video view takes its place.
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, video.getVisibility());
        run(() -> video.getPlayer().getPlaybackState() == Player.STATE_READY);
        // playbackProperties.uri is the URI of the media item the player was given, here the
        // guide's HLS clip.
        assertEquals(TestServer.URL + "media/clip.m3u8",
                video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        view.findViewById(R.id.tvSecondGuide).performClick();
        ImageView image = view.findViewById(R.id.imgGuide);
        assertEquals(View.GONE, video.getVisibility());
        // Showing the image guide hides the video and clears playWhenReady without releasing the
        // player, which is why the player can still be read here.
        assertEquals(false, video.getPlayer().getPlayWhenReady());
        run(() -> image.getDrawable() != null);
        // Left and back on the image guide: the hidden video stays still.
        controller.pause().stop().restart().start().resume();
        assertEquals(false, video.getPlayer().getPlayWhenReady());
    }

    /** The slider's first picture from the server is drawn through Fresco, also after the live player. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sliderPictureIsDrawn() {
        // The test runs in native graphics mode so that a real bitmap is decoded and set on the
        // drawee hierarchy, which hasImage then reports.
        ViewPager pager = home.getView().findViewById(R.id.pager);
        run(() -> pager.getAdapter() != null);
        SimpleDraweeView picture = ((Guide1Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.imageView);
        // The picture view belongs to the page fragment from instantiateItem, so that fragment's
        // view must already exist.
        run(() -> picture.getHierarchy().hasImage());
    }

    /** The weather's condition picks the background: "cloud" before "sun", anything else rainy; °C rounded up. */
    @Test
    public void weatherConditionPicksBackground() {
        View container = home.getView().findViewById(R.id.weatherContainer);
        // "sun and cloud" contains both words and comes out cloudy, because "cloud" is tested
        // first. 28.11 shows as 28.2, so the temperature is rounded up to one decimal place, not
        // to the nearest.
        home.onResultWeather(weather("sun and cloud", "28.11"));
        assertEquals(R.drawable.bg_cloudly, shadowOf(container.getBackground()).getCreatedFromResId());
        assertEquals("28.2 ℃", text(R.id.tvTemp));
        home.onResultWeather(weather("sunny", "30"));
        assertEquals(R.drawable.bg_sunny, shadowOf(container.getBackground()).getCreatedFromResId());
        home.onResultWeather(weather("rain", "20"));
        assertEquals(R.drawable.bg_rainy, shadowOf(container.getBackground()).getCreatedFromResId());
        // A null weather changes nothing, so the background stays the rainy one set just before.
        home.onResultWeather(null);
        assertEquals(R.drawable.bg_rainy, shadowOf(container.getBackground()).getCreatedFromResId());
    }

    /**
     * Builds a Weather from the JSON shape the server uses: address, main.temp as a string, and
     * weather.main as the condition. The address is always Hanoi.
     */
    private static Weather weather(String condition, String temp) {
        return new Gson().fromJson("{\"address\":\"Hanoi\",\"main\":{\"temp\":\"" + temp + "\"},\"weather\":{\"main\":\""
                + condition + "\"}}", Weather.class);
    }

    /**
     * Reads from the fragment's current view on every call, so it sees later updates to the text.
     */
    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }
}
