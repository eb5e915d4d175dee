package report.listener;

/**
 * 上报回调
 */
public interface ReportCallback {
    /**
     * 回调
     * @param listener {@link ReportListener}
     * @param data     {@link ReportEvent}
     */
    void onReport(ReportListener listener, ReportEvent data);

    /**
     * 取消
     */
    void cancel();
}
