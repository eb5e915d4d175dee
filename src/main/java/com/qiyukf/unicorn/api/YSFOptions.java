package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.SDKEvents;

/**
 * Options given to Unicorn.config; the app sets none, so the defaults apply.
 */
public class YSFOptions {

    /** The server-side UI template to fetch the theme of; 0 for the app's default. */
    public long templateId;

    /** The host's handlers of SDK events (permission requests, ...); none by default. */
    public SDKEvents sdkEvents;

    /** Takes over opening the links the user taps; null opens them in the browser. */
    public OnMessageItemClickListener onMessageItemClickListener;
}
