/*
 * Maps the numeric code of an incoming PushCommand to the task object that will process it,
 * passing the same command into whichever handler is chosen. createHandler accepts more codes,
 * including 12, 100, 101 and the 2000-range codes, and returns null for any code it does not list.
 * createSimpleHandler accepts only codes 1 to 11 and 20, and returns the declared type
 * BaseHandler.
 */
package app.dispatch.tasks;

import app.push.PushCommand;
import app.push.PushTask;

public final class CommandFactory {
    public static PushTask createHandler(PushCommand command) {
        PushTask pushTask;
        // Codes 1 to 12 and 20 return at once. Codes 100 and 101 instead assign pushTask and break
        // out to the final return.
        switch (command.getCommand()) {
            case 1:
                return new SetTagsHandler(command);
            case 2:
                return new TagAliasTask(command);
            case 3:
                return new Command3Handler(command);
            case 4:
                return new Command4Handler(command);
            case 5:
                return new ReplyHandler(command);
            case 6:
                return new PushDispatchTask(command);
            case 7:
                return new ResponseHandler(command);
            case 8:
                return new PushResultTask(command);
            case 9:
                return new ClearPushInfoTask(command);
            case 10:
                return new PushClient(command);
            case 11:
                return new NotifyHandler(command);
            case 12:
                return new Command12Handler(command);
            case 20:
                return new UndoMsgHandler(command);
            case 100:
                pushTask = new Command100Handler(command);
                break;
            case 101:
                pushTask = new Command101Handler(command);
                break;
            // Any other code falls through two nested switches. 2006 and 2007 get their own
            // handlers; codes 0, 2000 to 2005 and 2008 to 2014 break out to ClientCommandHandler;
            // anything else, such as 13 or 3000, returns null. For example, code 2011 misses the
            // outer cases, reaches the innermost switch, matches 2011 and is handled by
            // ClientCommandHandler.
            default:
                switch (command.getCommand()) {
                    case 0:
                    case 2000:
                    case 2001:
                    case 2002:
                    case 2003:
                    case 2004:
                    case 2005:
                        break;
                    case 2006:
                        return new VerifyHandler(command);
                    case 2007:
                        return new Command2007Handler(command);
                    default:
                        switch (command.getCommand()) {
                            case 2008:
                            case 2009:
                            case 2010:
                            case 2011:
                            case 2012:
                            case 2013:
                            case 2014:
                                break;
                            default:
                                return null;
                        }
                }
                // This line is reached only through the break statements of the two inner
                // switches, so every one of those client codes shares this one handler type.
                pushTask = new ClientCommandHandler(command);
                break;
        }
        return pushTask;
    }

    /**
     * It has no case for 12, 100, 101 or any 2000-range code, so those codes return null here even
     * though createHandler accepts them. Callers must handle null.
     */
    public static BaseHandler createSimpleHandler(PushCommand command) {
        switch (command.getCommand()) {
            case 1:
                return new SetTagsHandler(command);
            case 2:
                return new TagAliasTask(command);
            case 3:
                return new Command3Handler(command);
            case 4:
                return new Command4Handler(command);
            case 5:
                return new ReplyHandler(command);
            case 6:
                return new PushDispatchTask(command);
            case 7:
                return new ResponseHandler(command);
            case 8:
                return new PushResultTask(command);
            case 9:
                return new ClearPushInfoTask(command);
            case 10:
                return new PushClient(command);
            case 11:
                return new NotifyHandler(command);
            case 20:
                return new UndoMsgHandler(command);
            default:
                return null;
        }
    }
}
