package com.lanlatro.epark.trinity.main.callbacks;

import com.lanlatro.epark.http.mode.trinity.BaseInfoModel;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;

/**
 * MVP view contract for the main screen.
 */
public interface   MainContract{

    interface  MainView extends LoadingView {
        void showBaseInfo(BaseInfoModel data);

        void showLoading(boolean loading);

        /**
         * plateCount and currentIndex describe the bound-plate indicator that is currently shown.
         */
        void showPlates(boolean visible,int plateCount,int currentIndex);

        void showUpdatedInfo(BaseInfoModel data);

        void showPromotion(ResPromotionEntity promotion);

    }
}
