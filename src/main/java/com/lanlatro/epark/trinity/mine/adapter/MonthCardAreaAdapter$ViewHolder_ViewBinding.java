/*
 * Connects the area adapter's row holder to its layout: the constructor finds
 * item_card_section_text in the row view and throws if it is missing or not a TextView, while
 * unbind clears the field again.
 */
package com.lanlatro.epark.trinity.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class MonthCardAreaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MonthCardAreaAdapter.ViewHolder target;

  @UiThread
  public MonthCardAreaAdapter$ViewHolder_ViewBinding(MonthCardAreaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.item_card_section_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthCardAreaAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
