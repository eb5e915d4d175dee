/*
 * Checks that MessageReceiptHelper reads receipt times from the ReceiptTimeStore singleton, where
 * a later, older time does not replace a newer one, and that an unknown or null id yields 0.
 */
package com.qiyukf.nimlib.session;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageReceiptHelperTest {

    @Test
    public void theLatestReceiptTimeOfAMessageIsFoundAndAnUnknownOneIsZero() {
        ReceiptTimeStore.InstanceHolder.INSTANCE.saveReceiptTime("uid-1", 2000L);
        // Saved after 2000 but smaller, so the lookup below still expects 2000.
        ReceiptTimeStore.InstanceHolder.INSTANCE.saveReceiptTime("uid-1", 1500L);
        assertEquals(2000L, MessageReceiptHelper.getReceivedReceiptTime("uid-1"));
        assertEquals(0L, MessageReceiptHelper.getReceivedReceiptTime("uid-2"));
        assertEquals(0L, MessageReceiptHelper.getReceivedReceiptTime(null));
    }
}
