/*
 * Binds ScanFragment's five view fields and routes the album, torch and manual-entry buttons to
 * its single onClick, which switches on the view id. The constructor throws if any id is missing
 * or a view has the wrong type. unbind clears the fields and detaches the three listeners, and a
 * second call throws IllegalStateException.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  /**
   * The three clickable views are not fragment fields, so they are kept here only for unbind to
   * remove their listeners.
   */
  private View viewAlbum;

  private View viewLamp;

  private View viewManualBtn;

  @UiThread
  public ScanFragment_ViewBinding(final ScanFragment target, View source) {
    this.target = target;

    View view;
    // Only the surface view is cast. The other fields are plain Views used for visibility,
    // animation and layout.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.mScanCropLayout = Utils.findRequiredView(source, R.id.scan_crop_layout, "field 'mScanCropLayout'");
    target.mScanLineView = Utils.findRequiredView(source, R.id.scan_line_view, "field 'mScanLineView'");
    target.mScanTipsLayout = Utils.findRequiredView(source, R.id.scan_tips_layout, "field 'mScanTipsLayout'");
    target.mScanManualLayout = Utils.findRequiredView(source, R.id.scan_manual_layout, "field 'mScanManualLayout'");
    view = Utils.findRequiredView(source, R.id.iv_album, "method 'onClick'");
    viewAlbum = view;
    // Debounced, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lamp, "method 'onClick'");
    viewLamp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_manual_btn, "method 'onClick'");
    viewManualBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    // Clearing target before touching the views makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.mScanCropLayout = null;
    target.mScanLineView = null;
    target.mScanTipsLayout = null;
    target.mScanManualLayout = null;

    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewLamp.setOnClickListener(null);
    viewLamp = null;
    viewManualBtn.setOnClickListener(null);
    viewManualBtn = null;
  }
}
