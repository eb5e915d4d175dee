/*
 * Carries the outcome of an alias request to the callback. SetTagsHandler builds it with the
 * status code, the aliases that succeeded and failed, and the request id, then posts it through
 * TaskDispatcher; run forwards them to onAliasResult.
 */
package app.dispatch.tasks;

import java.util.List;

final class AliasNotifyTask implements Runnable {
    final List aliases;
    final SetTagsHandler handler;
    final List failedAliases;
    final int requestCode;
    final String requestId;

    AliasNotifyTask(SetTagsHandler handler, int requestCode, List aliases, List failedAliases, String requestId) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.aliases = aliases;
        this.failedAliases = failedAliases;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.handler.callback.onAliasResult(this.handler.context, this.requestCode, this.aliases, this.failedAliases, this.requestId);
    }
}
