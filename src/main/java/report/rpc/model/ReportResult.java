package report.rpc.model;

/**
 * Model:数据上报结果
 *
 */
public class ReportResult {

    /**
     * 是否成功。
     */
    public boolean success = false;

    /**
     * 结果码。
     */
    public String resultCode = "";
}
