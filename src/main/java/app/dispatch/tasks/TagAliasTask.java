/*
 * Splits a set-tags command's success and error lists into tags and aliases, updates
 * PushClientManager, and posts callback runnables. Tags are reported through TagAliasRunnable and
 * aliases through AliasDispatchRunnable. Each side reports only when it has at least one success
 * or failure, so a command can trigger zero, one or two callbacks. Both sides carry the same
 * request id.
 */
package app.dispatch.tasks;

import app.push.PushClientManager;
import app.push.PushCommand;
import app.push.TaskDispatcher;
import push.command.SetTagsCommand;
import java.util.ArrayList;
import java.util.List;

final class TagAliasTask extends BaseHandler {
    TagAliasTask(PushCommand cmd) {
        super(cmd);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void handle(PushCommand cmd) {
        SetTagsCommand tagCommand = (SetTagsCommand) cmd;
        List<String> tags = tagCommand.getTags();
        List<String> errMsg = tagCommand.getErrorMsgs();
        List<String> successTags = new ArrayList<String>();
        List<String> successAlias = new ArrayList<String>();
        List<String> errTags = new ArrayList<String>();
        List<String> errAlias = new ArrayList<String>();
        final int status = tagCommand.getStatusMsgCode();
        final String requestId = tagCommand.getRequestId();
        // Entries carry a "tag/" or "ali/" prefix telling tags and aliases apart
        if(tags != null) {
            for(String tag : tags) {
                if(tag.startsWith("tag/")) {
                    // replace strips every occurrence of the prefix, so "tag/a" becomes "a".
                    // Entries with neither prefix are dropped.
                    successTags.add(tag.replace("tag/", ""));
                } else if(tag.startsWith("ali/")) {
                    successAlias.add(tag.replace("ali/", ""));
                }
            }
        }
        // Error entries are split the same way into failed tags and failed aliases.
        if(errMsg != null) {
            for(String tag : errMsg) {
                if(tag.startsWith("tag/")) {
                    errTags.add(tag.replace("tag/", ""));
                } else if(tag.startsWith("ali/")) {
                    errAlias.add(tag.replace("ali/", ""));
                }
            }
        }

        if(successTags.size() > 0 || errTags.size() > 0) {
            if(successTags.size() > 0) {
                // Only successful tags are passed to removeTags. The failed tags appear only in
                // the status and the posted result.
                PushClientManager.getInstance().removeTags(successTags);
            }
            // Any failed tag replaces the reported status with 10000. For example, status 0 with
            // one failed tag reports 10000, and with none it reports 0.
            PushClientManager.getInstance().notifyStatusChanged(tagCommand.getRequestId(), errTags.size() > 0 ? 10000 : status);
            TaskDispatcher.post(new TagAliasRunnable(this, status, successTags, errTags, requestId));
        }

        if(successAlias.size() > 0 || errAlias.size() > 0) {
            if(successAlias.size() > 0) {
                // Only successful aliases go to clearAliasIfListed.
                PushClientManager.getInstance().clearAliasIfListed(successAlias);
            }
            // Unlike tags, failed aliases leave the reported status unchanged.
            PushClientManager.getInstance().notifyStatusChanged(tagCommand.getRequestId(), status);
            TaskDispatcher.post(new AliasDispatchRunnable(this, status, successAlias, errAlias, requestId));
        }
    }
}
