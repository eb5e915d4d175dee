/*
 * Handles the reply carried under command code 11. It treats the command as an AliasRequest and
 * reports the request's status code for its request id to PushClientManager at once. It then posts
 * a NotifyTask so the callback later receives the status and alias.
 */
package app.dispatch.tasks;

import app.push.PushClientManager;
import app.push.PushCommand;
import app.push.TaskDispatcher;
import push.command.AliasRequest;

final class NotifyHandler extends BaseHandler {
    NotifyHandler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        AliasRequest aliasRequest = (AliasRequest) command;
        PushClientManager.getInstance().notifyStatusChanged(aliasRequest.getRequestId(), aliasRequest.getStatusMsgCode());
        TaskDispatcher.post(new NotifyTask(this, aliasRequest));
    }
}
