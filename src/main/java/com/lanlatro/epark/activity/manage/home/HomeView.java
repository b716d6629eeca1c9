package com.lanlatro.epark.activity.manage.home;

/**
 * Home screen part that shows the lock of the current parking order.
 */
public interface HomeView {

    /**
     * lockFlag is the order's new lock state, "1" locked or "0" unlocked; loading tells whether a
     * change is still on its way.
     */
    void updateLock(boolean loading, String lockFlag);
}
