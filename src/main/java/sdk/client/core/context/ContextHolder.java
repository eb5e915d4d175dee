package sdk.client.core.context;

import android.content.Context;

/**
 * Holds the application context for the SDK classes that have no context of their own
 * (DeviceIdentity). The host sets {@link #context} once, at start.
 */
public final class ContextHolder
{
    private static final ContextHolder instance = new ContextHolder();
    public Context context;

    private ContextHolder()
    {
    }

    public static ContextHolder getInstance()
    {
        return instance;
    }
}
