package com.meizu.cloud.pushsdk.platform.message;

/**
 * Status of an unregister request, handed to PushCallback.
 */
public class UnRegisterStatus {}
