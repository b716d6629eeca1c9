/*
 * Sends one cancel request per call for a reservation record id through ReservedModel, and passes
 * the server's cancel answer to the record view unchanged.
 */
package com.lanlatro.epark.parking.presenter;

import android.app.Activity;

import com.lanlatro.epark.parking.contract.ReservedContract;
import com.lanlatro.epark.parking.entity.ResReservedCancelInfo;
import com.lanlatro.epark.parking.model.ReservedModel;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

/**
 * Cancels the user's reservations; the list itself is paged by the record screen's list helper.
 */
public class ReservedRecordPresenter extends BasePresenter<ReservedContract.IRecordView, ReservedModel> {

    public ReservedRecordPresenter(Activity activity, ReservedContract.IRecordView view, ReservedModel model) {
        super(activity, view, model);
    }

    public void cancel(String bookRecordId) {
        // The whole chain is added to requestManager in one step, so the request is tracked from
        // the moment it is subscribed.
        requestManager.add(api.cancelReserved(bookRecordId)
                .compose(ProgressTransformer.<ResReservedCancelInfo>applyProgress(true, view))
                .subscribe(new BaseSubscriber<ResReservedCancelInfo>(activity, view) {
                    @Override
                    protected void onSuccess(ResReservedCancelInfo res) {
                        // Only a success reaches the view here; failures are left to
                        // BaseSubscriber's own handling.
                        view.onCancelled(res);
                    }
                }));
    }
}
