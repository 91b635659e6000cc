/*
 * Binding for the activity_main2 layout that holds direct references to the FrameLayout flMain and
 * the RecyclerView rcvMenu, so callers need no findViewById. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_main2. The
 * concrete subclass fills the two final fields once, through the protected constructor.
 */
package com.talroza.itvks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;

/**
 * Binding for activity_main2: the content container flMain and the side menu list rcvMenu.
 */
public abstract class ActivityMain2Binding extends ViewDataBinding {
  /**
   * Final and assigned only in the constructor, so it always refers to the view with id flMain
   * that was inflated with this binding.
   */
  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final RecyclerView rcvMenu;

  protected ActivityMain2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flMain, RecyclerView rcvMenu) {
    // _localFieldCount is the number of observable fields the binding tracks; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.flMain = flMain;
    this.rcvMenu = rcvMenu;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added under root; with false, root only
    // supplies layout parameters and the new view stays detached.
    return ViewDataBinding.<ActivityMain2Binding>inflateInternal(inflater, R.layout.activity_main2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated detached and the caller must add
    // binding.getRoot() to a view tree itself.
    return ViewDataBinding.<ActivityMain2Binding>inflateInternal(inflater, R.layout.activity_main2, null, false, component);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @Deprecated
  public static ActivityMain2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_main2 layout.
    return (ActivityMain2Binding)bind(component, view, R.layout.activity_main2);
  }
}
