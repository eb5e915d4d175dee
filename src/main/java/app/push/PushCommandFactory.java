/*
 * Implements PushFactory by turning intents into command objects and handing handler creation to
 * CommandFactory. parseIntent reads an integer code from the command extra, falls back to the
 * method extra, maps the code to a command class, and then fills that command from the intent's
 * bundle.
 */
package app.push;

import android.content.Intent;

import push.command.AliasRequest;
import push.command.Event;
import push.command.HeartbeatCommand;
import push.command.NotificationClickCommand;
import push.command.RegisterCommand;
import push.command.SetTagsCommand;
import push.command.UndoMsgCommand;
import push.command.ReportCommand;
import push.command.StatusCommand;
import push.command.TagCommand;
import push.command.UnregisterCommand;
import app.dispatch.tasks.BaseHandler;
import app.dispatch.tasks.CommandFactory;
import app.util.DebugConfig;

public final class PushCommandFactory implements PushFactory {
    @Override
    public final PushTask buildResponse(PushCommand paramPushCommand) {
        return CommandFactory.createHandler(paramPushCommand);
    }

    @Override
    public final BaseHandler createTask(PushCommand paramPushCommand) {
        return CommandFactory.createSimpleHandler(paramPushCommand);
    }

    @Override
    public final PushCommand parseIntent(Intent paramIntent) {
        // A missing or negative command extra falls back to method, which writeToIntent fills with
        // the raw code. Example: with no command extra and method set to 7, j becomes 7 and a
        // HeartbeatCommand is built.
        int i = paramIntent.getIntExtra("command", -1);
        int j = i;
        if (i < 0)
            j = paramIntent.getIntExtra("method", -1);
        Object object = null;
        switch (j) {
            // Unknown codes, including -1 when neither extra is present, give null, which
            // sendCommand reports as a null command.
            default:
                object = null;
                break;
            case 3:
                object = new RegisterCommand();
                break;
            // Codes 1 and 2 build the same class, and the code is passed in so SetTagsCommand
            // can tell them apart. Codes 10 and 11 work the same way for AliasRequest.
            case 2:
                object = new SetTagsCommand(j);
                break;
            case 1:
                object = new SetTagsCommand(j);
                break;
            case 7:
                object = new HeartbeatCommand();
                break;
            case 6:
                object = new StatusCommand();
                break;
            case 5:
                object = new NotificationClickCommand();
                break;
            case 4:
                object = new ReportCommand();
                break;
            case 20:
                object = new UndoMsgCommand();
                break;
            case 10:
            case 11:
                object = new AliasRequest(j);
                break;
            case 9:
                object = new TagCommand();
                break;
            case 8:
                object = new Event();
                break;
            case 12:
                object = new UnregisterCommand();
                break;
        }
        if (object != null) {
            BundleWrapper bundleWrapper = BundleWrapper.fromIntent(paramIntent);
            // Without a bundle the command is returned unfilled and keeps only what its
            // constructor set.
            if (bundleWrapper == null) {
                DebugConfig.e("PushCommand", "bundleWapper is null");
                return (PushCommand)object;
            }
            ((PushCommand)object).readFromBundle(bundleWrapper);
        }
        return (PushCommand)object;
    }
}
