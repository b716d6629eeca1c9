/*
 * Fetches one parking lot's detail and its discount list side by side and pushes the results into
 * the view. Both subscriptions are added to requestManager, and each builds its own progress
 * transformer. The detail callback stores the lot's cost-detail text so that getCostDetail can
 * supply it to the popup later, with a fixed message when none arrived.
 */
package com.lanlatro.epark.near.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.http.entity.ParkInfoModel;
import com.lanlatro.epark.http.entity.RoadDataModel;
import com.lanlatro.epark.near.contract.BerthDetailContract;
import com.lanlatro.epark.near.model.BerthModel;
import com.lanlatro.epark.publics.base.BasePresenter;

/**
 * Loads a parking lot's detail (spaces, prices, picture, cost detail) and its discounts.
 */
public class BerthDetailPresenter extends BasePresenter<BerthDetailContract.BerthDetailView, BerthModel> {

    /**
     * Set only by a detail response that carries data. It stays null until then, so getCostDetail
     * returns the fallback text before the first success.
     */
    private String costDetail;

    public BerthDetailPresenter(Activity activity, BerthDetailContract.BerthDetailView view, BerthModel model) {
        super(activity, view, model);
    }

    /**
     * Starts two independent requests for the same id, and their callbacks may arrive in either
     * order.
     */
    public void requestParkInfo(String id) {
        requestManager.add(api.queryParkInfo(id)
                .compose(ProgressTransformer.<ParkInfoModel>create(true, view))
                .subscribe(new ApiSubscriber<ParkInfoModel>(activity, view) {
                    @Override
                    protected void onUserSuccess(ParkInfoModel res) {
                        ParkInfoModel.DataEntity data = res.getData();
                        // A response with no data body counts as a lot without cost detail, and
                        // neither the park info nor the picture is shown.
                        if (data == null) {
                            view.showNoCostDetail();
                            return;
                        }
                        view.showParkInfo(data);
                        costDetail = data.getCostdetail();
                        // Before the picture: showNoCostDetail also puts the default picture back.
                        if (TextUtils.isEmpty(costDetail)) {
                            view.showNoCostDetail();
                        } else {
                            view.showCostDetail(costDetail);
                        }
                        view.loadBerthPicture(data.getDomainname(), data.getImgurl());
                    }
                }));
        requestManager.add(api.queryDiscounts(id)
                .compose(ProgressTransformer.<RoadDataModel>create(false, view))
                .subscribe(new ApiSubscriber<RoadDataModel>(activity, view) {
                    @Override
                    protected void onUserSuccess(RoadDataModel res) {
                        // A missing data body becomes a null list, so the view receives null here
                        // rather than an empty list.
                        view.showDiscounts(res.getData() == null ? null : res.getData().getDiscount());
                    }
                }));
    }

    /**
     * The text of the cost-detail popup.
     */
    public String getCostDetail() {
        // Null and empty text both give the fixed message, so the popup never shows blank text.
        return TextUtils.isEmpty(costDetail) ? "暂无收费详情" : costDetail;
    }
}
