/*
 * Runs a traceroute through a native library, collects its text output and posts results to the
 * main thread. The native execute call receives the argument array, and output chunks passed to
 * appendResult accumulate in resultText. Once execute returns, executeTraceRoute builds a
 * TraceResult from the exit code and the gathered text, then posts onSuccess or onFailure to the
 * main looper. resultText keeps growing across runs until clearResult is called.
 */
package com.qiyukf.nimlib.net.trace;

import android.os.Handler;
import android.os.Looper;

public class TraceRoute {
    private StringBuilder resultText = null;
    private TraceListener listener = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface TraceListener {
    }

    native int execute(Object[] objArr);

    static {
        // The library loads once when the class initializes, so the native execute method is bound
        // before any instance can call it.
        System.loadLibrary("qiyutraceroute");
    }

    public static final class TraceResult {
        private String output;
        /**
         * Stays -1 until executeTraceRoute stores the native exit code.
         */
        private int resultCode = -1;

        public TraceResult() {
            this("");
        }

        public final String getOutput() {
            return this.output;
        }

        private TraceResult(String str) {
            this.output = str;
        }

        public final int getResultCode() {
            return this.resultCode;
        }
    }

    public final synchronized TraceResult traceRoute(String str) {
        return executeTraceRoute("traceroute", str);
    }

    public void clearResult() {
        this.resultText = null;
    }

    // Called from native code with each chunk of traceroute output.
    public void appendResult(String str) {
        if (this.resultText == null) {
            this.resultText = new StringBuilder();
        }
        this.resultText.append(str);
        if (this.listener != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    TraceRoute.this.onOutput(str);
                }
            });
        }
    }

    private synchronized TraceResult executeTraceRoute(final String... strArr) {
        final TraceResult traceResult;
        traceResult = new TraceResult();
        // Blocks the calling thread until the native run ends, and only zero counts as success.
        int execute = execute(strArr);
        traceResult.resultCode = execute;
        if (execute == 0) {
            traceResult.output = this.resultText == null ? "" : this.resultText.toString();
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    TraceRoute.this.onSuccess(traceResult);
                }
            });
        } else {
            traceResult.output = "execute traceroute failed.";
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    TraceRoute.this.onFailure(traceResult);
                }
            });
        }
        return traceResult;
    }

    private void onFailure(TraceResult traceResult) {
    }

    private void onSuccess(TraceResult traceResult) {
    }

    private void onOutput(String str) {
    }
}
