/*
 * Queries push configuration for blocked app ids and the CSPT value.
 */
package app.push.config;

public interface PushConfigQuery {
    boolean isInBlacklist(long appId);

    String getCsptValue();

}
