package app.dispatch.tasks;

import push.command.StatusCommand;

/**
 * Posted by PushDispatchTask: records the status for its request id in PushClientManager.
 */
final class TagDispatchRunnable implements Runnable {
    final PushDispatchTask owner;
    final StatusCommand status;

    TagDispatchRunnable(PushDispatchTask owner, StatusCommand status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final void run() {
        owner.handler.notifyStatusChanged(status.getRequestId(), status.getStatusMsgCode());
    }
}
