/*
 * Generated ButterKnife binding for IntroHotelFragment: the constructor assigns each bound view
 * field from the inflated layout, and unbind clears those fields again.
 */
package com.talroza.itvks.ui.info_hotel;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talroza.itvks.R;

public class IntroHotelFragment_ViewBinding implements Unbinder {
  private IntroHotelFragment target;

  @UiThread
  public IntroHotelFragment_ViewBinding(IntroHotelFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAddres = Utils.findRequiredViewAsType(source, R.id.tvAddres, "field 'tvAddres'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvWeb = Utils.findRequiredViewAsType(source, R.id.tvWeb, "field 'tvWeb'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.btnMap = Utils.findRequiredViewAsType(source, R.id.btnMap, "field 'btnMap'", Button.class);
    target.svLocationHotel = Utils.findRequiredViewAsType(source, R.id.svLocationHotel, "field 'svLocationHotel'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    IntroHotelFragment target = this.target;
    // A second unbind throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAddres = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvWeb = null;
    target.tvContent = null;
    target.btnMap = null;
    target.svLocationHotel = null;
  }
}
