package report.rpc.api;

import report.rpc.model.ReportRequest;
import report.rpc.model.ReportResult;

import org.json.JSONException;

/**
 * 数据上报API：提供调用服务端RPC接口的封装。
 *
 * @see report.rpc.ReportClientFactory 工厂类：负责创建API
 */
public interface ReportApi {

    /**
     * 上报数据。
     *
     * @param request 上报请求
     * @return 上报结果
     * @throws InterruptedException 中断异常
     */
    ReportResult upload(final ReportRequest request) throws InterruptedException;

    /**
     * 上报字符串数据，返回是否成功。
     *
     * @param hex 上报数据
     * @throws org.json.JSONException json异常
     */
    boolean submit(final String hex) throws JSONException;
}
