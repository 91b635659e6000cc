/*
 * A DefaultTimeBar whose real enabled state is the requested value ANDed with a force-disable
 * flag. setEnabled records the requested value. setForceDisabled re-applies that recorded value,
 * so lifting the force restores what was last asked for.
 */
package com.talroza.itvks.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public class ExtendedTimeBar extends DefaultTimeBar {
    public ExtendedTimeBar(Context context) {
        super(context);
    }

    public ExtendedTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExtendedTimeBar(Context context, AttributeSet attrs, int defStyleAttr, AttributeSet timebarAttrs) {
        super(context, attrs, defStyleAttr, timebarAttrs);
    }

    /**
     * Last value passed to setEnabled. It starts false until setEnabled is called.
     */
    private boolean enabled;
    private boolean forceDisabled;

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // Only logs the effective enabled state; the listener is passed to the superclass
        // unchanged.
        Log.e("ExtendedTimeBar",""+(!forceDisabled && enabled));
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.e("ExtendedTimeBar",""+(!forceDisabled && this.enabled));
        // For example, enabled=true with forceDisabled=true passes false, and clearing the force
        // later passes true.
        super.setEnabled(!forceDisabled && this.enabled);
    }

    public void setForceDisabled(boolean forceDisabled) {
        this.forceDisabled = forceDisabled;
        // Update enabled state with current value
        setEnabled(enabled);
    }
}
