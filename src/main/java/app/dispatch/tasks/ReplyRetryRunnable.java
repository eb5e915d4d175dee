/*
 * When posted, run hands the owning ReplyHandler's context and the push message to the callback's
 * onReply.
 */
package app.dispatch.tasks;

import app.push.client.model.PushMessage;

final class ReplyRetryRunnable implements Runnable {
    final ReplyHandler owner;
    final PushMessage message;

    ReplyRetryRunnable(ReplyHandler owner, PushMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.callback.onReply(owner.context, message);
    }
}
