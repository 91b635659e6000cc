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
 * labels to onClick2. Each required lookup throws if its id is missing from the layout.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0a02d3;

  private View view7f0a02d9;

  private View view7f0a02da;

  private View view7f0a02f3;

  private View view7f0a02c9;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvNameUser = Utils.findRequiredViewAsType(source, R.id.tvNameUser, "field 'tvNameUser'", AppCompatTextView.class);
    target.tvAddres = Utils.findRequiredViewAsType(source, R.id.tvAddres, "field 'tvAddres'", AppCompatTextView.class);
    target.tvMaxTemp = Utils.findRequiredViewAsType(source, R.id.tvMaxTemp, "field 'tvMaxTemp'", TextView.class);
    target.tvMinTemp = Utils.findRequiredViewAsType(source, R.id.tvMinTemp, "field 'tvMinTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvEnglish, "method 'onClick2'");
    view7f0a02d3 = view;
    // The debouncing listener keeps a fast double tap from calling onClick2 twice, which would
    // otherwise start MainActivity2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJapan, "method 'onClick2'");
    view7f0a02d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvKorean, "method 'onClick2'");
    view7f0a02da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVietNam, "method 'onClick2'");
    view7f0a02f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick2(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChina, "method 'onClick2'");
    view7f0a02c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick2(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // unbind works once only. A second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameUser = null;
    target.tvAddres = null;
    target.tvMaxTemp = null;
    target.tvMinTemp = null;

    // Listeners are removed so these views no longer call back into the activity after unbinding.
    view7f0a02d3.setOnClickListener(null);
    view7f0a02d3 = null;
    view7f0a02d9.setOnClickListener(null);
    view7f0a02d9 = null;
    view7f0a02da.setOnClickListener(null);
    view7f0a02da = null;
    view7f0a02f3.setOnClickListener(null);
    view7f0a02f3 = null;
    view7f0a02c9.setOnClickListener(null);
    view7f0a02c9 = null;
  }
}
