/*
 * A generic list view contract: on top of LoadingView, it receives items, load errors flagged for
 * load-more, an empty state with a last-page flag, loading show and hide, and a finished signal.
 */
package com.lanlatro.epark.publics.helper.mvp.contract;

import com.synedex.ecarnetwork.bean.ResBase;
import com.lanlatro.epark.publics.contract.LoadingView;

import java.util.List;

public interface ListContracts {

    interface ResultListView<T> extends LoadingView {

        void showList(List<T> list);

        void showLoadError(ResBase res, boolean isLoadMore);

        void showEmpty(ResBase body, boolean lastPage);

        void showLoading();

        void hideLoading();

        void onLoadFinished();
    }
}
