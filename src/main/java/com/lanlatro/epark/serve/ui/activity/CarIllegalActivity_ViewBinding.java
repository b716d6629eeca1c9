/*
 * Binds CarIllegalActivity's back button, title and add icon to views from its layout, and clears
 * them again through the Unbinder interface.
 */
package com.lanlatro.epark.serve.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class CarIllegalActivity_ViewBinding implements Unbinder{

    private CarIllegalActivity target;

    @UiThread
    public CarIllegalActivity_ViewBinding(CarIllegalActivity target) {
        // The single-argument form searches the activity's decor view, which only works after the
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarIllegalActivity_ViewBinding(CarIllegalActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing, and the typed calls also check the view class,
        // so a changed layout fails during binding instead of later on a null field.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
        target.head_add = Utils.findRequiredViewAsType(source, R.id.head_add, "field 'head_add'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarIllegalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes any second unbind throw.
        this.target = null;

        target.backBtn = null;
        target.headTitle = null;
        target.head_add = null;
    }
}
