/*
 * Binding for fragment_service that exposes six ServiceItem views as final fields, one per tile.
 * The static inflate and bind overloads all end in ViewDataBinding with R.layout.fragment_service.
 * The subclass maps the inflated views onto these fields through the protected constructor, whose
 * parameters come in alphabetical order rather than layout order.
 */
package com.talroza.itvks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talroza.itvks.R;
import com.talroza.itvks.custom.ServiceItem;

/**
 * Binding for fragment_service: the six service tiles, each a ServiceItem.
 */
public abstract class FragmentServiceBinding extends ViewDataBinding {
  /**
   * Each field is the view whose id has the same name. The field is final, so it always refers to
   * the tile inflated with this binding.
   */
  @NonNull
  public final ServiceItem btnChildrent;

  @NonNull
  public final ServiceItem btnGym;

  @NonNull
  public final ServiceItem btnHouseKeeping;

  @NonNull
  public final ServiceItem btnMassage;

  @NonNull
  public final ServiceItem btnPool;

  @NonNull
  public final ServiceItem btnRestaurant;

  /**
   * Callers must pass the tiles in this parameter order; swapping two would bind each field to the
   * wrong tile with no error, since all six share one type.
   */
  protected FragmentServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ServiceItem btnChildrent, ServiceItem btnGym, ServiceItem btnHouseKeeping,
      ServiceItem btnMassage, ServiceItem btnPool, ServiceItem btnRestaurant) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChildrent = btnChildrent;
    this.btnGym = btnGym;
    this.btnHouseKeeping = btnHouseKeeping;
    this.btnMassage = btnMassage;
    this.btnPool = btnPool;
    this.btnRestaurant = btnRestaurant;
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated LinearLayout is added to root or is returned
    // detached, with root supplying only layout parameters.
    return ViewDataBinding.<FragmentServiceBinding>inflateInternal(inflater, R.layout.fragment_service, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, leaving the caller to place binding.getRoot().
    return ViewDataBinding.<FragmentServiceBinding>inflateInternal(inflater, R.layout.fragment_service, null, false, component);
  }

  @NonNull
  public static FragmentServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @Deprecated
  public static FragmentServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_service layout.
    return (FragmentServiceBinding)bind(component, view, R.layout.fragment_service);
  }
}
