/*
 * Sends a plate with its energy flag, verify flag, frame number and engine number through
 * CarPlateService's addCarPlate. On success it shows the server's message and closes the screen
 * with VeriCarPlateActivity.RESULT_CODE_VERIFY; a refusal is left to ApiSubscriber.
 */
package com.lanlatro.epark.parking.presenter;

import android.app.Activity;

import com.lanlatro.epark.parking.contract.VeriCarContract;
import com.lanlatro.epark.parking.model.CarPlateService;
import com.lanlatro.epark.parking.ui.activity.VeriCarPlateActivity;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import rx.Subscription;

/**
 * Binds a plate that needs verifying, with its frame and engine numbers.
 */
public class VeriCarPresenter extends BasePresenter<VeriCarContract.IView, CarPlateService> {

    public VeriCarPresenter(Activity activity, VeriCarContract.IView view, CarPlateService service) {
        super(activity, view, service);
    }

    /**
     * On success the screen closes with RESULT_CODE_VERIFY, so the plate list reloads; a refusal
     * only shows its message.
     */
    public void verifyCarPlate(String plate, boolean isEnergy, boolean verify, String frameNo, String engineNo) {
        // verify and both numbers are passed on exactly as the caller gives them.
        Subscription subscription = getDataSource().addCarPlate(plate, isEnergy, verify, frameNo, engineNo)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber<ResBase>(activity, view) {
                    @Override
                    protected void onSuccess(ResBase res) {
                        // res.msg is shown as the server wrote it, before the screen closes.
                        view.showMsg(res.msg);
                        // The result code must be set before finish, because the plate screen
                        // reloads its list only on this code.
                        activity.setResult(VeriCarPlateActivity.RESULT_CODE_VERIFY);
                        activity.finish();
                    }
                });
        requestManager.add(subscription);
    }
}
