/*
 * Turns a click anywhere on this bottom overlay into one callback. The listener and player are
 * plain fields, so each setter replaces the previous value and can be called before or after
 * setAnchorView.
 */
package com.talroza.itvks.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Controller overlay for a player. setAnchorView adds it at the bottom of the anchor, and a click
 * on it is passed to the MediaClickListener.
 */
public class VideoControllerView extends FrameLayout {
    private MediaPlayerControl player;
    private MediaClickListener listener;

    public VideoControllerView(Context context) {
        super(context);
        // The lambda reads the listener field at click time, so a listener set later still gets
        // clicks; with none set, a click does nothing.
        setOnClickListener(v -> {
            if (listener != null) listener.onClickMediaController();
        });
    }

    public void setMediaClickListener(MediaClickListener listener) {
        this.listener = listener;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    public void setAnchorView(ViewGroup view) {
        // A view may have only one parent, so calling this a second time without first removing
        // the view throws.
        view.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public interface MediaClickListener {
        void onClickMediaController();
    }

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }
}
