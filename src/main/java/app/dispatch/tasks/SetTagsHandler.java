/*
 * Processes the reply to a tag or alias request. It splits the reply's success and error lists by
 * prefix into tags and aliases, then records successful tags and the first successful alias in
 * PushClientManager. It reports a status for the request id and posts TagsTask and/or
 * AliasNotifyTask to TaskDispatcher so the callback receives the results. One command can post
 * either task, both, or neither when no entry has a known prefix.
 */
package app.dispatch.tasks;

import app.push.PushClientManager;
import app.push.PushCommand;
import app.push.TaskDispatcher;
import push.command.SetTagsCommand;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SetTagsHandler extends BaseHandler {
    SetTagsHandler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        SetTagsCommand setTagsCommand = (SetTagsCommand) command;
        List tags = setTagsCommand.getTags();
        List errorMsgs = setTagsCommand.getErrorMsgs();
        // These four lists hold entries with the prefix stripped. An entry with neither prefix is
        // dropped from every list.
        ArrayList successTags = new ArrayList();
        ArrayList successAliases = new ArrayList();
        ArrayList failedTags = new ArrayList();
        ArrayList failedAliases = new ArrayList();
        int statusMsgCode = setTagsCommand.getStatusMsgCode();
        String requestId = setTagsCommand.getRequestId();
        // Entries are prefixed with "ali/" for aliases and "tag/" for tags
        if (tags != null) {
            Iterator it = tags.iterator();
            while (it.hasNext()) {
                String entry = (String) it.next();
                if (entry.startsWith("ali/")) {
                    // replace removes every occurrence of the prefix, not only the leading one, so
                    // "ali/x/ali/y" becomes "x/y".
                    successAliases.add(entry.replace("ali/", ""));
                } else if (entry.startsWith("tag/")) {
                    successTags.add(entry.replace("tag/", ""));
                }
            }
        }
        if (errorMsgs != null) {
            Iterator it2 = errorMsgs.iterator();
            while (it2.hasNext()) {
                String failedEntry = (String) it2.next();
                if (failedEntry.startsWith("ali/")) {
                    failedAliases.add(failedEntry.replace("ali/", ""));
                } else if (failedEntry.startsWith("tag/")) {
                    failedTags.add(failedEntry.replace("tag/", ""));
                }
            }
        }
        // Example: tags ["tag/a", "ali/b"] and errorMsgs ["tag/c"] give successTags [a],
        // failedTags [c] and successAliases [b]. Here a is added and the status reported is 10000
        // because a tag failed, while TagsTask still carries the original statusMsgCode.
        if (successTags.size() > 0 || failedTags.size() > 0) {
            if (successTags.size() > 0) {
                PushClientManager.getInstance().addTags(successTags);
            }
            PushClientManager.getInstance().notifyStatusChanged(setTagsCommand.getRequestId(), failedTags.size() > 0 ? 10000 : statusMsgCode);
            TaskDispatcher.post(new TagsTask(this, statusMsgCode, successTags, failedTags, requestId));
        }
        // Both blocks can run for one command. notifyStatusChanged is then called twice with the same
        // request id.
        if (successAliases.size() > 0 || failedAliases.size() > 0) {
            if (successAliases.size() > 0) {
                // Only the first successful alias is stored, even when the reply lists several;
                // the full list still goes to AliasNotifyTask.
                PushClientManager.getInstance().setAlias((String) successAliases.get(0));
            }
            // Unlike the tag branch, this reports statusMsgCode unchanged even when some aliases
            // failed.
            PushClientManager.getInstance().notifyStatusChanged(setTagsCommand.getRequestId(), statusMsgCode);
            TaskDispatcher.post(new AliasNotifyTask(this, statusMsgCode, successAliases, failedAliases, requestId));
        }
    }
}
