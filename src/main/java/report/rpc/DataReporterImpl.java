/*
 * Sends report data through two RPC services, built once per process from the first context and
 * endpoint given to getInstance; later endpoints are ignored. upload runs DataReportService on a
 * fresh thread through UploadTask and polls that task's result. submit calls
 * BugTrackMessageService.logCollect directly and reads a success flag from the JSON reply. The
 * static uploadResult holds the latest result any task produced.
 */
package report.rpc;

import report.util.ReportUtils;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.x;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报SDK接口的实现。
 *
 */
public final class DataReporterImpl implements DataReporter {

    /**
     * Written by every UploadTask and returned as is by upload when generalService is null, so it
     * may be null or belong to an earlier request.
     */
    static DataReportResult uploadResult;
    private static DataReporterImpl instance;
    private x rpcClient = null;
    private BugTrackMessageService reportService = null;
    DataReportService generalService = null;

    private DataReporterImpl(final Context context, final String endpoint) {
        // 设置rpc
        final ab rpcConfig = new ab();
        rpcConfig.a(endpoint);

        // 初始化client和service
        rpcClient = new h(context);
        // Both services are created from the same ab config that carries the endpoint.
        reportService = rpcClient.a(BugTrackMessageService.class,
                rpcConfig);
        generalService = rpcClient.a(DataReportService.class,
                rpcConfig);
    }

    /**
     * 提供单例接口。
     *
     * @param context  应用上下文
     * @param endpoint 服务器地址
     * @return 实例
     */
    public static synchronized DataReporterImpl getInstance(final Context context, final String endpoint) {
        if (instance == null) {
            instance = new DataReporterImpl(context, endpoint);
        }

        return instance;
    }

    @Override
    public final DataReportResult upload(final DataReportRequest dataReportRequest) throws InterruptedException {
        // API为空，不具备上报条件
        if (generalService == null) {
            return uploadResult;
        }

        // 异步上传，最多等待300秒
        // Each call waits on its own task's result, so a late task from an earlier call cannot
        // answer it.
        final UploadTask task = new UploadTask(this, dataReportRequest);
        final Thread reportThread = new Thread(task);
        reportThread.start();
        int remainTime = 300000;
        // Polls every 50 ms: starting from 300000 the loop exits at -50 after 6001 sleeps, about
        // 300 seconds. On timeout it returns null while the thread keeps running, and an interrupt
        // during sleep escapes as InterruptedException.
        while (task.result == null && remainTime >= 0) {
            Thread.sleep(50);
            remainTime -= 50;
        }

        // 返回结果
        return task.result;
    }

    @Override
    public final boolean submit(final String hex) throws JSONException {
        if (ReportUtils.isBlank(hex)) {
            return false;
        }

        // API为空，不具备上报条件
        final BugTrackMessageService reportService = this.reportService;
        if (reportService == null) {
            return false;
        }

        // 具备上报条件，进行上报
        String submitResult = null;

        try {
            final String data = ReportUtils.prepareSubmit(hex);
            // Any failure in preparing or sending is swallowed, which leaves submitResult null so
            // the method returns false.
            submitResult = reportService.logCollect(data);
        } catch (final Throwable e) {
            // 吃掉
        }

        // 解析结果
        if (!ReportUtils.isBlank(submitResult)) {
            final JSONObject jsonObject = new JSONObject(submitResult);
            // get throws JSONException when success is absent, and the cast throws
            // ClassCastException if the value is not a boolean.
            final Object success = jsonObject.get("success");
            return (Boolean) success;
        }

        return false;
    }
}
