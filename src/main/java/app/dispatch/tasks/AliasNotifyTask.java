package app.dispatch.tasks;

import java.util.List;

/**
 * Posted by SetTagsHandler. It passes aliases from "content" and aliases from "error_msg", in that
 * order, to the callback.
 */
final class AliasNotifyTask implements Runnable {
    final List aliasesToSet;
    final SetTagsHandler handler;
    final List aliasesToDelete;
    final int requestCode;
    final String requestId;

    AliasNotifyTask(SetTagsHandler handler, int requestCode, List aliasesToSet, List aliasesToDelete, String requestId) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.aliasesToSet = aliasesToSet;
        this.aliasesToDelete = aliasesToDelete;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.handler.callback.onAliasResult(this.handler.context, this.requestCode, this.aliasesToSet, this.aliasesToDelete, this.requestId);
    }
}
