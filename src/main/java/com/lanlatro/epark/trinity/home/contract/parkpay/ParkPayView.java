package com.lanlatro.epark.trinity.home.contract.parkpay;

import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

/**
 * View of the berth payment screen: the berth's choices and tips, the price with its discount, and
 * whether the apply button may be used.
 */
public interface ParkPayView extends LoadingView {

    /**
     * Whether the apply button can be pressed.
     */
    void setApplyEnabled(boolean enabled);

    /**
     * Null lists clear the choices.
     */
    void setSelectTypes(List<ResPark.SelectTypeInfo> payTypes, List<ResPark.SelectTypeInfo> vehicleTypes);

    void showTips(String tips);

    void showBerthTips(String tips);

    /**
     * The vehicle type the user chose, or empty when none is chosen.
     */
    String getCarType();

    void showShouldPay(String price);

    void showBerthTime(String tip);

    /**
     * Amounts and the rate arrive as text; the view chooses how to show them with or without the
     * discount.
     */
    void showDiscount(boolean isDiscount, String shouldPay, String price, String discountPrice, String discountRate);
}
