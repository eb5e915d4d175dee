package com.qiyukf.nimlib.sdk.uinfo.model;

/**
 * 云信用户资料：the user info the SDK itself keeps for an account.
 */
public interface NimUserInfo extends UserInfo {
}
