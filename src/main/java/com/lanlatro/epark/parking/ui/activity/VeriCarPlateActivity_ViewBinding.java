/*
 * Binds VeriCarPlateActivity's annotated view fields to views found in a layout and routes clicks
 * on the two image buttons and the verify button to its onClick. The constructor assigns every
 * field and listener; unbind clears them and may run only once.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class VeriCarPlateActivity_ViewBinding implements Unbinder {
  private VeriCarPlateActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View viewIvFrameNum;

  private View viewBtnVeriCar;

  private View viewIvEngineNum;

  @UiThread
  public VeriCarPlateActivity_ViewBinding(VeriCarPlateActivity target) {
    // Searches the activity's whole decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VeriCarPlateActivity_ViewBinding(final VeriCarPlateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field in the message, so a layout
    // change that drops a view fails here.
    target.txVeriCarNum = Utils.findRequiredViewAsType(source, R.id.tx_veri_car_num, "field 'txVeriCarNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_frame_num, "field 'ivFrameNum' and method 'onClick'");
    target.ivFrameNum = Utils.castView(view, R.id.iv_frame_num, "field 'ivFrameNum'", ImageView.class);
    viewIvFrameNum = view;
    // Debouncing ignores rapid repeat clicks, so a double tap does not call onClick, and
    // verification, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etFrameNum = Utils.findRequiredViewAsType(source, R.id.et_frame_num, "field 'etFrameNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_engine_num, "field 'ivEngineNum' and method 'onClick'");
    target.ivEngineNum = Utils.castView(view, R.id.iv_engine_num, "field 'ivEngineNum'", ImageView.class);
    viewIvEngineNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etEngineNum = Utils.findRequiredViewAsType(source, R.id.et_engine_num, "field 'etEngineNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_veri_car, "field 'btnVeriCar' and method 'onClick'");
    target.btnVeriCar = Utils.castView(view, R.id.btn_veri_car, "field 'btnVeriCar'", Button.class);
    viewBtnVeriCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlFrameCar = Utils.findRequiredViewAsType(source, R.id.rl_frame_car, "field 'rlFrameCar'", RelativeLayout.class);
    target.rlFrameEngine = Utils.findRequiredViewAsType(source, R.id.rl_frame_engine, "field 'rlFrameEngine'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VeriCarPlateActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txVeriCarNum = null;
    target.ivFrameNum = null;
    target.etFrameNum = null;
    target.ivEngineNum = null;
    target.etEngineNum = null;
    target.btnVeriCar = null;
    target.rlFrameCar = null;
    target.rlFrameEngine = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous classes.
    viewIvFrameNum.setOnClickListener(null);
    viewIvFrameNum = null;
    viewIvEngineNum.setOnClickListener(null);
    viewIvEngineNum = null;
    viewBtnVeriCar.setOnClickListener(null);
    viewBtnVeriCar = null;
  }
}
