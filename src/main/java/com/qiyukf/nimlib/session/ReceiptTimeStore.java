package com.qiyukf.nimlib.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The time of the read receipt received for each message, by message uid.
 */
public final class ReceiptTimeStore {

    private final Map<String, Long> receiptTimes = new ConcurrentHashMap<>();

    /**
     * Lazy holder: INSTANCE is built on first use and made thread-safe by class initialization.
     */
    public static final class InstanceHolder {
        public static final ReceiptTimeStore INSTANCE = new ReceiptTimeStore();
    }

    /**
     * Records a receipt; a later receipt for the same message replaces an earlier one only if it is
     * newer.
     */
    public void saveReceiptTime(String uid, long time) {
        receiptTimes.merge(uid, time, Math::max);
    }

    /**
     * 0 when no receipt was received for the message.
     */
    public long getReceiptTime(String uid) {
        if (uid == null) {
            return 0L;
        }
        Long time = receiptTimes.get(uid);
        return time == null ? 0L : time;
    }
}
