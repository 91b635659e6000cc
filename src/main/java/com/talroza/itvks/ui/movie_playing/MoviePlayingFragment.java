/*
 * Plays one HLS stream of a movie in an ExoPlayer PlayerView. The constructor supplies the movie
 * and stream index. onCreateView then builds the player and data source factory, prepares the
 * stream at streamPos and starts playback. The host activity drives it through changePlayState,
 * setFastForward and setRewind, and each of these needs onCreateView to have run. Player state
 * callbacks toggle a loading spinner, while the fragment lifecycle pauses, resumes and finally
 * releases the player.
 */
package com.talroza.itvks.ui.movie_playing;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.MovieModel;

public class MoviePlayingFragment extends Fragment implements Player.EventListener {
    private PlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    private LoadControl loadControl;

    private HlsMediaSource hlsMediaSource;
    private ProgressBar progressBar;

    private MovieModel movieModel;

    /**
     * Kept as a field so setMovie can build a new HLS source with the same user agent and
     * bandwidth meter created in onCreateView.
     */
    DataSource.Factory dataSourceFactory;

    TextView txtMovieName;

    /**
     * Pause overlay, shown after a toggle leaves playWhenReady false.
     */
    ImageView imgPause ;

    /**
     * Index into movieModel.getStreams() of the stream to play, as sent by the caller.
     */
    int streamPos ;

    /**
     * Only stores the movie and index that onCreateView reads; nothing is loaded until the view is
     * created.
     */
    public MoviePlayingFragment(MovieModel movieModel, int streamPos) {
        this.movieModel = movieModel ;
        this.streamPos = streamPos ;
    }

    /**
     * Replaces the movie and re-prepares the player with the first stream in its list. player and
     * dataSourceFactory must already exist, so call this only after onCreateView.
     */
    public void setMovie(MovieModel movieModel) {
        this.movieModel = movieModel ;
        hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).
                setAllowChunklessPreparation(true)
                .createMediaSource(Uri.parse(movieModel.getStreams().get(0).getLink()));
        player.prepare(hlsMediaSource);
        Log.d("alex", "Playing url: " + Uri.parse(movieModel.getStreams().get(streamPos).getLink()));
    }

    /**
     * Seeks 30000 ms back from the current position, for example from 95000 ms to 65000 ms. It
     * shows the controls so the new position is visible.
     */
    public void setRewind(){
        long position = player.getCurrentPosition();
        position -= 30000;
        player.seekTo(position);
        simpleExoPlayerView.showController();
    }
    /**
     * Seeks 30000 ms forward, for example from 95000 ms to 125000 ms, and shows the controls as
     * rewind does.
     */
    public void setFastForward(){
        long position = player.getCurrentPosition();
        position += 30000;
        player.seekTo(position);
        simpleExoPlayerView.showController();
    }

    public void showController(){
        simpleExoPlayerView.showController();
    }

    /**
     * Flips playWhenReady and then reads it back. True after the flip hides the pause overlay and
     * false shows it, so the overlay follows the new state.
     */
    public void changePlayState() {
        simpleExoPlayerView.showController();
        player.setPlayWhenReady(!player.getPlayWhenReady());

        if(player != null) {
            if (player.getPlayWhenReady())
                imgPause.setVisibility(View.GONE);
            else
                imgPause.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_playing, container, false);

        txtMovieName = view.findViewById(R.id.txtMovieName);
        imgPause = view.findViewById(R.id.imgPause);

        txtMovieName.setText(movieModel.getName());

        progressBar = view.findViewById(R.id.progressBar);

        Handler mainHandler = new android.os.Handler();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, 16)).setBufferDurationsMs(
                Constant.MIN_BUFFER_DURATION, Constant.MAX_BUFFER_DURATION, Constant.MIN_PLAYBACK_START_BUFFER,
                Constant.MIN_PLAYBACK_RESUME_BUFFER).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity());
        player = ExoPlayerFactory.newSimpleInstance(getContext());
        simpleExoPlayerView = view.findViewById(R.id.videoView);
        simpleExoPlayerView.setPlayer(player);
        DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Exo2"), bandwidthMeterA);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Chunkless preparation lets the HLS source prepare from the formats the master playlist
        // declares, without first loading media segments.
        hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true)
                .createMediaSource(Uri.parse(movieModel.getStreams().get(streamPos).getLink()));

        // The listener is added before prepare, so buffering changes from the very first load
        // reach onPlayerStateChanged and drive the spinner.
        player.addListener(this);
        player.prepare(hlsMediaSource);

        Log.d("alex", "Playing url: " + Uri.parse(movieModel.getStreams().get(streamPos).getLink()));
        // Playback starts as soon as enough is buffered, and onResume sets the same flag again
        // when the fragment returns to the foreground.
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
        // Only buffering and ready change the spinner; the idle and ended states leave it as it
        // was.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;

            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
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
        // Pauses without releasing, so the player keeps its position and onResume can continue
        // from it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's decoders and loaders. The instance cannot be used afterwards, so
        // nothing may call into player after this point.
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
