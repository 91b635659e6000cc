/*
 * Wires LiveMainActivity's views in ButterKnife's binding form. The constructor looks up each
 * required view under source and assigns it to the activity's field. For the five language labels
 * it also installs a debouncing click listener that forwards to onViewClicked. unbind undoes this
 * by clearing every field and listener, and the language views are kept in their own fields so
 * unbind can detach their listeners.
 */
package com.talroza.itvks.ui.live_main;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talroza.itvks.R;

public class LiveMainActivity_ViewBinding implements Unbinder {
  private LiveMainActivity target;

  private View englishView;
  private View vietNamView;
  private View japanView;
  private View koreanView;
  private View chinaView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups throw.
   */
  public LiveMainActivity_ViewBinding(LiveMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveMainActivity_ViewBinding(final LiveMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, with the description naming the
    // field and method; castView throws in the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvEnglish, "field 'tvEnglish' and method 'onViewClicked'");
    target.tvEnglish = Utils.castView(view, R.id.tvEnglish, "field 'tvEnglish'", TextView.class);
    englishView = view;
    // The debouncing listener ignores further clicks that arrive in the same burst as the first,
    // so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVietNam, "field 'tvVietNam' and method 'onViewClicked'");
    target.tvVietNam = Utils.castView(view, R.id.tvVietNam, "field 'tvVietNam'", TextView.class);
    vietNamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJapan, "field 'tvJapan' and method 'onViewClicked'");
    target.tvJapan = Utils.castView(view, R.id.tvJapan, "field 'tvJapan'", TextView.class);
    japanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvKorean, "field 'tvKorean' and method 'onViewClicked'");
    target.tvKorean = Utils.castView(view, R.id.tvKorean, "field 'tvKorean'", TextView.class);
    koreanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChina, "field 'tvChina' and method 'onViewClicked'");
    target.tvChina = Utils.castView(view, R.id.tvChina, "field 'tvChina'", TextView.class);
    chinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one step, and a missing id or wrong type
    // throws.
    target.recyclerChannel = Utils.findRequiredViewAsType(source, R.id.recycleSelectChannel, "field 'recyclerChannel'", RecyclerView.class);
    target.recyclerDate = Utils.findRequiredViewAsType(source, R.id.rvDate, "field 'recyclerDate'", RecyclerView.class);
    target.rvChannelDate = Utils.findRequiredViewAsType(source, R.id.rvChannelDate, "field 'rvChannelDate'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvChannelTitle = Utils.findRequiredViewAsType(source, R.id.tvChannelTitle, "field 'tvChannelTitle'", TextView.class);
    target.tvChannelPlaying = Utils.findRequiredViewAsType(source, R.id.tvChannelPlaying, "field 'tvChannelPlaying'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    LiveMainActivity target = this.target;
    // target is cleared here, so a second unbind fails this check instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEnglish = null;
    target.tvVietNam = null;
    target.tvJapan = null;
    target.tvKorean = null;
    target.tvChina = null;
    target.recyclerChannel = null;
    target.recyclerDate = null;
    target.rvChannelDate = null;
    target.tvTime = null;
    target.tvChannelTitle = null;
    target.tvChannelPlaying = null;
    target.surfaceView = null;

    // The listeners are removed as well as the fields nulled, so the views no longer reach the
    // activity through their click listeners.
    englishView.setOnClickListener(null);
    englishView = null;
    vietNamView.setOnClickListener(null);
    vietNamView = null;
    japanView.setOnClickListener(null);
    japanView = null;
    koreanView.setOnClickListener(null);
    koreanView = null;
    chinaView.setOnClickListener(null);
    chinaView = null;
  }
}
