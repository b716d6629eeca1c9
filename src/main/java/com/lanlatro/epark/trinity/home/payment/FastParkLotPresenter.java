/*
 * Drives the parking-lot screen through ParkLotModel: a paged list of nearby lots that can be
 * searched by keyword, plus the logged-in user's lot orders with lock, auto-pay and pay actions.
 * Every request is added to requestManager and answered through ParkLotView callbacks. Nearby
 * results collect in nearList. The page counter moves up before a later page is requested and
 * moves back if that page fails. hasOrders records whether the last order poll found any, and
 * canExpand answers from it. When the server refuses a lock or auto-pay change, the view is handed
 * the previous value.
 */
package com.lanlatro.epark.trinity.home.payment;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.http.mode.trinity.NearInfoData;
import com.lanlatro.epark.http.mode.trinity.ParkingLotOrderInfo;
import com.lanlatro.epark.http.mode.trinity.ParkingLotOrderInfoModel;
import com.lanlatro.epark.mine.entity.ResAutoPay;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.trinity.entity.ResParkLotPayInfo;
import com.lanlatro.epark.trinity.home.contract.ParkLotContract;
import com.lanlatro.epark.trinity.home.model.ParkLotModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Parking lot screen: nearby lots (paged, searchable) and the user's ongoing lot orders (lock,
 * auto-pay, pay).
 */
public class FastParkLotPresenter extends BasePresenter<ParkLotContract.ParkLotView, ParkLotModel> {
    /**
     * Number of rows asked for per nearby page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The list the near-park adapter was built on; it is refilled in place.
     */
    private final List<NearInfo> nearList = new ArrayList<>();
    /**
     * Last keyword passed to search. It is null until then and is sent as empty text.
     */
    private String searchKey;
    /**
     * Page number of the latest nearby request, starting at 1.
     */
    private int page = 1;
    /**
     * Set only by requestParkingOrders: false without a login, otherwise whether the last
     * successful poll returned any orders.
     */
    private boolean hasOrders;

    public FastParkLotPresenter(Activity activity, ParkLotContract.ParkLotView view, ParkLotModel model) {
        super(activity, view, model);
    }

    /**
     * Always the same instance, since the field is final and only cleared or appended to.
     */
    public List<NearInfo> getNearList() {
        return nearList;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * The panel only expands while there are orders to show in it.
     */
    public boolean canExpand() {
        return hasOrders;
    }

    /**
     * Starts again from page 1 and keeps the current searchKey.
     */
    public void requestNearParks() {
        page = 1;
        loadNearParks();
    }

    /**
     * A new keyword always restarts the list from page 1.
     */
    public void search(String key) {
        searchKey = key;
        requestNearParks();
    }

    /**
     * The counter moves up before the request; onLoadFailed moves it back if this page fails.
     */
    public void loadMoreNearParks() {
        page++;
        loadNearParks();
    }

    private void loadNearParks() {
        // The requested page is captured so the callbacks judge that page, even if another call
        // changes page meanwhile.
        final int requestPage = page;
        // The position is read at each request, not once, so each page is asked for near the
        // current location.
        LatLng location = NearInfo.getLocationData();
        // Only the parking-lot kind is requested here.
        requestManager.add(api.queryNearParks(NearInfo.PARKING_LOT, searchKey == null ? "" : searchKey,
                String.valueOf(location.latitude), String.valueOf(location.longitude), requestPage, PAGE_SIZE)
                .compose(ProgressTransformer.<NearInfoData>create(false, view))
                .subscribe(new ApiSubscriber<NearInfoData>(activity, view) {
                    @Override
                    protected void onUserSuccess(NearInfoData data) {
                        // The first page replaces the list, later pages are appended.
                        if (requestPage == 1) nearList.clear();
                        // A null or empty page adds nothing, but the view is still given the list
                        // and told the result was empty.
                        boolean notEmpty = data.data != null && !data.data.isEmpty();
                        if (notEmpty) nearList.addAll(data.data);
                        view.showNearParks(nearList, true);
                        // The second argument tells the view whether the result belongs to a first
                        // page.
                        view.onSearchResult(notEmpty, requestPage == 1);
                        view.onSearchFinished(true);
                    }

                    @Override
                    protected void onUserError(CommonException e) {
                        // Default error handling runs first, then the page counter is rolled back.
                        super.onUserError(e);
                        onLoadFailed();
                    }

                    @Override
                    protected void onRequestFailed(CommonException e) {
                        super.onRequestFailed(e);
                        onLoadFailed();
                    }

                    // For example, page is 3 and that request fails, so page becomes 2 and the
                    // next loadMoreNearParks asks for 3 again. A failed first page leaves page at
                    // 1.
                    private void onLoadFailed() {
                        // A failed page is asked for again by the next load more.
                        if (requestPage > 1) page = requestPage - 1;
                        view.onSearchFinished(false);
                    }
                }));
    }

    /**
     * Without a login there are no orders, so the order panel stays hidden.
     */
    public void requestParkingOrders() {
        // Without a login, no request is sent and hasOrders is cleared at once.
        if (!UserSession.getInstance().isLogin()) {
            hasOrders = false;
            view.showParkingOrders(null, false);
            return;
        }
        requestManager.add(api.queryParkLotOrders()
                .compose(ProgressTransformer.<ParkingLotOrderInfoModel>create(false, view))
                .subscribe(new ApiSubscriber<ParkingLotOrderInfoModel>(activity, view) {
                    @Override
                    protected void onUserSuccess(ParkingLotOrderInfoModel model) {
                        List<ParkingLotOrderInfo> orders = model.parkdata;
                        // hasOrders is true only for a non-null, non-empty list.
                        hasOrders = orders != null && !orders.isEmpty();
                        view.showParkingOrders(orders, hasOrders);
                        // enough stays true unless some order's isPayEnough is false. With no
                        // orders the loop does not run and true is reported.
                        boolean enough = true;
                        for (int i = 0; hasOrders && i < orders.size(); i++) {
                            if (!orders.get(i).isPayEnough()) enough = false;
                        }
                        view.onBalanceResult(enough);
                    }

                    @Override
                    protected void onRequestFailed(CommonException e) {
                        // The orders are polled; a failed poll keeps the shown orders.
                    }
                }));
    }

    /**
     * Locks an unlocked order ("1") or unlocks a locked one ("2"); a refusal redraws the old state.
     */
    public void switchLock(final int position, String orderId, final String orderLock) {
        // For example, orderLock "1" gives "2", while any other value, null included, gives "1".
        final String newLock = "1".equals(orderLock) ? "2" : "1";
        requestManager.add(api.lockOrder(orderId, newLock)
                .compose(ProgressTransformer.<ResBase>create(true, view))
                .subscribe(new ApiSubscriber<ResBase>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResBase res) {
                        // On success the view is given the new value; a user error gives back
                        // orderLock so the old state is redrawn.
                        view.onLockChanged(position, newLock);
                    }

                    @Override
                    protected void onUserError(CommonException e) {
                        super.onUserError(e);
                        view.onLockChanged(position, orderLock);
                    }
                }));
    }

    /**
     * @param state 1 on, 2 off; a refusal redraws the switches with the other value.
     */
    public void switchAutoPay(final int state) {
        // The server's answer is passed on as it comes back.
        requestManager.add(api.changeAutoPay(state)
                .compose(ProgressTransformer.<ResAutoPay>create(true, view))
                .subscribe(new ApiSubscriber<ResAutoPay>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResAutoPay res) {
                        view.onAutoPayChanged(res);
                    }

                    @Override
                    protected void onUserError(CommonException e) {
                        super.onUserError(e);
                        ResAutoPay old = new ResAutoPay();
                        old.isautopay = state == 1 ? 2 : 1;
                        view.onAutoPayChanged(old);
                    }
                }));
    }

    /**
     * Loads what the order costs now and hands it to the pay screen.
     */
    public void contribute(String orderId) {
        // Progress is shown; only success is handled here, and errors get the subscriber's default
        // handling.
        requestManager.add(api.queryParkLotPay(orderId)
                .compose(ProgressTransformer.<ResParkLotPayInfo>create(true, view))
                .subscribe(new ApiSubscriber<ResParkLotPayInfo>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResParkLotPayInfo info) {
                        view.onPayInfoLoaded(info);
                    }
                }));
    }
}
