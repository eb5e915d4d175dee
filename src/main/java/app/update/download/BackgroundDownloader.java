/*
 * Wraps another ReportCallback so that its onReport work runs on one shared background thread,
 * while listener results come back on the main thread. onReport queues the task on a static
 * single-thread executor. The queued task receives a wrapping listener that posts each onFileReady
 * or onEventReady call to the main looper. cancel is not queued and goes straight to the task on
 * the caller's thread.
 */
package app.update.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import report.listener.ReportCallback;
import report.listener.ReportEvent;
import report.listener.ReportListener;

public class BackgroundDownloader implements ReportCallback {
    /**
     * Static, so every instance shares one worker thread, and queued reports run one at a time in
     * submission order.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private final ReportCallback task;

    // Forwards every listener callback to the main thread.
    private static ReportListener wrapListener(ReportListener listener) {
        return new ReportListener() {
            @Override
            public void onFileReady(final int reportId, final int format, final int id, final File file) {
                // A new main-looper Handler is made for each callback, and the listener is called
                // only when the main thread handles the posted Runnable.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFileReady(reportId, format, id, file);
                    }
                });
            }
            @Override
            public void onEventReady(final int reportId,
                                     final ReportEvent event) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEventReady(reportId, event);
                    }
                });
            }

        };
    }

    public BackgroundDownloader(ReportCallback update) {
        com.huawei.appmarket.component.dortatro.impl.utils.Checker.checkNotNull(update, "update must not be null.");
        task = update;
    }
    // Runs the wrapped task on a single background thread.
    @Override
    public void onReport(final ReportListener reportListener,
                         final ReportEvent observerWrapper) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The wrapper is built on the worker thread when the queued report runs, so the
                // task never calls the caller's listener directly.
                task.onReport(wrapListener(reportListener), observerWrapper);
            }
        });
    }
    @Override
    public void cancel() {
        // This reaches the task at once, even while a report is still waiting in the executor
        // queue.
        task.cancel();
    }
}
