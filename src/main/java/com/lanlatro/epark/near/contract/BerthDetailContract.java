package com.lanlatro.epark.near.contract;

import com.lanlatro.epark.http.entity.ParkInfoModel;
import com.lanlatro.epark.http.entity.RoadDataModel;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

public interface BerthDetailContract {

    interface BerthDetailView extends LoadingView {
        /**
         * The lot's picture: its file name on the image host (an empty host means the default one).
         */
        void loadBerthPicture(String domainName, String imgUrl);

        /**
         * The cost detail text; the presenter calls this only when the text is not empty.
         */
        void showCostDetail(String costDetail);

        /**
         * The lot has no cost detail (or could not be loaded).
         */
        void showNoCostDetail();

        /**
         * May be null when the discounts answer carries no data block.
         */
        void showDiscounts(List<RoadDataModel.DataEntity.DiscountInfo> discounts);

        void showParkInfo(ParkInfoModel.DataEntity data);
    }
}
