/*
 * Plays one TV channel at a time in an ExoPlayer view and falls back through that channel's list
 * of streams when playback fails. The host activity supplies a channel through the constructor or
 * through setChannel. playTV then picks a progressive, UDP or HLS source from the end of the
 * current stream link and prepares the player. Player callbacks drive the rest: buffering shows
 * the loading screen; the ready state logs the play, saves the channel to shared preferences and
 * fills the overlay; errors advance currentServerPos until retries run out, and then the activity
 * is asked for the next channel. Seek amounts for rewind and fast forward arrive through a view
 * model scoped to the activity.
 */
package com.talroza.itvks.ui.tvplaying;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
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
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.Stream;
import com.talroza.itvks.data.model.TvChannel;
import com.talroza.itvks.util.Tools;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

/**
 * Fragment that is also the player's event listener, so the player created in initMedia reports
 * its state changes and errors back here. The host must be a TvPlayingActivity, because
 * getActivity() is cast to that class in several places.
 */
public class TvPlayingFragment extends Fragment implements Player.EventListener {

    FrameLayout parent;
    ProgressBar progressBar;
    Button btnTryAgain, btnSetting;
    RelativeLayout loadingScreen, noSignal;
    Context mContext;
    DataSource.Factory dataSourceFactory;
    AdaptiveTrackSelection.Factory trackSelectionFactory;
    TrackSelector trackSelector;
    LoadControl loadControl;
    DefaultHlsExtractorFactory defaultHlsExtractorFactory;
    String type = "", image = "";
    private String url;
    private TvPlayingViewModel viewModel;
    private PlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    /**
     * Number of stream switches made since the channel was last set. onPlayerError compares it
     * against countLoading * totalServer.
     */
    int retryCount = 0;
    /**
     * Multiplier on the stream count that gives the retry budget. At 1, a channel with 3 streams
     * allows 3 retries before it is given up.
     */
    private int countLoading = 1;
    /**
     * Type of the stream last played or last failed. playTV overwrites it, and onPlayerError reads
     * it into the error message before switching streams.
     */
    private String sub = "";
    private Timer timer;
    /**
     * Incremented on each buffering report and reset whenever a new stream starts. It is only read
     * in a log line.
     */
    private int bufferingCount = 0;
    private View loader;
    private HlsMediaSource hlsMediaSource;
    TextView tvNotifyError, txtInputNumber, currentChannelNumber, currentChannelName, tvTileChannel, tvInfo;
    SimpleDraweeView imageView2;
    String noInternet;
    TVPlayingClickListener listener;
    ConstraintLayout view_control_tv;
    TvPlayingContract.Presenter presenter;
    /**
     * Reload timer that every playTV call cancels and restarts.
     */
    CountDownTimer countDownTimer;

    // forward
    LinearLayout fastContainer;
    AppCompatImageView imgFastControl;
    TextView tvFastTime;

    /**
     * Callback to the host for taps on the video area; taps on both parent and view_control_tv are
     * forwarded here.
     */
    interface TVPlayingClickListener {
        void onClickTvPlaying();
    }

    /**
     * Requires a channel with a non-null, non-empty stream list, because the first stream's type
     * is read here. Playback does not start yet; it starts in onCreateView through initMedia, once
     * the views and the player exist.
     */
    public TvPlayingFragment(TvChannel currentTvChannel, int currentNumber, TVPlayingClickListener listener, TvPlayingContract.Presenter presenter) {
        Log.e("Channel Change1", new Gson().toJson(currentTvChannel));
        this.totalServer = currentTvChannel.getStreams().size();
        this.retryCount = 0;
        this.image = currentTvChannel.getImages();
        this.type = currentTvChannel.getStreams().get(0).getType();
        this.currentTvChannel = currentTvChannel;
        this.listener = listener;
        this.currentNumber = currentNumber;
        this.presenter = presenter;
    }

    /**
     * Index into currentTvChannel's streams of the stream being played. onPlayerError advances it,
     * and both setChannel and the failure of the last stream reset it to 0.
     */
    int currentServerPos = 0;
    /**
     * Stream count of the current channel; it bounds currentServerPos and sets the retry budget.
     */
    int totalServer;
    TvChannel currentTvChannel;
    /**
     * Zero-based position of the channel in the activity's list; the overlay shows it one-based.
     */
    int currentNumber;

    ImageView imgPause;

    /**
     * Echoes digits the user types, and needs the view to exist. Three digits count as a complete
     * number and stay for 3000 ms. Shorter input gets a "_" placeholder for 1500 ms, so "12" shows
     * as "12_".
     */
    public void inputChannel(String key) {
        if (key.length() == 3) {
            txtInputNumber.setVisibility(View.VISIBLE);
            txtInputNumber.setText(key);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtInputNumber.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            txtInputNumber.setVisibility(View.VISIBLE);
            txtInputNumber.setText(key + "_");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtInputNumber.setVisibility(View.GONE);
                }
            }, 1500);
        }

    }

    public void setInputNumberVisible(int visible) {
        txtInputNumber.setVisibility(visible);
    }

    /**
     * Switches to another channel. A channel with no streams only shows a toast and leaves the
     * current playback running. Otherwise the stream position, retry count and buffering count are
     * reset, and the first stream is replayed if its link is non-null. onPlayerError also calls
     * this with the same channel to start it over.
     */
    public void setChannel(TvChannel currentTvChannel, int currentNumber) {
        if (currentTvChannel.getStreams().size() == 0) {
            Toast.makeText(mContext, R.string.no_data_channel, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        this.currentTvChannel = currentTvChannel;
        currentServerPos = 0;
        Log.e("Channel Change", new Gson().toJson(currentTvChannel));
        this.currentNumber = currentNumber;
        this.image = currentTvChannel.getImages();
        if (null != currentTvChannel.getStreams() && currentTvChannel.getStreams().size() > 0) {
            this.type = currentTvChannel.getStreams().get(0).getType();
        }
        this.retryCount = 0;
        if (null != this.currentTvChannel.getStreams() && this.currentTvChannel.getStreams().size() > 0) {
            if (null != this.currentTvChannel.getStreams().get(currentServerPos).getLink()) {
                this.totalServer = currentTvChannel.getStreams().size();
                bufferingCount = 0;
                playTV();
            }
        }

    }

    /**
     * Toggles playWhenReady so the pause icon is visible exactly while playback is paused. It does
     * nothing until initMedia has created the player.
     */
    public void onCenterClick() {
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                imgPause.setVisibility(View.VISIBLE);
            } else {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                imgPause.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view looked up below must be set before playTV, inputChannel or the observers
        // touch it, so those paths depend on this method having run.
        final View view = inflater.inflate(R.layout.fragment_playing, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        noSignal = view.findViewById(R.id.nosignal);
        loadingScreen = view.findViewById(R.id.loadingScreen);
        btnTryAgain = view.findViewById(R.id.btnTryAgain);
        btnSetting = view.findViewById(R.id.btnSetting);
        parent = view.findViewById(R.id.parent);
        loader = view.findViewById(R.id.loading);
        simpleExoPlayerView = view.findViewById(R.id.videoView);
        currentChannelNumber = view.findViewById(R.id.txtChannelNumber);
        tvTileChannel = view.findViewById(R.id.tvTileChannel);
        currentChannelName = view.findViewById(R.id.txtChannelName);
        txtInputNumber = view.findViewById(R.id.txtInputNumber);
        tvNotifyError = view.findViewById(R.id.tvNotifyError);
        imgPause = view.findViewById(R.id.imgPause);
        view_control_tv = view.findViewById(R.id.view_control_tv);

        // rewind + forward
        fastContainer = view.findViewById(R.id.fastContainer);
        imgFastControl = view.findViewById(R.id.imgFastControl);
        tvFastTime = view.findViewById(R.id.tvFastTime);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CheckOnClick", "View play");
                listener.onClickTvPlaying();
            }
        });

        // Try again restarts the whole app through Common.restartApp instead of retrying the
        // stream.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.restartApp(getActivity());
            }
        });

        // Opens the system settings screen, for example so the network can be fixed from the
        // no-signal screen.
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(dialogIntent);
            }
        });
        // Read once here so that onPlayerError can show it on the error line when no connection is
        // found.
        noInternet = getResources().getString(R.string.no_internet);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        new DefaultTrackSelector(videoTrackSelectionFactory);
        // loadControl must exist before initMedia, which hands it to the player. It buffers at
        // least 300000 ms (5 min) and at most 600000 ms (10 min), starts after 2500 ms and resumes
        // after a rebuffer at 5000 ms. Target bytes of C.LENGTH_UNSET lets ExoPlayer derive the size
        // from the tracks, and time limits take priority over it. Allocator segments are
        // C.DEFAULT_BUFFER_SEGMENT_SIZE (65536) bytes.
        loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(300000, 600000, 2500, 5000)
                .setTargetBufferBytes(C.LENGTH_UNSET)
                .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl();
        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(getActivity());
        // mContext is set only here, and setChannel's toast uses it. So setChannel, inputChannel and
        // playTV must not be called before the view exists.
        mContext = getActivity().getApplicationContext();
        // The title is shown at once; playTV sets it again for each stream it starts.
        tvTileChannel.setText(currentTvChannel.getName());
        simpleExoPlayerView.setUseController(false);
        DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
        // Shared by the ticket (progressive) and HLS branches of playTV. The UDP branch builds its
        // own factory.
        dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "Exo-itv"), BANDWIDTH_METER);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();


        // Hides the player's controller before telling the host about the tap.
        view_control_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CheckOnClick", "View play");
                simpleExoPlayerView.hideController();
                listener.onClickTvPlaying();
            }
        });

        simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {

            }
        });

        if (simpleExoPlayerView.isControllerVisible()) {
            ((TvPlayingActivity) getActivity()).closeListChannel();
        }

        this.retryCount = 0;
        // Must come after loadControl, dataSourceFactory and the views are set, because initMedia
        // builds the player with loadControl and its call to playTV uses the rest.
        initMedia();
        return view;
    }


    /**
     * Creates a new SimpleExoPlayer with a fresh adaptive track selector and the shared
     * loadControl, attaches it to the view and registers this fragment as its listener.
     * playWhenReady is set before any source is prepared, so each later prepare in playTV starts
     * playing without another call. The current stream is only started if its link is non-null.
     */
    private void initMedia() {
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector,
                loadControl);
        simpleExoPlayerView.setPlayer(player);
        player.addListener(this);
        player.setPlayWhenReady(true);
        if (null != currentTvChannel.getStreams() && currentTvChannel.getStreams().size() > 0) {
            if (null != currentTvChannel.getStreams().get(currentServerPos).getLink()) {
                playTV();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the activity posts seek values into the same instance this
        // fragment reads. Observing with the view lifecycle owner stops the updates once the view
        // is destroyed.
        viewModel = ViewModelProviders.of(requireActivity()).get(TvPlayingViewModel.class);
        initObserver();
    }

    /**
     * Registers two pairs of observers: rewindData and forwardData perform the seek, while
     * rewindUI and forwardUI only update the on-screen label.
     */
    private void initObserver() {
        viewModel.rewindData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A value of 0 is skipped, so posting 0 clears the value without seeking.
                if (integer != 0) {
                    setRewind(integer);
                }
            }
        });

        viewModel.forwardData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != 0) {
                    setFastForward(integer);
                }
            }
        });


        viewModel.rewindUI.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (fastContainer.getVisibility() == View.GONE) {
                    fastContainer.setVisibility(View.VISIBLE);
                }
                imgFastControl.setImageResource(R.drawable.ic_fast_rewind);
                // Integer division on milliseconds, so 15000 shows as "- 15s" and 1500 as "- 1s".
                int second = integer / 1000;
                tvFastTime.setText("- " + second + "s");
            }
        });

        viewModel.forwardUI.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (fastContainer.getVisibility() == View.GONE) {
                    fastContainer.setVisibility(View.VISIBLE);
                }
                imgFastControl.setImageResource(R.drawable.ic_fast_forward);
                int second = integer / 1000;
                tvFastTime.setText("+ " + second + "s");
            }
        });
    }

    /**
     * Seeks back by value milliseconds, clamped at zero. At 30000 with value 10000 it goes to
     * 20000; at 8000 with value 10000 it goes to 0. The label container shown by the rewindUI
     * observer is hidden 300 ms later on the main looper.
     */
    private void setRewind(Integer value) {
        if (player == null) return;
        long currentPos = player.getCurrentPosition();
        Log.e("binh", "current Pos : " + currentPos);
        long newPos = 0;
        if ((currentPos - value) > 0) {
            newPos = currentPos - value;
        }
        player.seekTo(newPos);
        simpleExoPlayerView.showController();

        Log.e("binh", "setRewind to : " + newPos);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fastContainer.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * Seeks ahead by value milliseconds, capped at the player's reported duration. At 50000 plus
     * 10000, with a duration of 55000, it goes to 55000. The label is hidden 300 ms later, as in
     * setRewind.
     */
    private void setFastForward(Integer value) {
        long currentPos = player.getCurrentPosition();
        Log.e("binh", "current Pos : " + currentPos);
        Log.e("binh", "player duration : " + player.getDuration());
        long newPos = Math.min((currentPos + value), player.getDuration());
        player.seekTo(newPos);
        simpleExoPlayerView.showController();

        Log.e("binh", "setFastForward to : " + newPos);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fastContainer.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Only the buffering and ready states are handled; the idle and ended states leave the
     * overlays as they are.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                loadingScreen.setVisibility(View.VISIBLE);
                Log.e("onPlayerStateChanged", "STATE_BUFFERING" + ": " + bufferingCount);
                bufferingCount++;
                break;
            case Player.STATE_READY: {
                Log.e("onPlayerStateChanged", "STATE_READY");

                // Logs the play only when a connection is found. currentServerPos identifies the
                // stream that actually started, which is not necessarily the first one.
                if (Tools.isInternetAvailable()) {
                    presenter.writeLog(new LogModel("CHANNEL_PLAY",
                            Common.getBoxId(), "" + currentTvChannel.getStreams().get(currentServerPos).getId()));
                }

                // Runs on every ready report, including after a rebuffer or a pause toggle. It
                // stores the whole channel as JSON together with its number, to be read back under
                // the same keys.
                SharedPreferences preferences = getContext().getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                String channel = new Gson().toJson(currentTvChannel);
                editor.putString(Constant.LAST_CHANNEL, channel);
                editor.putInt(Constant.LAST_CHANNEL_NUMBER, currentNumber);
                editor.apply();

                // Delays by 100 ms before hiding the loading and no-signal screens and filling in
                // the channel number and name.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingScreen.setVisibility(View.GONE);
                        noSignal.setVisibility(View.GONE);

                        Log.e("CheckImage", "img:" + image);
                        String numberString = "";
                        // Pads the one-based number to three digits: currentNumber 4 gives "005",
                        // 9 gives "010" and 99 gives "100".
                        if (currentNumber < 9) {
                            numberString = "00" + String.valueOf(1 + currentNumber);
                        } else if (currentNumber < 99) {
                            numberString = "0" + String.valueOf(1 + currentNumber);
                        } else {
                            numberString = String.valueOf(1 + currentNumber);
                        }
                        currentChannelNumber.setText(numberString);
                        currentChannelName.setText(currentTvChannel.getName());
                        simpleExoPlayerView.showController();
                    }
                }, 100);

                break;
            }

        }

    }

    /**
     * Blocks on network I/O, so it must run off the main thread, where Android forbids network
     * calls. It returns null when the connection fails with an IOException or when the data cannot
     * be decoded as an image.
     */
    private Bitmap getImageBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
            Log.e(JCMediaManager.TAG, "Error getting bitmap", e);
        }
        return bm;
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors are only handled when a connection is found. Otherwise the no-internet message is
        // shown, and neither the retry count nor the stream position changes.
        if (Tools.isInternetAvailable()) {
            presenter.writeLog(new LogModel("CHANNEL_DIE_ONE",
                    Common.getBoxId(), "" + currentTvChannel.getStreams().get(currentServerPos).getId()));
            Log.e("binh", "onPlayerError " + currentServerPos + " " + retryCount + "/" + totalServer);

            tvNotifyError.setVisibility(View.VISIBLE);
            // check lần gần nhất đổi lỗi
            if (retryCount < (countLoading * totalServer)) {
                retryCount = retryCount + 1;
                if (currentServerPos + 1 < totalServer) {
                    // The type is read before the position advances, so the message names the
                    // stream that failed rather than the next one.
                    sub = currentTvChannel.getStreams().get(currentServerPos).getType();
                    currentServerPos++;
                    String message = getResources().getString(R.string.error_source_load_channel, sub);
                    Log.e("binh", "Retry count =  " + retryCount + "/" + sub);

                    if (currentTvChannel.getStreams().get(currentServerPos) != null) {
                        bufferingCount = 0;
                        playTV();
                    }
                    // After playTV, which clears the text.
                    tvNotifyError.setText(message);
                } else {
                    // The last stream failed but retries remain, so playback wraps back to the
                    // first stream.
                    currentServerPos = 0;
                    bufferingCount = 0;
                    playTV();
                }
            }

            // nếu thử lại đã max số server rồi => next
            else {
                // Retries are used up. setChannel resets the retry count and position and replays
                // the first stream, then the activity moves on to the next channel.
                if (Tools.isInternetAvailable()) {
                    presenter.writeLog(new LogModel("CHANNEL_DIE_ALL",
                            Common.getBoxId(), "" + currentTvChannel.getStreams().get(currentServerPos).getId()));
                }
                // Wraps the number to 0 when the channel is at the last index of the activity's
                // tvChannels list.
                if (currentNumber == ((TvPlayingActivity) getActivity()).tvChannels.size() - 1) {
                    currentNumber = 0;
                }
                // Re play current number
                Log.e("binh", "Change channel " + currentNumber);
                setChannel(currentTvChannel, currentNumber);
                // dead all stream , next tu dong
                ((TvPlayingActivity) getActivity()).theNextChannel();
            }
        }
        // Ko từ internet
        else {
            // Keeps the loading screen up with the no-internet text; nothing here starts another
            // attempt.
            loadingScreen.setVisibility(View.VISIBLE);
            tvNotifyError.setVisibility(View.VISIBLE);
            tvNotifyError.setText(noInternet);
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Pauses without releasing, so onResume can continue with the same player and source.
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and cancels the reload timer, so its onFinish cannot call playTV on
        // a released player.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Prepares the stream at currentServerPos on the existing player. The link must be non-null
     * and at least 4 characters long, because its suffix is taken with substring, which throws on
     * shorter input.
     */
    public void playTV() {

        // Cancels the previous timer so that only one reload countdown is ever active.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Clears the error line; onPlayerError sets its own message after this call returns.
        tvNotifyError.setText("");

        // 7400000 ms is 7400 s, about 2 h 3 min 20 s; each tick only logs, once every 60000 ms.
        // onFinish re-prepares the same stream and starts a new timer. Because every playTV call
        // restarts the countdown, a stream is reloaded only after that long without another
        // switch.
        countDownTimer = new CountDownTimer(7400000, 60000) {
            @Override
            public void onTick(long l) {
                Log.e("CountDownTimer", "onTick");
            }

            @Override
            public void onFinish() {
                Log.e("CountDownTimer", "onFinish");
                playTV();
            }
        };

        final String data = currentTvChannel.getStreams().get(currentServerPos).getLink();
        countDownTimer.start();
        // The assignment inside the log call updates sub to the type of the stream now starting.
        Log.e("Channel current ", sub = currentTvChannel.getStreams().get(currentServerPos).getType());

        this.type = currentTvChannel.getStreams().get(currentServerPos).getType();
        tvTileChannel.setText(currentTvChannel.getName());

        // choose the media source by the link's ending: "ticket", "udp" or HLS
        if (data.substring(data.length() - 4, data.length()).equals("cket")) {
            Log.d("playTV:", "ticket" + currentTvChannel.getStreams().get(currentServerPos).getLink() + " currentPos " + currentServerPos);
            Uri uri = Uri.parse(data);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory).createMediaSource(uri);
            // prepare replaces whatever source the player had before, and playback starts because
            // playWhenReady was set in initMedia.
            player.prepare(videoSource);
        } else if (data.substring(data.length() - 3, data.length()).equals("udp")) {
            Log.d("playTV:", "udp" + currentTvChannel.getStreams().get(currentServerPos).getLink() + " currentPos " + currentServerPos);
            // UDP links read through their own factory of UDP data sources instead of the
            // HTTP-based dataSourceFactory.
            DataSource.Factory udpFactory = buildDataSourceFactory();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            final ExtractorMediaSource videoSource =
                    new ExtractorMediaSource.Factory(udpFactory).setExtractorsFactory(extractorsFactory)
                            .createMediaSource(Uri.parse(data));
            player.prepare(videoSource);

        } else {
            // m3u4 : dataSourceFactory
            hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(data));
            player.prepare(hlsMediaSource);
            Log.d("playTV", "  m3u4 url: " + currentTvChannel.getStreams().get(currentServerPos).getLink() + " currentPos " + currentServerPos);
        }

    }


    /**
     * Each createDataSource call returns a new UdpDataSource for packets of up to 5000 bytes, with
     * a socket timeout of 100000 ms (100 s).
     */
    private DataSource.Factory buildDataSourceFactory() {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new UdpDataSource(5000, 100 * 1000);
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback paused in onStop, if the player exists.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

}
