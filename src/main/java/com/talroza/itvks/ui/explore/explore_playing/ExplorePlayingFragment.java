/*
 * Plays a Place's HLS video with ExoPlayer and shows its name and a register button. onCreateView
 * creates the player and binds it to the PlayerView. When the place has a non-empty video URL, it
 * prepares an HLS source, subscribes to player events and starts playback. The hosting activity
 * then drives seeking, play/pause and focus through the public methods, which need the player and
 * views created there. The lifecycle callbacks pause, resume and finally release the player.
 * Register serializes the place back to JSON and opens RegisterAdsActivity with it.
 */
package com.talroza.itvks.ui.explore.explore_playing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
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
import com.google.gson.Gson;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.discovery.NewDiscovery;
import com.talroza.itvks.ui.explore.RegisterAdsActivity;

/**
 * The place is handed in through the constructor rather than an arguments bundle, and the lint
 * check on that constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class ExplorePlayingFragment extends Fragment implements Player.EventListener {
    private SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;
    private ProgressBar progressBar;

    private LoadControl loadControl;
    private NewDiscovery.Place movieModel;

    private PlayerView simpleExoPlayerView;
    int streamPos;
    private HlsMediaSource hlsMediaSource;

    TextView txtMovieName;
    Button btnRegister;

    public ExplorePlayingFragment(NewDiscovery.Place movieModel) {
        this.movieModel = movieModel;
        this.streamPos = 0;
    }

    /**
     * Moves back 30,000 ms from the current position, e.g. 45,000 becomes 15,000. The controller
     * is then shown so the new position is visible.
     */
    public void setRewind() {
        long rewind = player.getCurrentPosition();
        rewind -= 30000;
        player.seekTo(rewind);
        simpleExoPlayerView.showController();

    }

    /**
     * Moves forward 30,000 ms, e.g. 45,000 becomes 75,000. The controller is then shown.
     */
    public void setFastForward() {
        long fastForward = player.getCurrentPosition();
        fastForward += 30000;
        player.seekTo(fastForward);
        simpleExoPlayerView.showController();
    }

    public void showController() {
        simpleExoPlayerView.showController();
    }

    /**
     * Toggles playWhenReady, so a playing video pauses and a paused one resumes once ready. The
     * controller is shown first so the change is visible.
     */
    public void changePlayState() {
        simpleExoPlayerView.showController();
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    public void focusRegister() {
        btnRegister.requestFocus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here because the FragmentManager adds it to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_explore_playing, container, false);

        txtMovieName = view.findViewById(R.id.txtMovieName);
        // movieModel is dereferenced with no check, so the place passed to the constructor must
        // not be null by the time the view is created.
        txtMovieName.setText(movieModel.getName());

        progressBar = view.findViewById(R.id.progressBar);

        btnRegister = view.findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(v -> {
            onRegister();
        });

        Handler mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new DefaultLoadControl.Builder().setAllocator(
                new DefaultAllocator(true, 16)).setBufferDurationsMs(
                Constant.MIN_BUFFER_DURATION,
                Constant.MAX_BUFFER_DURATION,
                Constant.MIN_PLAYBACK_START_BUFFER,
                Constant.MIN_PLAYBACK_RESUME_BUFFER).setTargetBufferBytes(
                -1).setPrioritizeTimeOverSizeThresholds(
                true).build();

        RenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity());
        // The player is built from the context alone, with ExoPlayer's default components.
        player = ExoPlayerFactory.newSimpleInstance(getContext());
        simpleExoPlayerView = view.findViewById(R.id.videoView);

        // Binding the player to the view connects its video surface and the controller that the
        // control methods show.
        simpleExoPlayerView.setPlayer(player);
        bandwidthMeter = new DefaultBandwidthMeter();
        // Every HLS request goes through this factory, with a user agent built from the app and
        // "Exo2".
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Exo2"), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // A null place, null URL or empty URL prepares nothing. The player stays idle, and since
        // the listener is not added, the progress bar is never toggled.
        if (movieModel != null && movieModel.getVideo() != null && !movieModel.getVideo().isEmpty()) {
            // Chunkless preparation lets the player prepare from the playlist without first
            // loading media segments, where the playlist carries enough format information.
            hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(movieModel.getVideo()));

            // The listener is added before prepare so the first buffering and ready states reach
            // onPlayerStateChanged.
            player.addListener(this);
            player.prepare(hlsMediaSource);
            Log.d("PlayerDebug", "Playing url: " +Uri.parse(movieModel.getVideo()));
            player.setPlayWhenReady(true);
        }

        return view;
    }

    void onRegister() {
        // The place goes out under the same "movie" key and JSON form that ExplorePlayingActivity
        // reads, for RegisterAdsActivity to receive.
        String movie = new Gson().toJson(movieModel);
        Intent intent = new Intent(getContext(), RegisterAdsActivity.class);
        intent.putExtra("movie", movie);
        startActivity(intent);
    }


    /**
     * This and the other empty callbacks ignore their events; only playback state changes are
     * acted on.
     */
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

        // Buffering shows the progress bar and ready hides it. Ended and idle leave the bar as it
        // was, so it stays visible if buffering is followed directly by one of those states.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
                break;
            case Player.STATE_ENDED:
                break;
            case Player.STATE_IDLE:
                break;
            default:
                break;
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
        // The player is only created in onCreateView, hence the null check.
        if (player != null)
            player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's decoders and resources; after this the control methods must not be
        // called.
        player.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This sets playWhenReady to true even if the user had paused, so returning to the screen
        // restarts playback.
        if (player != null)
            player.setPlayWhenReady(true);
    }


}
