/*
 * Binds the registration screen's four text inputs and its send button onto a RegisterAdsActivity,
 * and routes taps on that button to the activity's onViewClicked. The constructor finds each view
 * under a source view and stores it in the activity's fields. unbind later nulls those fields and
 * detaches the click listener, and it can succeed only once per binding.
 */
package com.talroza.itvks.ui.explore;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talroza.itvks.R;

public class RegisterAdsActivity_ViewBinding implements Unbinder {
  private RegisterAdsActivity target;

  private View btnSendRegisterView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  public RegisterAdsActivity_ViewBinding(RegisterAdsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterAdsActivity_ViewBinding(final RegisterAdsActivity target, View source) {
    this.target = target;

    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtAddres = Utils.findRequiredViewAsType(source, R.id.edtAddres, "field 'edtAddres'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    // The raw view is kept in btnSendRegisterView so unbind can clear its listener after the
    // activity field is nulled.
    view = Utils.findRequiredView(source, R.id.btnSendRegister, "field 'btnSendRegister' and method 'onViewClicked'");
    target.btnSendRegister = Utils.castView(view, R.id.btnSendRegister, "field 'btnSendRegister'", TextView.class);
    btnSendRegisterView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still pending, so rapid taps produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterAdsActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtPhone = null;
    target.edtAddres = null;
    target.edtEmail = null;
    target.btnSendRegister = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // button.
    btnSendRegisterView.setOnClickListener(null);
    btnSendRegisterView = null;
  }
}
