/*
 * Runnable that holds a result code, two lists and a message fixed at construction, and when run
 * passes them with the owner's request id to the owner's handler.
 */
package app.dispatch.tasks;

import java.util.List;

final class BatchTask implements Runnable {
    final TagAliasTask owner;
    final int code;
    final List headers;
    final List values;
    final String message;

    BatchTask(TagAliasTask owner, int code, List headers, List values, String message) {
        this.owner = owner;
        this.code = code;
        this.headers = headers;
        this.values = values;
        this.message = message;
    }

    @Override
    public final void run() {
        TagAliasTask task = owner;
        // The handler and request id are read from the owner only when run executes, so they
        // reflect the owner's state at that moment.
        task.handler.notifyApp(task.requestId, code, headers, values, message);
    }
}
