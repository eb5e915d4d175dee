package app.util;

import android.content.Context;

/**
 * Used when the ROM has no com.vivo.push.util.NotifyLayoutAdapter: the app's own icon, no custom
 * layout (0) and the default style (0).
 */
public final class DefaultNotifyAdapter implements NotifyAdapter {
    private int iconRes;

    @Override
    public void init(Context context) {
        iconRes = context.getApplicationInfo().icon;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }
}
