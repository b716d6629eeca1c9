/*
 * Fills SettingActivity's five view fields from a root view and clears them again on unbind. Each
 * lookup is required and must match the expected type, so a layout missing one of these ids fails
 * during construction.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.ivAutoPay = Utils.findRequiredViewAsType(source, R.id.img_auto_pay, "field 'ivAutoPay'", ImageView.class);
    target.rlAutoPay = Utils.findRequiredViewAsType(source, R.id.rl_auto_pay, "field 'rlAutoPay'", RelativeLayout.class);
      target.rlBell = Utils.findRequiredViewAsType(source, R.id.rl_bell, "field 'rlBell'", RelativeLayout.class);
      target.mIvPushMessage = Utils.findRequiredView(source, R.id.iv_push_message, "field 'mIvPushMessage'");
      target.mLayoutPushMessage = Utils.findRequiredView(source, R.id.layout_push_message, "field 'mLayoutPushMessage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAutoPay = null;
    target.rlAutoPay = null;
      target.rlBell = null;
      target.mIvPushMessage = null;
      target.mLayoutPushMessage = null;
  }
}
