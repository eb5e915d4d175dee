package app.dispatch.tasks;

import app.push.PushClientManager;
import app.push.PushCommand;
import app.push.PushTask;

import com.vivo.push.sdk.PushCallback;

/**
 * A task for a command that came from the push service. Its results go to the receiver that
 * took the broadcast (callback) and, keyed by request id, to PushClientManager (handler).
 */
public abstract class BaseHandler extends PushTask {
    PushCallback callback;
    final PushClientManager handler = PushClientManager.getInstance();
    String requestId;

    public BaseHandler(PushCommand command) {
        super(command);
    }

    public final void setCallback(PushCallback callback) {
        this.callback = callback;
    }
}
