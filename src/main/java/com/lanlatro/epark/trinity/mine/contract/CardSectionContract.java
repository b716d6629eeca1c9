/*
 * Callbacks for choosing where a month card applies: besides LoadingView, its view receives the
 * purchasable section data and the bound cars, a list of the type MonthCardPlateAdapter.setPlates
 * takes.
 */
package com.lanlatro.epark.trinity.mine.contract;

import com.lanlatro.epark.http.mode.trinity.BindCarInfo;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.trinity.mine.entity.ResCardSectionModel;

import java.util.List;

public class CardSectionContract {

    public interface CardSectionView extends LoadingView {

        /**
         * 显示购卡范围
         * */
        void showSection(ResCardSectionModel resCardSectionModel);
        void showCars( List<BindCarInfo> cars);
    }
}
