/*
 * Binds PersonalNameActivity's name field and commit button by id and clears them again on unbind.
 * The binding holds its target only until unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ClearEditText;

public class PersonalNameActivity_ViewBinding implements Unbinder {
  private PersonalNameActivity target;

  @UiThread
  public PersonalNameActivity_ViewBinding(PersonalNameActivity target) {
    // Uses the window's decor view as the root to search, so the views must already be in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalNameActivity_ViewBinding(PersonalNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so layout
    // changes surface here.
    target.mChangeName = Utils.findRequiredViewAsType(source, R.id.name_change, "field 'mChangeName'", ClearEditText.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_name_commit, "field 'mTvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalNameActivity target = this.target;
    // target is nulled after the first unbind, which is what lets a second call be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeName = null;
    target.mTvCommit = null;
  }
}
