/*
 * Performs one DataReportService.reportData call for DataReporterImpl.upload on a background
 * thread and publishes the outcome, turning any throwable into a failed DataReportResult.
 */
package report.rpc;

import report.util.ReportUtils;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * 上报任务。
 *
 */
final class UploadTask implements Runnable {

    final DataReporterImpl owner;
    final DataReportRequest request;
    /**
     * Volatile so the polling thread in upload sees the write; it stays null until run finishes.
     */
    volatile DataReportResult result;

    UploadTask(final DataReporterImpl owner, final DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        DataReportResult generalServiceResult;
        try {

            // The result is passed back through this task's result, which upload() polls, and is
            // also kept in the static DataReporterImpl.uploadResult.
            final DataReportService generalService = this.owner
                    .generalService;
            generalServiceResult = generalService
                    .reportData(this.request);
        } catch (final Throwable e) {
            // A failure yields success false and a resultCode made of the fixed prefix followed by
            // ReportUtils.formatError of the throwable.
            generalServiceResult = new DataReportResult();
            generalServiceResult.success = false;
            generalServiceResult.resultCode = "static data rpc upload error, "
                    + ReportUtils.formatError(e);
            ReportUtils.formatError(e);
        }
        DataReporterImpl.uploadResult = generalServiceResult;
        // Written after the static field, so once upload sees this volatile write, the
        // uploadResult written before it is visible too.
        result = generalServiceResult;
    }
}
