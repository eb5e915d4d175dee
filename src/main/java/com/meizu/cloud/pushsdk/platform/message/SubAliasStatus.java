package com.meizu.cloud.pushsdk.platform.message;

/**
 * Status of an alias subscription, handed to PushCallback.
 */
public class SubAliasStatus {}
