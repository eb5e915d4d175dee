package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * The host's handling of links the user taps in the SDK's screens.
 */
public interface OnMessageItemClickListener {

    void onURLClicked(Context context, String url);
}
