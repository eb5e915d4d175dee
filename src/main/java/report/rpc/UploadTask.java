package report.rpc;

import report.util.ReportUtils;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * 上报任务。
 *
 */
final class UploadTask implements Runnable {

    final DataReporterImpl owner;

    UploadTask(final DataReporterImpl owner, final DataReportRequest request) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {

            // The result is passed back only through the static DataReporterImpl.uploadResult,
            // which upload() polls.
            final com.alipay.tscenter.biz.rpc.report.general.a_2 generalService = this.owner
                    .generalService;
            final DataReportResult generalServiceResult = generalService
                    .a();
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
