/*
 * Background task that deletes the given strings from the manager's tag store, removing duplicates
 * through a HashSet first. A null or empty list leaves the store untouched.
 * AliasTagManager.setAliases queues it.
 */
package app.push;

import java.util.HashSet;
import java.util.List;

final class TagSetReplaceTask implements Runnable {


    final AliasTagManager manager;
    final List list;

    TagSetReplaceTask(AliasTagManager manager, List tags) {
        this.manager = manager;
        this.list = tags;
    }

    @Override
    public final void run() {
        List<String> tags = list;
        if (tags != null && tags.size() > 0) {
            HashSet<String> set = new HashSet<String>();
            for (String str : tags) {
                set.add(str);
            }
            manager.tagStore.removeAll(set);
        }
    }


}
