/*
 * A Runnable that NotifyHandler posts through TaskDispatcher. When run, it passes the handler's
 * context, the request's status code and its alias to the callback's onCommandResult.
 */
package app.dispatch.tasks;

import push.command.AliasRequest;

final class NotifyTask implements Runnable {
    final AliasRequest command;
    final NotifyHandler handler;

    NotifyTask(NotifyHandler handler, AliasRequest command) {
        this.handler = handler;
        this.command = command;
    }

    @Override
    public final void run() {
        this.handler.callback.onCommandResult(this.handler.context, this.command.getStatusMsgCode(), this.command.getAlias());
    }
}
