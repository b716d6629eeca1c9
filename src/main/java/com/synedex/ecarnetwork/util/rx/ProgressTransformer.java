package com.synedex.ecarnetwork.util.rx;

import com.synedex.ecarnetwork.interfaces.view.BaseView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers it on the main thread; with showProgress and a
 * view, the view shows its loading state from subscription until the request ends or is dropped.
 */
public class ProgressTransformer {

    public static <T> Observable.Transformer<T, T> create(final boolean showProgress, final BaseView view) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Work runs on io and results arrive on the main thread, so the hooks may touch
                // views.
                Observable<T> scheduled = observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                if (!showProgress || view == null) {
                    return scheduled;
                }
                // doOnSubscribe runs on the thread that subscribes, not on io, so subscribe from
                // the main thread to show loading.
                return scheduled
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoading();
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            // Unsubscribe follows completion, an error or a manual drop, so
                            // loading is dismissed in each case.
                            @Override
                            public void call() {
                                view.dismissLoading();
                            }
                        });
            }
        };
    }

    public static <T> Observable.Transformer<T, T> applyProgress(boolean showProgress, BaseView view) {
        return create(showProgress, view);
    }
}
