package app.push;

/**
 * The method names under which the push service takes the client's commands (PushCommand.toIntent
 * writes them in "method"). Commands the service sends to the client have none.
 */
public final class Connection {

    public static String getMethodName(int command) {
        switch (command) {
            case 12:
                return "unregister";
            case 2000:
                return "token";
            case 2001:
                return "push_disabled";
            case 2006:
                return "auth";
            case 2011:
                return "push_mode";
            case 2012:
                return "report";
            default:
                return null;
        }
    }
}
