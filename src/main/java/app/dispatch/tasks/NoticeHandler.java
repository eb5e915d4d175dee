package app.dispatch.tasks;

import app.push.client.model.Notice;

/**
 * The listener and request id that NoticeTask hands a notice to.
 */
final class NoticeHandler {
    Listener handler;
    String requestId;

    interface Listener {
        void onNotice(String requestId, Notice notice);
    }
}
