package com.meizu.cloud.pushsdk.platform.message;

/**
 * Status of the push switch, handed to PushCallback.
 */
public class PushSwitchStatus {}
