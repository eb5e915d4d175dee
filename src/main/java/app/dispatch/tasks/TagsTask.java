package app.dispatch.tasks;

import java.util.List;

/**
 * Passes the tags from "content" and the tags from "error_msg" to the callback. The second list is
 * held in failedTags.
 */
final class TagsTask implements Runnable {
    final SetTagsHandler handler;
    final List failedTags;
    final List tags;
    final String requestId;
    final int requestCode;

    TagsTask(SetTagsHandler handler, int requestCode, List tags, List failedTags, String requestId) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.tags = tags;
        this.failedTags = failedTags;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.handler.callback.onTagsResult(this.handler.context, this.requestCode, this.tags, this.failedTags, this.requestId);
    }
}
