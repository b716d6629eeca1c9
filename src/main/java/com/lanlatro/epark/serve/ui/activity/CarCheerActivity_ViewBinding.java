/*
 * Connects CarCheerActivity's three header fields to views in its layout and releases them again
 * under Butter Knife's Unbinder contract.
 */
package com.lanlatro.epark.serve.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class CarCheerActivity_ViewBinding implements Unbinder {
  private CarCheerActivity target;

  @UiThread
  public CarCheerActivity_ViewBinding(CarCheerActivity target) {
    // Without an explicit root, lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarCheerActivity_ViewBinding(CarCheerActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent, and the typed variant also checks the view
    // class, so a layout mismatch fails at bind time rather than leaving a null field.
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.headParknearSearch = Utils.findRequiredViewAsType(source, R.id.head_parknear_search, "field 'headParknearSearch'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarCheerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of repeating silently.
    this.target = null;

    target.backBtn = null;
    target.headTitle = null;
    target.headParknearSearch = null;
  }
}
