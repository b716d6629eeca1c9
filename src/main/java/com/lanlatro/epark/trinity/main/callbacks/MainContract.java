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
         * maxBind is the most plates that may be bound and bindCount the number bound; hideAddCard
         * is set once that most is reached.
         */
        void showPlates(boolean hideAddCard,int maxBind,int bindCount);

        void showUpdatedInfo(BaseInfoModel data);

        void showPromotion(ResPromotionEntity promotion);

    }
}
