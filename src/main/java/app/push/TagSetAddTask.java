/*
 * Background task that merges the given strings into the manager's tag store. Copying them into a
 * HashSet first drops duplicates, so [a, b, a] becomes {a, b}. A null or empty list does nothing.
 */
package app.push;

import java.util.HashSet;
import java.util.List;

final class TagSetAddTask implements Runnable {

    final AliasTagManager localAliasTagsManager;
    final List list;

    TagSetAddTask(AliasTagManager localAliasTagsManager, List strings) {
        this.localAliasTagsManager = localAliasTagsManager;
        this.list = strings;
    }


    @Override
    public final void run() {
        List<String> tags = list;
        if (tags != null && tags.size() > 0) {
            HashSet<String> set = new HashSet<String>();
            for (String str : tags) {
                set.add(str);
            }
            localAliasTagsManager.tagStore.addAll(set);
        }
    }
}
