package com.talroza.itvks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talroza.itvks.R;
import com.talroza.itvks.custom.MenuItem;

/**
 * Binding for menu_item_view. It exposes the MenuItem with id menuHome, and the root FrameLayout
 * stays private to the implementation.
 */
public abstract class MenuItemViewBinding extends ViewDataBinding {
  @NonNull
  public final MenuItem menuHome;

  protected MenuItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MenuItem menuHome) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once. The implementation passes the view at bindings index 1.
    this.menuHome = menuHome;
  }

  @NonNull
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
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
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<MenuItemViewBinding>inflateInternal(inflater, R.layout.menu_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout_ attributes on the layout's root element are not applied.
    return ViewDataBinding.<MenuItemViewBinding>inflateInternal(inflater, R.layout.menu_item_view, null, false, component);
  }

  @NonNull
  public static MenuItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @Deprecated
  public static MenuItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a menu_item_view layout.
    return (MenuItemViewBinding)bind(component, view, R.layout.menu_item_view);
  }
}
