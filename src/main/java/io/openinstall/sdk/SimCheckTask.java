/*
 * Guesses from build properties whether the device is an emulator and posts the answer as text to
 * the queue InitTask reads, either ("sim", "true") or ("sim", "false").
 */
package io.openinstall.sdk;

import android.os.Build;
import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class SimCheckTask implements Runnable {
    final InitTask owner;
    final LinkedBlockingQueue resultQueue;

    SimCheckTask(InitTask t, LinkedBlockingQueue queue) {
        owner = t;
        resultQueue = queue;
    }

    /**
     * The build values the emulator images report.
     */
    private boolean isEmulator() {
        // Any single match counts, e.g. a fingerprint starting with "generic" or hardware "ranchu"
        // gives true.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }

    @Override
    public void run() {
        // Always posts one "sim" pair; InitTask drops "false".
        resultQueue.offer(Pair.create("sim", String.valueOf(isEmulator())));
    }
}
