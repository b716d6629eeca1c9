/*
 * Binds the splash root FrameLayout and background ImageView by resource id, and unbind returns
 * both fields to null.
 */
package com.lanlatro.epark.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // The decor view serves as the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.view_root = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'view_root'", FrameLayout.class);
    target.iv_start_bg = Utils.findRequiredViewAsType(source, R.id.iv_start_bg, "field 'iv_start_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // The first unbind clears target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_root = null;
    target.iv_start_bg = null;
  }
}
