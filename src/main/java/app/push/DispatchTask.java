package app.push;

import app.push.client.model.Notice;

/**
 * Queued by AliasTagManager.dispatch; hands the notice to the listener on the main thread.
 */
final class DispatchTask implements Runnable {
    final AliasTagManager manager;
    final Notice notice;
    final AliasTagManager.MessageInterceptor listener;

    DispatchTask(AliasTagManager manager, Notice notice, AliasTagManager.MessageInterceptor listener) {
        this.manager = manager;
        this.notice = notice;
        this.listener = listener;
    }

    @Override
    public final void run() {
        manager.handler.post(new MessageDispatchTask(this));
    }
}
