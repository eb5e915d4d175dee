package com.huawei.appmarket.component.buoycircle.api;

/**
 * Game-side listener, told when the player switched to another sub-account.
 */
public interface SwitchGameAccountListener {
    void notifySwitchGameAccount();
}
