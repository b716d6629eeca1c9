/*
 * Binds CarWashActivity's back button, title and search icon to views in its layout, and releases
 * them through the Unbinder interface.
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

public class CarWashActivity_ViewBinding implements Unbinder{

    private CarWashActivity target;

    @UiThread
    public CarWashActivity_ViewBinding(CarWashActivity target) {
        // With no root given, views are looked up under the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarWashActivity_ViewBinding(CarWashActivity target, View source) {
        this.target = target;

        // A missing id throws right away, and the typed lookups also check the view class, so
        // layout changes show up as a binding failure rather than as a null field later.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
        target.headRightSearch = Utils.findRequiredViewAsType(source, R.id.head_right_search, "field 'headRightSearch'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarWashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind throws rather than passing
        // silently.
        this.target = null;

        target.backBtn = null;
        target.headTitle = null;
        target.headRightSearch = null;
    }
}
