/*
 * Binds the rvServie field of ServiceActivity by looking it up by id, either in the window's decor
 * view or in a given view, and clears it again on unbind.
 */
package com.talroza.itvks.ui.service;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talroza.itvks.R;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  public ServiceActivity_ViewBinding(ServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServiceActivity_ViewBinding(ServiceActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or if that view is not a RecyclerView; the message names the
    // field.
    target.rvServie = Utils.findRequiredViewAsType(source, R.id.rvServie, "field 'rvServie'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvServie = null;
  }
}
