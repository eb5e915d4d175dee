package app.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs each PushTask that TaskDispatcher sends as the message's obj.
 */
final class WorkerHandler extends Handler {
    WorkerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        ((PushTask) message.obj).run();
    }
}
