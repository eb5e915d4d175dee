package com.qiyukf.nimlib.sdk;

import android.content.Context;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.session.MsgServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 入口：starts the SDK and hands out its services.
 */
public final class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        MsgServiceImpl msgService = new MsgServiceImpl();
        services.put(MsgService.class, msgService);
        services.put(MsgServiceObserve.class, msgService);
    }

    /**
     * Starts the SDK for the account (null before login) with the options.
     */
    public static void init(Context context, String account, SDKOptions options) {
        SdkContext.init(context, account, options);
    }

    /**
     * The implementation of a service interface, or null for one the SDK does not offer.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
