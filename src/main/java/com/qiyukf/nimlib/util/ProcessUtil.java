package com.qiyukf.nimlib.util;

import android.os.Process;

/**
 * 进程工具
 */
public final class ProcessUtil {

    /**
     * Ends the current process.
     */
    public static void killSelf() {
        Process.killProcess(Process.myPid());
    }
}
