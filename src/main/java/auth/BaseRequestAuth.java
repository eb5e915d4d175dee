/*
 * Signs request bodies with a shared secret: the signature is the hex-encoded MD5 of the body with
 * the secret appended. The signEnabled flag is only stored and reported, and sign does not check
 * it.
 */
package auth;

import app.analytics.util.DebugLog;
import app.analytics.util.Md5Utils;

public class BaseRequestAuth implements RequestAuth {

    private String appKey = null;
    private String secret = null;
    private boolean signEnabled = false;

    public BaseRequestAuth(String appKey, String secret, boolean signEnabled) {
        this.appKey = appKey;
        this.secret = secret;
        this.signEnabled = signEnabled;
    }

    @Override
    public String sign(String httpBody) {

        // Without either credential, sign returns null before looking at the body.
        if (((this.appKey == null) || (this.secret == null))) {
            DebugLog.debug("BaseRequestAuth", "There is no appkey,please check it!");
            return null;
        }
        String result = null;
        if ((httpBody != null)) {
            // For example, body "a=1" with secret "s" hashes "a=1s"; getBytes uses the platform
            // default charset.
            String body = httpBody + this.secret;
            result = Md5Utils.toHex(Md5Utils.md5(body.getBytes()));
        }
        return result;
    }

    @Override
    public String getAppKey() {
        return this.appKey;
    }

    public boolean isSignEnabled() {
        return signEnabled;
    }

}
