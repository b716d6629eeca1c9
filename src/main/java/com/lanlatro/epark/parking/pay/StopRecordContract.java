package com.lanlatro.epark.parking.pay;

/**
 * Record lists.
 */
public interface StopRecordContract {

    /**
     * A list that can be loaded again from its first page.
     */
    interface Refreshable {
        /**
         * Takes no page argument. The list picks its first page itself.
         */
        void refreshList();
    }
}
