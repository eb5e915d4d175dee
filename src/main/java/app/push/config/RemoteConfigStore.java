/*
 * Declares setting and removing an app config string, and getting a ClientStore.
 */
package app.push.config;

import app.push.model.ClientStore;

public interface RemoteConfigStore {
    void setAppConfig(String config);
    void removeAppConfig(String config);
    ClientStore getClientStore();

}
