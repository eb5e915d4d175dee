package app.util;

import android.content.Context;

import app.push.client.model.PushMessage;

/**
 * Used when the ROM has no com.vivo.push.util.NotifyDataAdapter: no priority, no code, and every
 * notification is accepted as it is (result 0).
 */
public final class DefaultPushAdapter implements PushAdapter {
    @Override
    public void init(Context context) {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public int getResult(PushMessage data) {
        return 0;
    }
}
