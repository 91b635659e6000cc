/*
 * Shows the hotel passed in the arguments and switches a media area between an HLS video player
 * and an auto-scrolling image slider. onCreate reads the hotel, onCreateView inflates and binds
 * the views, and onViewCreated seeds the slider with the hotel image and calls initView. initView
 * fills the texts, registers the slider listener, creates the player and starts the video if the
 * page is already visible. When the video ends the slider takes over, and a scroll on its last
 * image schedules the video again after 9 seconds. setUserVisibleHint pauses or starts playback,
 * and onStop/onStart release and recreate the player.
 */
package com.talroza.itvks.ui.info_hotel;

import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.demono.AutoScrollViewPager;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.Hotel;
import com.talroza.itvks.ui.main.PaperPhotoProductAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntroHotelFragment extends Fragment{


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAddres)
    TextView tvAddres;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvWeb)
    TextView tvWeb;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btnMap)
    Button btnMap;
    @BindView(R.id.svLocationHotel)
    SimpleDraweeView svLocationHotel;

    /**
     * Set only from the "hotel" argument in onCreate and dereferenced by all view setup, so the
     * fragment must be created through getInstance.
     */
    Hotel hotel;
    private Location locationCurrent;
    PlayerView videoPlayer;
    /**
     * Built in initVideo and reused by the delayed replay, which prepares hlsMediaSource again on
     * the current player.
     */
    DataSource.Factory dataSourceFactory;
    private HlsMediaSource hlsMediaSource;
    /**
     * Created in initView or onStart and released in onStop and onDestroy; every use checks it for
     * null because a delayed task or visibility change can arrive after release.
     */
    private SimpleExoPlayer player;
    /**
     * Puts the hotel under the key "hotel" that onCreate reads back; the framework keeps arguments
     * when it recreates the fragment.
     */
    public static IntroHotelFragment getInstance(Hotel hotel) {
        IntroHotelFragment fragment = new IntroHotelFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("hotel", hotel);
        fragment.setArguments(bundle);
        return fragment;
    }

    Unbinder unbinder;
    AutoScrollViewPager autoScrollViewPager;
    PaperPhotoProductAdapter paperSliderAdapter;
    /**
     * Created on the thread that builds the fragment and runs the delayed replay of the video.
     */
    Handler handler = new Handler();

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public IntroHotelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hotel = getArguments().getParcelable("hotel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_intro_hotel, container,false);
        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These two views are looked up directly instead of through the bindings.
        videoPlayer =  view.findViewById(R.id.video_hotel);
        autoScrollViewPager = view.findViewById(R.id.proB_slider);
        // The hotel image is the only slider entry, so the last slider index is 0.
        sliderImages.add(hotel.getImage());
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("IntroHotel","onStop");
        // onStart creates it again for a view that is kept; initView does for a new view.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void initView() {
        tvTitle.setText(hotel.getName());
        tvAddres.setText(hotel.getAddress());
        tvPhone.setText(hotel.getPhone());
        tvEmail.setText(hotel.getEmail());
        tvWeb.setText(hotel.getWebsite());
        tvContent.setText(hotel.getDescription());
        svLocationHotel.setImageURI(hotel.getLocation());

        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // after the last image, switch back to the video after a delay
                if (position == sliderImages.size() - 1) {
                    // One task at a time: each scroll frame replaces the one still waiting.
                    handler.removeCallbacksAndMessages(null);
                    // The video returns 9000 ms after the last image starts scrolling, unless a
                    // newer scroll frame replaces the task.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("autoScrollViewPager", "onPageScrolled: "+position );

                            // The player may have been released by onStop while the task waited;
                            // hlsMediaSource was set by an earlier initVideo.
                            if (player != null && hotel.getVideo() != null && !hotel.getVideo().isEmpty()) {
                                player.prepare(hlsMediaSource);
                                player.setPlayWhenReady(true);
                                autoScrollViewPager.stopAutoScroll();
                                autoScrollViewPager.setVisibility(View.INVISIBLE);
                                videoPlayer.setVisibility(View.VISIBLE);
                            }
                        }
                    },9000);

                }
            }

            @Override
            public void onPageSelected(int position) {

                Log.e("autoScrollViewPager", "onPageSelected: "+position );

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created before initVideo, which calls methods on the player without a null check.
        player =  ExoPlayerFactory.newSimpleInstance(getContext());

        // A visibility hint that arrived before the view existed found no player, so the start
        // deferred from it happens here.
        if (userVisible) {
            initVideo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null until the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Starts the video when the page becomes visible and pauses it otherwise.
     * @param isVisibleToUser
     */
    boolean userVisible = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("Guide","setUserVisibleHint:"+isVisibleToUser);
        if (!isVisibleToUser) {
            userVisible = false;
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } else {
            userVisible = true;

            if (player != null&&userVisible ) {
                initVideo();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // player is null here only after onStop released it, and a non-null videoPlayer means the
        // view from onViewCreated is still there.
        if (player == null && videoPlayer != null) {
            player = ExoPlayerFactory.newSimpleInstance(getContext());
            if (userVisible) {
                initVideo();
            }
        }
    }

    List<String> sliderImages = new ArrayList<>();


    /**
     * With a video URL, shows the player, builds an HLS source from it, adds a listener that hands
     * over to the slider at the end, and starts playback; without one, shows only the slider.
     */
    void initVideo() {
        if (hotel.getVideo() != null && !hotel.getVideo().isEmpty()) {
            videoPlayer.setVisibility(View.VISIBLE);
            autoScrollViewPager.setVisibility(View.INVISIBLE);
            videoPlayer.setPlayer(player);

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // The user agent is built from the app context and the name "Exo2".
            dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "Exo2"),bandwidthMeter);

            // Chunkless preparation lets ExoPlayer prepare from playlist information without
            // loading media chunks where it can.
            hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(hotel.getVideo()));
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    // At the end, playback is paused and a new adapter with the slider images is
                    // set; setCycle(true) wraps from the last page to the first, and pages advance
                    // every 10000 ms.
                    if (playbackState == Player.STATE_ENDED) {
                        Log.e("video_player","STATE_ENDED");
                        if (sliderImages != null) {
                            player.setPlayWhenReady(false);
                            autoScrollViewPager.setVisibility(View.VISIBLE);
                            videoPlayer.setVisibility(View.INVISIBLE);
                            paperSliderAdapter = new PaperPhotoProductAdapter(getContext());
                            autoScrollViewPager.setAdapter(paperSliderAdapter);
                            autoScrollViewPager.setCycle(true);
                            paperSliderAdapter.setItems(sliderImages);
                            autoScrollViewPager.startAutoScroll(10000);
                        }
                    }
                }
            });
            player.prepare(hlsMediaSource);
            player.setPlayWhenReady(true);
        } else {
            videoPlayer.setVisibility(View.GONE);
            autoScrollViewPager.setVisibility(View.VISIBLE);

            if (sliderImages != null) {
                // player is never null here, because initVideo is only called once a player
                // exists.
                player.setPlayWhenReady(false);
                autoScrollViewPager.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.INVISIBLE);
                paperSliderAdapter = new PaperPhotoProductAdapter(getContext());
                autoScrollViewPager.setAdapter(paperSliderAdapter);
                autoScrollViewPager.setCycle(true);
                paperSliderAdapter.setItems(sliderImages);
                autoScrollViewPager.startAutoScroll(10000);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases a player that onStop did not already release and set to null.
        super.onDestroy();
        Log.e("IntroHotel","onDestroy");
        if (player != null) {
            player.release();
        }
    }
}
