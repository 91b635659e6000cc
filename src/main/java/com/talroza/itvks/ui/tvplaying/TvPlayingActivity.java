/*
 * Hosts full-screen live TV playback: a playing fragment shows the channel at
 * currentChannelNumber, and a channel-selection fragment can be stacked above it in the same
 * container. Key presses, touch releases and fragment callbacks all check currentFragment to
 * decide whether to change channel, seek, or open or close the list. Channels come from the
 * launching intent and can be replaced by the presenter's list response. One Timer is shared by
 * the 10 s list auto-close and the 1.5 s digit-entry commit, so restarting either cancels the
 * other. A time-tick receiver, registered in onCreate and unregistered in onDestroy, runs a device
 * reboot at 03:00.
 */
package com.talroza.itvks.ui.tvplaying;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.TvChannel;
import com.talroza.itvks.ui.catchup_v2.CatchupActivity;
import com.talroza.itvks.ui.tvplaying.selection.SelectChannelAdapter;
import com.talroza.itvks.ui.tvplaying.selection.SelectChannelFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TvPlayingActivity extends BaseActivity implements SelectChannelAdapter.ItemClickListener, TvPlayingFragment.TVPlayingClickListener, SelectChannelFragment.SelectChannelListener, TvPlayingContract.View {
    /**
     * Created in onCreate with this activity as its view, then handed to every TvPlayingFragment
     * built here.
     */
    TvPlayingContract.Presenter presenter;
    /**
     * Channel list indexed by currentChannelNumber; channel number n on the remote maps to index n
     * - 1.
     */
    List<TvChannel> tvChannels;
    TvPlayingFragment tvPlayingFragment;
    SelectChannelFragment selectChannelFragment;
    TvPlayingVLCFragment vlcFragment;
    /**
     * Zero-based index of the channel now playing; every channel change must update it together
     * with the fragment.
     */
    int currentChannelNumber;
    /**
     * Tracks which fragment is on top, TvPlayingFragment or SelectChannelFragment; key, touch and
     * back handling branch on it, so every add or pop must reassign it.
     */
    Fragment currentFragment;
    private String url;
    String noInternet;
    BroadcastReceiver broadcastReceiver;
    Timer timeSelectChannel;
    /**
     * Digits typed so far, at most three, cleared once a number is applied or rejected.
     */
    String inputNumberChannel = "";
    private String TAG = TvPlayingActivity.class.getSimpleName();
    List<TvChannel> listVi = new ArrayList<>();
    List<TvChannel> listJA = new ArrayList<>();
    List<TvChannel> listEN = new ArrayList<>();
    List<TvChannel> listKO = new ArrayList<>();
    List<TvChannel> listCN = new ArrayList<>();
    /**
     * Shared by the list auto-close and digit entry; whichever schedules last replaces the other's
     * pending task.
     */
    Timer timer;
    /**
     * Compared with the raw x of a touch release in onTouchEvent.
     */
    private static final float MIN_DISTANCE = 500;
    private TvPlayingViewModel viewModel;

    /**
     * Starts the player for a result with START_LIVE_TV_CODE; data must really be an ArrayList, or
     * the cast throws ClassCastException.
     */
    public static void start(Activity activity, int pos, List<TvChannel> data) {
        Intent intent = new Intent(activity, TvPlayingActivity.class);
        intent.putExtra("pos", pos);
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) data);
        Log.e("CheckChannel1", "pos:" + pos);
        activity.startActivityForResult(intent, Constant.START_LIVE_TV_CODE);
    }

    /**
     * Same as the Activity variant, except that the result goes to the given fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, Context context, int pos, List<TvChannel> data) {
        Intent intent = new Intent(context, TvPlayingActivity.class);
        intent.putExtra("pos", pos);
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) data);
        Log.e("CheckChannel1", "pos:" + pos);
        fragment.startActivityForResult(intent, Constant.START_LIVE_TV_CODE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Passing null instead of savedInstanceState means no saved fragment state is handed on,
        // so the playing fragment is always built fresh below.
        super.onCreate(null);
        setContentView(R.layout.activity_playing);
        Log.e(getPackageName(), "start");
        viewModel = ViewModelProviders.of(this).get(TvPlayingViewModel.class);
        viewModel.initRewindObserver();
        viewModel.initForwardObserver();
        noInternet = getResources().getString(R.string.no_internet);
        View decorView = getWindow().getDecorView();
        // Immersive flags hide the status and navigation bars; hideNavigationBar keeps them hidden
        // after the system shows them.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        Bundle extras = getIntent().getExtras();

        if (extras != null)
            url = extras.getString("url");

        // Must be non-null and contain index pos, since get(currentChannelNumber) below reads from
        // it without a check.
        tvChannels = getIntent().getParcelableArrayListExtra("data");

        // Defaults to 0 when the launcher passed no position.
        currentChannelNumber = getIntent().getIntExtra("pos", 0);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // ACTION_TIME_TICK arrives once a minute, so the HH:mm string is checked against
                // 03:00 once per minute.
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    Date currentTime = new Date();
                    String time = new SimpleDateFormat("HH:mm").format(currentTime);
                    Log.e("Time current", time);
                    if (time != null) {
                        if (time.equals("03:00")) {
                            try {
                                // Runs a reboot through su; any exception is only logged and
                                // playback continues.
                                Runtime.getRuntime().exec(new String[]{"/system/bin/su", "-c", "reboot now"});
                            } catch (Exception e) {
                                Log.e("Error restart", String.valueOf(e.getMessage()));
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        presenter = new TvPlayingPresenter(this);
        // The playing fragment is added first and stays at the bottom of the back stack, under any
        // selection list.
        tvPlayingFragment = new TvPlayingFragment(tvChannels.get(currentChannelNumber), currentChannelNumber, this, presenter);
        addFragment(tvPlayingFragment);
        currentFragment = tvPlayingFragment;
    }

    /**
     * Pops the top back-stack entry only when the list is on top, which removes the list and
     * reveals the playing fragment. IllegalStateException, which popBackStack can throw once state
     * is saved, is swallowed so a late timer callback does not crash.
     */
    public void closeListChannel() {

        if (currentFragment instanceof SelectChannelFragment) {
            try {
                Log.e(TAG, "closeListChannel");
                getSupportFragmentManager().popBackStack();
                currentFragment = tvPlayingFragment;
            } catch (IllegalStateException ignored) {
            }

        }
    }

    /**
     * Restarts a 10 s countdown that closes the channel list. The timer is shared with digit
     * entry, so starting either one cancels the other's pending task. The task hands the closing
     * to the UI thread.
     */
    private void startTimerCancelListChannel() {
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the fragment work is posted to the UI
                // thread.
                runOnUiThread(() -> closeListChannel());
            }
        }, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigationBar();
    }

    /**
     * Re-applies immersive flags on every visibility change, so the navigation bar hides again
     * after a user gesture reveals it. Called from onResume, so the listener is replaced each
     * time.
     */
    public void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                Log.i("LOG", "Menu Shown is this" + i);
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key press restarts the 10 s list auto-close countdown; for digit keys,
        // selectChannelByNumber then cancels this timer and schedules its own.
        startTimerCancelListChannel();

        switch (keyCode) {
            // Digit keys feed the channel-number buffer and then fall through to super.onKeyDown.
            case KeyEvent.KEYCODE_0:
                selectChannelByNumber(String.valueOf(0));
                break;
            case KeyEvent.KEYCODE_1:
                selectChannelByNumber(String.valueOf(1));
                break;
            case KeyEvent.KEYCODE_2:
                selectChannelByNumber(String.valueOf(2));
                break;
            case KeyEvent.KEYCODE_3:
                selectChannelByNumber(String.valueOf(3));
                break;
            case KeyEvent.KEYCODE_4:
                selectChannelByNumber(String.valueOf(4));
                break;
            case KeyEvent.KEYCODE_5:
                selectChannelByNumber(String.valueOf(5));
                break;
            case KeyEvent.KEYCODE_6:
                selectChannelByNumber(String.valueOf(6));
                break;
            case KeyEvent.KEYCODE_7:
                selectChannelByNumber(String.valueOf(7));
                break;
            case KeyEvent.KEYCODE_8:
                selectChannelByNumber(String.valueOf(8));
                break;
            case KeyEvent.KEYCODE_9:
                selectChannelByNumber(String.valueOf(9));
                break;
            case KeyEvent.KEYCODE_ENTER:
            // Toggles the selection list: opens it over the player with the current channel
            // highlighted, or closes it when already open.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Log.d("quill", " KEYCODE_DPAD_CENTER");

                if (currentFragment instanceof TvPlayingFragment) {
                    Log.d("KEYCODE_MENU", "in TvPlayingFragment");

                    selectChannelFragment = new SelectChannelFragment(tvChannels, this, currentChannelNumber, this);
                    addFragment(selectChannelFragment);
                    startTimerCancelListChannel();
                    currentFragment = selectChannelFragment;
                } else if (currentFragment instanceof SelectChannelFragment) {
                    closeListChannel();
                    Log.d("KEYCODE_MENU", "in selectChannelFragment");
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d("quill", " KEYCODE_DPAD_RIGHT");
                if (currentFragment instanceof TvPlayingFragment) {
                    // Left and right seek through the view model only while the player is on top;
                    // with the list open they reach the list.
                    viewModel.emitForwardValue();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d("quill", " KEYCODE_DPAD_LEFT");
                if (currentFragment instanceof TvPlayingFragment) {
                    viewModel.emitRewindValue();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.d("quill", " KEYCODE_DPAD_UP");
                if (currentFragment instanceof TvPlayingFragment) {
                    // Up steps back one channel and wraps: at index 0 it jumps to size - 1, so
                    // with 50 channels it goes from 0 to 49.
                    if ((currentChannelNumber - 1) >= 0) {
                        tvPlayingFragment.setChannel(tvChannels.get(currentChannelNumber - 1), currentChannelNumber - 1);
                        currentFragment = tvPlayingFragment;
                        currentChannelNumber -= 1;
                        Log.d("quill", "currentChannelNumber = " + currentChannelNumber);
                    } else {
                        tvPlayingFragment.setChannel(tvChannels.get(tvChannels.size() - 1), tvChannels.size() - 1);
                        currentFragment = tvPlayingFragment;
                        currentChannelNumber = tvChannels.size() - 1;
                        Log.d("quill", "currentChannelNumber = " + currentChannelNumber);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.d("quill", " KEYCODE_DPAD_DOWN");
                if (currentFragment instanceof TvPlayingFragment) {
                    // Down steps forward and wraps: at index size - 1 it returns to 0.
                    if ((currentChannelNumber + 1) < tvChannels.size()) {
                        tvPlayingFragment.setChannel(tvChannels.get(currentChannelNumber + 1), currentChannelNumber + 1);
                        currentFragment = tvPlayingFragment;
                        currentChannelNumber += 1;
                        Log.d("quill", "currentChannelNumber = " + currentChannelNumber);
                    } else {
                        tvPlayingFragment.setChannel(tvChannels.get(0), 0);
                        currentFragment = tvPlayingFragment;
                        currentChannelNumber = 0;
                        Log.d("quill", "currentChannelNumber = " + currentChannelNumber);
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                Log.d("quill", " KEYCODE_MENU");
                if (currentFragment instanceof TvPlayingFragment) {
                    Log.d("KEYCODE_MENU", "in TvPlayingFragment");

                    selectChannelFragment = new SelectChannelFragment(tvChannels, this, currentChannelNumber, this);
                    addFragment(selectChannelFragment);
                    startTimerCancelListChannel();
                    currentFragment = selectChannelFragment;
                } else if (currentFragment instanceof SelectChannelFragment) {
                    closeListChannel();
                    Log.d("KEYCODE_MENU", "in selectChannelFragment");
                }

                // MENU is consumed here and never reaches super.onKeyDown, unlike the other keys.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds on top of the container without replacing it and records a back-stack entry, so a later
     * popBackStack or Back removes only the newest fragment.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.playingContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        // super pops the newest back-stack entry first; if the list was on top, the player is
        // showing again. Otherwise result code 2 is set and the activity finishes.
        super.onBackPressed();
        if (currentFragment instanceof SelectChannelFragment) {
            currentFragment = tvPlayingFragment;
        } else {
            setResult(2);
            finish();
        }

    }

    /**
     * Pops the list before switching, so the chosen position becomes the playing channel and
     * currentChannelNumber.
     */
    @Override
    public void onItemClicked(TvChannel channelName, int position) {
        Log.d("onItemClicked", channelName.getName());
        getSupportFragmentManager().popBackStack();
        tvPlayingFragment.setChannel(channelName, position);
        currentFragment = tvPlayingFragment;
        currentChannelNumber = position;
    }

    @Override
    public void onChannelHistory(TvChannel channel, int position) {
        // Opens catch-up for this channel; the id goes as a String and is_catchup true marks past
        // programmes.
        Intent intent = new Intent(getApplicationContext(), CatchupActivity.class);
        intent.putExtra("id_channel", String.valueOf(channel.getId()));
        intent.putExtra("is_catchup", true);
        startActivity(intent);
    }

    @Override
    public void onChannelFuture(TvChannel channel) {
        // Same screen as onChannelHistory but with is_catchup false for upcoming programmes.
        Intent intent = new Intent(getApplicationContext(), CatchupActivity.class);
        intent.putExtra("id_channel", String.valueOf(channel.getId()));
        intent.putExtra("is_catchup", false);
        startActivity(intent);
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Advances one channel and wraps from the last index to 0; the fragment and
     * currentChannelNumber change together.
     */
    public void theNextChannel() {
        if (this.currentChannelNumber == tvChannels.size() - 1) {
            this.currentChannelNumber = 0;
            tvPlayingFragment.setChannel(tvChannels.get(0), this.currentChannelNumber);
        } else {
            tvPlayingFragment.setChannel(tvChannels.get(this.currentChannelNumber + 1), this.currentChannelNumber + 1);
            this.currentChannelNumber += 1;
        }
        Log.e("quill", "Change channel number " + this.currentChannelNumber);
    }

    @Override
    public void onClickTvPlaying() {
        Log.d("quill", " KEYCODE_DPAD_CENTER");

        // Opens the list only from the player; unlike the ENTER key, a click does not close an
        // open list.
        if (currentFragment instanceof TvPlayingFragment) {
            selectChannelFragment = new SelectChannelFragment(tvChannels, this, currentChannelNumber, this);
            addFragment(selectChannelFragment);
            startTimerCancelListChannel();
            currentFragment = selectChannelFragment;
        }
    }

    @Override
    public void onListChannelResponse(List<TvChannel> list) {
        // A null or empty response changes nothing, so the player keeps its current list.
        if (list != null && list.size() != 0) {
            Log.d("onListChannelResponse", "list size = " + list.size());
            this.tvChannels = list;
            for (TvChannel channel : list) {
                // Only the first country of each channel is read, so every channel needs at least
                // one; a channel whose id matches none of the five ids goes in no list.
                if (channel.getCountries().get(0).getId() == 112) {
                    listJA.add(channel);
                }
                if (channel.getCountries().get(0).getId() == 245) {
                    listVi.add(channel);
                }
                if (channel.getCountries().get(0).getId() == 239) {
                    listEN.add(channel);
                }
                if (channel.getCountries().get(0).getId() == 209) {
                    listKO.add(channel);
                }
                if (channel.getCountries().get(0).getId() == 47) {
                    listCN.add(channel);
                }
            }
            // A new playing fragment is added on top of the old one at the same index, so
            // currentChannelNumber must be valid for the new list.
            tvPlayingFragment = new TvPlayingFragment(tvChannels.get(currentChannelNumber), currentChannelNumber, this, presenter);
            addFragment(tvPlayingFragment);
            currentFragment = tvPlayingFragment;
        }
    }

    public void selectChannelByNumber(String number) {
        // Digits count only while the player is on top; with the list open they are ignored.
        if (currentFragment instanceof TvPlayingFragment) {

            if (timer != null) {
                timer.cancel();
            }

            // Digits beyond the third are dropped from the buffer.
            if (inputNumberChannel.length() < 3) {
                inputNumberChannel = inputNumberChannel + number;
            }

            // Apply the typed number once no further digit arrives within 1.5 s
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // An emptied buffer means a third digit already applied or rejected
                            // the number.
                            if (inputNumberChannel.isEmpty()) return;
                            int channelNum = Integer.parseInt(inputNumberChannel);
                            ((TvPlayingFragment) currentFragment).inputChannel(inputNumberChannel);
                            // Entry is one-based: typing 1 then 2 and waiting gives 12, which
                            // plays index 11 when at least 12 channels exist; 0 or anything above
                            // the list size shows a toast and clears the buffer.
                            if (channelNum < 1 || channelNum > tvChannels.size()) {
                                Toast.makeText(getApplicationContext(), R.string.channel_not_exis, Toast.LENGTH_LONG).show();
                                inputNumberChannel = "";
                                return;
                            }
                            ((TvPlayingFragment) currentFragment).setChannel(tvChannels.get(channelNum - 1), (channelNum - 1));
                            currentChannelNumber = (channelNum - 1);
                            inputNumberChannel = "";
                        }
                    });
                }
            }, 1500);
            ((TvPlayingFragment) currentFragment).inputChannel(inputNumberChannel);
            // A third digit applies at once: the pending timer is cancelled and, say, 1, 2, 5
            // plays index 124 if 125 or more channels exist.
            if (inputNumberChannel.length() == 3) {
                timer.cancel();
                int channelNum = Integer.parseInt(inputNumberChannel);
                if (channelNum < 1 || channelNum > tvChannels.size()) {
                    Toast.makeText(getApplicationContext(), R.string.channel_not_exis, Toast.LENGTH_LONG).show();
                    inputNumberChannel = "";
                } else {
                    ((TvPlayingFragment) currentFragment).setChannel(tvChannels.get(channelNum - 1), (channelNum - 1));
                    currentChannelNumber = (channelNum - 1);
                    inputNumberChannel = "";
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN reads x but does nothing with it; only the release position is used.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float x = event.getX();
                // A release whose x is beyond 500 opens the list from the player; a negative x
                // beyond -500 shows only a toast.
                if (Math.abs(x) > MIN_DISTANCE) {
                    if (x > 0) {
                        Log.d("quill", " Left to right");
                        if (currentFragment instanceof TvPlayingFragment) {
                            selectChannelFragment = new SelectChannelFragment(tvChannels, this, currentChannelNumber, this);
                            addFragment(selectChannelFragment);
                            startTimerCancelListChannel();
                            currentFragment = selectChannelFragment;
                        }
                    } else Toast.makeText(this, "Right to Left swipe [Previous]", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        // The event is always passed on to the superclass, so touches are never consumed here.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate and cancels any pending auto-close or
        // digit task so neither runs after destruction.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (timer != null)
            timer.cancel();

    }

    @Override
    public void callSelectChannel(int channelNumber) {
        // Opens the list at the position the fragment supplies, without checking what is on top,
        // and starts the auto-close countdown.
        selectChannelFragment = new SelectChannelFragment(tvChannels, this, channelNumber, this);
        addFragment(selectChannelFragment);
        startTimerCancelListChannel();
        currentFragment = selectChannelFragment;
    }
}
