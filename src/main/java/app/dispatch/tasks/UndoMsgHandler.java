/*
 * Removes the notification of a message the push service withdrew, using the notify id carried by
 * the undo command.
 */
package app.dispatch.tasks;

import android.app.NotificationManager;
import android.content.Context;

import app.push.PushCommand;
import push.command.UndoMsgCommand;

/**
 * The push service took a message back (code 20): its notification is removed.
 */
final class UndoMsgHandler extends BaseHandler {
    UndoMsgHandler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        UndoMsgCommand undo = (UndoMsgCommand) command;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationManager.cancel takes an int id, so the long notify id is cast down.
        manager.cancel((int) undo.getNotifyId());
    }
}
