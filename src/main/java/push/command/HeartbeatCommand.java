package push.command;

/**
 * The push service's heartbeat (code 7), shaped like an Event. PushTask does not log it.
 */
public final class HeartbeatCommand extends Event {
    public HeartbeatCommand() {
        super(7);
    }

    @Override
    public final String toString() {
        return "HeartbeatCommand";
    }
}
