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

    UploadTask(final DataReporterImpl owner, final DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        try {

            // The result is passed back only through the static DataReporterImpl.uploadResult,
            // which upload() polls.
            final DataReportService generalService = this.owner
                    .generalService;
            final DataReportResult generalServiceResult = generalService
                    .reportData(this.request);
            DataReporterImpl.uploadResult = generalServiceResult;
        } catch (final Throwable e) {
            // On any failure a result with success false and the formatted error is stored. This
            // ends the waiting loop early instead of letting it time out.
            DataReporterImpl.uploadResult = new DataReportResult();
            DataReporterImpl.uploadResult.success = false;
            DataReporterImpl.uploadResult.resultCode = "static data rpc upload error, "
                    + ReportUtils.formatError(e);
            ReportUtils.formatError(e);
        }
    }
}
