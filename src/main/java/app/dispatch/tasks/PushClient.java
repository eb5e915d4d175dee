package app.dispatch.tasks;

import app.push.PushClientManager;
import app.push.PushCommand;
import app.push.TaskDispatcher;
import push.command.AliasRequest;

/**
 * The push service updated the app's alias (code 10): it is stored, then the receiver is told.
 */
final class PushClient extends BaseHandler {
    PushClient(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        AliasRequest request = (AliasRequest) command;
        PushClientManager.getInstance().setAlias(request.getAlias());
        TaskDispatcher.post(new AliasUpdateRunnable(this, request.getAlias(), request));
    }
}
