/*
 * View contract for a park-pay screen. Besides loading, the view shows park details, a title,
 * messages and tips, reads and writes the entered plate, and lists two sets of selectable types
 * from ResPark.
 */
package com.lanlatro.epark.trinity.home.contract;

import com.lanlatro.epark.http.mode.ResPark;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

public interface ParkListContract {

    interface ParkPayView extends LoadingView {

        void setLoading(boolean isLoading);

        void showParkInfo(boolean needCheck,String duration, String amount, String carnumber, String beyondFreeTime);

        void showTitle(String title);

        void showMessage(String message);

        String getInputPlate();

        void setInputPlate(String inputPlate);

        void showSelectTypes(List<ResPark.SelectTypeInfo> bluetoochTypes, List<ResPark.SelectTypeInfo> selectTypeInfos);

        void showTip(String tipMsg);
    }


}
