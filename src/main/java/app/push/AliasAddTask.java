/*
 * Runs on the manager's executor and stores only the first string of the list as the alias config;
 * a null or empty list does nothing.
 */
package app.push;

import java.util.List;

final class AliasAddTask implements Runnable {

    final AliasTagManager manager;
    final List list;

    AliasAddTask(AliasTagManager remoteAppConfigManager, List strings) {
        this.manager = remoteAppConfigManager;
        this.list = strings;
    }

    @Override
    public final void run() {
        List<String> strings = list;
        if (strings != null && strings.size() > 0) {
            manager.aliasStore.setAppConfig(strings.get(0));
        }
    }


}
