/*
 * Keeps the user's car plate list in memory and mirrors it to the view through a network service.
 * loadPlates replaces the list from the server, then pushes the plates and the server's maximum
 * count to the view. deletePlate removes the matching entry locally once the server confirms,
 * while addPlate reloads the whole list after success. verifyPlate checks a plate's verification
 * status first, then either opens the verified-plate page or falls through to addPlate. Each
 * request's subscription is added to requestManager from the base class.
 */
package com.lanlatro.epark.parking.pay;

import android.app.Activity;
import android.os.Bundle;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.http.mode.ResCarPlate;
import com.lanlatro.epark.http.mode.ResCarPlateList;
import com.lanlatro.epark.parking.contract.CarPlateContract;
import com.lanlatro.epark.parking.entity.ResCarVeri;
import com.lanlatro.epark.parking.model.CarPlateService;
import com.lanlatro.epark.parking.ui.activity.VeriCarPlateActivity;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CarPlatePresenter extends BasePresenter<CarPlateContract.IView,CarPlateService> {
    public static final int REQUEST_ADD = 1;
    /**
     * Working copy shown by the view: it is cleared and refilled on each load and trimmed on
     * delete. getPlates returns this same instance, so callers see later changes.
     */
    private List<ResCarPlate> plates = new ArrayList<>();
    /**
     * Server-reported maxcount from the last successful load. It starts at 0, which
     * refreshMaxCount always reports as not reached.
     */
    private int totalCount;

    public CarPlatePresenter(Activity activity, CarPlateContract.IView view, CarPlateService dataSource) {
        super(activity, view, dataSource);
    }

    /**
     * Fetches the list with a progress indicator. On success the local list is replaced rather
     * than merged, so a response with null or empty items leaves it empty.
     */
    public void loadPlates() {
        Subscription subscription = api.getPlateList()
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {
                    @Override
                    protected void onSuccess(Object baseBean) {
                        handlePlates((ResCarPlateList) baseBean);
                    }

                    protected void handlePlates(ResCarPlateList responseBean) {
                        plates.clear();
                        if (responseBean.items != null && responseBean.items.size() > 0) {
                            plates.addAll(responseBean.items);
                        }
                        // The view is refreshed before totalCount is updated, and refreshMaxCount
                        // reads the new count right after.
                        refreshPlateView();
                        totalCount = responseBean.maxcount;
                        refreshMaxCount();
                    }

                    @Override
                    protected void onError(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                });

        requestManager.add(subscription);
    }

    /**
     * An empty list is still passed to showPlates so the view drops rows from an earlier load, and
     * setHasData(false) follows it.
     */
    private void refreshPlateView() {
        if (plates != null && plates.size() > 0) {
            view.setHasData(true);
            view.showPlates(plates);
        } else {
            if (plates != null && plates.size() == 0) {
                view.showPlates(plates);
            }
            view.setHasData(false);
        }
    }

    /**
     * The limit counts as reached only when totalCount is positive and the list holds at least
     * that many plates. For example, maxcount 3 with 3 plates gives (3, true) and with 2 plates
     * gives (3, false).
     */
    private void refreshMaxCount() {
        if (totalCount > 0 && totalCount <= plates.size()) {
            view.setMaxCount(totalCount, true);
        } else {
            view.setMaxCount(totalCount, false);
        }
    }

    /**
     * Deletes on the server, then updates the local list and view without reloading from the
     * server.
     */
    public void deletePlate(final String plateNumber) {
        Subscription subscription = api.deletePlate(plateNumber)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {
                    @Override
                    protected void onSuccess(Object baseBean) {
                        handleDeleted((ResBase) baseBean);
                    }

                    protected void handleDeleted(ResBase responseBean) {
                        view.showMsg(responseBean.msg);
                        int index = -1;
                        // Scans the whole list and keeps the last index whose carnumber equals
                        // plateNumber, so with duplicates only the last match is removed.
                        // plateNumber must be non-null, because equals is called on it.
                        for (int i = 0, size = plates.size(); i < size; i++) {
                            ResCarPlate resCarPlate = plates.get(i);
                            index = plateNumber.equals(resCarPlate.carnumber) ? i : index;
                        }
                        // When nothing matches, only the server message has been shown and the
                        // view keeps its current list and count.
                        if (index > -1) {
                            plates.remove(index);
                            refreshPlateView();
                            refreshMaxCount();
                        }
                    }

                    @Override
                    protected void onError(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                });

        requestManager.add(subscription);
    }

    /**
     * The remaining service arguments are fixed to false and two empty strings. Success re-runs
     * loadPlates to fetch the list from the server instead of inserting locally.
     */
    public void addPlate(final String platenum, final boolean isEnergy) {
        Subscription subscription = getDataSource().addCarPlate(platenum, isEnergy, false, "", "")
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {
                    @Override
                    protected void onSuccess(Object baseBean) {
                        handleAdded((ResBase) baseBean);
                    }

                    protected void handleAdded(ResBase responseBean) {
                        view.showMsg(responseBean.msg);
                        loadPlates();
                        view.onPlateAdded();
                    }

                    @Override
                    protected void onError(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                });

        requestManager.add(subscription);
    }

    /**
     * Asks the server whether the plate is already verified before adding it.
     */
    public void verifyPlate(final String plateNumber, final boolean isEnergy) {
        Subscription subscription = getDataSource().checkCarPlateVeri(plateNumber)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {
                    @Override
                    protected void onSuccess(Object responseBean) {
                        handleVerify((ResCarVeri) responseBean);
                    }

                    // Only isveri == 1 opens VeriCarPlateActivity, passing the response with plate
                    // number and energy flag filled in under INTENT_FLAG_VER_DATA. A verified
                    // result with null data does nothing at all, and any other isveri value adds
                    // the plate directly.
                    protected void handleVerify(ResCarVeri resCarVeri) {
                        if (resCarVeri.isveri == 1) {// 已认证->跳转到认证详情页
                            if (resCarVeri.data != null) {// 基础数据不能为空
                                resCarVeri.platenum = plateNumber;
                                resCarVeri.isEnergyCar = isEnergy;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("INTENT_FLAG_VER_DATA", resCarVeri);
                                ActivityNavigator.startForResult(activity, VeriCarPlateActivity.class, bundle,
                                        7);
                            }
                        } else {// 未认证->添加车牌
                            addPlate(plateNumber, isEnergy);
                        }

                    }

                    @Override
                    protected void onError(CommonException e) {
                        view.showMsg(e.getMsg());
                    }

                });

        requestManager.add(subscription);

    }

    public List<ResCarPlate> getPlates() {
        return plates;
    }
}
