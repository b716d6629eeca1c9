package com.synedex.ecarnetwork.rx.manager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a presenter's running requests; clear() drops them all and the manager stays usable.
 */
public class RequestManager {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        // Unlike unsubscribe(), clear() unsubscribes them all and keeps accepting new
        // subscriptions.
        subscriptions.clear();
    }
}
