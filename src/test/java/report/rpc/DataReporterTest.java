package report.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AlipayGatewayStandIn;

@RunWith(RobolectricTestRunner.class)
public class DataReporterTest {

    @Test
    public void reportAndErrorLogGoThroughTheRpcClientToTheGateway() throws Exception {
        AlipayGatewayStandIn gateway = new AlipayGatewayStandIn(0);
        DataReporter reporter = ReportClientFactory.create(RuntimeEnvironment.getApplication(), gateway.url());
        // The RPC client refuses calls on the main thread: submit() runs on a worker, as upload() does.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Callable<Boolean> submit = () -> reporter.submit("0a1b2c3d");
        try {
            DataReportRequest request = new DataReportRequest();
            request.bizType = "1";
            request.os = "android";
            request.rpcVersion = "8";
            Map<String, String> device = new HashMap<>();
            device.put("AD1", "3520990017614");
            request.deviceData = device;
            request.bizData = new HashMap<>();

            DataReportResult result = reporter.upload(request);
            assertTrue(result.resultCode, result.success);
            assertEquals("RECEIVED_1", result.resultCode);
            assertEquals("3520990017614", gateway.reports().get(0).getJSONObject("deviceData").getString("AD1"));

            assertTrue(worker.submit(submit).get(20, TimeUnit.SECONDS));
            assertEquals("0a1b2c3d", gateway.errorLogs().get(0));
            assertFalse(reporter.submit("  "));

            // With the gateway gone the upload ends at once with a failed result.
            gateway.stop();
            DataReportResult failed = reporter.upload(new DataReportRequest());
            assertFalse(failed.success);
            assertTrue(failed.resultCode, failed.resultCode.startsWith("static data rpc upload error"));
            assertFalse(worker.submit(submit).get(20, TimeUnit.SECONDS));
        } finally {
            gateway.stop();
            worker.shutdownNow();
        }
    }
}
