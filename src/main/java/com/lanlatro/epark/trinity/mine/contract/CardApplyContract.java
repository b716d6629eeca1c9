/*
 * Callbacks for the month-card apply screen: besides the LoadingView methods, its view receives
 * the month card to show and the result of an apply request.
 */
package com.lanlatro.epark.trinity.mine.contract;

import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.trinity.mine.entity.ResCardApplyResult;
import com.lanlatro.epark.trinity.mine.entity.ResMonthCardInfo;

public class CardApplyContract {

    public interface CardApplyView extends LoadingView {
        void showMonthCard( ResMonthCardInfo monthCardInfo);
        void showApplyResult( ResCardApplyResult result);
    }

}
