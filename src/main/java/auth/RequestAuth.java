/*
 * Contract for signing an HTTP body and exposing the app key.
 */
package auth;

public interface RequestAuth{
    public String sign(String httpBody);
    public String getAppKey();
}
