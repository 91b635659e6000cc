/*
 * Plays one Broadcast's HLS stream with ExoPlayer and reacts to the player's events. onCreateView
 * builds the player and opens the first entry of the broadcast's link list, or its single link
 * when the list is null or empty, then starts playback. onPlayerError walks the link list through
 * retryCount until it runs out and then shows an error toast. When the player reports READY it
 * hides the spinner and, if the internet is reachable, sends a CHANNEL_CATCHUP log through the
 * presenter. The host drives play/pause and seeking through changePlayState, setRewind and
 * setFastForward, which need onCreateView to have run first, because they use the player and views
 * it assigns.
 */
package com.talroza.itvks.ui.catchup_playing_v2;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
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
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseFragment;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.ui.catchup_v2.CatchupPresenter;
import com.talroza.itvks.util.Tools;

public  class CatchupPlayingFragment extends BaseFragment implements Player.EventListener{
    private Broadcast broadcast;
    CatchupPresenter presenter;
    /**
     * Position label of the player controls; the seek and toggle methods move focus here before
     * showing the controller.
     */
    TextView timeCurrent;
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest,int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only buffering and ready are handled; in other states the spinner keeps whatever
        // visibility it last had.
        switch (playbackState) {

            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                // Runs on each READY report, and the player also reports state when playWhenReady
                // changes or buffering ends after a seek, so one viewing can write several logs.
                if (Tools.isInternetAvailable()) {
                    presenter.writeLog(new LogModel("CHANNEL_CATCHUP", Common.getBoxId(), "", String.valueOf(broadcast.getId())));
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

                progressBar.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

        // retryCount picks the next link to try. onCreateView opens index 0 without advancing it,
        // so with 3 links the attempts run 0, 0, 1, 2 before the error toast.
        if(broadcast.getLinks() !=null && retryCount< broadcast.getLinks().size()){
            try {
                hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(broadcast.getLinks().get(retryCount)));
                Log.d("TAG", "onPlayerError: "+retryCount+"===link:"+broadcast.getLinks().get(retryCount));

                player.addListener(this);
                player.prepare(hlsMediaSource);
                // Advanced only after prepare returns; if building the source throws, the index
                // stays put and the toast below shows instead.
                retryCount++;
            }catch (Exception e){
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), getString(R.string.error_play_catchup),Toast.LENGTH_LONG).show();
            }

        }else{
            // Reached when the list is null or every link has been tried; with a null list the
            // single link opened in onCreateView gets no retry.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(),getString(R.string.error_play_catchup),Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    private SimpleExoPlayer player;
    private HlsMediaSource hlsMediaSource;
    private PlayerView simpleExoPlayerView;
    /**
     * Kept as a field so onPlayerError can build new sources for the other links with the same
     * settings.
     */
    DataSource.Factory dataSourceFactory;
    /**
     * Holds the play state that changePlayState last asked for, with true meaning playing. onPause
     * and onResume do not change it.
     */
    public Boolean isReady = true;
    TextView txtMovieName;
    private ProgressBar progressBar;
    DefaultTimeBar timeBar;
    /**
     * Index of the next link onPlayerError will try; onCreateView reads it while it is still 0.
     */
    int retryCount = 0;

    /**
     * Both values are set only here, so the fragment works only when its host creates it this way.
     */
    public CatchupPlayingFragment(Broadcast broadcast, CatchupPresenter presenter) {
        this.broadcast = broadcast;
        this.presenter = presenter;
    }

    public void setRewind() {
        long position = player.getCurrentPosition();
        // Moves back 30 000 ms: at 45 000 ms the seek goes to 15 000 ms, and the value is passed
        // on as is, with no lower bound applied here.
        position -= 1000*30;
        player.seekTo(position);
        timeCurrent.requestFocus();
       // Shows the controls so the viewer sees the new position right after the jump.
       simpleExoPlayerView.showController();
    }

    public void setFastForward() {
        long position = player.getCurrentPosition();
        // Moves ahead 30 000 ms: at 45 000 ms the seek goes to 75 000 ms.
        position += 1000*30;

        player.seekTo(position);
        timeCurrent.requestFocus();
            simpleExoPlayerView.showController();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is created in onCreateView, so it is checked before use here and in onResume.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's resources; no method here may touch the player after this.
        player.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // Restores the last requested state, so a stream the viewer paused stays paused after
            // the screen returns.
            player.setPlayWhenReady(isReady);
        }
    }

    public void showController() {
        simpleExoPlayerView.showController();
    }
    /**
     * Flips isReady and applies the new state: while true, playback stops and isReady becomes
     * false; the next call starts playback again.
     */
    public void changePlayState(){
        timeCurrent.requestFocus();
        if (isReady)
            player.setPlayWhenReady(false);
        else player.setPlayWhenReady(true);
        isReady = !isReady;
        simpleExoPlayerView.showController();
    }
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_movie_playing_v2, container, false);
        txtMovieName = v.findViewById(R.id.txtMovieName);
        txtMovieName.setText(broadcast.getProgram());
        progressBar = v.findViewById(R.id.progressBar);
        Handler mainHandler = new Handler();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity());
        // The player is built from the context with default components.
        player = ExoPlayerFactory.newSimpleInstance(getContext());
        simpleExoPlayerView = v.findViewById(R.id.videoView);
        simpleExoPlayerView.setPlayer(player);

        DefaultBandwidthMeter bandwidthMeter2 = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Exo2"), bandwidthMeter2);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        String path = "";
         // On first creation this opens link 0, which onPlayerError retries once more before
         // moving on, because it has not advanced the index yet.
         if(broadcast.getLinks() !=null && broadcast.getLinks().size()>0)
             path = broadcast.getLinks().get(retryCount);
         else path = broadcast.getLink();
        hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(path));
        player.addListener(this);
        player.prepare(hlsMediaSource);
        // Starts playback as soon as the stream is ready, matching isReady's initial value of
        // true.
        player.setPlayWhenReady(true);
        timeBar = v.findViewById(R.id.exo_progress);
        timeCurrent = v.findViewById(R.id.exo_position);
        // Clicking the time bar toggles play/pause, the same as the center key.
        timeBar.setOnClickListener(view-> {
            changePlayState();
        });
        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {

            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {

            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                Log.e("timeBar", "onScrubStop");
                // After a scrub, focus goes back to the position label, as it does after the
                // key-driven seeks.
                timeCurrent.requestFocus();
            }
        });
        return v;
    }
}
