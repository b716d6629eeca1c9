/*
 * Home-screen view contract for parking open state with total and free lot counts, a data refresh,
 * and loading visibility.
 */
package com.lanlatro.epark.trinity.home.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

public interface HomeContract {
    interface HomeView extends LoadingView {
        void showParkingState(boolean isOpen,int totalLot, int canUseLot);

        void refreshData();
        void setLoadingVisible(boolean isShowLoading);
    }
}
