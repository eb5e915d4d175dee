package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.StatEventStore;

/**
 * Transactions: timed measures of a registered metric, keyed by the transaction's name. begin
 * starts a measure, end stops it, and once every measure of the metric has stopped the durations
 * are committed as one stat record with the transaction's dimensions and extras.
 */
class TransactionTracker {

    /**
     * begin: a null transaction or an unregistered metric is ignored.
     */
    static void begin(Transaction transaction, String measureName) {
        if (transaction == null || StatEventStore.getInstance().findEvent(transaction.module,
                transaction.monitorPoint) == null) {
            return;
        }
        StatRepo.getInstance().beginDurationInternal(transaction.transactionName, transaction.eventId,
                transaction.module, transaction.monitorPoint, measureName);
        if (transaction.dimensions != null) {
            StatRepo.getInstance().setDurationDimensions(transaction.transactionName, transaction.eventId,
                    transaction.module, transaction.monitorPoint, transaction.dimensions);
        }
    }

    /**
     * end
     */
    static void end(Transaction transaction, String measureName) {
        if (transaction == null) {
            return;
        }
        StatRepo.getInstance().commitDuration(transaction.transactionName, measureName, false,
                transaction.extras);
    }
}
