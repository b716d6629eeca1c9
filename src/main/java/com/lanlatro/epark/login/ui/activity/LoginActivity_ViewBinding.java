/*
 * Connects LoginActivity's annotated view fields to the views in its layout and releases them
 * again. The one-argument constructor searches the activity's decor view; each lookup is by
 * resource id, and the typed ones also cast to the field's widget class. unbind clears the back
 * reference first, so a second call fails.
 */
package com.lanlatro.epark.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, naming the field from the description string;
    // ivClose and ivHead stay plain View, so no cast is made.
    target.ivClose = Utils.findRequiredView(source, R.id.iv_login_close, "field 'ivClose'");
    target.ivHead = Utils.findRequiredView(source, R.id.iv_login_head, "field 'ivHead'");
    target.etName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'etName'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.login_pw, "field 'etPwd'", EditText.class);
    target.tx_forget = Utils.findRequiredViewAsType(source, R.id.tx_forget, "field 'tx_forget'", TextView.class);
    target.tx_register = Utils.findRequiredViewAsType(source, R.id.tx_register_tips, "field 'tx_register'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against double unbinding: after the first call target is null and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivHead = null;
    target.etName = null;
    target.etPwd = null;
    target.tx_forget = null;
    target.tx_register = null;
    target.btnLogin = null;
  }
}
