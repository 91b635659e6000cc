/*
 * Plays one TV channel at a time through a VLC-based player drawing on a SurfaceView, with
 * overlays for the channel number, name and an error line. playTV is the single start path: it
 * restarts a long CountDownTimer that replays the stream when it runs out, stops the player and
 * queues playback of the stream at currentServerPos. onStart, setChannel, the controller's start
 * and onError all call it, and onStop stops both player and timer. Player callbacks come back
 * here: onComplete stores the channel in shared preferences, and onError moves through the
 * channel's streams until a retry budget runs out, then asks the hosting TvPlayingActivity for the
 * next channel.
 */
package com.talroza.itvks.ui.tvplaying;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.custom.VideoControllerView;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.Stream;
import com.talroza.itvks.data.model.TvChannel;
import com.talroza.itvks.util.Tools;
import com.pedro.vlc.VlcListener;
import com.pedro.vlc.VlcVideoLibrary;

import java.util.Arrays;

import org.videolan.libvlc.MediaPlayer;

public class TvPlayingVLCFragment extends Fragment implements VlcListener, VideoControllerView.MediaPlayerControl {

    private static final String TAG = "TvPlayingFragment";

    private VlcVideoLibrary vlcVideoLibrary;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    Context mContext;
    RelativeLayout loadingScreen;

    RelativeLayout noSignal;
    TextView currentChannelName;
    TextView currentChannelNumber;
    FrameLayout parent;

    @BindView(R.id.view_control_tv)
    FrameLayout viewControlTv;

    TextView tvTileChannel;
    TextView tvNotifyError;
    TextView txtInputNumber;

    private VideoControllerView controller;


    /**
     * Handed to the player once in initMedia.
     */
    private String[] options = {":fullscreen"};
    int posChannel = 0;
    CountDownTimer countDownTimer;
    String type = "";
    String image = "";
    /**
     * Errors handled on the current channel; onError stops switching streams once this reaches
     * totalServer * countLoading.
     */
    int retryCount = 0;
    /**
     * Multiplier on the retry budget: at 1, a channel with 3 streams gets 3 retries.
     */
    private int countLoading = 1;
    private String sub = "";
    /**
     * Index into currentTvChannel's stream list, read by playTV and onError; setChannel resets it
     * to 0.
     */
    int currentServerPos = 0;
    String noInternet;
    int currentNumber;
    int totalServer;
    TvChannel currentTvChannel;
    TvPlayingFragment.TVPlayingClickListener listener;
    TvPlayingContract.Presenter presenter;

    /**
     * Only copies state, because the views do not exist yet; playback begins in onStart. Reading
     * stream 0 assumes the channel has at least one stream.
     */
    public TvPlayingVLCFragment(TvChannel currentTvChannel, int currentNumber, TvPlayingFragment.TVPlayingClickListener listener, TvPlayingContract.Presenter presenter) {
        posChannel = 0;
        Log.e("TvPlayingFragment", new Gson().toJson(currentTvChannel));
        totalServer = currentTvChannel.getStreams().size();
        retryCount = 0;
        image = currentTvChannel.getImages();
        type = currentTvChannel.getStreams().get(0).getType();
        this.currentTvChannel = currentTvChannel;
        this.listener = listener;
        this.currentNumber = currentNumber;
        this.presenter = presenter;


    }

    /**
     * Two characters is treated as a complete entry, shown for 3 seconds; anything shorter gets a
     * trailing underscore as a prompt, so "4" shows "4_" and "42" shows "42".
     */
    public void inputChannel(String input) {

        if (input.length() == 2) {
            txtInputNumber.setVisibility(View.VISIBLE);
            txtInputNumber.setText(input);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtInputNumber.setVisibility(View.GONE);

                }
            }, 3000);
        } else {
            txtInputNumber.setVisibility(View.VISIBLE);
            txtInputNumber.setText(input + "_");

        }
    }

    public void setInputNumberVisible(int visibility) {
        txtInputNumber.setVisibility(visibility);
    }

    public void setChannel(TvChannel currentChannel, int currentNumber) {

        // Init var
        this.currentTvChannel = currentChannel;
        this.currentServerPos = 0;
        Log.e("Channel Change", new Gson().toJson(currentChannel));

        // Init number chanel
        this.currentNumber = currentNumber;

        // Init channel image
        image = currentChannel.getImages();

        // Set type
        if (currentChannel.getStreams() != null && currentChannel.getStreams().size() > 0) {
            type = currentChannel.getStreams().get(0).getType();
        }
        retryCount = 0;
        // Playback starts only when the first stream has a link, since currentServerPos was just
        // reset to 0; totalServer is updated only on this path.
        if (this.currentTvChannel.getStreams() != null && this.currentTvChannel.getStreams().size() > 0 && this.currentTvChannel.getStreams().get(currentServerPos).getLink() != null) {
            this.totalServer = currentChannel.getStreams().size();
            playTV();
        }

        // Set name number
        setNumberChannel();

        // Set name to top view
        tvTileChannel.setText(currentTvChannel.getName());

        // Set name to bottom view
        currentChannelName.setText(currentTvChannel.getName());
        showChannelInfo();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by id here, and initMedia runs before onStart, whose playTV call
        // needs vlcVideoLibrary and tvNotifyError.
        View view = inflater.inflate(R.layout.fragment_vlc_playing, container, false);
        loadingScreen = view.findViewById(R.id.loadingScreen);
        parent = view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("CheckOnClick", "View play");
                listener.onClickTvPlaying();
            }
        });
        currentChannelNumber = view.findViewById(R.id.txtChannelNumber);
        currentChannelName = view.findViewById(R.id.txtChannelName);
        tvTileChannel = view.findViewById(R.id.tvTileChannel);
        viewControlTv = view.findViewById(R.id.view_control_tv);
        noInternet = getResources().getString(R.string.no_internet);
        currentChannelName = view.findViewById(R.id.txtChannelName);
        tvNotifyError = view.findViewById(R.id.tvNotifyError);
        txtInputNumber = view.findViewById(R.id.txtInputNumber);
        mContext = getActivity().getApplicationContext();
        initMedia(view);

        return view;
    }

    @Override
    public void onStart() {
        // Playback and its timer restart on every start because onStop stops them.
        super.onStart();
        // Start playback
        playTV();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is cancelled too; otherwise its onFinish would restart playback while the
        // fragment is stopped.
        vlcVideoLibrary.stop();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Each call posts its own hide after 5 seconds and none is cancelled, so a hide posted earlier
     * can close the bar sooner than 5 seconds after a later call.
     */
    private void showChannelInfo() {
        viewControlTv.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewControlTv.setVisibility(View.GONE);
            }
        }, 5000);
    }

    private void hideChannelInfo() {
        viewControlTv.setVisibility(View.GONE);

    }


    /**
     * Fills the overlays from the channel given to the constructor, as setChannel has not run yet.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set name to the bottom view
        currentChannelName.setText(currentTvChannel.getName());

        // Set name to top view
        tvTileChannel.setText(currentTvChannel.getName());

        viewControlTv.setOnClickListener(v -> {
            listener.onClickTvPlaying();

            // Hide view after click
            hideChannelInfo();
        });


        // Show number channel
        setNumberChannel();

        // Show playing info
        showChannelInfo();

    }

    private void initMedia(View view) {
        surfaceView = view.findViewById(R.id.surfaceView);
        // This fragment is the listener, so onComplete, onError and onBuffering come back here.
        vlcVideoLibrary = new VlcVideoLibrary(getContext(), this, surfaceView);
        vlcVideoLibrary.setOptions(Arrays.asList(options));
        controller = new VideoControllerView(getContext());
        controller.setMediaClickListener(new VideoControllerView.MediaClickListener() {
            @Override
            public void onClickMediaController() {
                Log.e(TAG, "onClickMediaController");
            }
        });
        // The controller drives playback through this fragment's MediaPlayerControl methods.
        controller.setMediaPlayer(this);

        controller.setAnchorView((ViewGroup) view.findViewById(R.id.parent));
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("MediaStatus", "surfaceView click");
                showChannelInfo();
            }
        });
    }

    /**
     * Shows the 0-based currentNumber as a 1-based number padded to two digits: 0 shows "01", 8
     * shows "09", 9 shows "10".
     */
    private void setNumberChannel() {
        String text;
        if (currentNumber < 9) {
            text = "0" + String.valueOf(currentNumber + 1);
        } else {
            text = String.valueOf(currentNumber + 1);
        }

        currentChannelNumber.setText(text);
    }

    @Override
    public void onComplete() {
        loadingScreen.setVisibility(View.GONE);
        // Saves the playing channel as JSON with its number; apply writes in the background and
        // does not report failure.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = new Gson().toJson(currentTvChannel);
        editor.putString(Constant.LAST_CHANNEL, json);
        editor.putInt(Constant.LAST_CHANNEL_NUMBER, currentNumber);
        editor.apply();
    }

    /**
     * Without internet it only shows the message and leaves the retry state as it is. With 3
     * streams and a budget of 3 it goes: error 1 plays stream 1, error 2 plays stream 2, error 3
     * wraps to stream 0, and error 4 goes to the channel change branch.
     */
    @Override
    public void onError() {
        Toast.makeText(getContext(), "Error, make sure your endpoint is correct", Toast.LENGTH_SHORT).show();
        if (Tools.isInternetAvailable()) {
            presenter.writeLog(new LogModel("CHANNEL_DIE_ONE", Common.getBoxId(), String.valueOf(currentTvChannel.getStreams().get(currentServerPos).getId())));
            Log.e("alex", "onPlayerError " + currentServerPos + " " + retryCount + "/" + totalServer);
            tvNotifyError.setVisibility(View.VISIBLE);

            // retryCount rises by one on every retry, wrap included.
            if (retryCount < totalServer * countLoading) {
                retryCount += 1;

                if (currentServerPos + 1 < totalServer) {
                    // Taken before the index advances, so the message names the type of the stream
                    // that just failed.
                    sub = currentTvChannel.getStreams().get(currentServerPos).getType();
                    currentServerPos += 1;
                    String subServer = getResources().getString(R.string.error_source_load_channel, sub);
                    tvNotifyError.setText(subServer);
                    Log.e("alex", "Retry count =  " + retryCount + "/" + sub);
                    if (currentTvChannel.getStreams().get(currentServerPos) != null) {
                        playTV();
                    }
                } else {
                    // Past the last stream, this wraps to the first without resetting retryCount,
                    // so the budget still ends the cycle.
                    currentServerPos = 0;
                    playTV();
                }
            } else {
                if (Tools.isInternetAvailable()) {
                    presenter.writeLog(new LogModel("CHANNEL_DIE_ALL", Common.getBoxId(), String.valueOf(currentTvChannel.getStreams().get(currentServerPos).getId())));
                }
                // Resets currentNumber to 0 when it is the last index of the activity's channel
                // list.
                if (currentNumber == ((TvPlayingActivity) getActivity()).tvChannels.size() - 1) {
                    currentNumber = 0;
                }
                Log.e("alex", "Change channel " + currentNumber);
                // Resets position and retries and replays the current channel before the activity
                // moves to the next one.
                setChannel(currentTvChannel, currentNumber);
                ((TvPlayingActivity) getActivity()).theNextChannel();
            }

        } else {
            loadingScreen.setVisibility(View.VISIBLE);
            tvNotifyError.setVisibility(View.VISIBLE);
            tvNotifyError.setText(noInternet);
        }


    }

    @Override
    public void onBuffering(MediaPlayer.Event event) {
        Log.e("MediaStatus", "onBuffering");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancelling the old timer first keeps a single timer alive across repeated calls.
     */
    public void playTV() {

        if (countDownTimer != null) countDownTimer.cancel();
        tvNotifyError.setText("");
        // 7,400,000 ms is about 123 minutes; ticks every 60 s only log, and onFinish calls playTV
        // again, which restarts the stream and the timer.
        countDownTimer = new CountDownTimer(7400000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("CountDownTimer", "onTick");

            }

            @Override
            public void onFinish() {
                Log.e("CountDownTimer", "onFinish");
                playTV();
            }
        }.start();
        // Stops the previous stream so a new one does not play over it.
        vlcVideoLibrary.stop();
        Log.e("ChannelPlay", new Gson().toJson(currentTvChannel));
        sub = currentTvChannel.getStreams().get(currentServerPos).getType();
        type = currentTvChannel.getStreams().get(currentServerPos).getType();
        Log.d("playTV", "Playing url: " + currentTvChannel.getStreams().get(currentServerPos).getLink() + " currentPos " + currentServerPos);

        try {
            // The link is read when the runnable runs 500 ms later, so a change to
            // currentServerPos within that window decides which stream plays.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vlcVideoLibrary.play(currentTvChannel.getStreams().get(currentServerPos).getLink());
                }
            }, 500);


        } catch (Exception e) {
            Log.e("ErrorPlay", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the loading screen and restarts the current stream from scratch through playTV.
     */
    @Override
    public void start() {
        Log.e("MediaStatus", "start");
        loadingScreen.setVisibility(View.GONE);
        playTV();
    }

    @Override
    public void pause() {
        Log.e("MediaStatus", "pause");
        vlcVideoLibrary.pause();
    }

    @Override
    public int getDuration() {
        // The player's length cast to int.
        return (int) vlcVideoLibrary.getLength();

    }

    @Override
    public int getCurrentPosition() {
        // Position is a fraction of the length: 0.25 of 200000 gives 50000.
        return (int) (vlcVideoLibrary.getPosition() * getDuration());
    }

    @Override
    public void seekTo(int position) {
        Log.e("MediaStatus", "seekTo");
        // The inverse of getCurrentPosition: 50000 / 200000 gives 0.25. With a duration of 0 the
        // float division gives Infinity or NaN and does not throw.
        vlcVideoLibrary.setPosition((float) position / getDuration());
    }

    @Override
    public boolean isPlaying() {
        return vlcVideoLibrary.isPlaying();

    }

    /**
     * This method and those below report no pause, seeking, buffering or full screen support to
     * the controller, and toggleFullScreen does nothing.
     */
    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }


    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

}
