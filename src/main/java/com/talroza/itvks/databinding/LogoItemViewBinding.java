package com.talroza.itvks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talroza.itvks.R;

/**
 * Binding for logo_item_view. The layout exposes no views with ids, so only the root is reachable,
 * through getRoot().
 */
public abstract class LogoItemViewBinding extends ViewDataBinding {
  protected LogoItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LogoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. Root handling is the same as in the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static LogoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only to build layout params for the inflated view.
    return ViewDataBinding.<LogoItemViewBinding>inflateInternal(inflater, R.layout.logo_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static LogoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static LogoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the layout_ attributes on the layout's root element are
    // ignored.
    return ViewDataBinding.<LogoItemViewBinding>inflateInternal(inflater, R.layout.logo_item_view, null, false, component);
  }

  @NonNull
  public static LogoItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @Deprecated
  public static LogoItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a logo_item_view layout.
    return (LogoItemViewBinding)bind(component, view, R.layout.logo_item_view);
  }
}
