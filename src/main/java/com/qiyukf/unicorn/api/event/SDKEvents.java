package com.qiyukf.unicorn.api.event;

/**
 * The host's hooks into SDK events (YSFOptions.sdkEvents).
 */
public class SDKEvents {

    public EventProcessFactory eventProcessFactory;
}
