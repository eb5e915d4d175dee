package com.huawei.appmarket.component.buoycircle.api;

import android.content.Context;

/**
 * The buoy service the game calls: show the buoy, remove it, set the BI handler and the game-side
 * listener.
 */
public interface BuoyService {
    void OooO00o(Context context, AppInfo appInfo);

    void OooO0OO();

    void OooO0Oo(BuoyBIHandler callback);

    void OooO0o0(SwitchGameAccountListener listener);
}
