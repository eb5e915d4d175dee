/*
 * Holds an app's id, version and channel id, set once in the constructor and only read afterwards
 * through getters.
 */
package app.info;

public class AppInfo2 {
        private String appId;
        private String appVersion;
        private String channelId;

        /**
         * Values are stored as given, null included, and no setter exists to change them.
         */
        public AppInfo2(String appId, String appVersion, String channelId) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.channelId = channelId;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getChannelId() {
            return channelId;
        }
    }
