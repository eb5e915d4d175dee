/*
 * Runnable that delivers a stored notice, tagged with the owning handler's request id, to that
 * handler's onNotice callback.
 */
package app.dispatch.tasks;

import app.push.client.model.Notice;

final class NoticeTask implements Runnable {
    final NoticeHandler owner;
    final Notice notice;

    NoticeTask(NoticeHandler owner, Notice notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public final void run() {
        NoticeHandler handler = owner;
        // The owner's handler field is read when run executes, not when the task is built.
        handler.handler.onNotice(handler.requestId, notice);
    }
}
