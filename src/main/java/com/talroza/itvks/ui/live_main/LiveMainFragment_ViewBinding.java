/*
 * Wires LiveMainFragment's views under a given root in ButterKnife's binding form. The constructor
 * finds each required view and stores it in the fragment's field, and it gives the five language
 * labels debouncing click listeners that call onViewClicked. unbind clears those fields and
 * listeners and may run only once for each binding. There is only the two-argument constructor, so
 * the caller passes the fragment's inflated root view.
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

public class LiveMainFragment_ViewBinding implements Unbinder {
  private LiveMainFragment target;

  private View englishView;
  private View vietNamView;
  private View japanView;
  private View koreanView;
  private View chinaView;

  public LiveMainFragment_ViewBinding(final LiveMainFragment target, View source) {
    this.target = target;

    // Lookups run in order, so a missing id aborts the binding partway, and the fields assigned
    // before it stay set.
    View view;
    // findRequiredView throws if tvEnglish is not under source, and castView throws if it is not a
    // TextView; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvEnglish, "field 'tvEnglish' and method 'onViewClicked'");
    target.tvEnglish = Utils.castView(view, R.id.tvEnglish, "field 'tvEnglish'", TextView.class);
    englishView = view;
    // The debouncing listener lets only the first click of a rapid burst through to onViewClicked.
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
    LiveMainFragment target = this.target;
    // Clearing target makes any later unbind fail here rather than repeat the teardown.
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

    // Removing the click listeners means the views no longer call back into the fragment after
    // unbind.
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
