package com.talroza.itvks.ui.catchup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.karumi.dexter.DexterActivity;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.ui.catchup_playing_v2.CatchupPlayingActivity;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.ui.main.MainMenuAdapter;
import com.talroza.itvks.util.Tools;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FullCatchupActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedIn() {
        Common.setHeaders(Map.of("MacAddress", Tools.getMacAddress()));
        Common.setHeadersMac(Map.of("MacAddress", Tools.getMacAddress()));
    }

    /** The Catch-up menu: today's schedule of the first channel, a programme played and logged. */
    @Test
    public void programmeChosenFromMenuIsPlayed() {
        FullCatchupActivity catchup = openFromMenu();
        View row = row(catchup, 1);
        assertEquals("Morning News", ((TextView) row.findViewById(R.id.txtTitleChannel)).getText().toString());
        row.findViewById(R.id.focusContainer).performClick();

        registerAvcDecoder();
        CatchupPlayingActivity playing = start(catchup, CatchupPlayingActivity.class);
        assertEquals("Morning News", ((TextView) playing.findViewById(R.id.txtMovieName)).getText().toString());
        waitForLog(playing);
    }

    /** The download button: storage allowed, the programme's MP4 saved, the row's state shown. */
    @Test
    public void programmeDownloadedToMediaFolder() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        FullCatchupActivity catchup = openFromMenu();
        row(catchup, 1).findViewById(R.id.imgDownload).performClick();

        DexterActivity dexter = start(catchup, DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(catchup.getApplication()).grantPermissions(request.requestedPermissions);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestServer.waitFor(() -> row(catchup, 1).findViewById(R.id.imgDownload).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, row(catchup, 1).findViewById(R.id.progressBar).getVisibility());

        assertEquals("Download Success", ShadowToast.getTextOfLatestToast());
        File[] dirs = catchup.getExternalMediaDirs();
        File saved = new File(dirs[dirs.length - 1], "Morning News.MP4");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/media/clip.mp4")), Files.readAllBytes(saved.toPath()));
    }

    /** The days are today and the 14 before it; a chosen day's schedule is the one fetched. */
    @Test
    public void daysGoBackFifteenAndTheChosenDayIsSent() {
        FullCatchupActivity catchup = openFromMenu();
        row(catchup, 1);
        RecyclerView days = catchup.findViewById(R.id.recyclerDate);
        assertEquals(15, days.getAdapter().getItemCount());
        LocalDate today = LocalDate.now();
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd/MM")),
                ((TextView) days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtYear)).getText().toString());

        days.findViewHolderForAdapterPosition(3).itemView.performClick();
        View loading = catchup.findViewById(R.id.loadingView);
        TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
        row(catchup, 1).findViewById(R.id.focusContainer).performClick();
        assertTrue(started(CatchupPlayingActivity.class).getStringExtra("catch").contains("\"start_time\":\"" + today.minusDays(3) + " 06:00:00\""));
    }

    private static FullCatchupActivity openFromMenu() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rcvMenu);
        TestServer.waitFor(() -> menu.findViewHolderForAdapterPosition(2) != null);
        ((MainMenuAdapter.MenuViewHolder) menu.findViewHolderForAdapterPosition(2)).getViewBinding().menuHome.performClick();
        return start(main, FullCatchupActivity.class);
    }

    private static View row(Activity catchup, int position) {
        RecyclerView schedule = catchup.findViewById(R.id.recyclerSchedule);
        TestServer.waitFor(() -> schedule.findViewHolderForAdapterPosition(position) != null);
        return schedule.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Plays on (the clock moves) until the server has the catch-up log of the programme played. */
    public static void waitForLog(Activity playing) {
        JsonElement id = JsonParser.parseString(playing.getIntent().getStringExtra("catch")).getAsJsonObject().get("id");
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            for (JsonElement log : TestServer.recorded("logs")) {
                if (log.getAsJsonObject().get("event").getAsString().equals("CHANNEL_CATCHUP")
                        && id.getAsString().equals(log.getAsJsonObject().get("broadcast_id").getAsString())) return true;
            }
            return false;
        });
    }

    public static void registerAvcDecoder() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(false)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{profileLevel()})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        ShadowMediaCodec.addDecoder("avc.decoder", new ShadowMediaCodec.CodecConfig(64000, 64000, (in, out) -> {
        }));
    }

    private static MediaCodecInfo.CodecProfileLevel profileLevel() {
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        return level;
    }

    /** The activity the given one started next, built from its intent. */
    public static <T extends Activity> T start(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The next intent started for the given activity class, skipping others, while time passes. */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }
}
