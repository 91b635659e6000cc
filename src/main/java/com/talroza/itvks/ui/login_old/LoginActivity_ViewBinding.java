/*
 * Connects LoginActivity's text fields and language click handlers to the views of a given root.
 * The constructor fills the four text fields, keeps each of the five language views in a field and
 * gives each a listener that forwards to onLanguageClicked. unbind reverses all of this. It first
 * clears target, so the binder can be unbound only once.
 */
package com.talroza.itvks.ui.login_old;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talroza.itvks.R;

/**
 * Binder for LoginActivity. It fills the four text views and routes clicks on the five language
 * labels to onLanguageClicked. Each required lookup throws if its id is missing from the layout.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound, and unbind uses it as the flag that bindings are still in place.
   */
  private LoginActivity target;

  private View englishView;

  private View japanView;

  private View koreanView;

  private View vietNamView;

  private View chinaView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, the whole window decor view is searched, so the ids can sit anywhere
    // in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the member that needed the view and appears in the error raised
    // when the id is missing.
    target.tvNameUser = Utils.findRequiredViewAsType(source, R.id.tvNameUser, "field 'tvNameUser'", AppCompatTextView.class);
    target.tvAddres = Utils.findRequiredViewAsType(source, R.id.tvAddres, "field 'tvAddres'", AppCompatTextView.class);
    target.tvMaxTemp = Utils.findRequiredViewAsType(source, R.id.tvMaxTemp, "field 'tvMaxTemp'", TextView.class);
    target.tvMinTemp = Utils.findRequiredViewAsType(source, R.id.tvMinTemp, "field 'tvMinTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvEnglish, "method 'onLanguageClicked'");
    englishView = view;
    // The debouncing listener keeps a fast double tap from calling onLanguageClicked twice, which
    // would otherwise start MainActivity2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLanguageClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJapan, "method 'onLanguageClicked'");
    japanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLanguageClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvKorean, "method 'onLanguageClicked'");
    koreanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLanguageClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVietNam, "method 'onLanguageClicked'");
    vietNamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLanguageClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChina, "method 'onLanguageClicked'");
    chinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLanguageClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameUser = null;
    target.tvAddres = null;
    target.tvMaxTemp = null;
    target.tvMinTemp = null;

    // Detaching the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    englishView.setOnClickListener(null);
    englishView = null;
    japanView.setOnClickListener(null);
    japanView = null;
    koreanView.setOnClickListener(null);
    koreanView = null;
    vietNamView.setOnClickListener(null);
    vietNamView = null;
    chinaView.setOnClickListener(null);
    chinaView = null;
  }
}
