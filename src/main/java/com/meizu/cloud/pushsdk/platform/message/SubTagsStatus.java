package com.meizu.cloud.pushsdk.platform.message;

/**
 * Status of a tags subscription, handed to PushCallback.
 */
public class SubTagsStatus {}
