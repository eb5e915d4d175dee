/*
 * Background task that removes the first string of the given list from the manager's alias store;
 * any later entries are ignored, and a null or empty list does nothing.
 */
package app.push;

import java.util.List;

final class AliasRemoveTask implements Runnable {

    final AliasTagManager localAliasTagsManager;
    final List list;

    AliasRemoveTask(AliasTagManager localAliasTagsManager, List strings) {
        this.localAliasTagsManager = localAliasTagsManager;
        this.list = strings;
    }

    @Override
    public final void run() {
        List<String> strings = list;
        if (strings != null && strings.size() > 0) {
            localAliasTagsManager.aliasStore.removeAppConfig(strings.get(0));
        }
    }

}
