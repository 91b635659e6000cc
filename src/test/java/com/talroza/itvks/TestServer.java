/*
 * Shared plumbing for the Robolectric tests. It starts a local HTTP server once per JVM, points
 * the app at it through system properties, and drives Robolectric's paused main looper and clock
 * until asynchronous work lands. On top of that sit steps several tests repeat: a per-test reset
 * (loggedIn) that must run first, following which activity another one started, granting storage
 * through Dexter, a registered H.264 decoder for ExoPlayer, and reading back what the server
 * recorded. A static list tracks the activities each test creates, so the next test can close
 * their sockets.
 */
package com.talroza.itvks;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.karumi.dexter.DexterActivity;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.common.SocketViewModel;
import com.talroza.itvks.ui.main.MainActivity2;
import com.talroza.itvks.ui.main.MainMenuAdapter;
import com.talroza.itvks.util.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server (stubs/server) on this machine for the tests, and waiting on the main looper
 * for the app's answers from it. The server is started once, outside Robolectric's sandbox.
 * Also the steps the tests share: logging in, the player's decoder, the activities started next.
 */
public final class TestServer {
    /**
     * The socket.io address below uses the next port, 18089.
     */
    public static final int PORT = 18088;
    public static final String URL = "http://localhost:" + PORT + "/";

    static {
        // Set in a static initialiser, so the properties exist as soon as this class is loaded,
        // before any test body runs.
        System.setProperty("itvks.api", URL);
        System.setProperty("itvks.socket", "http://localhost:" + (PORT + 1));
    }

    /** The activities the test created (until the next test logs in). */
    private static final List<Activity> created = new ArrayList<>();

    private TestServer() {
    }

    public static synchronized void start() {
        // A system property marks the start instead of a static field. Properties belong to the
        // whole JVM, so the mark holds whichever class loader Robolectric used to load this class,
        // and a second start on the same port is avoided.
        if (System.getProperty("itvks.stub.started") != null) return;
        try {
            // The system class loader keeps the server outside the sandbox, on the plain JDK
            // rather than Robolectric's instrumented classes; the reflective call needs a static
            // start(int) and passes the port.
            ClassLoader.getSystemClassLoader().loadClass("stubs.server.StubServer")
                    .getMethod("start", int.class).invoke(null, PORT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("itvks.stub.started", "true");
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time. The sleeps give real threads, such as network calls to
        // the server, time to finish, and idle() then runs whatever they posted to the main
        // looper.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws an AssertionError, so this method never returns normally when the condition
        // stays false.
        fail("condition not met in 10 s");
    }

    /** Runs the main looper and its clock (the player's thread waits on it) until the condition holds. */
    public static void run(BooleanSupplier condition) {
        waitFor(() -> {
            // Each round also moves Robolectric's clock 50 ms, so delayed messages that idle()
            // alone would leave waiting come due. With the 20 ms sleep there are at most 500
            // rounds, so at most 25 s of that clock pass before the wait fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The server up and Common's headers as a login sets them, behind the licence check (GUIDE.md). */
    public static void loggedIn() {
        start();
        // Sockets are closed before anything of this test exists, because the tracked list is
        // cleared and refilled from this call on.
        closeEarlierSockets();
        // Glide is a singleton that would keep the caches it made in an earlier test's app folders.
        try {
            // tearDown is not public, hence the reflection; it is static, so it is invoked with a
            // null target.
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Both header maps hold only the device's MAC address from Tools, as a finished login
        // would leave them.
        Common.setHeaders(Map.of("MacAddress", Tools.getMacAddress()));
        Common.setHeadersMac(Map.of("MacAddress", Tools.getMacAddress()));
    }

    /**
     * Robolectric leaves each test's activities alive, and each BaseActivity keeps a socket.io connection
     * open while it lives; the client holds 64 at most, so the connections of the test before are closed.
     */
    private static void closeEarlierSockets() {
        try {
            // socketViewModel is a private field of BaseActivity, so it is read by reflection from
            // each tracked activity that extends it.
            Field socket = BaseActivity.class.getDeclaredField("socketViewModel");
            socket.setAccessible(true);
            for (Activity activity : created) {
                if (activity instanceof BaseActivity) ((SocketViewModel) socket.get(activity)).closeSocket();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Each test gets a new Application, so the callback that fills the list is registered
        // again on the current one; activities of the previous application are not recorded
        // anymore.
        created.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                // Only creation is recorded; closeEarlierSockets and releasePlayers read the list.
                created.add(activity);
            }
            @Override public void onActivityStarted(Activity activity) {
            }
            @Override public void onActivityResumed(Activity activity) {
            }
            @Override public void onActivityPaused(Activity activity) {
            }
            @Override public void onActivityStopped(Activity activity) {
            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
            @Override public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Releases the players of the test's activities. Robolectric leaves them alive, and a player still playing
     * posts to the main looper after the test, where the next test's setup would run it.
     */
    public static void releasePlayers() {
        // Walks each created activity's whole view tree; the list is not emptied, so
        // closeEarlierSockets still finds these activities later.
        for (Activity activity : created) releasePlayers(activity.getWindow().getDecorView());
    }

    private static void releasePlayers(View view) {
        // Only a PlayerView with a player attached is released; recursion continues into every
        // ViewGroup, so nested players are reached too.
        if (view instanceof PlayerView && ((PlayerView) view).getPlayer() != null) ((PlayerView) view).getPlayer().release();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) releasePlayers(((ViewGroup) view).getChildAt(i));
        }
    }

    /** MainActivity2 with its menu row at this position clicked. */
    public static MainActivity2 openMenu(int position) {
        // setup() runs create, start and resume; the menu row may not be bound yet, so the code
        // waits for its view holder before clicking.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rcvMenu);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        ((MainMenuAdapter.MenuViewHolder) menu.findViewHolderForAdapterPosition(position)).getViewBinding().menuHome.performClick();
        // The main activity is returned rather than what it opens, so callers hand it to started
        // or start to pick up the intent it fired.
        return main;
    }

    /** Storage refused once before (Dexter asks again with a rationale); downloads wait on the returned scheduler. */
    public static TestScheduler storageRefusedBefore() {
        // Gives the app an external storage directory to write downloads into.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // From here every Rx io() task goes to this TestScheduler and waits until the test calls
        // triggerActions; the test classes undo this with RxJavaPlugins.reset() after each test.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        return io;
    }

    /** Dexter's request for storage, allowed. */
    public static void allowStorage(Activity from) {
        // Dexter asks from its own activity, so that activity is built from the intent the given
        // activity started.
        DexterActivity dexter = start(from, DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // The grant is recorded on the application first, so later permission checks agree with
        // the result delivered next; the result array holds two grants, matching a request for two
        // permissions.
        shadowOf(from.getApplication()).grantPermissions(request.requestedPermissions);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** A decoder for the stand-in's H.264 clip, so the player reaches READY. */
    public static void registerAvcDecoder() {
        // High profile at level 5.1 with a 320 by 240 AVC format is what the codec declares it can
        // decode, for ExoPlayer's capability checks.
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240))
                        .setIsEncoder(false).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        // Input and output buffers of 64000 bytes each; the codec callback leaves the buffers
        // untouched, so no real decoding is done.
        ShadowMediaCodec.addDecoder("avc.decoder", new ShadowMediaCodec.CodecConfig(64000, 64000, (in, out) -> {
        }));
        // The player keeps the decoders it has looked up, perhaps in a test without this one.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /** The activity the given one started next, built from its intent. */
    public static <T extends Activity> T start(Activity from, Class<T> type) {
        // The new activity after setup; started supplies its intent, waiting until one for that
        // class appears.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The next intent the given activity started for the activity class, skipping others, while time passes. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // A one-element array carries the result out of the lambda, which cannot assign a local
        // variable.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each round moves Robolectric's clock 10 ms, so startActivity calls posted with a
            // delay also come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Intents for other classes are taken off the queue and dropped, so a later call
            // cannot find them.
            while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    /** The next activity the given one started, whatever it is, running the looper and clock until there is one. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The assignment sits inside the condition so the intent taken on the successful round is
        // kept; run moves the clock 50 ms per round.
        run(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Plays on (the clock moves) until the server has the catch-up log of the programme played. */
    public static void waitForLog(Activity playing) {
        // The catch extra is JSON. Its id is compared as a string with each log's broadcast_id, so
        // a numeric 7001 matches "7001".
        JsonElement id = JsonParser.parseString(playing.getIntent().getStringExtra("catch")).getAsJsonObject().get("id");
        waitFor(() -> {
            // Each round gives the player 250 ms of Robolectric time, and the logs are fetched
            // again over HTTP.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            for (JsonElement log : recorded("logs")) {
                // A log counts only with event CHANNEL_CATCHUP and this programme's id. The server
                // lives for the whole JVM, so logs from earlier tests are in the list too.
                if (log.getAsJsonObject().get("event").getAsString().equals("CHANNEL_CATCHUP")
                        && id.getAsString().equals(log.getAsJsonObject().get("broadcast_id").getAsString())) return true;
            }
            return false;
        });
    }

    /** The Leanback card showing the given title, if one is on screen. */
    public static View card(View root, String title) {
        // String.valueOf turns a missing title into "null", so a card without a title never throws
        // here.
        if (root instanceof ImageCardView && title.equals(String.valueOf(((ImageCardView) root).getTitleText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = card(((ViewGroup) root).getChildAt(i), title);
                // Depth-first in child order: the first matching card wins, and null means none in
                // this tree.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the server recorded, read back from /stub/&lt;what&gt; (logs, bookings, registrations). */
    public static JsonArray recorded(String what) {
        // The server's answer must be a JSON array, or getAsJsonArray throws.
        return JsonParser.parseString(request("GET", "stub/" + what, null)).getAsJsonArray();
    }

    public static String request(String method, String path, String json) {
        try {
            // URL already ends in a slash, so paths are given without a leading one, as in
            // "stub/logs".
            HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
            c.setRequestMethod(method);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                // The body is written before the response code is asked for, so it goes out with
                // the request.
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Any status of 400 or above is read from the error stream, so the server's error body
            // comes back as text instead of getInputStream throwing.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // I/O failures become unchecked exceptions, so callers such as lambdas need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
