/*
 * Implements ButterKnife's Unbinder for TvPlayingVLCFragment: the constructor fills surfaceView
 * and viewControlTv from a root view by id, and unbind clears them.
 */
package com.talroza.itvks.ui.tvplaying;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talroza.itvks.R;

public class TvPlayingVLCFragment_ViewBinding implements Unbinder {
    private TvPlayingVLCFragment target;

    public TvPlayingVLCFragment_ViewBinding(TvPlayingVLCFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
        target.viewControlTv = Utils.findRequiredViewAsType(source, R.id.view_control_tv, "field 'viewControlTv'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        TvPlayingVLCFragment target = this.target;
        // target is set to null right after this check, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surfaceView = null;
        target.viewControlTv = null;
    }
}
