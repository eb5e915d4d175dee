/*
 * Lazily builds one shared push adapter and one notify adapter, each looked up by class name
 * through reflection or else replaced by a built-in default. Both getters go through one
 * synchronized check, so each adapter is created and initialised once, with the first caller's
 * context.
 */
package app.util;

import android.content.Context;

public class AdapterLoader {
    private static String dataAdapterClass = "com.vivo.push.util.NotifyDataAdapter";
    private static String layoutAdapterClass = "com.vivo.push.util.NotifyLayoutAdapter";

    private static PushAdapter pushAdapter;
    private static NotifyAdapter notifyAdapter;

    public static PushAdapter getPushAdapter(Context context) {
        ensureAdapters(context);
        return pushAdapter;
    }

    public static NotifyAdapter getNotifyAdapter(Context context) {
        ensureAdapters(context);
        return notifyAdapter;
    }

    /**
     * Returns defaultValue when the class is absent, has no usable no-argument constructor, or
     * throws while being built; every such exception is swallowed.
     */
    private static Object loadInstance(String clsName, Object defaultValue) {
        Object instance = null;

        Class<?> clazz = null;
        try {
            clazz = Class.forName(clsName);
        } catch (Exception e) {
        }
        if (clazz != null) {
            try {
                instance = clazz.newInstance();
            } catch (Exception e) {
            }
        }
        if (null == instance) {
            instance = defaultValue;
        }
        return instance;
    }

    private static synchronized void ensureAdapters(Context context) {
        // Because of these null checks, a context passed after an adapter exists is ignored.
        if (pushAdapter == null) {
            pushAdapter = (PushAdapter) loadInstance(dataAdapterClass, new DefaultPushAdapter());
            pushAdapter.init(context);
        }
        if (notifyAdapter == null) {
            notifyAdapter = (NotifyAdapter) loadInstance(layoutAdapterClass, new DefaultNotifyAdapter());
            notifyAdapter.init(context);
        }
    }
}
