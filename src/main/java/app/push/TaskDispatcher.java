/*
 * Queues push tasks onto one dedicated HandlerThread, started when the class loads, and offers
 * post for code that must run on the main looper.
 */
package app.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.util.DebugConfig;

public final class TaskDispatcher {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final HandlerThread thread = new HandlerThread("push_client_thread");
    private static final Handler workerHandler;

    static {
        thread.start();
        // The thread's looper exists only after start, so the thread is started before the handler
        // is built.
        workerHandler = new WorkerHandler(thread.getLooper());
    }

    public static void dispatch(PushTask pushTask) {

        if (pushTask == null) {
            DebugConfig.w("PushClientThread", "client thread error, task is null!");
            return;
        }
        // The task id goes into message.what and the task into obj. A zero delay still queues the
        // message behind earlier ones on the single worker looper, which handles them one at a
        // time.
        final int command = pushTask.getTaskId();

        Message message = new Message();
        message.what = command;
        message.obj = pushTask;
        workerHandler.sendMessageDelayed(message, 0L);
    }

    public static void post(java.lang.Runnable runnable) {

        mainHandler.post(runnable);
    }

}
