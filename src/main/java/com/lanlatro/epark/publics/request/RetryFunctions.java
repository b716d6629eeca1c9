/*
 * Rx retryWhen handler that delays each retry and gives up after a set number of them.
 */
package com.lanlatro.epark.publics.request;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryFunctions {
    public static class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
        //最大重连次数
        private final int maxRetries;
        //重连间隔时间
        private final int delayMillis;

        /**
         * Counts every error this instance has seen; it is never reset, so it spans all streams
         * the instance serves.
         */
        private int retryCount;

        /**
         * @param maxRetries  最大重连次数
         * @param delayMillis 重连间隔时间
         */
        public RetryWithDelay(int maxRetries, int delayMillis) {
            this.maxRetries = maxRetries;
            this.delayMillis = delayMillis;
        }

        @Override
        public Observable<?> call(Observable<? extends Throwable> attempts) {
            return handleErrors(attempts);
        }

        public Observable<?> handleErrors(Observable<? extends Throwable> attempts) {
            return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
                @Override
                public Observable<?> call(Throwable throwable) {
                    // Example with maxRetries 3 and delayMillis 500: errors one to three each get
                    // a 500 ms timer, whose emission resubscribes the source; the fourth error is
                    // passed on and ends the stream.
                    if (++retryCount <= maxRetries) {
                        return Observable.timer(delayMillis,
                                TimeUnit.MILLISECONDS);
                    }
                    // Max retries hit. Just pass the error along.
                    return Observable.error(throwable);
                }
            });
        }
    }
}
