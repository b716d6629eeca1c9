/*
 * Passes a refresh view and a HomeBannerModel to BasePresenter and adds no behaviour of its own.
 */
package com.lanlatro.epark.trinity.main.presenter;

import android.app.Activity;

import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.trinity.main.callbacks.RefreshContract;
import com.lanlatro.epark.trinity.main.model.HomeBannerModel;

public class NavigationPresenter extends BasePresenter<RefreshContract.RefreshView,HomeBannerModel> {
    public NavigationPresenter(Activity activity, RefreshContract.RefreshView view, HomeBannerModel homeBannerModel) {
        super(activity, view, homeBannerModel);
    }
}
