package com.lanlatro.epark.mine.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * The view needs no callbacks beyond LoadingView.
 */
public interface PersonalNameContract {

    /**
     * The nickname screen; the presenter stores the new name and closes it.
     */
    interface PersonalNameView extends LoadingView {
    }
}
