package app.push.config.db;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.config.RemoteConfigStore;
import app.push.model.ClientStore;

/**
 * The local alias store: the alias and its status (1 set, 0 removed) in their own preferences
 * file.
 */
public final class AliasDatabase implements RemoteConfigStore {
    private final SharedPreferences prefs;

    public AliasDatabase(Context context) {
        prefs = context.getSharedPreferences("com.vivo.push.local_alias", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void setAppConfig(String alias) {
        prefs.edit().putString("alias", alias).putInt("status", 1).apply();
    }

    /**
     * Only the stored alias can be removed; any other value leaves the store as it is.
     */
    @Override
    public synchronized void removeAppConfig(String alias) {
        if (alias != null && alias.equals(prefs.getString("alias", null))) {
            prefs.edit().putInt("status", 0).apply();
        }
    }

    /**
     * Null while no alias was ever stored.
     */
    @Override
    public synchronized ClientStore getClientStore() {
        String alias = prefs.getString("alias", null);
        return alias == null ? null : new ClientStore(alias, prefs.getInt("status", 0));
    }
}
