package report.rpc.model;

import java.util.Map;

/**
 * Model:数据上报请求。
 *
 */
public final class ReportRequest {

    /**
     * 用户ID。
     */
    public String userId;

    /**
     * 应用ID。
     */
    public String appId;

    /**
     * 应用版本。
     */
    public String appVersion;

    /**
     * 设备ID。
     */
    public String deviceId;

    /**
     * 事件名称。
     */
    public String eventName;

    /**
     * 扩展信息。
     */
    public Map<String, String> extras;

    /**
     * 报文内容。
     */
    public String payload;
}
