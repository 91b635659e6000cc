/*
 * Binding for change_language_item_view, exposing its one RecyclerView, rcvLanguage, as a final
 * field. The static inflate and bind overloads all resolve to ViewDataBinding with
 * R.layout.change_language_item_view. The subclass supplies the RecyclerView through the protected
 * constructor, the only place the field is set.
 */
package com.talroza.itvks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talroza.itvks.R;

/**
 * Binding for change_language_item_view, the menu's last row: rcvLanguage holds the language flags.
 */
public abstract class ChangeLanguageItemViewBinding extends ViewDataBinding {
  /**
   * Final and set only by the constructor, so it points at the same RecyclerView for the binding's
   * whole life.
   */
  @NonNull
  public final RecyclerView rcvLanguage;

  protected ChangeLanguageItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rcvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvLanguage = rcvLanguage;
  }

  @NonNull
  public static ChangeLanguageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static ChangeLanguageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view is added under root; with false, root only lends layout
    // parameters and the view is returned detached.
    return ViewDataBinding.<ChangeLanguageItemViewBinding>inflateInternal(inflater, R.layout.change_language_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static ChangeLanguageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static ChangeLanguageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view's XML layout parameters are not applied and the
    // view is not attached anywhere.
    return ViewDataBinding.<ChangeLanguageItemViewBinding>inflateInternal(inflater, R.layout.change_language_item_view, null, false, component);
  }

  @NonNull
  public static ChangeLanguageItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @Deprecated
  public static ChangeLanguageItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a change_language_item_view layout.
    return (ChangeLanguageItemViewBinding)bind(component, view, R.layout.change_language_item_view);
  }
}
