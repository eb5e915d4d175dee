/*
 * Base for runnable tasks that each wrap one PushCommand. The command's code becomes the task id
 * that TaskDispatcher uses as the message's what. run logs the command, skipping heartbeats, and
 * then passes it to the subclass's handle.
 */
package app.push;

import android.content.Context;

import push.command.HeartbeatCommand;
import app.util.DebugConfig;

public abstract class PushTask implements Runnable {
    private int taskId = -1;
    private PushCommand command;
    public Context context;

    /**
     * A null command throws NullPointerException at getCommand. The context is taken from the
     * manager at construction time, so it is null if init had not yet run.
     */
    public PushTask(PushCommand command) {
        this.command = command;
        if ((this.taskId = command.getCommand()) < 0) {
            throw new IllegalArgumentException("PushTask need a > 0 task id.");
        }
        this.context = PushClientManager.getInstance().getContext();
    }

    public final int getTaskId() {
        return this.taskId;
    }

    @Override
    public final void run() {
        Context context = this.context;
        // heartbeat commands are not logged
        if (context != null && !(this.command instanceof HeartbeatCommand)) {
            DebugConfig.i(context, "[执行指令]" + this.command);
        }
        handle(this.command);
    }

    @Override
    public String toString() {
        // Example: a task class named Foo wrapping a ReportCommand prints Foo{ReportCommand}.
        StringBuilder builder = new StringBuilder().append(getClass().getSimpleName()).append("{");
        PushCommand pushCommand = this.command;
        return builder.append(pushCommand == null ? "[null]" : pushCommand.toString()).append("}").toString();
    }

    protected abstract void handle(PushCommand paramPushCommand);
}
