package cn.telneno.angus999.model;

import java.util.Map;

/**
 * Alipay's payV2 result: resultStatus ("9000" paid, "8000" pending, others failed), result (the
 * payload, JSON text on success) and memo. A key missing from the map leaves null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
