package com.qiyukf.unicorn.api;

/**
 * Options given to Unicorn.config; the app sets none, so the defaults apply.
 */
public class YSFOptions {

    /** The server-side UI template to fetch the theme of; 0 for the app's default. */
    public long templateId;
}
