/*
 * A ProgressBar subclass that adds no behavior of its own.
 */
package com.talroza.itvks.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading spinner placed in layouts; callers only show and hide it.
 */
public class Loader extends ProgressBar {

    public Loader(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor; without it, declaring Loader in XML
     * fails.
     */
    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
