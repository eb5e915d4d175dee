package report.rpc;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * 数据上报SDK接口，提供调用服务端RPC接口的封装。
 * 通过单例模式提供服务。
 */
public interface DataReporter {

    /**
     * 上报数据。
     * 
     * @param dataReportRequest 请求
     * @return 上报结果
     * @throws InterruptedException
     */
    DataReportResult upload(DataReportRequest dataReportRequest) throws InterruptedException;

    /**
     * 上报字符串数据，返回是否成功。
     * 
     * @param hex 上报数据
     * @throws org.json.JSONException
     */
    boolean submit(String hex) throws JSONException;
}
