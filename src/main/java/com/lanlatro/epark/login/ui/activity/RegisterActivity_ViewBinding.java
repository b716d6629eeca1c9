/*
 * Fills RegisterActivity's ten annotated fields from the layout by resource id and clears them in
 * unbind. The single-argument constructor uses the activity's decor view as the search root; typed
 * lookups cast to the field's widget class, including the custom EImgVeriCodeView, while backBtn
 * and ivHead stay plain View.
 */
package com.lanlatro.epark.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.login.view.EImgVeriCodeView;
import com.lanlatro.epark.pub.xuzhou.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.iv_register_close, "field 'backBtn'");
    target.ivHead = Utils.findRequiredView(source, R.id.iv_register_head, "field 'ivHead'");
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSecurityCode = Utils.findRequiredViewAsType(source, R.id.code_tx, "field 'etSecurityCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // code_btn is bound as a TextView, matching the field type used by the countdown and the
    // watcher.
    target.btnSecurityCode = Utils.findRequiredViewAsType(source, R.id.code_btn, "field 'btnSecurityCode'", TextView.class);
    target.evcView = Utils.findRequiredViewAsType(source, R.id.evc_view, "field 'evcView'", EImgVeriCodeView.class);
    target.cbSave = Utils.findRequiredViewAsType(source, R.id.save_check, "field 'cbSave'", CheckBox.class);
    target.txRegisterUrl = Utils.findRequiredViewAsType(source, R.id.tx_register_url, "field 'txRegisterUrl'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // unbind can run once; the cleared target makes a repeat call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that still touches these fields sees null.
    target.backBtn = null;
    target.ivHead = null;
    target.etPhone = null;
    target.etSecurityCode = null;
    target.etPwd = null;
    target.btnSecurityCode = null;
    target.evcView = null;
    target.cbSave = null;
    target.txRegisterUrl = null;
    target.btnCommit = null;
  }
}
