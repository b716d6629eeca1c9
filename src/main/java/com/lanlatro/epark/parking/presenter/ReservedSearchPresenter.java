/*
 * Runs the reservation flow as separate requests. loadStops and loadPlates fill the view with
 * sections and the user's plates, check shows whether a section can be reserved, and apply sends a
 * section and a plate. A successful apply chains straight into loadApplyResult with the returned
 * booking record id, so the view sees the final result instead of the apply answer. A failed apply
 * goes to ReservedApplyHandler. Every subscription is kept in requestManager.
 */
package com.lanlatro.epark.parking.presenter;

import android.app.Activity;

import com.lanlatro.epark.http.mode.ResCarPlateList;
import com.lanlatro.epark.parking.contract.ReservedContract;
import com.lanlatro.epark.parking.entity.ResReservedApplyInfo;
import com.lanlatro.epark.parking.entity.ResReservedApplyResultInfo;
import com.lanlatro.epark.parking.entity.ResReservedCheckInfo;
import com.lanlatro.epark.parking.entity.ResReservedStopInfo;
import com.lanlatro.epark.parking.model.CarPlateService;
import com.lanlatro.epark.parking.model.ReservedModel;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseSubscriber;
import com.lanlatro.epark.publics.helper.mvp.handler.ReservedApplyHandler;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

/**
 * Reserving a berth: the sections, the user's plates, then check, apply and the apply result. A
 * refused apply goes to ReservedApplyHandler, which offers the way out its code names.
 */
public class ReservedSearchPresenter extends BasePresenter<ReservedContract.ISearchView, ReservedModel> {

    /**
     * One handler serves every failed apply, and it is given its own reservedApplyType as the case
     * to handle.
     */
    private final ReservedApplyHandler applyHandler = new ReservedApplyHandler();
    /**
     * Plates come from their own service and not from ReservedModel, so this presenter reads from
     * two data sources.
     */
    private final CarPlateService plateService = new CarPlateService();

    public ReservedSearchPresenter(Activity activity, ReservedContract.ISearchView view, ReservedModel model) {
        super(activity, view, model);
    }

    public void loadStops() {
        requestManager.add(api.getReservedStops()
                .compose(ProgressTransformer.<ResReservedStopInfo>applyProgress(true, view))
                .subscribe(new BaseSubscriber<ResReservedStopInfo>(activity, view) {
                    @Override
                    protected void onSuccess(ResReservedStopInfo res) {
                        view.showStops(res.data);
                    }
                }));
    }

    /**
     * Progress is created with false here, while the other requests in this class pass true.
     */
    public void loadPlates() {
        requestManager.add(plateService.getPlateList()
                .compose(ProgressTransformer.<ResCarPlateList>applyProgress(false, view))
                .subscribe(new BaseSubscriber<ResCarPlateList>(activity, view) {
                    @Override
                    protected void onSuccess(ResCarPlateList res) {
                        // res.items is passed as it is, so an empty list reaches the view
                        // unchanged.
                        view.showPlates(res.items);
                    }
                }));
    }

    /**
     * check only shows its answer and does not gate apply, which can be called without it.
     */
    public void check(String sectionId) {
        requestManager.add(api.checkReserved(sectionId)
                .compose(ProgressTransformer.<ResReservedCheckInfo>applyProgress(true, view))
                .subscribe(new BaseSubscriber<ResReservedCheckInfo>(activity, view) {
                    @Override
                    protected void onSuccess(ResReservedCheckInfo res) {
                        view.showCheck(res);
                    }
                }));
    }

    public void apply(String sectionId, String carNumber) {
        requestManager.add(api.applyReserved(sectionId, carNumber)
                .compose(ProgressTransformer.<ResReservedApplyInfo>applyProgress(true, view))
                .subscribe(new BaseSubscriber<ResReservedApplyInfo>(activity, view) {
                    @Override
                    protected void onSuccess(ResReservedApplyInfo res) {
                        // The booking id from apply is the only input of the second request, and
                        // nothing is shown between the two calls.
                        loadApplyResult(res.bookrecordid);
                    }

                    @Override
                    protected void onFailed(ResReservedApplyInfo res) {
                        // Only failures go through the handler. It gets the activity and the view,
                        // so it can act on the screen itself.
                        applyHandler.handleResponse(activity, view, res, applyHandler.reservedApplyType);
                    }
                }));
    }

    /**
     * Private, so it runs only after a successful apply and never on its own.
     */
    private void loadApplyResult(String bookRecordId) {
        requestManager.add(api.getApplyResult(bookRecordId)
                .compose(ProgressTransformer.<ResReservedApplyResultInfo>applyProgress(true, view))
                .subscribe(new BaseSubscriber<ResReservedApplyResultInfo>(activity, view) {
                    @Override
                    protected void onSuccess(ResReservedApplyResultInfo res) {
                        view.showApplyResult(res);
                    }
                }));
    }
}
