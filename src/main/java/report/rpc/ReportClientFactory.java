package report.rpc;

import report.rpc.api.ReportApi;
import report.rpc.api.ReportApiImpl;

import android.content.Context;

/**
 * 数据上报SDK客户端的工厂。
 */
public final class ReportClientFactory {

    /**
     * Returns null for a null context. Otherwise it hands the host to ReportApiImpl.getInstance.
     */
    public static ReportApi create(final Context context, final String host) {
        if (context == null) {
            return null;
        }
        return ReportApiImpl.getInstance(context, host);
    }
}
