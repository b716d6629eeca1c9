package com.lanlatro.epark.mine.contract;

import com.lanlatro.epark.publics.contract.LoadingView;

/**
 * loadHeadImage is called only after a successful upload.
 */
public interface PersonalInfoContract {

    interface PersonalInfoView extends LoadingView {
        /**
         * Loads the avatar again, e.g. after a new one was uploaded.
         */
        void loadHeadImage();
    }
}
