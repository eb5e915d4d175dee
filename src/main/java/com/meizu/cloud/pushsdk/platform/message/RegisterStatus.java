package com.meizu.cloud.pushsdk.platform.message;

/**
 * Status of a register request, handed to PushCallback.
 */
public class RegisterStatus {}
