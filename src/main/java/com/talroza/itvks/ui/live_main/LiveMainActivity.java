/*
 * Runs a TV screen that previews live channels in ExoPlayer, shows the channels grouped under
 * language tabs, and lists the day-by-day broadcast schedule for the channel in preview. The
 * presenter answers through the LiveMainContract callbacks with tokens, channel lists and
 * schedules, and it also writes play logs. The channel, date and schedule adapters report
 * selections back here, and most of those paths end in playTV, which prepares the one shared
 * player. Selecting the same channel or broadcast a second time opens a full-screen or catch-up
 * activity instead. Callbacks share currentChannel, the stream index and retry count that
 * onPlayerError uses to fall through a channel's streams, linkCurrent (replayed on resume), and a
 * four-hour idle timer that pauses playback.
 */
package com.talroza.itvks.ui.live_main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.UdpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.custom.Loader;
import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.TvChannel;
import com.talroza.itvks.ui.catchup_playing_v2.CatchupPlayingActivity;
import com.talroza.itvks.ui.catchup.adapter.ChannelRecyclerAdapter;
import com.talroza.itvks.ui.catchup.adapter.ScheduleRecyclerAdapter;
import com.talroza.itvks.ui.tvplaying.TvPlayingActivity;
import com.talroza.itvks.util.SharePreferencesManager;
import com.talroza.itvks.util.Tools;
import com.talroza.itvks.util.Utils;
import com.pedro.vlc.VlcListener;
import com.pedro.vlc.VlcVideoLibrary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.videolan.libvlc.MediaPlayer;

/**
 * Serves as the ExoPlayer listener, the contract view, the VLC listener and the listener for the
 * date, schedule and channel adapters, so all of those callbacks read and write the same fields of
 * this activity.
 */
public class LiveMainActivity extends BaseActivity implements Player.EventListener,
        LiveMainContract.View, VlcListener,
        DateLiveRecyclerAdapter.DateSelectionListener,
        ScheduleRecyclerAdapter.OnScheduleItemClick,
        ChannelRecyclerAdapter.ChannelSelectionListener {

    /**
     * ButterKnife fills these views in onCreate, and they stay null until ButterKnife.bind has run
     * after setContentView.
     */
    @BindView(R.id.rvDate)
    RecyclerView recyclerDate;

    @BindView(R.id.rvChannelDate)
    RecyclerView rvChannelDate;

    @BindView(R.id.recycleSelectChannel)
    RecyclerView recyclerChannel;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.tvChannelTitle)
    TextView tvChannelTitle;
    @BindView(R.id.tvChannelPlaying)
    TextView tvChannelPlaying;

    @BindView(R.id.tvChina)
    TextView tvChina;
    @BindView(R.id.tvKorean)
    TextView tvKorean;
    @BindView(R.id.tvVietNam)
    TextView tvVietNam;
    @BindView(R.id.tvJapan)
    TextView tvJapan;
    @BindView(R.id.tvEnglish)
    TextView tvEnglish;
    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * Option list handed to VlcVideoLibrary.setOptions each time initVlc builds a new library.
     */
    private String[] options = {":fullscreen"};
    String macAddress = "";
    private String token = "";
    String key_activate = "";
    /**
     * Per-language lists that onListChannelResponse fills from each channel's first country id; a
     * language tab swaps one of them into listChannelCurrent.
     */
    List<TvChannel> listVi = new ArrayList<>();
    List<TvChannel> listJA = new ArrayList<>();
    List<TvChannel> listEN = new ArrayList<>();
    List<TvChannel> listKO = new ArrayList<>();
    List<TvChannel> listChina = new ArrayList<>();
    /**
     * List shown in the channel column; its size drives focus wrapping, and numberChannelCurrent
     * and lastChannelNumber are indexes into it.
     */
    List<TvChannel> listChannelCurrent = new ArrayList<>();
    private VlcVideoLibrary vlcVideoLibrary;
    String languageCode;
    private SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;


    DateLiveRecyclerAdapter dateRecyclerAdapter;
    Loader loader;
    Dialog dialog;
    private PlayerView simpleExoPlayerView;
    TrackSelector trackSelector;
    AdaptiveTrackSelection.Factory trackSelectionFactory;
    private LoadControl loadControl;
    private HlsMediaSource hlsMediaSource;
    LiveMainContract.Presenter presenter;
    ChannelRecyclerAdapter channelRecyclerAdapter;
    String currentDate;

    TvChannel currentChannel;
    private TextView countryCurrent;
    ScheduleRecyclerAdapter scheduleRecyclerAdapter;
    /**
     * onPlayerError resets this to 0 when it equals the last stream index of the current channel.
     */
    int currentNumber;
    /**
     * totalServer is set from the current channel's stream count on each player error;
     * currentServerPos is the index of the stream being tried; retryCount counts failovers since
     * the last channel change.
     */
    int totalServer;
    int currentServerPos;
    int retryCount = 0;


    /**
     * Multiplier on the stream count that caps retries in onPlayerError; with 1, a channel with 3
     * streams gets 3 retries.
     */
    private int countLoading = 1;
    private String sub = "";
    String msg = null;
    /**
     * Set when the idle timer ends or a msg extra arrives; playTV clears it and switches
     * playWhenReady back on.
     */
    private boolean restartApp = false;
    /**
     * Last URL given to playTV, which onResume replays; while it is empty nothing is replayed.
     */
    private String linkCurrent = "";
    /**
     * Position of the selected channel in listChannelCurrent, used to bring focus back to it and
     * passed to TvPlayingActivity.
     */
    private int numberChannelCurrent = 0;
    private int bufferingCount = 0;
    TvChannel tvChannel;
    BroadcastReceiver broadcastReceiver;
    private CountDownTimer countDownTimer;
    /**
     * Last broadcast clicked in the schedule; a second click on the same object opens it instead
     * of previewing it.
     */
    private Broadcast broadcastCurrent;
    /**
     * Index of the channel played first after the list loads; checkScheduleCurrent() restores it
     * from preferences.
     */
    int lastChannelNumber = 0;

    /**
     * Order matters. The presenter must exist before init asks it for the last seven days.
     * initView must create the player and loader before the channel list response plays a stream.
     * initCountDownTime must build the timer before startCountDownTime starts it. getTime
     * registers the clock receiver that onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_main);
        Utils.updateLanguageCurrent(this);
        // bind must follow setContentView so that the annotated ids exist in the inflated layout.
        ButterKnife.bind(this);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // A non-null msg extra makes onListChannelResponse pause playback through restartApp.
        msg = getIntent().getStringExtra("msg");
        presenter = new LiveMainPresenter(this);
        SharedPreferences sharedPreferences = getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        // May be null, in which case getCurrentLocale falls back to Japanese.
        languageCode = sharedPreferences.getString(Constant.LANGUAGE_CODE, null);
        getData();
        init();
        if (broadcastCurrent != null) {
            if (broadcastCurrent.getLive() != null && broadcastCurrent.getLive().size() > 0) {
                playTV(broadcastCurrent.getLive().get(0).getLink());

            } else
                playTV(broadcastCurrent.getLink());
        }
        initView();
        initData();
        getTime();
        initCountDownTime();
        startCountDownTime();

    }

    /**
     * Builds a new VLC library on the surface view on every call; onResume calls it, so onStop
     * always has an instance to stop.
     */
    private void initVlc() {
        vlcVideoLibrary = new VlcVideoLibrary(this, this, surfaceView);
        vlcVideoLibrary.setOptions(Arrays.asList(options));
    }

    private void initCountDownTime() {
        // Pauses playback after four hours without channel or schedule interaction
        countDownTimer = new CountDownTimer(4 * 60 * 60 * 1000L, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The timer itself only pauses playback; this flag lets the next playTV call
                // resume it.
                restartApp = true;
                player.setPlayWhenReady(false);
            }
        };
    }

    private void startCountDownTime() {
        countDownTimer.start();
    }

    /**
     * Called on channel and schedule clicks: cancel followed by start runs the full 14,400,000 ms
     * (4 h) countdown again.
     */
    private void resetCountDown() {
        Log.e("TAG", "resetCountDown");
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * Shows the text of an ACTION_SEND text/plain intent in a toast and ignores all other intents.
     */
    private void getData() {
        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type)) {
            String data = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (data != null) {
                Log.e("CheckData", "data:" + data);
                Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Requests the channel list and stores today as yyyy-MM-dd in currentDate, which onDateClicked
     * later replaces with the picked day.
     */
    private void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);

        presenter.getListChannel();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = Calendar.getInstance().getTime();
        currentDate = (simpleDateFormat.format(date));
        Log.e("CurrentDate", "date:" + currentDate);

    }

    /**
     * Sets up the tab highlight on focus and builds the date row from the presenter's last seven
     * days, formatted with getCurrentLocale.
     */
    private void init() {
        // Each language tab turns the selected colour while it has focus and white when it loses
        // focus.
        tvEnglish.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvEnglish.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                } else {
                    tvEnglish.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        tvJapan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvJapan.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                } else {
                    tvJapan.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        tvKorean.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvKorean.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                } else {
                    tvKorean.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        tvVietNam.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvVietNam.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                } else {
                    tvVietNam.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        tvChina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvChina.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                } else {
                    tvChina.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // presenter must already be set, because the adapter takes its days from it.
        dateRecyclerAdapter = new DateLiveRecyclerAdapter(this, presenter.getLast7Day(), this, getCurrentLocale());
        recyclerDate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {

            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {
                    // Returning the focused view keeps focus inside the date row when Up is
                    // pressed.
                    if (direction == View.FOCUS_UP) {
                        Log.e("view_infor.requestFocus", "true");
                        return focused;
                    }
                    // Left on the first date sends focus back to the selected channel in the
                    // channel column.
                    if (direction == View.FOCUS_LEFT && getPosition(focused) == 0) {
                        scrollRecycleView(recyclerChannel, numberChannelCurrent);
                        return focused;
                    }
                } catch (Exception e) {
                    Log.e("onInterceptFocusSearch", e.getMessage());
                    e.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }

        });
        recyclerDate.setAdapter(dateRecyclerAdapter);
        recyclerDate.scrollToPosition(0);
        dateRecyclerAdapter.notifyDataSetChanged();

        rvChannelDate.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {

                return super.onInterceptFocusSearch(focused, direction);
            }
        });

    }

    /**
     * Returns Locale.JAPANESE when no code is stored and Locale.KOREA for ko; for any other code,
     * en and ja included, control reaches the last line and returns Locale.getDefault().
     */
    private Locale getCurrentLocale() {
        Locale locale = Locale.JAPANESE;
        Log.e("LanguageCatchup", "=" + languageCode);
        if (languageCode == null) {
            return Locale.JAPANESE;
        }

        if (languageCode.equals("en"))
            locale = Locale.FRANCE;
        if (languageCode.equals("ja"))
            locale = Locale.JAPANESE;
        if (languageCode.equals("ko"))
            return Locale.KOREA;
        return Locale.getDefault();
    }

    /**
     * Writes the code under the key that onCreate reads into languageCode.
     */
    private void setLanguageCode(String string) {
        SharedPreferences sharedPreferences = getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.LANGUAGE_CODE, string);
        editor.apply();
    }

    /**
     * Builds a new SimpleExoPlayer from the field trackSelector and the custom load control,
     * attaches it to the player view and to this listener, and sets playWhenReady so that a later
     * prepare in playTV starts playback at once.
     */
    private void initView() {
        Handler mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();


        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Buffer at least 300,000 ms (5 min) and at most 600,000 ms (10 min). Playback starts once
        // 2,500 ms are buffered and resumes after a stall once 5,000 ms are buffered. A byte
        // target of C.LENGTH_UNSET leaves that target to be computed from the selected tracks,
        // and prioritising time lets the duration thresholds win over it. The allocator hands out
        // 65,536-byte segments.
        loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(5 * 60 * 1000, 10 * 60 * 1000, 2500, 5000)
                .setTargetBufferBytes(C.LENGTH_UNSET)
                .setPrioritizeTimeOverSizeThresholds(true)
                .createDefaultLoadControl();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        com.google.android.exoplayer2.RenderersFactory renderersFactory = new DefaultRenderersFactory(LiveMainActivity.this);
        player = ExoPlayerFactory.newSimpleInstance(LiveMainActivity.this, trackSelector, loadControl);
        loader = findViewById(R.id.loading);
        simpleExoPlayerView = findViewById(R.id.videoView);
        simpleExoPlayerView.setPlayer(player);

        // Produces DataSource instances through which media data is loaded.
        DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
        // playTV uses this factory for HLS and progressive sources; the user agent is built from
        // the app and the Exo-itv name.
        dataSourceFactory = new DefaultDataSourceFactory(LiveMainActivity.this, Util.getUserAgent(LiveMainActivity.this, "Exo-itv"), bandwidthMeterA);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Registering this activity routes state changes to onPlayerStateChanged and failures to
        // onPlayerError.
        player.addListener(LiveMainActivity.this);
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop releases the player, and a released ExoPlayer cannot be prepared again, so a
        // fresh one is built on every restart.
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // vlcVideoLibrary is set by onResume, which always runs before onStop.
        vlcVideoLibrary.stop();
        if (player != null) {
            // The released player stays referenced; onRestart replaces it before onResume uses it
            // again.
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the clock receiver that getTime registered.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // On return from another activity, onRestart has already built a new player and
        // onActivityResult may have set linkCurrent, so replaying linkCurrent here prepares the
        // new player with the last stream.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        initVlc();
        if (!linkCurrent.isEmpty()) {
            playTV(linkCurrent);
        }
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the loader. Ready hides it and, when online, logs CHANNEL_PLAY with the
        // id of the stream at currentServerPos in currentChannel.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                loader.setVisibility(View.VISIBLE);
                Log.e("onPlayerStateChanged", "STATE_BUFFERING: " + bufferingCount);
                // bufferingCount counts entries into buffering; playTV increments it and
                // onChannelSelected resets it.
                bufferingCount++;
                break;
            case Player.STATE_IDLE:
                break;
            case Player.STATE_ENDED:
                break;
            case Player.STATE_READY:
                if (Tools.isInternetAvailable()) {
                    presenter.writeLog(new LogModel("CHANNEL_PLAY", Common.getBoxId(), String.valueOf(currentChannel.getStreams().get(currentServerPos).getId())));
                }
                loader.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * When online, logs CHANNEL_DIE_ONE and moves to the next stream, wrapping to 0, until
     * retryCount reaches countLoading times the stream count. For 3 streams starting at 0, errors
     * 1 to 3 play streams 1, 2 and 0 with retryCount 1, 2 and 3; error 4 fails the 3 < 3 test,
     * logs CHANNEL_DIE_ALL and plays nothing more. Offline, only a toast is shown and no counter
     * changes.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (Tools.isInternetAvailable()) {
            totalServer = currentChannel.getStreams().size();
            Log.e("LiveMain", "onPlayerError " + currentServerPos + " " + retryCount + "/" + totalServer);
            LogModel dieOneLog = new LogModel("CHANNEL_DIE_ONE", Common.getBoxId(), String.valueOf(currentChannel.getStreams().get(currentServerPos).getId()));
            presenter.writeLog(dieOneLog);
            loader.setVisibility(View.VISIBLE);
            if (retryCount < countLoading * totalServer) {
                retryCount++;
                if (currentServerPos + 1 < totalServer) {
                    ++currentServerPos;
                    Log.e("LiveMain", "Retry count =  " + retryCount + "/" + sub);
                    // A null entry in the stream list skips the play call but still uses up one
                    // retry.
                    if (currentChannel.getStreams().get(currentServerPos) != null) {
                        playTV(currentChannel.getStreams().get(currentServerPos).getLink());
                    }
                } else {
                    currentServerPos = 0;
                    playTV(currentChannel.getStreams().get(currentServerPos).getLink());
                }
            } else {
                if (Tools.isInternetAvailable()) {
                    LogModel dieAllLog = new LogModel("CHANNEL_DIE_ALL",
                            Common.getBoxId(), String.valueOf(currentChannel.getStreams().get(currentServerPos).getId()));
                    presenter.writeLog(dieAllLog);
                }
                if (currentNumber == currentChannel.getStreams().size() - 1) {
                    currentNumber = 0;
                }
                Log.e("LiveMain", "Change channel " + currentNumber);
            }
        } else {
            Toast.makeText(this, getString(R.string.internet_have_problem), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Each tab swaps listChannelCurrent to its grouped list, marks the tab selected, passes 1000
     * to setPosCurrent, resets numberChannelCurrent to 0 and focuses the first channel when the
     * list is not empty.
     */
    @OnClick({R.id.tvEnglish, R.id.tvJapan, R.id.tvKorean, R.id.tvVietNam, R.id.tvChina})
    public void onViewClicked(View view) {
        // Before the channel list has loaded there is no list to filter.
        if (channelRecyclerAdapter == null) return;
        switch (view.getId()) {
            case R.id.tvChina:
                listChannelCurrent = listChina;
                channelRecyclerAdapter.setList(listChannelCurrent);
                checkCountryFocus(tvChina);
                channelRecyclerAdapter.setPosCurrent(1000);
                numberChannelCurrent = 0;
                if (listChannelCurrent.size() > 0) {
                    scrollRecycleView(recyclerChannel, 0);
                }
                break;
            case R.id.tvEnglish:
                listChannelCurrent = listEN;
                channelRecyclerAdapter.setList(listChannelCurrent);
                channelRecyclerAdapter.setPosCurrent(1000);
                checkCountryFocus(tvEnglish);
                channelRecyclerAdapter.setPosCurrent(1000);
                numberChannelCurrent = 0;
                if (listChannelCurrent.size() > 0) {
                    scrollRecycleView(recyclerChannel, 0);
                }
                break;
            case R.id.tvJapan:
                listChannelCurrent = listJA;
                channelRecyclerAdapter.setList(listChannelCurrent);
                checkCountryFocus(tvJapan);
                numberChannelCurrent = 0;
                channelRecyclerAdapter.setPosCurrent(1000);
                if (listChannelCurrent.size() > 0) {
                    scrollRecycleView(recyclerChannel, 0);
                }
                break;
            case R.id.tvKorean:
                listChannelCurrent = listKO;
                channelRecyclerAdapter.setList(listChannelCurrent);
                checkCountryFocus(tvKorean);
                channelRecyclerAdapter.setPosCurrent(1000);
                numberChannelCurrent = 0;
                if (listChannelCurrent.size() > 0) {
                    scrollRecycleView(recyclerChannel, 0);
                }
                break;
            case R.id.tvVietNam:
                listChannelCurrent = listVi;
                channelRecyclerAdapter.setList(listChannelCurrent);
                checkCountryFocus(tvVietNam);
                channelRecyclerAdapter.setList(listVi);
                channelRecyclerAdapter.setPosCurrent(1000);
                numberChannelCurrent = 0;
                if (listChannelCurrent.size() > 0) {
                    scrollRecycleView(recyclerChannel, 0);
                }
                break;
        }
    }

    /**
     * Keeps at most one tab selected: a repeat click on the current tab returns early, otherwise
     * the previous tab is deselected.
     */
    private void checkCountryFocus(TextView item) {
        if (item == countryCurrent)
            return;
        item.setSelected(true);
        if (countryCurrent != null)
            countryCurrent.setSelected(false);
        countryCurrent = item;
    }

    /**
     * Presenter failures are passed to the base activity's handleError.
     */
    @Override
    public void onFailure(Throwable throwable) {
        handleError(throwable);
    }

    /**
     * Saves the token under Constant.TOKEN, sets the MacAddress header for later requests and asks
     * for the channel list again; a null token changes nothing.
     */
    @Override
    public void onTokenReponse(String dto) {
        if (dto == null) return;
        SharedPreferences sharedPreferences = getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.TOKEN, dto);
        editor.apply();
        HashMap<String, String> map = new HashMap<>();
        map.put("MacAddress", Tools.getMacAddress());
        Common.setHeaders(map);
        token = dto;
        presenter.getListChannel();
    }

    /**
     * Builds the channel column from the full list, loads today's schedule and the title for the
     * channel at lastChannelNumber, plays that channel's first stream after one second, and fills
     * the per-language lists.
     */
    @Override
    public void onListChannelResponse(List<TvChannel> channels) {
        if (channels == null) {
            Toast.makeText(this, "Da\u0301nh sa\u0301ch k\u00eanh l\u00f4\u0303i", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty list leaves the column and the player untouched.
        if (channels.size() == 0) return;
        Log.d("onListChannelResponse", "list " + channels.size());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = Calendar.getInstance().getTime();
        String dateString = (simpleDateFormat.format(date));
        // currentChannel is the first channel, while the schedule, the title and the delayed play
        // use lastChannelNumber; the two differ once a saved number other than 0 has been
        // restored.
        currentChannel = channels.get(0);
        listChannelCurrent = channels;

        channelRecyclerAdapter = new ChannelRecyclerAdapter(listChannelCurrent, this);
        recyclerChannel.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {
                    // Wrap focus around the ends of the channel list
                    if (direction == View.FOCUS_DOWN && getPosition(focused) == listChannelCurrent.size() - 1) {
                        // With 20 channels, Down on index 19 scrolls to index 0 and Up on index 0
                        // scrolls to index 19.
                        scrollRecycleView(recyclerChannel, 0);
                        return focused;
                    }
                    if (direction == View.FOCUS_UP && getPosition(focused) == 0) {
                        scrollRecycleView(recyclerChannel, listChannelCurrent.size() - 1);
                        return focused;
                    }
                } catch (Exception e) {
                    Log.e("onInterceptFocusSearch", e.getMessage());
                    e.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        recyclerChannel.setAdapter(channelRecyclerAdapter);
        presenter.getBroadcastSchedule(String.valueOf(listChannelCurrent.get(lastChannelNumber).getId()), dateString);
        tvChannelTitle.setText(listChannelCurrent.get(lastChannelNumber).getName());

        Handler handler = new Handler();

        // Runs one second later on the main thread and reads listChannelCurrent when it fires, so
        // a tab click within that second changes which list lastChannelNumber indexes.
        handler.postDelayed(new Runnable() {
            public void run() {
                playTV(listChannelCurrent.get(lastChannelNumber).getStreams().get(0).getLink());
            }
        }, 1 * 1000);
        // Group channels by the id of their first country
        for (int i = 0; i < channels.size(); i++) {
            TvChannel item = channels.get(i);
            // Only the first country is compared. A channel whose first id matches none of the
            // five appears only in the full list, and get(0) needs a non-empty country list.
            if (item.getCountries().get(0).getId() == 112)
                listJA.add(item);
            if (item.getCountries().get(0).getId() == 245)
                listVi.add(item);
            if (item.getCountries().get(0).getId() == 239)
                listEN.add(item);
            if (item.getCountries().get(0).getId() == 209)
                listKO.add(item);
            if (item.getCountries().get(0).getId() == 47)
                listChina.add(item);
        }
        // Playback pauses now; the next playTV call, including the delayed one posted above, sets
        // playWhenReady back on.
        if (msg != null) {
            Log.e("RestartApp", msg);
            restartApp = true;
            player.setPlayWhenReady(false);

        }

        recyclerChannel.stopNestedScroll(listChannelCurrent.size());
        recyclerChannel.scrollToPosition(lastChannelNumber);
        // After 50 ms the holder at position 0, if it has been laid out by then, is selected,
        // highlighted and focused; a null holder skips all of this.
        recyclerChannel.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder currentHolder = recyclerChannel.findViewHolderForAdapterPosition(0);
                Log.d("LiveMain", "current holder : " + currentHolder);
                if (currentHolder != null) {
                    currentHolder.itemView.setSelected(true);
                    channelRecyclerAdapter.setFocus(currentHolder.itemView);
                    currentHolder.itemView.setBackgroundResource(R.color.color_selected_chanel);
                    currentHolder.itemView.requestFocus();
                }
            }
        }, 50);

    }

    /**
     * Scrolls so the row gets laid out, then after 300 ms gives that row focus through the channel
     * adapter; if the row still has no holder, focus stays where it was.
     */
    private void scrollRecycleView(RecyclerView recyclerView, int pos) {
        recyclerView.scrollToPosition(pos);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder currentHolder = recyclerView.findViewHolderForAdapterPosition(pos);
                Log.d("LiveMain", "current holder : " + currentHolder);
                if (currentHolder != null) {
                    channelRecyclerAdapter.setFocus(currentHolder.itemView);
                    currentHolder.itemView.requestFocus();

                }
            }
        }, 300);
    }

    /**
     * Shows the clock as yyyy/MM/dd hh:mm, where hh is a 12-hour hour with no AM/PM, so 14:05
     * reads 02:05. The receiver refreshes it on each ACTION_TIME_TICK, which the system sends once
     * a minute only to receivers registered in code.
     */
    private void getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm");
        String currentDateandTime = sdf.format(new Date());
        tvTime.setText(currentDateandTime);
        //register broadcast
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    Date currentTime = new Date();
                    String time = sdf.format(currentTime);
                    tvTime.setText(time);
                    Log.e("TimeCurrent", time);

                }
            }
        };
        IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(broadcastReceiver, timeFilter);
    }

    /**
     * Replaces the schedule adapter on each response, focuses the first date after 50 ms and then
     * marks the live broadcast; a null list keeps the old schedule.
     */
    @Override
    public void onBroadcastScheduleResponse(List<Broadcast> broadcasts) {
        if (broadcasts == null) return;
        scheduleRecyclerAdapter = new ScheduleRecyclerAdapter(broadcasts, this, this);
        rvChannelDate.setAdapter(scheduleRecyclerAdapter);
        recyclerDate.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder currentHolder = recyclerDate.findViewHolderForAdapterPosition(0);
                Log.d("LiveMain", "current holder : " + currentHolder);
                if (currentHolder != null) {
                    currentHolder.itemView.requestFocus();
                    scheduleRecyclerAdapter.setFocus(currentHolder.itemView);

                }
            }
        }, 50);
        rvChannelDate.stopNestedScroll(broadcasts.size());
        checkScheduleCurrent(broadcasts);

    }

    /**
     * For each broadcast with a non-empty live list, shows its program in tvChannelPlaying and
     * scrolls the schedule to it; when several are live, the last one wins. Parse errors on start
     * or end times are only printed.
     */
    private void checkScheduleCurrent(List<Broadcast> broadcasts) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        long timeCurrent = Calendar.getInstance().getTime().getTime();
        for (int i = 0; i < broadcasts.size(); i++) {
            Broadcast item = broadcasts.get(i);
            try {
                Date dateStart = sdf.parse(item.getStartTime());
                Date endDate = sdf.parse(item.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (item.getLive() != null && item.getLive().size() > 0) {
                RecyclerView.ViewHolder currentHolder = rvChannelDate.findViewHolderForAdapterPosition(i);
                tvChannelPlaying.setText(broadcasts.get(i).getProgram());
                rvChannelDate.scrollToPosition(i);
            }

        }
    }

    /**
     * Picks the source type from the URL: a URL ending in cket gets a progressive source, one
     * beginning with udp gets an extractor source read over UDP, and any other URL is treated as
     * HLS. A null URL only shows a toast and leaves linkCurrent unchanged.
     */
    public void playTV(String url) {
        Log.e("playTV", "link:" + url);
        if (url == null) {
            Toast.makeText(this, "No data!", Toast.LENGTH_SHORT).show();
            return;
        }
        linkCurrent = url;

        bufferingCount++;
        // Undoes the pause set by the idle timer or by the msg extra, so any new play resumes
        // playback.
        if (restartApp) {
            Log.e("RestartApp", "false");
            restartApp = false;
            player.setPlayWhenReady(true);
        }
        loader.setVisibility(View.VISIBLE);
        if (url.endsWith("cket")) {
            Log.d("Playingurl:", "ticket" + url + " currentPos " + currentServerPos);
            Uri videoURI = Uri.parse(url);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoURI);
            player.prepare(videoSource);
        } else if (url.startsWith("udp")) {
            Log.d("Playingurl", "Playing udp url: " + url + " currentPos " + currentServerPos);
            DataSource.Factory udpDataSourceFactory = buildDataSourceFactory();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(udpDataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(Uri.parse(url));
            player.prepare(mediaSource);
        } else {
            // HLS is the fallback for every URL that matched neither earlier test.
            hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));

            // Prepare the player with the source.
            Log.d("Playingurl", "Playing m3u4 url: " + url + " currentPos " + currentServerPos);
            player.prepare(hlsMediaSource);
        }


    }

    /**
     * Each data source reads UDP packets of up to 5000 bytes, with a socket timeout of 100,000 ms.
     */
    private DataSource.Factory buildDataSourceFactory() {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new UdpDataSource(5000, 100000);
            }
        };
    }


    /**
     * Stores the picked day as yyyy-MM-dd and reloads that day's schedule for currentChannel when
     * online; without a channel or a connection, only currentDate changes.
     */
    @Override
    public void onDateClicked(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = simpleDateFormat.format(date);
        if (currentChannel != null && Tools.isInternetAvailable())
            presenter.getBroadcastSchedule(String.valueOf(currentChannel.getId()), currentDate);
    }


    @Override
    public void onScheduleDownloadClicked(Broadcast item, int pos) {
    }

    @Override
    public void onScheduleItemfocus(Broadcast item, int pos) {
    }

    /**
     * A first click on a broadcast plays its link in the preview and records it. A second click on
     * the same object opens it: a live broadcast starts TvPlayingActivity with the current channel
     * position and list; otherwise, if the broadcast has a link, it is sent as JSON in the catch
     * extra to CatchupPlayingActivity. Every click restarts the idle timer.
     */
    @Override
    public void onScheduleItemClicked(Broadcast item) {
        resetCountDown();
        if (broadcastCurrent == item) {
            if (item.getLive() != null && item.getLive().size() > 0) {
                TvPlayingActivity.start(this, numberChannelCurrent, listChannelCurrent);
            } else {
                if (item.getLink() == null || item.getLink().isEmpty()) return;
                String data = new Gson().toJson(item);
                Intent intent = new Intent(getApplicationContext(), CatchupPlayingActivity.class);
                intent.putExtra("catch", data);
                this.startActivity(intent);
            }
        } else {
            playTV(item.getLink());
        }
        broadcastCurrent = item;
    }

    /**
     * An empty stream list only shows a toast and does not restart the idle timer. Clicking the
     * channel already in preview, compared by reference, opens TvPlayingActivity at pos. Any other
     * channel resets buffering, stream index and retry count, saves the channel and its position
     * for checkScheduleCurrent(), plays its first stream and loads today's schedule.
     */
    @Override
    public void onChannelSelected(TvChannel item, int pos) {
        if (item.getStreams().size() == 0) {
            Toast.makeText(this, R.string.no_data_channel, Toast.LENGTH_SHORT).show();
            return;
        }
        resetCountDown();
        if (item == currentChannel) {
            TvPlayingActivity.start(this, pos, listChannelCurrent);
            return;
        } else {
            bufferingCount = 0;
            numberChannelCurrent = pos;
            SharePreferencesManager.getInstance().setValue(Constant.LAST_CHANNEL, new Gson().toJson(item));
            SharePreferencesManager.getInstance().setValue(Constant.LAST_CHANNEL_NUMBER, pos);
            currentChannel = item;
            currentServerPos = 0;
            retryCount = 0;
            tvChannelTitle.setText(item.getName());
            playTV(item.getStreams().get(0).getLink());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = Calendar.getInstance().getTime();
            String dateString = (simpleDateFormat.format(date));
            recyclerDate.scrollToPosition(0);
            // After 500 ms the first date row, if laid out, is marked selected again so that the
            // date row matches the reloaded schedule for today.
            recyclerDate.postDelayed(() -> {
                RecyclerView.ViewHolder currentHolder = recyclerDate.findViewHolderForAdapterPosition(0);
                if (currentHolder != null) {
                    dateRecyclerAdapter.resetSelected(currentHolder.itemView);
                }
            }, 500);
            if (Tools.isInternetAvailable())
                presenter.getBroadcastSchedule(String.valueOf(currentChannel.getId()), dateString);
        }
    }

    /**
     * Right pressed while a TextView such as a language tab has focus moves focus to the selected
     * channel; the key event still goes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getCurrentFocus() instanceof TextView) {
            Log.e("onKeyDown", "KEYCODE_DPAD_RIGHT");
            scrollRecycleView(recyclerChannel, numberChannelCurrent);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * VLC callbacks: completion hides the shared loader, and an error shows a toast and stops VLC.
     */
    @Override
    public void onComplete() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        Toast.makeText(this, "Error, make sure your endpoint is correct", Toast.LENGTH_SHORT).show();
        vlcVideoLibrary.stop();
    }

    @Override
    public void onBuffering(MediaPlayer.Event event) {
        Log.e("MediaStatus", "onBuffering");
    }


    /**
     * Result code 2 restores the last channel saved by onChannelSelected; this runs before
     * onResume, which then replays linkCurrent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2)
            checkScheduleCurrent();
    }

    /**
     * Reads the saved channel JSON and position, makes them currentChannel and lastChannelNumber,
     * points linkCurrent at the channel's first stream and highlights that row after 50 ms. Does
     * nothing when the column is empty; with no saved channel, only lastChannelNumber is updated.
     */
    private void checkScheduleCurrent() {
        if (listChannelCurrent.size() > 0) {
            String tvChannelString = SharePreferencesManager.getInstance()
                    .getValue(Constant.LAST_CHANNEL, "");
            lastChannelNumber = SharePreferencesManager.getInstance().getValueInt(Constant.LAST_CHANNEL_NUMBER, 0);
            if (tvChannelString.isEmpty()) return;
            Log.e("ChannelCurent", tvChannelString);
            TvChannel channel = new Gson().fromJson(tvChannelString, TvChannel.class);
            tvChannel = channel;
            currentChannel = tvChannel;
            linkCurrent = currentChannel.getStreams().get(0).getLink();
            recyclerChannel.scrollToPosition(lastChannelNumber);
            recyclerChannel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder currentHolder = recyclerChannel.findViewHolderForAdapterPosition(lastChannelNumber);
                    Log.d("LiveMain", "current holder : " + currentHolder);
                    if (currentHolder != null) {
                        currentHolder.itemView.setSelected(true);
                        channelRecyclerAdapter.setFocus(currentHolder.itemView);
                        channelRecyclerAdapter.setPosCurrent(lastChannelNumber);
                        currentHolder.itemView.setBackgroundResource(R.color.color_selected_chanel);
                        currentHolder.itemView.requestFocus();

                    }
                }
            }, 50);
        }
    }
}
