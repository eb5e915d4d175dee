package report.listener;

import java.io.File;

/**
 * 上报监听
 */
public interface ReportListener {
    /**
     * 文件准备完成
     * @param file  文件
     */
    void onFileReady(int type, int index, int total, File file);

    /**
     * 事件准备完成
     * @param event {@link ReportEvent}
     */
    void onEventReady(int type, ReportEvent event);
}
