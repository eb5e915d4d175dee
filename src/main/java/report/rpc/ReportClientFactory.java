package report.rpc;

import android.content.Context;

/**
 * 数据上报SDK客户端的工厂。
 */
public final class ReportClientFactory {

    /**
     * Returns null for a null context. Otherwise it hands the host to DataReporterImpl.getInstance.
     */
    public static DataReporter create(final Context context, final String host) {
        if (context == null) {
            return null;
        }
        return DataReporterImpl.getInstance(context, host);
    }
}
