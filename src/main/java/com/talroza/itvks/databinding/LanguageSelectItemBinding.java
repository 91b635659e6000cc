/*
 * Gives typed access to five views of the language_select_item layout, and creates that binding
 * either by inflating the layout or by attaching to a view already inflated from it. Every
 * overload ends in one of two ViewDataBinding entry points, inflateInternal or bind, and each is
 * given R.layout.language_select_item. The overloads without a component argument fill it with
 * DataBindingUtil's default component. The concrete subclass in this package fills the view
 * fields, so callers only read them.
 */
package com.talroza.itvks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talroza.itvks.R;

public abstract class LanguageSelectItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView bigContainer;

  /**
   * The layout's root view; the subclass fills it from binding slot 0.
   */
  @NonNull
  public final FrameLayout flagContainer;

  @NonNull
  public final AppCompatImageView imgBigFlag;

  @NonNull
  public final AppCompatImageView imgSmallFlag;

  @NonNull
  public final CardView smallContainer;

  /**
   * Receives views that the subclass has already located; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected LanguageSelectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView bigContainer, FrameLayout flagContainer, AppCompatImageView imgBigFlag,
      AppCompatImageView imgSmallFlag, CardView smallContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bigContainer = bigContainer;
    this.flagContainer = flagContainer;
    this.imgBigFlag = imgBigFlag;
    this.imgSmallFlag = imgSmallFlag;
    this.smallContainer = smallContainer;
  }

  @NonNull
  public static LanguageSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static LanguageSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LanguageSelectItemBinding>inflateInternal(inflater, R.layout.language_select_item, root, attachToRoot, component);
  }

  @NonNull
  public static LanguageSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @NonNull
  @Deprecated
  public static LanguageSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the returned root view is detached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<LanguageSelectItemBinding>inflateInternal(inflater, R.layout.language_select_item, null, false, component);
  }

  @NonNull
  public static LanguageSelectItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Make
   *   sure not to receive during inflation if you use 2-way databinding.
   */
  @Deprecated
  public static LanguageSelectItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from language_select_item, because the result is cast to
    // this type.
    return (LanguageSelectItemBinding)bind(component, view, R.layout.language_select_item);
  }
}
