/*
 * Returns Glide's request manager for a context, cast to the app's GlideRequestManager subclass.
 */
package cn.telneno.angus999.common.util;

import android.content.Context;

public final class GlideHelper {

    public static GlideRequestManager getGlide(Context context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
