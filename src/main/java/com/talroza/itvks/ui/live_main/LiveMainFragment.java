/*
 * Shows a live TV screen. It fetches the channel list through the presenter, splits it into
 * language tabs by each channel's first country id, and plays a channel's streams in an ExoPlayer,
 * choosing the media source from the shape of the link. When a stream fails, playback moves
 * through the channel's other streams until a retry budget runs out. A date strip and a schedule
 * list show the chosen channel's broadcasts, and a second click on the same channel or broadcast
 * opens a full-screen activity. Most state is shared through fields such as currentChannel,
 * currentServerPos, retryCount and linkCurrent, which the callbacks read and overwrite in turn.
 */
package com.talroza.itvks.ui.live_main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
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
import com.talroza.itvks.base.BaseFragment;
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
 * Acts as the presenter's view and as the listener for ExoPlayer events, VLC events, date clicks,
 * schedule clicks and channel clicks, so most of its methods are callbacks driven by those
 * sources.
 */
public class LiveMainFragment extends BaseFragment implements Player.EventListener, LiveMainContract.View, VlcListener, DateLiveRecyclerAdapter.DateSelectionListener, ScheduleRecyclerAdapter.OnScheduleItemClick, ChannelRecyclerAdapter.ChannelSelectionListener {
    @BindView(R.id.recycleSelectChannel)
    RecyclerView recyclerChannel;
    @BindView(R.id.rvDate)
    RecyclerView recyclerDate;
    @BindView(R.id.rvChannelDate)
    RecyclerView rvChannelDate;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.tvEnglish)
    TextView tvEnglish;
    @BindView(R.id.tvJapan)
    TextView tvJapan;
    @BindView(R.id.tvKorean)
    TextView tvKorean;
    @BindView(R.id.tvVietNam)
    TextView tvVietNam;
    @BindView(R.id.tvChina)
    TextView tvChina;
    @BindView(R.id.tvChannelPlaying)
    TextView tvChannelPlaying;
    @BindView(R.id.tvChannelTitle)
    TextView tvChannelTitle;
    @BindView(R.id.tvTime)
    TextView tvTime;
    Unbinder unbinder;
    /**
     * Root of the inflated layout. initView looks up the loader and the PlayerView inside it, so
     * it must be set before initView runs.
     */
    View view;
    private String token = "";
    DataSource.Factory dataSourceFactory;
    /**
     * Set when the four-hour timer ends. The next playTV call clears it and turns play-when-ready
     * back on.
     */
    private boolean restartApp = false;
    private CountDownTimer countDownTimer;
    private TextView countryCurrent;
    private SimpleExoPlayer player;
    private LoadControl loadControl;
    private PlayerView simpleExoPlayerView;
    private HlsMediaSource hlsMediaSource;
    DateLiveRecyclerAdapter dateRecyclerAdapter;
    AdaptiveTrackSelection.Factory trackSelectionFactory;
    TrackSelector trackSelector;
    /**
     * Per-tab lists, filled in onListChannelResponse by first country id. A tab click points
     * listChannelCurrent at one of them.
     */
    List<TvChannel> listVi = new ArrayList<>();
    List<TvChannel> listJA = new ArrayList<>();
    List<TvChannel> listEN = new ArrayList<>();
    List<TvChannel> listKO = new ArrayList<>();
    List<TvChannel> listChina = new ArrayList<>();
    /**
     * The list the channel adapter shows. Focus wrapping, playback start and full-screen playback
     * all index into it.
     */
    List<TvChannel> listChannelCurrent = new ArrayList<>();
    /**
     * Last link handed to playTV, or restored by checkScheduleCurrent(). onResume replays it, and
     * while it is empty nothing is replayed.
     */
    private String linkCurrent = "";
    /**
     * Multiplier on the stream count in onPlayerError's retry limit. At 1, each channel gets as
     * many retries as it has streams.
     */
    private int countLoading = 1;
    /**
     * Raised on each buffering state and each playTV call and reset on channel change. It is only
     * written to the log.
     */
    private int bufferingCount = 0;
    /**
     * Position of the chosen channel within listChannelCurrent. It is passed to TvPlayingActivity
     * so full-screen playback starts at that channel.
     */
    private int numberChannelCurrent = 0;
    String languageCode;
    int totalServer;
    /**
     * Holds the channel read back from preferences in checkScheduleCurrent(). It is a new object
     * built by Gson, not an item of the channel lists.
     */
    TvChannel tvChannel;
    /**
     * Channel whose streams are playing. onPlayerStateChanged and onPlayerError index its streams
     * with currentServerPos, so both need it set before the player reports.
     */
    TvChannel currentChannel;
    /**
     * Last schedule item that was clicked and had a link. onScheduleItemClicked compares it by
     * reference to tell a first click from a second one.
     */
    private Broadcast broadcastCurrent;
    String macAddress = "";
    /**
     * Date in yyyy-MM-dd form for schedule requests. onDateClicked changes it, while
     * onListChannelResponse and onChannelSelected use their own local value for today.
     */
    String currentDate;
    LiveMainContract.Presenter presenter;
    private VlcVideoLibrary vlcVideoLibrary;
    ChannelRecyclerAdapter channelRecyclerAdapter;
    Loader loader;
    ScheduleRecyclerAdapter scheduleRecyclerAdapter;
    String key_activate = "";
    BroadcastReceiver broadcastReceiver;
    Dialog dialog;
    /**
     * Options handed to the VLC player in initVlc.
     */
    private String[] options = {":fullscreen"};
    /**
     * Index into listChannelCurrent of the channel shown at start. It stays 0 until
     * checkScheduleCurrent() reads LAST_CHANNEL_NUMBER from preferences.
     */
    int lastChannelNumber = 0;
    int currentNumber;
    /**
     * Index into currentChannel's streams of the stream being played. It is reset to 0 on channel
     * change and advanced, with wrap-around, by onPlayerError.
     */
    int currentServerPos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_main, container, false);
        // Binds the annotated view fields to this layout. Every later method that touches them
        // needs this to have run.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.updateLanguageCurrent(getActivity());
        // The presenter must exist before init, because init asks it for the last seven days to
        // fill the date strip.
        presenter = new LiveMainPresenter(this);
        init();
        // broadcastCurrent is set only by onScheduleItemClicked, so on a first creation it is null
        // and nothing plays here. A set value plays its first live link if it has one, and its own
        // link otherwise.
        if (broadcastCurrent != null) {
            if (broadcastCurrent.getLive() != null && broadcastCurrent.getLive().size() > 0)
                playTV(broadcastCurrent.getLive().get(0).getLink());
            else
                playTV(broadcastCurrent.getLink());
        }
        // initView creates the player before initData requests the channel list, because the list
        // response prepares a stream on that player.
        initView();
        initData();
        // getTime registers the clock receiver that onDestroyView unregisters.
        getTime();
        // The timer must be built before it is started, and resetCountDown also needs it built.
        initCountDownTime();
        startCountDownTime();
    }


    /**
     * Builds a VLC player that draws into surfaceView and passes it the fullscreen option.
     */
    private void initVlc() {
        vlcVideoLibrary = new VlcVideoLibrary(getContext(), this, surfaceView);
        vlcVideoLibrary.setOptions(Arrays.asList(options));

    }


    private void initCountDownTime() {
        // after 4 hours the player is paused and the next playTV resumes it
        countDownTimer = new CountDownTimer(4 * 3600 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                restartApp = true;
                player.setPlayWhenReady(false);
            }
        };
    }

    private void startCountDownTime() {
        countDownTimer.start();
    }

    /**
     * Called on channel and schedule clicks, so the four-hour pause counts from the user's last
     * such click. The running timer is cancelled and started again from its full duration.
     */
    private void resetCountDown() {
        Log.e("TAG", "resetCountDown");
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * Dates are formatted as a four-digit year, month and day with dashes. The list arrives in
     * onListChannelResponse.
     */
    private void initData() {
        getContext().getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        presenter.getListChannel();
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        Log.e("CurrentDate", "date:" + currentDate);
    }

    private void init() {
        // Each language tab takes the highlight colour while focused and turns white otherwise.
        // The five listeners differ only in the view they recolour.
        tvEnglish.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    tvEnglish.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                else tvEnglish.setTextColor(getResources().getColor(R.color.white));
            }
        });
        tvJapan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    tvJapan.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                else tvJapan.setTextColor(getResources().getColor(R.color.white));
            }
        });
        tvKorean.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    tvKorean.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                else tvKorean.setTextColor(getResources().getColor(R.color.white));
            }
        });
        tvVietNam.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    tvVietNam.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                else tvVietNam.setTextColor(getResources().getColor(R.color.white));
            }
        });
        tvChina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    tvChina.setTextColor(getResources().getColor(R.color.color_selected_chanel));
                else tvChina.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // Read before getCurrentLocale runs below, because that method chooses the date strip's
        // locale from it. It is null when no language was saved.
        languageCode = getActivity().getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE).getString(Constant.LANGUAGE_CODE, null);

        dateRecyclerAdapter = new DateLiveRecyclerAdapter(getContext(), presenter.getLast7Day(), this, getCurrentLocale());
        recyclerDate.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            // Upward focus moves out of the date strip are swallowed by returning the focused
            // view, so D-pad up stays on the current date. Other directions use the default
            // search.
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {
                    if (direction == View.FOCUS_UP) {
                        Log.e("view_infor.requestFocus", "true");
                        return focused;
                    }
                } catch (Exception ex) {
                    Log.e("onInterceptFocusSearch", ex.getMessage());
                    ex.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        recyclerDate.setAdapter(dateRecyclerAdapter);
        recyclerDate.scrollToPosition(0);
        dateRecyclerAdapter.notifyDataSetChanged();
        // The schedule list keeps the default focus search. Its adapter is replaced on each
        // schedule response.
        rvChannelDate.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                return super.onInterceptFocusSearch(focused, direction);

            }
        });
    }

    /**
     * Maps the saved language code to the date strip's locale. Only null, which gives Japanese,
     * and "ko", which gives Korea, return from their own branches. Every other code returns
     * Locale.getDefault().
     */
    private Locale getCurrentLocale() {
        Log.e("LanguageCatchup", "=" + languageCode);
        if (languageCode == null) {
            return Locale.JAPANESE;
        }
        if (languageCode.equals("en")) {
            Locale locale = Locale.FRANCE;
        }
        if (languageCode.equals("ja")) {
            Locale locale = Locale.JAPANESE;
        }
        if (languageCode.equals("ko")) {
            return Locale.KOREA;
        }
        return Locale.getDefault();
    }


    /**
     * Creates the ExoPlayer with the custom load control, attaches it to the rounded PlayerView,
     * and builds the data source factory that playTV uses for HLS and progressive links. The
     * fragment registers as the player's listener, so state and error callbacks begin once a
     * source is prepared.
     */
    private void initView() {
        Handler mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Buffer durations are, in order, min 300,000 ms (5 min), max 600,000 ms (10 min), 2,500
        // ms before playback starts and 5,000 ms after a rebuffer. Target bytes of C.LENGTH_UNSET
        // leave the byte size to the track selection. Prioritizing time keeps these durations
        // ahead of the byte limit. The allocator hands out 64 KiB segments.
        loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)).setBufferDurationsMs(50000 * 6, 100000 * 6, 500 * 5, 1000 * 5).setTargetBufferBytes(C.LENGTH_UNSET).setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector1 = new DefaultTrackSelector(trackSelectionFactory);
        DefaultRenderersFactory renderersFactory
                = new DefaultRenderersFactory(getContext());
        // Built from trackSelector1 and the load control above, with the default renderers.
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector1, loadControl);
        // The loader and the PlayerView are looked up in the stored root view rather than bound by
        // ButterKnife.
        loader = view.findViewById(R.id.loading);
        simpleExoPlayerView = view.findViewById(R.id.videoView);
        simpleExoPlayerView.setPlayer(player);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the video to a rectangle with 25-pixel rounded corners. Outline clipping needs
            // API 21, hence the version check.
            simpleExoPlayerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 25);
                }
            });
            simpleExoPlayerView.setClipToOutline(true);
        }
        DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
        // Shared by the progressive and HLS branches of playTV. The user agent is built from the
        // app and the "Exo-itv" name.
        dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "Exo-itv"), bandwidthMeter1);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        player.addListener(this);
        // Play-when-ready is on from the start, so each prepare in playTV begins playback as soon
        // as enough is buffered.
        player.setPlayWhenReady(true);

    }


    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in getTime, which runs on every onViewCreated.
        getContext().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing first stops output at once, and release then frees the player's resources.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null)
            player.setPlayWhenReady(true);
        // Re-prepares the last link rather than continuing the paused source, so returning to the
        // screen restarts the live stream. linkCurrent is empty until the first playTV call.
        if (!linkCurrent.isEmpty()) {
            playTV(linkCurrent);
        }
    }


    /**
     * Only buffering and ready are handled. The other states are ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                loader.setVisibility(View.VISIBLE);
                Log.e("onPlayerStateChanged", "STATE_BUFFERING: " + bufferingCount);
                bufferingCount = bufferingCount + 1;
                break;
            case Player.STATE_READY:
                // Each time the player becomes ready while online, a CHANNEL_PLAY log records the
                // stream id at currentServerPos. That position must be a valid index into
                // currentChannel's streams.
                if (Tools.isInternetAvailable()) {
                    presenter.writeLog(new LogModel("CHANNEL_PLAY", Common.getBoxId(), String.valueOf(currentChannel.getStreams().get(currentServerPos).getId())));
                }
                // Hides the spinner that playTV and STATE_BUFFERING show.
                loader.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Counts errors handled for the current channel. onChannelSelected resets it, so the budget in
     * onPlayerError applies per channel.
     */
    int retryCount = 0;


    /**
     * Each error moves to the next stream of currentChannel, wrapping after the last one. For
     * example, with totalServer 3 and currentServerPos 2, the next try is stream 0. When offline,
     * only a toast is shown and no retry is counted.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (Tools.isInternetAvailable()) {
            // Recomputed on each error so the limit follows the channel's current stream count.
            totalServer = currentChannel.getStreams().size();
            Log.e("binh", "onPlayerError " + currentServerPos + " " + retryCount + "/" + totalServer);
            presenter.writeLog(new LogModel("CHANNEL_DIE_ONE", Common.getBoxId(), String.valueOf(currentChannel.getStreams().get(currentServerPos).getId())));
            loader.setVisibility(View.VISIBLE);
            // With countLoading at 1, the budget equals the stream count. For 3 streams starting
            // at position 0, errors move playback to 1, to 2 and back to 0. The fourth error finds
            // retryCount at 3, which is not below 3, and reports CHANNEL_DIE_ALL.
            if (retryCount < (totalServer * countLoading)) {
                retryCount++;
                if (currentServerPos + 1 < totalServer) {
                    currentServerPos = currentServerPos + 1;
                    Log.e("binh", "Retry count =  " + retryCount + "/" + sub);
                    if (currentChannel.getStreams().get(currentServerPos) != null)
                        playTV(currentChannel.getStreams().get(currentServerPos).getLink());
                } else {
                    // Past the last stream, the position wraps to 0 and the first stream is played
                    // again.
                    currentServerPos = 0;
                    playTV(currentChannel.getStreams().get(currentServerPos).getLink());
                }

            }
            // no retries left
            else {
                if (Tools.isInternetAvailable()) {
                    presenter.writeLog(new LogModel("CHANNEL_DIE_ALL", Common.getBoxId(), String.valueOf(currentChannel.getStreams().get(currentServerPos).getId())));
                }
                if (currentNumber == currentChannel.getStreams().size() - 1) {
                    currentNumber = 0;
                }
                Log.e("binh", "Change channel " + currentNumber);
            }
        } else {
            // Offline errors neither advance the stream nor count against retryCount, and no
            // stream is restarted.
            Toast.makeText(getContext(), getString(R.string.internet_have_problem), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The remaining Player.EventListener callbacks are not used by this screen and are left empty.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }


    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }


    /**
     * Does nothing before the channel list has loaded, since channelRecyclerAdapter is created in
     * onListChannelResponse. listChannelCurrent then refers to the same list object as the chosen
     * language list. numberChannelCurrent resets to 0 so full-screen playback counts from the
     * tab's first item.
     */
    @OnClick({R.id.tvChina, R.id.tvEnglish, R.id.tvJapan, R.id.tvKorean, R.id.tvVietNam})
    public void onViewClicked(View v) {
        if (channelRecyclerAdapter == null) return;
        // Each branch points listChannelCurrent at one tab's list, marks that tab as selected and,
        // when the list has any items, moves focus to the first channel.
        switch (v.getId()) {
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
     * Keeps at most one tab in the selected state: the new tab is selected and the previous one
     * cleared. Choosing the tab that is already selected does nothing, and countryCurrent is null
     * until the first tab click.
     */
    private void checkCountryFocus(TextView v) {
        if (v == countryCurrent) {
            return;
        }
        v.setSelected(true);
        if (countryCurrent != null)
            countryCurrent.setSelected(false);
        countryCurrent = v;

    }


    /**
     * Saves the token, installs a MacAddress header through Common.setHeaders and then asks for
     * the channel list again, so a fresh token is followed by a list reload. A null token changes
     * nothing.
     */
    @Override
    public void onTokenReponse(String tokenResponse) {
        if (tokenResponse == null) {
            return;
        }
        SharedPreferences.Editor editor = getContext().getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(Constant.TOKEN, tokenResponse);
        editor.apply();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("MacAddress", Tools.getMacAddress());
        Common.setHeaders(headers);
        token = tokenResponse;
        presenter.getListChannel();
    }

    @Override
    public void onListChannelResponse(List<TvChannel> list) {


        // A null list shows a short toast and stops. An empty list is ignored silently, leaving
        // any earlier adapter in place.
        if (list == null) {
            Toast.makeText(getContext(), "Da\u0301nh sa\u0301ch k\u00eanh l\u00f4\u0303i", Toast.LENGTH_SHORT).show();
            return;
        }
        if (list.size() == 0) {
            return;
        }
        Log.d("onListChannelResponse", "list " + list.size());
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // currentChannel starts as the list's first item. That matches the channel played below
        // only while lastChannelNumber is 0.
        currentChannel = list.get(0);
        // listChannelCurrent refers to the full list, not to a tab, until a tab is clicked.
        listChannelCurrent = list;
        channelRecyclerAdapter = new ChannelRecyclerAdapter(list, this);
        // Wraps D-pad focus around the channel list: down on the last item scrolls to item 0, and
        // up on item 0 scrolls to the last item. Returning the focused view holds focus in place
        // until scrollRecycleView's delayed call moves it. With 20 channels, down on position 19
        // lands on position 0.
        recyclerChannel.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {

                    if (direction == View.FOCUS_DOWN && (getPosition(focused) == listChannelCurrent.size() - 1)) {

                        scrollRecycleView(recyclerChannel, 0);
                        return focused;
                    } else if (direction == View.FOCUS_UP && (getPosition(focused) == 0)) {

                        scrollRecycleView(recyclerChannel, listChannelCurrent.size() - 1);
                        return focused;
                    }

                } catch (Exception ex) {
                    Log.e("onInterceptFocusSearch", ex.getMessage());
                    ex.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);

            }
        });
        recyclerChannel.setAdapter(channelRecyclerAdapter);
        // The schedule is requested for today's date and for the channel at lastChannelNumber,
        // which must be a valid index into the list.
        presenter.getBroadcastSchedule(String.valueOf(listChannelCurrent.get(lastChannelNumber).getId()), currentDate);
        tvChannelTitle.setText(listChannelCurrent.get(lastChannelNumber).getName() + "  ");
        // Starts the first stream of the channel at lastChannelNumber one second later. The
        // runnable reads listChannelCurrent only when it runs, so a tab clicked within that second
        // changes which list is indexed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playTV(listChannelCurrent.get(lastChannelNumber).getStreams().get(0).getLink());
            }
        }, 1000);
        // group channels by the id of their first country
        for (TvChannel channel : list
        ) {
            // get(0) is read for every item, so each channel needs at least one country. A channel
            // whose first country id matches none of the five values joins no tab, and since the
            // values differ, a channel lands in at most one list.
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
                listChina.add(channel);
            }

        }
        if (msg != null) {
            Log.e("RestartApp", msg);
            restartApp = true;
            player.setPlayWhenReady(false);
        }
        recyclerChannel.stopNestedScroll(listChannelCurrent.size());
        // Scrolls to the saved channel, then 50 ms later highlights the holder at position 0,
        // which is the saved channel only while lastChannelNumber is 0. If that row is not laid
        // out yet, the holder is null and nothing is highlighted.
        recyclerChannel.scrollToPosition(lastChannelNumber);
        recyclerChannel.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Get the desired view
                RecyclerView.ViewHolder holder = recyclerChannel.findViewHolderForAdapterPosition(0);
                Log.d("binh", "current holder : " + holder);

                if (holder != null) {
                    holder.itemView.setSelected(true);
                    channelRecyclerAdapter.setFocus(holder.itemView);
                    holder.itemView.setBackgroundResource(R.color.color_selected_chanel);

                    holder.itemView.requestFocus();
                }
            }
        }, 50);


    }

    /**
     * Scrolls so the row at pos gets laid out, then after 300 ms focuses it and hands it to
     * channelRecyclerAdapter, whatever view was passed. If the row still has no holder, focus
     * stays where it was.
     */
    private void scrollRecycleView(RecyclerView recyclerView, int pos) {
        recyclerView.scrollToPosition(pos);

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Get the desired view
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
                Log.d("binh", "current holder : " + holder);
                if (holder != null) {
                    channelRecyclerAdapter.setFocus(holder.itemView);
                    holder.itemView.requestFocus();

                }
            }
        }, 300);
    }


    @Override
    public void onFailure(Throwable e) {
        handleError(e);
    }

    String msg = null;

    private void getTime() {
        // hh is the 12-hour clock with no AM/PM marker, so 14:05 and 02:05 both show as 02:05.
        SimpleDateFormat fm = new SimpleDateFormat("yyyy/MM/dd hh:mm");
        String time = fm.format(new Date());
        tvTime.setText(time);
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered at runtime.
        // The receiver is registered while the view exists.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    Date currentLocalTime = new Date();
                    String localTime = fm.format(currentLocalTime);
                    tvTime.setText(localTime);
                    Log.e("TimeCurrent", localTime);
                }
            }
        };
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }


    @Override
    public void onBroadcastScheduleResponse(List<Broadcast> broadcasts) {
        if (broadcasts == null) {
            return;
        }
        scheduleRecyclerAdapter = new ScheduleRecyclerAdapter(broadcasts, this, getActivity());
        rvChannelDate.setAdapter(scheduleRecyclerAdapter);
        rvChannelDate.stopNestedScroll(broadcasts.size());
        checkScheduleCurrent(broadcasts);
    }

    /**
     * For each broadcast whose live list is non-empty, shows its program in tvChannelPlaying and
     * scrolls the schedule to it. With several such items the last one wins, and with none the
     * previous text stays. Start and end times use yyyy-MM-dd HH:mm:ss, and a parse failure is
     * only printed.
     */
    private void checkScheduleCurrent(List<Broadcast> broadcasts) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        long currentDate = Calendar.getInstance().getTime().getTime();
        for (int i = 0; i < broadcasts.size(); i++) {
            Broadcast broadcast = broadcasts.get(i);
            Date dateStart = null;
            Date dateEnd = null;
            try {
                dateStart = dateFormat.parse(broadcast.getStartTime());
                dateEnd = dateFormat.parse(broadcast.getEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (broadcast.getLive() != null && broadcast.getLive().size() > 0) {
                RecyclerView.ViewHolder holder = rvChannelDate.findViewHolderForAdapterPosition(i);
                tvChannelPlaying.setText(broadcasts.get(i).getProgram());
                rvChannelDate.scrollToPosition(i);
            }
        }
    }


    /**
     * Prepares the player with a new source for the link, replacing whatever was playing, and the
     * play-when-ready flag set in initView starts it. A null link shows a toast and leaves
     * linkCurrent unchanged. The checks below read the link's last four and first three
     * characters, so it needs at least four.
     */
    public void playTV(String link) {
        Log.e("playTV", "link:" + link);
        if (link == null) {
            Toast.makeText(getContext(), "No data!", Toast.LENGTH_SHORT).show();
            return;
        }
        linkCurrent = link;
        bufferingCount++;
        // Undoes the four-hour pause: the first play after the timer fired turns playback back on.
        if (restartApp) {
            Log.e("RestartApp", "false");
            restartApp = false;
            player.setPlayWhenReady(true);
        }

        loader.setVisibility(View.VISIBLE);
        // links ending in "ticket" are played as progressive streams
        if (link.substring(link.length() - 4, link.length()).equals("cket")) {
            Log.d("Playingurl:", "ticket" + link + " currentPos " + currentServerPos);
            Uri videoUri = Uri.parse(link);
            ProgressiveMediaSource videoSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(videoUri);
            player.prepare(videoSource);
        } else if (link.substring(0, 3).equals("udp")) {
            Log.d("Playingurl", "Playing udp url: " + link + " currentPos " + currentServerPos);
            DataSource.Factory dataSourceFactory = buildDataSourceFactory();
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                    .setExtractorsFactory(extractorsFactory)
                    .createMediaSource(Uri.parse(link));
            player.prepare(videoSource);

        } else {
            // Any other link is treated as an HLS playlist.
            hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(link));
            Log.d("Playingurl", "Playing m3u4 url: " + link + " currentPos " + currentServerPos);
            player.prepare(hlsMediaSource);
        }
    }


    /**
     * Makes UDP data sources with a 5000-byte packet buffer and a 100,000 ms socket timeout.
     */
    private DataSource.Factory buildDataSourceFactory() {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new UdpDataSource(5000, 100000);
            }
        };
    }

    @Override
    public void onDateClicked(Date date) {
        // The chosen date becomes the currentDate field. The request is skipped when offline or
        // before any channel is chosen, which leaves the old schedule visible.
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        if (currentChannel != null && Tools.isInternetAvailable()) {
            presenter.getBroadcastSchedule(String.valueOf(currentChannel.getId()), currentDate);
        }

    }

    /**
     * Items are compared by reference. A first click plays the item's link, and a second click on
     * the same item opens full screen: live items in TvPlayingActivity, others as JSON in
     * CatchupPlayingActivity. An item with a null or empty link returns early and does not become
     * broadcastCurrent.
     */
    @Override
    public void onScheduleItemClicked(Broadcast broadcast) {
        // Every schedule click restarts the four-hour timer, including clicks that open another
        // screen.
        resetCountDown();
        if (broadcastCurrent == broadcast) {
            if (broadcast.getLive() != null && broadcast.getLive().size() > 0) {
                // Live items open full screen at numberChannelCurrent, the last channel picked in
                // the current list.
                TvPlayingActivity.start(getActivity(), numberChannelCurrent, listChannelCurrent);
            } else {
                if ((broadcast.getLink() == null || broadcast.getLink().isEmpty()))
                    return;
                Gson gson = new Gson();
                // The whole broadcast is passed as JSON under the "catch" extra.
                String json = gson.toJson(broadcast);
                Intent intent = new Intent(getContext(), CatchupPlayingActivity.class);
                intent.putExtra("catch", json);
                startActivity(intent);
            }
        } else {
            playTV(broadcast.getLink());
        }


        broadcastCurrent = broadcast;
    }

    @Override
    public void onScheduleDownloadClicked(Broadcast broadcast, int pos) {

    }

    @Override
    public void onScheduleItemfocus(Broadcast broadcast, int pos) {

    }

    /**
     * A channel with no streams only shows a toast and is not selected. A click on the channel
     * already playing, matched by reference, opens TvPlayingActivity at pos. Any other channel
     * becomes current, is saved to preferences, plays its first stream with a fresh retry budget
     * and reloads today's schedule.
     */
    @Override
    public void onChannelSelected(TvChannel tvChannel, int pos) {
        if (tvChannel.getStreams().size() == 0) {
            Toast.makeText(getContext(), R.string.no_data_channel, Toast.LENGTH_SHORT).show();
            return;
        }
        resetCountDown();
        if (tvChannel == currentChannel) {
            TvPlayingActivity.start(this, getContext(), pos, listChannelCurrent);
            return;
        }
        bufferingCount = 0;
        numberChannelCurrent = pos;
        // checkScheduleCurrent() reads LAST_CHANNEL and LAST_CHANNEL_NUMBER back after a result
        // code of 2.
        SharePreferencesManager.getInstance().setValue(Constant.LAST_CHANNEL, new Gson().toJson(tvChannel));
        SharePreferencesManager.getInstance().setValue(Constant.LAST_CHANNEL_NUMBER, pos);
        currentChannel = tvChannel;
        currentServerPos = 0;
        retryCount = 0;
        tvChannelTitle.setText(tvChannel.getName());
        playTV(tvChannel.getStreams().get(0).getLink());
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // The date strip goes back to its first entry to match the schedule requested for today.
        // The reset happens only when that row has a holder.
        recyclerDate.scrollToPosition(0);
        RecyclerView.ViewHolder holder = recyclerDate.findViewHolderForAdapterPosition(0);

        if (holder != null) {
            dateRecyclerAdapter.resetSelected(holder.itemView);
        }

        if (Tools.isInternetAvailable()) {
            presenter.getBroadcastSchedule(String.valueOf(currentChannel.getId()), currentDate);
        }

    }

    /**
     * VLC callbacks: completion hides the spinner, an error shows a toast and stops VLC, and
     * buffering is only logged.
     */
    @Override
    public void onComplete() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        Toast.makeText(getContext(), "Error, make sure your endpoint is correct", Toast.LENGTH_SHORT).show();
        vlcVideoLibrary.stop();
    }

    @Override
    public void onBuffering(MediaPlayer.Event event) {
        Log.e("MediaStatus", "onBuffering");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 restores the last saved channel, and other results leave the screen as it
        // was.
        if (resultCode == 2) {

            checkScheduleCurrent();
        }

    }

    /**
     * Restores the channel saved by onChannelSelected: its index, its first stream link into
     * linkCurrent for onResume to play, and its highlight in the channel list after 50 ms.
     * lastChannelNumber is read even when nothing was saved, and nothing else happens then or when
     * no list is loaded. The restored currentChannel is a new Gson object, so a later click on its
     * row compares unequal and plays it instead of opening full screen.
     */
    private void checkScheduleCurrent() {
        if (listChannelCurrent.size() > 0) {
            String channelCurrent = SharePreferencesManager.getInstance().getValue(Constant.LAST_CHANNEL, "");
            lastChannelNumber = SharePreferencesManager.getInstance().getValueInt(Constant.LAST_CHANNEL_NUMBER, 0);
            if (channelCurrent.isEmpty())
                return;
            Log.e("ChannelCurent", channelCurrent);
            Gson gson = new Gson();
            tvChannel = gson.fromJson(channelCurrent, TvChannel.class);
            currentChannel = tvChannel;
            // Needs the saved channel to have at least one stream. onChannelSelected saves only
            // channels that have one.
            linkCurrent = tvChannel.getStreams().get(0).getLink();
            recyclerChannel.scrollToPosition(lastChannelNumber);
            recyclerChannel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Get the desired view
                    RecyclerView.ViewHolder holder = recyclerChannel.findViewHolderForAdapterPosition(lastChannelNumber);
                    Log.d("binh", "current holder : " + holder);
                    if (holder != null) {
                        holder.itemView.setSelected(true);
                        channelRecyclerAdapter.setFocus(holder.itemView);
                        channelRecyclerAdapter.setPosCurrent(lastChannelNumber);
                        holder.itemView.setBackgroundResource(R.color.color_selected_chanel);

                        holder.itemView.requestFocus();
                    }
                }
            }, 50);
        }
    }

    /**
     * Appears only in onPlayerError's log line.
     */
    private String sub = "";

}
