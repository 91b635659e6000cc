/*
 * Tests the first home screen against the test server: the browse menu cards, the promo video and
 * slider, the welcome and language choices, the clock, and the self-update download. Every test
 * starts logged in, with storage mounted and writable, then builds MainActivity with Robolectric
 * and waits with run for asynchronous results. The update tests swap in a temporary data folder
 * through the itvks.stub.data property. serveNewerApp sets that property, and each test clears it
 * in finally so later tests see the default data.
 */
package com.talroza.itvks.ui.main;

import static com.talroza.itvks.TestServer.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import com.github.demono.AutoScrollViewPager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Behind the licence check, as a login leaves it; a device with storage granted. */
    @Before
    public void loggedIn() {
        TestServer.loggedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an AVC decoder so the promo video can be played.
        TestServer.registerAvcDecoder();
    }

    /** Each card of the served menu row opens its screen; YouTube falls back to the TV app. */
    @Test
    public void menuCardsOpenTheirScreens() throws Exception {
        // The YouTube TV app is registered as launchable, so the YouTube card resolves to its Main
        // activity.
        ComponentName youtubeTv = new ComponentName("com.google.android.youtube.tv", "com.google.android.youtube.tv.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(youtubeTv);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(youtubeTv, launcher);
        MainActivity activity = start();
        run(() -> activity.mBrowseFragment.getAdapter() != null);
        // The first row of the browse adapter holds the served menu cards.
        ArrayObjectAdapter cards = (ArrayObjectAdapter) ((ListRow) activity.mBrowseFragment.getAdapter().get(0)).getAdapter();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            // Each card goes straight to the click listener, with null view, holder and row, so
            // only the card itself is passed.
            activity.mBrowseFragment.getOnItemViewClickedListener().onItemClicked(null, cards.get(i), null, null);
            // The simple class name of each started screen is recorded, so the list follows the
            // card order.
            String name = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
            opened.add(name.substring(name.lastIndexOf('.') + 1));
        }
        assertEquals(List.of("CustomerActivity", "LiveMainActivity", "MainMovieActivity", "ServiceActivity",
                "ExploreMainActivity", "Main", "GuideActivity"), opened);
    }

    /** The promo video plays to its end (an error would hide it, GONE); then the slider shows the served images. */
    @Test
    public void promoVideoThenSlider() {
        MainActivity activity = start();
        AutoScrollViewPager slider = activity.findViewById(R.id.autoScrollViewPager);
        View video = activity.findViewById(R.id.video_player);
        run(() -> slider.getVisibility() == View.VISIBLE && slider.getAdapter() != null);
        // INVISIBLE marks a video that played to its end; GONE would mean it failed.
        assertEquals(View.INVISIBLE, video.getVisibility());
        // The slider must hold the two served images.
        assertEquals(2, slider.getAdapter().getCount());
    }

    /** Paused without stopping (another window in front, as in multi-window) and resumed, the promo video plays on. */
    @Test
    public void promoVideoPlaysOnAfterPause() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PlayerView video = controller.get().findViewById(R.id.video_player);
        // Waits until a player is attached, so pause and resume act on a player that exists.
        TestServer.waitFor(() -> video.getPlayer() != null);
        // Paused and resumed without onStop, as when another window takes focus.
        controller.pause().resume();
        run(() -> video.getPlayer().isPlaying());
    }

    /** A new guest's name shows and a welcome with the room; its language buttons relaunch the home. */
    @Test
    public void newGuestIsWelcomedInTheirLanguage() {
        MainActivity activity = start();
        run(() -> ShadowDialog.getLatestDialog() != null);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertEquals("Mr Guest", ((TextView) activity.findViewById(R.id.txtMacid)).getText().toString());
        assertEquals("101", ((TextView) welcome.findViewById(R.id.tvAddres)).getText().toString());
        // The Japanese button is expected to store "ja" and relaunch the home.
        welcome.findViewById(R.id.tvJapan).performClick();
        assertEquals("ja", language(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picking a language in the spinner keeps it and relaunches the home. */
    @Test
    public void languageSpinnerRelaunches() {
        MainActivity activity = start();
        ((Spinner) activity.findViewById(R.id.languageSpiner)).setSelection(3);
        run(() -> activity.isFinishing());
        assertEquals("ko", language(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The clock is set again on each minute tick. */
    @Test
    public void clockFollowsTimeTick() {
        MainActivity activity = start();
        TextView clock = activity.findViewById(R.id.textView2);
        // Cleared first so the tick can be seen writing a new value.
        clock.setText("");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        run(() -> clock.getText().length() > 0);
        // Expects two digits, a colon, two digits, a space and one more word, such as "09:41 AM".
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d \\S+"));
    }

    /** When box.json's app has a newer versionCode, the APK is downloaded and checked; the unsigned one goes no further. */
    @Test
    public void newerVersionIsDownloadedAndChecked() throws Exception {
        serveNewerApp("media/AndroidTV.apk");
        try {
            MainActivity activity = start();
            // Waits for the first UpdateApk log, which comes after the download.
            run(() -> !ShadowLog.getLogsForTag("UpdateApk").isEmpty());
            // The saved APK must match the served file byte for byte, at androidtv/AndroidTV.apk
            // under the app's files folder.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/media/AndroidTV.apk")),
                    Files.readAllBytes(new File(activity.getFilesDir(), "androidtv/AndroidTV.apk").toPath()));
            // The served APK is unsigned, so the check logs a signature mismatch and nothing is
            // installed.
            assertEquals("signature mismatch", ShadowLog.getLogsForTag("UpdateApk").get(0).msg);
        } finally {
            // A system property is JVM-wide, so it is cleared even when an assertion fails.
            System.clearProperty("itvks.stub.data");
        }
    }

    /** A download that fails goes no further: nothing is installed. */
    @Test
    public void failedDownloadInstallsNothing() throws Exception {
        // The link names a file that does not exist, so the download fails.
        serveNewerApp("media/missing.apk");
        try {
            start();
            run(() -> !ShadowLog.getLogsForTag("Error: ").isEmpty());
            // After the error, a short wait and an idle give any later step time to log, and none
            // may.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowLog.getLogsForTag("UpdateApk").isEmpty());
        } finally {
            System.clearProperty("itvks.stub.data");
        }
    }

    /** The stand-in's data with box.json's app at versionCode 14 and the given link; the caller clears itvks.stub.data. */
    private static void serveNewerApp(String link) throws Exception {
        // Only the JSON files are copied into a temp folder, so stubs/data itself is never
        // changed.
        Path data = Files.createTempDirectory("stubdata");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/data"), "*.json")) {
            for (Path file : files) Files.copy(file, data.resolve(file.getFileName()));
        }
        // media is linked rather than copied, so the APK paths resolve without duplicating the
        // files.
        Files.createSymbolicLink(data.resolve("media"), Paths.get("stubs/data/media").toAbsolutePath());
        JsonObject box = JsonParser.parseString(Files.readString(data.resolve("box.json"))).getAsJsonObject();
        // The app entry is replaced with versionCode 14 and the given link.
        box.add("app", JsonParser.parseString("{\"version_code\": 14, \"link\": \"" + link + "\"}"));
        Files.writeString(data.resolve("box.json"), box.toString());
        // FileProvider keeps its roots in a static cache, and each test has its own files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Reached by reflection; clearing it drops roots cached by an earlier test, so paths
        // resolve against this test's folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Set last, once the folder is complete; the caller clears it.
        System.setProperty("itvks.stub.data", data.toString());
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads the stored language code, or null when none is stored.
     */
    private static String language(Context context) {
        return context.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE).getString(Constant.LANGUAGE_CODE, null);
    }
}
