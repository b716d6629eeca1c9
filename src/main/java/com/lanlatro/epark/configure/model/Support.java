/*
 * Derives feature availability from the SupportDto flags: a feature counts as available only when
 * it is both supported and open. It also reports whether at most one of the three features is
 * supported or available. The three "shown" checks do not read this object's fields. They read the
 * Home and Mine sections of the global configuration from ConfigureManager and look for one
 * flagged item.
 */
package com.lanlatro.epark.configure.model;

import com.lanlatro.epark.configure.Configure;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.dto.SupportDto;

import java.util.List;


public class Support extends SupportDto {

    public boolean isRoadParkingAvailable() {
        return isSupportRoadParking() && isOpenRoadParking();
    }

    public boolean isParkingLotAvailable() {
        return isSupportParkingLot() && isOpenParkingLot();
    }

    public boolean isChargingAvailable() {
        return isSupportCharging() && isOpenCharging();
    }


    /**
     * True when zero or one of road parking, parking lot and charging is supported. For example,
     * road and lot supported with charging unsupported gives count 2, so the result is false.
     */
    public boolean hasAtMostOneSupported() {
        boolean support = true;

        boolean supportRoadParking = isSupportRoadParking();
        boolean supportParkingLot = isSupportParkingLot();
        boolean supportCharging = isSupportCharging();

        // Despite its name, this is true only when none of the three is supported; in that case
        // count stays 0.
        boolean anyFalse = !supportRoadParking && !supportParkingLot && !supportCharging;
        int count = 0;

        if (!anyFalse) {

            if (supportRoadParking) {
                count++;
            }

            if (supportParkingLot) {
                count++;
            }

            if (supportCharging) {
                count++;
            }
        }

        if (anyFalse || count <= 1) {
            support = true;

        } else {
            support = false;
        }
        return support;
    }

    /**
     * Same rule as hasAtMostOneSupported, applied to availability. For example, road supported and
     * open, lot supported but closed, and charging open but unsupported leaves only road
     * available, so the result is true.
     */
    public boolean hasAtMostOneAvailable() {
        boolean supportOne = true;

        boolean roadParking = isRoadParkingAvailable();
        boolean parkingLot = isParkingLotAvailable();
        boolean charging = isChargingAvailable();

        boolean anyFalse = !roadParking && !parkingLot && !charging;
        int count = 0;

        if (!anyFalse) {

            if (roadParking) {
                count++;
            }

            if (parkingLot) {
                count++;
            }

            if (charging) {
                count++;
            }
        }

        if (anyFalse || count <= 1) {
            supportOne = true;

        } else {
            supportOne = false;
        }
        return supportOne;
    }



    public boolean isParkReservedShortcutShown() {
        boolean shown = false;

        // Reads the singleton configuration, not anything held by this Support instance.
        Configure config = ConfigureManager.getConfigure();
        Home home = config.getHome();
        if (home != null) {

            List<ItemConfigure> shortcutList = home.getShortcutList();
            if (shortcutList != null && !shortcutList.isEmpty()) {

                // Returns false if Home, its shortcut list or the looked-up item is missing.
                // Otherwise it returns that item's own show flag.
                ItemConfigure parkReservedItem = home.getItemConfigure(shortcutList, "ITEM_HOME_PARK_RESERVED");
                if (parkReservedItem != null) {
                    shown = parkReservedItem.isShow();
                }
            }
        }
        return shown;
    }


    public boolean isCouponShown() {
        boolean shown = false;

        Configure config = ConfigureManager.getConfigure();
        Mine mine = config.getMine();
        if (mine != null) {

            List<ItemConfigure> itemList = mine.getList();
            if (itemList != null && !itemList.isEmpty()) {

                // The same pattern on the Mine list, for the coupon item.
                ItemConfigure couponItem = mine.getItemConfigure(itemList, "ITEM_MINE_COUPON");
                if (couponItem != null) {
                    shown = couponItem.isShow();
                }
            }
        }
        return shown;
    }

    public boolean isDiscountShown() {
        boolean shown = false;

        Configure config = ConfigureManager.getConfigure();
        Mine mine = config.getMine();
        if (mine != null) {

            List<ItemConfigure> itemList = mine.getList();
            if (itemList != null && !itemList.isEmpty()) {

                // The same pattern on the Mine list, for the discount item.
                ItemConfigure discountItem = mine.getItemConfigure(itemList, "ITEM_MINE_DISCOUNT");
                if (discountItem != null) {
                    shown = discountItem.isShow();
                }
            }
        }
        return shown;
    }

}
