/*
 * Reports a tag result to the owning task's callback, passing the action code, two string lists
 * and the message id.
 */
package app.dispatch.tasks;

import java.util.List;

final class TagAliasRunnable implements Runnable {
    final TagAliasTask owner;
    /**
     * TagAliasTask passes the command's status code here.
     */
    final int action;
    final List tags;
    /**
     * TagAliasTask fills this with the failed tags, not with aliases.
     */
    final List aliases;
    final String messageId;

    TagAliasRunnable(TagAliasTask owner, int action, List tags, List aliases, String messageId) {
        this.owner = owner;
        this.action = action;
        this.tags = tags;
        this.aliases = aliases;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        owner.callback.onTagAlias(owner.context, this.action, this.tags, this.aliases, this.messageId);
    }
}
