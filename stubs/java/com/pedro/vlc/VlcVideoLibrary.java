// Stand-in for com.pedro.vlc (VlcVideoLibrary), which is not served on Maven Central. It records
// what it is asked to play and its playback state; it decodes nothing and draws nothing on the
// surface.
package com.pedro.vlc;

import android.content.Context;
import android.view.SurfaceView;

import java.util.List;

public class VlcVideoLibrary {
    private List<String> options;
    private String url;
    private boolean playing;
    private float position;

    /**
     * Context, listener and surface are ignored, so no VlcListener call ever comes from this stub,
     * while the library passes playback events such as errors and buffering on to the listener.
     */
    public VlcVideoLibrary(Context context, VlcListener vlcListener, SurfaceView surfaceView) {
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    /**
     * Starts the given link from its beginning.
     */
    public void play(String endPoint) {
        url = endPoint;
        position = 0;
        playing = true;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void pause() {
        playing = false;
    }

    /**
     * Length in ms; 0 while nothing is known about the media, as nothing is decoded.
     */
    public long getLength() {
        return 0;
    }

    /**
     * Position as a fraction of the length, from 0 to 1.
     */
    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public boolean isPlaying() {
        return playing;
    }
}
