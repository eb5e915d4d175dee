/*
 * Notification adapter contract: initialised with a context, then asked for icon and layout
 * resources and a style value.
 */
package app.util;

import android.content.Context;

public interface NotifyAdapter {
    public void init(Context context);
    public int getIconRes();
    public int getLayoutRes();
    public int getStyle();
}
