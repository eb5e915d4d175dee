package com.huawei.appmarket.component.buoycircle.api;

/**
 * Game-side listener, told when the player switched to another sub-account.
 */
public interface OooO0OO_2 {
    void notifySwitchGameAccount();
}
