/*
 * View contract that adds nothing to LoadingView.
 */
package com.lanlatro.epark.trinity.main.callbacks;

import com.lanlatro.epark.publics.contract.LoadingView;

public interface RefreshContract{

    interface RefreshView extends LoadingView{

    }

}
