package com.qiyukf.nimlib.push;

import android.content.Context;

import com.qiyukf.nimlib.log.core.impl.CoreLog;

/**
 * Push (core) process hooks.
 */
public final class PushProcessHelper {

    /**
     * Called just before the push process ends itself because the UI process cannot be woken;
     * records the pid so the log shows which process went.
     */
    public static void onKillSelf(Context context) {
        CoreLog.record("push process " + android.os.Process.myPid() + " of " + context.getPackageName()
                + " ends itself");
    }
}
