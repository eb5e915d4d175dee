package com.qiyukf.unicorn.api;

/**
 * The signed-in user as the customer service sees it: userId, and data, a JSON array of
 * {"key":..,"value":..} entries.
 */
public class YSFUserInfo {
    public String userId;
    public String data;
}
