/*
 * Callback for the month-card product list: besides LoadingView, its view receives the
 * ResMonthCardInfo products to show.
 */
package com.lanlatro.epark.trinity.mine.contract;

import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardInfo;

import java.util.List;

public class MonthCardListContract {

    public interface MonthCardListView extends LoadingView {

        /**
         * 显示包月产品列表
         * */
        void showMonthCards( List<ResMonthCardInfo> list);
    }
}
