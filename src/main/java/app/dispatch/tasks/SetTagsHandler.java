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
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        int statusMsgCode = setTagsCommand.getStatusMsgCode();
        String requestId = setTagsCommand.getRequestId();
        // Entries are prefixed with "ali/" for aliases and "tag/" for tags
        if (tags != null) {
            Iterator it = tags.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (str.startsWith("ali/")) {
                    // replace removes every occurrence, not only the prefix. For example,
                    // "ali/x/ali/y" becomes "x/y".
                    arrayList2.add(str.replace("ali/", ""));
                } else if (str.startsWith("tag/")) {
                    arrayList.add(str.replace("tag/", ""));
                }
            }
        }
        if (errorMsgs != null) {
            Iterator it2 = errorMsgs.iterator();
            while (it2.hasNext()) {
                String str2 = (String) it2.next();
                if (str2.startsWith("ali/")) {
                    arrayList4.add(str2.replace("ali/", ""));
                } else if (str2.startsWith("tag/")) {
                    arrayList3.add(str2.replace("tag/", ""));
                }
            }
        }
        // Tags are handled if any succeeded or failed. Only successful ones are saved.
        if (arrayList.size() > 0 || arrayList3.size() > 0) {
            if (arrayList.size() > 0) {
                PushClientManager.getInstance().addTags(arrayList);
            }
            // Any failed tag reports 10000 in place of the command's status code.
            PushClientManager.getInstance().notifyStatusChanged(setTagsCommand.getRequestId(), arrayList3.size() > 0 ? 10000 : statusMsgCode);
            TaskDispatcher.post(new TagsTask(this, statusMsgCode, arrayList, arrayList3, requestId));
        }
        // Both blocks can run for one command. notifyStatusChanged is then called twice with the same
        // request id.
        if (arrayList2.size() > 0 || arrayList4.size() > 0) {
            if (arrayList2.size() > 0) {
                // Only the first successful alias is saved.
                PushClientManager.getInstance().setAlias((String) arrayList2.get(0));
            }
            PushClientManager.getInstance().notifyStatusChanged(setTagsCommand.getRequestId(), statusMsgCode);
            // The callback runs later on the dispatcher. The result has already been recorded
            // above.
            TaskDispatcher.post(new AliasNotifyTask(this, statusMsgCode, arrayList2, arrayList4, requestId));
        }
    }
}
