package com.lanlatro.epark.publics.helper;

import android.text.TextUtils;

import com.lanlatro.epark.parking.entity.SelectCityEntity;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.CityNameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide city state: the chosen city, the city list to choose from, and whether the located
 * city (BasisActivity.locatedCity) differs from the chosen one.
 */
public class LoadingHelper {

    /**
     * Eager single instance; its city state is shared by all screens for the life of the process.
     */
    private static final LoadingHelper INSTANCE = new LoadingHelper();

    /**
     * The chosen city; null until one is chosen.
     */
    public SelectCityEntity selectCity;

    /**
     * Cities that can be chosen, as loaded by the city list.
     */
    public final List<SelectCityEntity> cities = new ArrayList<>();

    public static LoadingHelper getInstance() {
        return INSTANCE;
    }

    public void setSelectCity(SelectCityEntity city) {
        selectCity = city;
    }

    /**
     * True when a located city is known and it is not the chosen one.
     */
    public boolean isCityChanged() {
        // Both names are compared without the "市" suffix; with a located city known and none
        // chosen, the city counts as changed.
        String located = CityNameUtils.clearSuffix(BasisActivity.locatedCity);
        return !TextUtils.isEmpty(located)
                && (selectCity == null || !located.equals(selectCity.getCitynameClearSuffix()));
    }

    /**
     * The city of the list with that name (with or without "市"), or null.
     */
    public SelectCityEntity findCity(String name) {
        String wanted = CityNameUtils.clearSuffix(name);
        // The first match in list order wins; an empty list always gives null.
        for (SelectCityEntity city : cities) {
            if (TextUtils.equals(wanted, city.getCitynameClearSuffix())) {
                return city;
            }
        }
        return null;
    }

    /**
     * Called by the berth screens before each lookup; no loading state is shared between screens,
     * so there is nothing to reset.
     */
    public void reset() {
    }

    public void dismiss() {
        // dismiss is only reset under another name.
        reset();
    }
}
