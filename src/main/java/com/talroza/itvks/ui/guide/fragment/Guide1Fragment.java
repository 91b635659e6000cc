/*
 * Shows one guide slide from a source string given at creation, either as an image in a Fresco
 * view or, when type is "video", as an HLS stream in an ExoPlayer view with rounded corners. The
 * source travels through the argument bundle from getInstance into onCreate, and onViewCreated
 * picks which of the two views to show. For video, the stream is prepared once, by whichever of
 * onViewCreated or setUserVisibleHint first sees the page visible. Later visibility changes and
 * onPause only toggle play-when-ready, and onDestroy releases the player.
 */
package com.talroza.itvks.ui.guide.fragment;

import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talroza.itvks.R;

public class Guide1Fragment extends Fragment {
    SimpleDraweeView imageView;
    /**
     * Picks the branch in onViewCreated; only "image" and "video" have an effect, and any other
     * value leaves both views at their layout defaults.
     */
    String type = "image";
    /**
     * Stays empty until onCreate copies the "source" argument; getString gives null if the bundle
     * lacks that key.
     */
    String source = "";
    private PlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    /**
     * Last value from setUserVisibleHint, so onViewCreated can start playback when the hint
     * arrived before the view existed.
     */
    private boolean visibleToUser = false;
    DataSource.Factory dataSourceFactory;
    private HlsMediaSource hlsMediaSource;
    /**
     * True until the stream is first prepared; keeps setUserVisibleHint from preparing
     * hlsMediaSource a second time.
     */
    boolean playerStart = true;
    /**
     * The source goes into the argument bundle rather than a field, so it survives the framework
     * recreating the fragment.
     */
    public static Guide1Fragment getInstance(String source) {
        Guide1Fragment myFragment = new Guide1Fragment();

        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getString("source");
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.imageView);

        simpleExoPlayerView = view.findViewById(R.id.simpleExoPlayerView);
        if (type.equals("image")) {
            Log.e("Source image","link:"+source);
            // Fresco loads the image from the URI string, and the player view is removed from
            // layout so it takes no space.
            imageView.setImageURI(source);
            simpleExoPlayerView.setVisibility(View.GONE);

        } else if (type.equals("video")) {
            Log.e("Source video","link:"+source);
            imageView.setVisibility(View.GONE);
            simpleExoPlayerView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(source);
            player = ExoPlayerFactory.newSimpleInstance(getContext());
            simpleExoPlayerView.setPlayer(player);

            // ViewOutlineProvider and clip-to-outline exist from API 21 on, so older devices get
            // square corners.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                simpleExoPlayerView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The radius is in pixels, so the visible corner size varies with screen
                        // density.
                        float radius = 25.0f;
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                simpleExoPlayerView.setClipToOutline(true);
            }

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

            dataSourceFactory =
                    new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Exo2"), bandwidthMeter);
            // Chunkless preparation lets the player build its tracks from the playlist alone,
            // without first downloading a media segment.
            hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true)
                    .createMediaSource(uri);


            player.addListener(new Player.EventListener() {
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


                }
            });
            // The page was already visible before the view was built, so prepare now and clear
            // playerStart so that setUserVisibleHint does not prepare again.
            if (visibleToUser) {
                playerStart = false;
                player.setPlayWhenReady(true);
                player.prepare(hlsMediaSource);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        Log.e("Guide", "setUserVisibleHint:" + type + "/" + isVisibleToUser);
        // Hidden: pause without releasing, which keeps the buffered position for when the page
        // comes back.
        if (isVisibleToUser == false) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } else {
            // The first visible moment of a video page prepares the stream; any later one only
            // resumes the existing player.
            if (type.equals("video") && playerStart) {
                playerStart = false;
                player.setPlayWhenReady(true);
                player.prepare(hlsMediaSource);
            } else {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Guide", "onStart");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Guide", "onResume");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("Guide", "onHiddenChanged:" + type + "/" + hidden);


    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses only; the player is kept so playback can resume, and it is released in onDestroy.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
