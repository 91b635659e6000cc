/*
 * Exercises the second home screen against the test server: the side menu rows, the language
 * flags, the user info dialog, a logout pushed by the server, the live TV debounce and offline
 * handling. Each test starts from logged-in headers, builds MainActivity2 with Robolectric, takes
 * the Live TV screen it starts by itself off the queue, then acts through the menu RecyclerView.
 * The row helper scrolls to a position and waits for its holder, since rows off screen have no
 * view. State shared across tests, such as headers, shown dialogs and activities still registered,
 * is why several checks reset or filter it first.
 */
package com.talroza.itvks.ui.main;

import static com.talroza.itvks.TestServer.nextStarted;
import static com.talroza.itvks.TestServer.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.TestServer;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.custom.MenuItem;
import com.talroza.itvks.ui.catchup.FullCatchupActivity;
import com.talroza.itvks.ui.guide.fragment.GuideHomeFragment;
import com.talroza.itvks.ui.login.LoginActivity;
import com.talroza.itvks.ui.main_movie.HomeMovieFragment;
import com.talroza.itvks.ui.tvplaying.TvPlayingActivity;
import com.talroza.itvks.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    /**
     * The exact header map expected after reconnecting: the MAC header alone, so any header set
     * before must be gone.
     */
    private static final Map<String, String> MAC = Collections.singletonMap("MacAddress", Tools.getMacAddress());

    /** Behind the licence check, as a login leaves the headers. */
    @Before
    public void loggedIn() {
        // Runs before every test, so each one starts with the headers a login would leave.
        TestServer.loggedIn();
    }

    /** Live TV opens by itself with the server's channels; back from it Home shows; each row does its job. */
    @Test
    public void menuShowsFragmentsAndStartsScreens() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Setup starts Live TV on its own; nextStarted takes that intent off the queue so later
        // checks see the next one.
        Intent live = nextStarted(main);
        assertEquals(TvPlayingActivity.class.getName(), live.getComponent().getClassName());
        // The expected count comes from asking the server for the same channel list, so the check
        // holds whatever the served data contains; "chanels" is the key as the response spells it.
        assertEquals(JsonParser.parseString(TestServer.request("GET", "api/channels", null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("chanels").size(), live.getParcelableArrayListExtra("data").size());
        // Returning from live TV with result code 2 is what brings up Home as GuideHomeFragment.
        shadowOf(main).receiveResult(live, 2, null);
        run(() -> shown(main, "GuideHomeFragment"));
        assertTrue(row(main, 0).isSelected());

        // Rows 3, 4 and 5 are expected to show these fragments in this order, each replacing Home
        // and becoming the selected row.
        String[] tags = {"HomeMovieFragment", "ServiceFragment", "ExploreFragment"};
        for (int i = 0; i < tags.length; i++) {
            row(main, 3 + i).performClick();
            // A final copy for the lambda, which cannot capture the changing index i.
            String tag = tags[i];
            run(() -> shown(main, tag) && !shown(main, "GuideHomeFragment"));
            assertTrue(row(main, 3 + i).isSelected());
        }
        // Selecting another row has cleared Home's selection.
        assertFalse(row(main, 0).isSelected());
        row(main, 2).performClick();
        assertEquals(FullCatchupActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // No browser is installed at this point, so row 8 shows the not-found toast instead of
        // starting anything.
        row(main, 8).performClick();
        assertEquals(main.getString(R.string.not_found_browser), ShadowToast.getTextOfLatestToast());
        // Registers a launcher activity so row 7 can resolve and start the YouTube TV package.
        install("com.google.android.youtube.tv");
        row(main, 7).performClick();
        assertEquals("com.google.android.youtube.tv", nextStarted(main).getComponent().getPackageName());

        // Down from the last row reaches the language flags.
        assertTrue(row(main, 10).requestFocus());
        // The focused row's label is expected in mdtp_red.
        assertEquals(main.getColor(R.color.mdtp_red), ((TextView) row(main, 10).findViewById(R.id.text)).getCurrentTextColor());
        // A focus search down from row 10 should land in the language list at adapter position 1,
        // with that item's bigContainer shown.
        row(main, 10).focusSearch(View.FOCUS_DOWN);
        RecyclerView flags = main.findViewById(R.id.rcvLanguage);
        run(() -> flags.getFocusedChild() != null);
        assertEquals(1, flags.getChildAdapterPosition(flags.getFocusedChild()));
        assertEquals(View.VISIBLE, flags.getFocusedChild().findViewById(R.id.bigContainer).getVisibility());
        // Clicking the same row starts the system settings action.
        row(main, 10).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted(main).getAction());
    }

    /** The Japanese flag saves "ja" and starts the screen again, in Japanese. */
    @Test
    public void languageFlagRestartsInItsLanguage() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        nextStarted(main);
        // Called only for its scroll and wait, which brings the menu to its end and the language
        // list into layout.
        row(main, 10);
        RecyclerView flags = main.findViewById(R.id.rcvLanguage);
        run(() -> flags.findViewHolderForAdapterPosition(2) != null);
        // Position 2 is the flag expected to store "ja".
        flags.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("ja", main.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE)
                .getString(Constant.LANGUAGE_CODE, null));
        // The screen finishes itself and starts a fresh copy; that copy's intent is replayed to
        // build the next activity.
        assertTrue(main.isFinishing());

        MainActivity2 again = Robolectric.buildActivity(MainActivity2.class, nextStarted(main)).setup().get();
        // Rows 0 and 10 must come out in Japanese after the restart.
        assertEquals("ホーム", ((TextView) row(again, 0).findViewById(R.id.text)).getText().toString());
        assertEquals("設定", ((TextView) row(again, 10).findViewById(R.id.text)).getText().toString());
    }

    /** User info asks the server for the box: account, this device's id and the expiry date. */
    @Test
    public void userInfoShowsBoxFromServer() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        nextStarted(main);
        row(main, 9).performClick();
        // Another dialog can be the latest one first, so the wait also requires the user info
        // layout's tvMac view.
        run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMac) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Account: 020000000001", text(dialog, R.id.tvNameUser));
        // The dialog shows the device id upper-cased, so the expected text upper-cases it too.
        assertEquals("DeviceId: " + Tools.getDeviceId(main).toUpperCase(), text(dialog, R.id.tvMac));
        assertEquals("Expired Date: 2030-12-31", text(dialog, R.id.tvExpiredDate));
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The server's socket.io "message" naming this device: the warning, then OK signs out to the login. */
    @Test
    public void serverLogoutOfThisDeviceSignsOut() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // A token is written first so the sign-out can be seen clearing it.
        main.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE).edit().putString(Constant.TOKEN, "t").commit();
        nextStarted(main);
        // This device is listed second, after another one, so a match anywhere in the list must
        // count.
        String mine = "{\"devices\":[\"another-box\",\"" + Tools.getDeviceId(main) + "\"]}";
        long[] sent = {0};
        AlertDialog[] dialog = {null};
        run(() -> {
            // Sent again until the app's socket has connected.
            if (System.nanoTime() - sent[0] > 300_000_000L) {
                TestServer.request("POST", "stub/logout", mine);
                sent[0] = System.nanoTime();
            }
            // Activities of earlier tests still listen: the dialog of this one.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // A dialog's context wraps the activity that showed it, so the base context tells
                // this test's dialog apart.
                if (shown instanceof AlertDialog && ((ContextWrapper) shown.getContext()).getBaseContext() == main) {
                    dialog[0] = (AlertDialog) shown;
                }
            }
            return dialog[0] != null;
        });
        assertEquals(main.getString(R.string.login_another_device_warning), shadowOf(dialog[0]).getMessage());
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default passed here is true, so a missing AUTO_LOGIN extra fails the check; only an
        // explicit false passes.
        assertFalse(login.getBooleanExtra(Constant.AUTO_LOGIN, true));
        assertNull(main.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE).getString(Constant.TOKEN, null));
        assertTrue(main.isFinishing());
    }

    /** Live TV presses within 1 s of the last one are dropped: A asks for the channels, B 600 ms later not, C 1100 ms after A again. */
    @Test
    public void liveTvPressesWithinOneSecondAreDropped() throws InterruptedException {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        nextStarted(main);
        // Waits past one second so the Live TV start during setup does not count against press A.
        Thread.sleep(1100);
        int[] answers = {0};
        ViewModelProviders.of(main).get(MainActivity2ViewModel.class).getListChannelData().observeForever(list -> answers[0]++);
        // observeForever delivers the current value at once if one is set, so the counter is reset
        // after registering.
        answers[0] = 0;
        long a = System.currentTimeMillis();
        row(main, 1).performClick();
        run(() -> answers[0] == 1);
        // Sleeps until about 600 ms after A; if the first answer already took longer, B is pressed
        // at once.
        Thread.sleep(Math.max(0, 600 - (System.currentTimeMillis() - a)));
        row(main, 1).performClick();
        // C lands about 1100 ms after A, outside the one-second window, so it must ask again.
        Thread.sleep(1100 - (System.currentTimeMillis() - a));
        row(main, 1).performClick();
        run(() -> answers[0] == 2);
        // Gives any third answer time to arrive and reach the main looper before the count is
        // checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers[0]);
    }

    /** Offline at start and on going offline: the dialog, once; back online or Try again: a restart with the MAC header. */
    @Test
    public void offlineDialogAndReloadOnReturn() {
        // Offline before setup, so the activity starts without a network and shows the dialog with
        // Try again.
        network(false);
        ActivityController<MainActivity2> first = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 main = first.get();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing() && offline.findViewById(R.id.btnTryAgain) != null);
        nextStarted(main); // Live TV: the stand-in is on this machine
        // A token header is set so the reconnect can be seen replacing the headers with the MAC
        // alone.
        Common.setHeaders(Collections.singletonMap("token", "t"));
        network(true);
        assertEquals(MAC, Common.getHeaders());
        // Coming back online restarts MainActivity2.
        assertEquals(MainActivity2.class.getName(), nextStarted(main).getComponent().getClassName());
        // A second online broadcast must start nothing, so the reload happens once.
        network(true);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Destroyed so that it takes no part in the broadcasts of the second half.
        first.destroy();

        main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        nextStarted(main);
        // Counted first, so only the dialogs added by the next two offline broadcasts are
        // measured; they must add exactly one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        network(false);
        network(false);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTryAgain).performClick();
        assertEquals(MainActivity2.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Makes the shadow connectivity manager report WiFi as connected or disconnected and
     * broadcasts CONNECTIVITY_ACTION. It then idles the main looper, so receivers have run before
     * the caller checks anything.
     */
    private static void network(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a launcher activity pkg + ".Main" for the package, so a launch intent for it
     * resolves on the shadow package manager.
     */
    private static void install(String pkg) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The menu row at this position, scrolled into view. */
    static MenuItem row(MainActivity2 main, int position) {
        RecyclerView menu = main.findViewById(R.id.rcvMenu);
        // Position 10 scrolls one further, to 11; every other position scrolls to itself.
        menu.scrollToPosition(position == 10 ? 11 : position);
        run(() -> menu.findViewHolderForAdapterPosition(position) != null);
        // Returns the row's menuHome view from its binding; that view is the one clicked, focused
        // and checked for selection.
        return ((MainMenuAdapter.MenuViewHolder) menu.findViewHolderForAdapterPosition(position)).getViewBinding().menuHome;
    }

    /**
     * True only when a fragment with this tag is attached and visible; a hidden or absent one
     * gives false.
     */
    private static boolean shown(MainActivity2 main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

}
