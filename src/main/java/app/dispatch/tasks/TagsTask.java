package app.dispatch.tasks;

import java.util.List;

/**
 * Passes the tags from "content" and the tags from "error_msg" to the callback. The second list is
 * held in aliasesToDelete.
 */
final class TagsTask implements Runnable {
    final SetTagsHandler handler;
    final List aliasesToDelete;
    final List tags;
    final String requestId;
    final int requestCode;

    TagsTask(SetTagsHandler handler, int requestCode, List list, List list2, String requestId) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.tags = list;
        this.aliasesToDelete = list2;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.handler.callback.onTagsResult(this.handler.context, this.requestCode, this.tags, this.aliasesToDelete, this.requestId);
    }
}
