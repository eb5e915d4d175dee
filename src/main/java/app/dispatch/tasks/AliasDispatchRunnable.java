package app.dispatch.tasks;

import java.util.List;

/**
 * Posted by TagAliasTask: passes the deleted aliases, then the ones that failed, to the
 * receiver's delete-alias callback.
 */
final class AliasDispatchRunnable implements Runnable {
    final TagAliasTask owner;
    final int code;
    final List deleted;
    final List failed;
    final String requestId;

    AliasDispatchRunnable(TagAliasTask owner, int code, List deleted, List failed, String requestId) {
        this.owner = owner;
        this.code = code;
        this.deleted = deleted;
        this.failed = failed;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        owner.callback.onAliasesDeleted(owner.context, code, deleted, failed, requestId);
    }
}
