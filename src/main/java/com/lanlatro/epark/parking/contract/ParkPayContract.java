package com.lanlatro.epark.parking.contract;

import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

/**
 * Buying (or renewing) parking time on a berth.
 */
public interface ParkPayContract {

    /**
     * One screen serves both a new stay and a renewal. getPageType tells the two apart, and the
     * renewal quote carries an order id.
     */
    interface IView extends LoadingView {
        /**
         * 0 to park, 1 to renew.
         */
        int getPageType();

        /**
         * Null lists clear the choices.
         */
        void showPayAndVehicleTypes(List<ResPark.SelectTypeInfo> payTypes, List<ResPark.SelectTypeInfo> vehicleTypes);

        void showParkError(String msg);

        void showPrice(String price);

        void setButtonTip(String tip);

        void showDiscount(boolean isDiscount, String shouldPay, String discountRate);

        void showChargeTip(String tip);
    }
}
