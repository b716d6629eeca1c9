/*
 * A do-nothing ArrearsRecordPresenter.ResultCallback: passResult hands back the list it receives
 * unchanged, and the onFinished and onListLoaded callbacks are empty.
 */
package com.lanlatro.epark.publics.helper.adapter;

import com.lanlatro.epark.publics.bean.ResBaseList;
import com.lanlatro.epark.publics.helper.mvp.presenter.ArrearsRecordPresenter;

import java.util.List;

public class ResultCallbackAdapter implements ArrearsRecordPresenter.ResultCallback {

    /**
     * Set only by the constructor; nothing in this class reads it.
     */
    public boolean enabled;

    public ResultCallbackAdapter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public ResBaseList passResult(ResBaseList results) {
        return results;
    }

    @Override
    public void onFinished(ResBaseList results) {

    }

    @Override
    public void onListLoaded(List list) {
    }

}
