package com.talroza.itvks;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server (stubs/server) on this machine for the tests, and waiting on the main looper
 * for the app's answers from it. The server is started once, outside Robolectric's sandbox.
 */
public final class TestServer {
    public static final int PORT = 18088;
    public static final String URL = "http://localhost:" + PORT + "/";

    static {
        System.setProperty("itvks.api", URL);
        System.setProperty("itvks.socket", "http://localhost:" + (PORT + 1));
    }

    private TestServer() {
    }

    public static synchronized void start() {
        if (System.getProperty("itvks.stub.started") != null) return;
        try {
            ClassLoader.getSystemClassLoader().loadClass("stubs.server.StubServer")
                    .getMethod("start", int.class).invoke(null, PORT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("itvks.stub.started", "true");
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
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
        fail("condition not met in 10 s");
    }

    /** What the server recorded, read back from /stub/&lt;what&gt; (logs, bookings, registrations). */
    public static JsonArray recorded(String what) {
        return JsonParser.parseString(request("GET", "stub/" + what, null)).getAsJsonArray();
    }

    public static String request(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
            c.setRequestMethod(method);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
