// Stand-in for com.pedro.vlc (VlcListener), which is not served on Maven Central.
package com.pedro.vlc;

import org.videolan.libvlc.MediaPlayer;

public interface VlcListener {

    void onComplete();

    void onError();

    void onBuffering(MediaPlayer.Event event);
}
