/*
 * Decides whether a failed binder call may be retried: only a TransactionTooLargeException on API
 * 15 or later qualifies, after the calling thread pauses 20 ms.
 */
package com.qiyukf.nimlib.ipc;

import android.os.Build;
import android.os.TransactionTooLargeException;

public final class TransactionRetry {

    public static boolean shouldRetry(Exception ex) {
        if (Build.VERSION.SDK_INT >= 15) {
            if (ex instanceof TransactionTooLargeException) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

}
