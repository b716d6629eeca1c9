/*
 * Loads one detail record by entid and caches it, so later getters can read contact and location
 * fields from it. loadLifeDetail stores the response through setLifeDetail before handing it to
 * the view, so getTel, getLatitude and getLongitude reflect the latest successful load. A failed
 * load goes to view.showError and leaves any earlier cached detail in place.
 */
package com.lanlatro.epark.parking.pay;

import android.app.Activity;

import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.parking.contract.LifeDetailContract;
import com.lanlatro.epark.parking.entity.ResCarLifeDetailtInfo;
import com.lanlatro.epark.parking.model.LifeDetailService;
import com.lanlatro.epark.publics.base.BasePresenter;

import rx.Subscription;

public class LifeDetailPresenter extends BasePresenter<LifeDetailContract.IView,LifeDetailService> {

    public LifeDetailPresenter(Activity activity, LifeDetailContract.IView view, LifeDetailService service) {
        super(activity, view, service);
    }

    /**
     * Null until a load succeeds or setLifeDetail is called from outside.
     */
    private ResCarLifeDetailtInfo lifeDetail;

    public ResCarLifeDetailtInfo getLifeDetail() {
        return lifeDetail;
    }

    public void setLifeDetail(ResCarLifeDetailtInfo lifeDetail) {
        this.lifeDetail = lifeDetail;
    }

    public void loadLifeDetail(String entid) {
        Subscription subscription = api.getLifeDetail(entid)
                .compose(ProgressTransformer.create(true, view))
                .subscribe(new ApiSubscriber(activity, view) {

                    @Override
                    protected void onSuccess(Object baseBean) {
                        handleDetail((ResCarLifeDetailtInfo) baseBean);
                    }

                    protected void handleDetail(ResCarLifeDetailtInfo responseBean) {
                        // Stored before showLifeDetail, so view code that calls the getters while
                        // displaying already sees the new record.
                        setLifeDetail(responseBean);
                        view.showLifeDetail(responseBean);
                    }

                    @Override
                    protected void onError(CommonException e) {
                        view.showError(e.getMsg());
                    }

                });

        requestManager.add(subscription);
    }

    public String getTel() {
        // Reads only the first entry of data. A missing detail or an empty list yields an empty
        // string, but the first entry's own tel can still be null.
        return (lifeDetail != null && lifeDetail.data != null && !lifeDetail.data.isEmpty()) ?  lifeDetail.data.get(0).tel : "";
    }

    public String getLatitude() {
        // Falls back to the string "0" when there is no first entry, as getLongitude does, so
        // callers get a number string rather than an empty one.
        return (lifeDetail != null && lifeDetail.data != null && !lifeDetail.data.isEmpty()) ? lifeDetail.data.get(0).latitude : "0";
    }

    public String getLongitude() {
        return (lifeDetail != null && lifeDetail.data != null && !lifeDetail.data.isEmpty()) ? lifeDetail.data.get(0).longitude : "0";
    }
}
