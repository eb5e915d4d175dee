package com.qiyukf.unicorn.api;

/**
 * Options given to Unicorn.config; the app sets none, so the defaults apply.
 */
public class YSFOptions {
}
