/*
 * Binds PhotoActivity's image view, progress bar and container by id, and clears all three on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target) {
    // Uses the window's decor view as the root, so the views must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    target.mIvPhotoShow = Utils.findRequiredViewAsType(source, R.id.iv_photo_show, "field 'mIvPhotoShow'", ImageView.class);
    target.mPbPhoto = Utils.findRequiredViewAsType(source, R.id.pb_photo_show, "field 'mPbPhoto'", ProgressBar.class);
    // The container is needed only as a plain View for click handling, so it is looked up without
    // a type cast; a missing id still throws.
    target.mRlPhoto = Utils.findRequiredView(source, R.id.rl_photo_show, "field 'mRlPhoto'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    // target is nulled after the first unbind, so a repeated call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhotoShow = null;
    target.mPbPhoto = null;
    target.mRlPhoto = null;
  }
}
