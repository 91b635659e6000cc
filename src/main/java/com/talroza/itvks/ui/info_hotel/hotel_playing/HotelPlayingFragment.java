/*
 * Builds and drives an ExoPlayer for one HLS stream. onCreateView inflates the layout, creates the
 * player, binds it to the PlayerView and starts preparation. The public control methods, called by
 * the hosting activity, seek, toggle playback and show the on-screen controller. onPause and
 * onResume pause and resume through playWhenReady, and onDestroy releases the player. Every
 * control method uses player and simpleExoPlayerView, so none can be called before onCreateView
 * has run.
 */
package com.talroza.itvks.ui.info_hotel.hotel_playing;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talroza.itvks.R;

/**
 * Plays one HLS stream from the URL in link and shows nameHotel above it. It listens to its
 * own player only to show or hide the progress bar.
 */
public class HotelPlayingFragment extends Fragment implements Player.EventListener {
	
    private LoadControl loadControl;
    private SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private HlsMediaSource hlsMediaSource;
    private ProgressBar progressBar;
    DataSource.Factory dataSourceFactory;
    int streamPos;
    private String link;
    TextView txtMovieName;
    private String nameHotel = "";


    /**
     * Only stores the URL and title; the player and its source are built later, in onCreateView.
     */
    public HotelPlayingFragment(String link, String nameHotel) {
        this.link = link;
        this.nameHotel = nameHotel;
        streamPos = 0;
    }
    
   
    /**
     * Seeks 30000 ms back from the current position, so at 45 s it goes to 15 s, then shows the
     * controller so the jump is visible.
     */
    public void setRewind() {
        long position = player.getCurrentPosition() - 30000L;
        player.seekTo(position);
        simpleExoPlayerView.showController();
    }

    /**
     * Seeks 30000 ms forward, so at 45 s it goes to 75 s, then shows the controller.
     */
    public void setFastForward() {
        long position = player.getCurrentPosition() + 30000L;
        player.seekTo(position);
        simpleExoPlayerView.showController();
    }
    
    public void showController() {
        simpleExoPlayerView.showController();
    }

    /**
     * Inverts playWhenReady, so a playing stream pauses and a paused one resumes; the controller
     * is shown first so the change is visible.
     */
    public void changePlayState() {
        simpleExoPlayerView.showController();
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_playing, container, false);
        txtMovieName = view.findViewById(R.id.txtMovieName);
        txtMovieName.setText(nameHotel);
        progressBar = view.findViewById(R.id.progressBar);
        Handler mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // Buffer durations in milliseconds, in builder order: at least 20000 and at most 40000
        // buffered, 6000 needed before playback starts and 7000 after a rebuffer. A byte target of
        // -1 leaves the size target unset, and time thresholds take priority over size.
        loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, 16)).setBufferDurationsMs(20000,
                40000, 6000, 7000).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity());
        // The player is created from the context alone, so it uses the library's default
        // renderers, track selector and load control.
        player = ExoPlayerFactory.newSimpleInstance(getContext());
        simpleExoPlayerView = view.findViewById(R.id.videoView);
        simpleExoPlayerView.setPlayer(player);
        
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Network reads go through this factory, with a user agent built from the app and "Exo2",
        // and transfer rates are reported to bandwidthMeter.
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Exo2"), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Chunkless preparation lets the HLS source build its tracks from the playlist alone,
        // without first loading media segments, which can shorten startup.
        hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(Uri.parse(link));
        // The listener is registered before prepare, so the first switch to buffering already
        // reaches onPlayerStateChanged and shows the progress bar.
        player.addListener(this);
        player.prepare(hlsMediaSource);
        Log.d("binh", "Playing url: " + Uri.parse(link));
        // Playback starts on its own as soon as enough data is buffered.
        player.setPlayWhenReady(true);

        return view;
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

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering and ready change the UI: buffering shows the progress bar and ready hides
        // it, while ended and idle leave it as it was.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                break;
            case Player.STATE_IDLE:
                break;
            case Player.STATE_READY:
            	progressBar.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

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
        // player stays null until onCreateView runs, so this method and onResume check it. Pausing
        // through playWhenReady keeps the prepared stream, so onResume carries on from the same
        // position.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's decoders and network resources; the instance can't be used after
        // this.
        player.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }
}
