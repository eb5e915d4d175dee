/*
 * Checks that events logged through StatisticManager reach the gateway as one bracketed record
 * when flush is called. It also checks that a record which cannot be sent is kept encrypted in
 * preferences and sent on a later flush. The test points the static AppConfig.gatewayUrl at a
 * local gateway, then at a closed port, then back again, and calls init, log and flush in each
 * phase. It polls with await because sending and storing complete asynchronously. The saved URL is
 * restored and the local gateway stopped in the finally block, whatever the outcome.
 */
package com.alipay.sdk.app.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import app.config2.AppConfig;

import com.alipay.sdk.util.EncryptedPrefs;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AlipayGatewayStandIn;

@RunWith(RobolectricTestRunner.class)
public class StatisticManagerTest {
    /**
     * Preference key under which an unsent record is kept; the test reads it both through
     * EncryptedPrefs and straight from the default preferences.
     */
    private static final String KEPT = "alipay_cashier_statistic_record";

    /** Waits up to 10 s for a value other than null. */
    private static <T> T await(Callable<T> check) throws Exception {
        // 500 tries with a 20 ms sleep give the 10 s limit, and a null result means not ready yet,
        // so callers waiting for something to disappear return true instead of null.
        for (int i = 0; i < 500; i++) {
            T value = check.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void statisticsAreSentAndKeptEncryptedWhenSendingFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AlipayGatewayStandIn gateway = new AlipayGatewayStandIn(0);
        String production = AppConfig.gatewayUrl;
        AppConfig.gatewayUrl = gateway.url();
        try {
            StatisticManager.init(context);
            StatisticManager.log("net", "timeout", "read (5s)");
            StatisticManager.logException("pay", new IllegalStateException("no wallet"));
            StatisticManager.flush(context, "partner=\"2088\"&out_trade_no=\"T-1\"&trade_no=\"2024\"&total_fee=\"0.01\"");
            String record = await(() -> gateway.statistics().isEmpty() ? null : gateway.statistics().get(0));
            assertTrue(record, record.startsWith("[(") && record.endsWith(")]"));
            // Order fields appear as (trade_no,out_trade_no,-,partner,-,-,-), here with 2024, T-1
            // and 2088 filled in and each absent field written as a dash; a group starting with
            // the app package name follows.
            assertTrue(record, record.contains(",(2024,T-1,-,2088,-,-,-),(cn.telneno.angus999,"));
            // Both events share one group joined by ^, and the parentheses in read (5s) come back
            // as full-width ones; the exception event carries its simple class name, then its
            // string form followed by trace text.
            assertTrue(record, record.contains("(net,timeout,read （5s）^pay,IllegalStateException,java.lang.IllegalStateException: no wallet at "));

            // The gateway cannot be reached: the record is kept, encrypted.
            try (ServerSocket free = new ServerSocket(0)) {
                // Binding port 0 picks a free port, and the socket closes at the end of the block,
                // so the URL points at a port with no listener.
                AppConfig.gatewayUrl = "http://127.0.0.1:" + free.getLocalPort() + "/mgw.htm";
            }
            StatisticManager.init(context);
            StatisticManager.log("net", "down", "refused");
            StatisticManager.flush(context, "out_trade_no=T-2");
            String kept = await(() -> EncryptedPrefs.getEncrypted(context, KEPT, null));
            // An out_trade_no without quotes is read too, giving (-,T-2,-,-,-,-,-).
            assertTrue(kept, kept.contains(",(-,T-2,-,-,-,-,-),") && kept.contains("(net,down,refused)"));
            // The same key in the default preferences holds only ciphertext, so the plain event
            // text is not found there.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getString(KEPT, "").contains("refused"));

            // Back online, the next flush sends the kept record first and forgets it.
            AppConfig.gatewayUrl = gateway.url();
            StatisticManager.init(context);
            StatisticManager.flush(context, "out_trade_no=T-3");
            // The kept record is resent unchanged as the gateway's second entry.
            assertEquals(kept, await(() -> gateway.statistics().size() < 2 ? null : gateway.statistics().get(1)));
            // Waits until the kept entry is removed; true stands for done because await treats
            // null as still waiting.
            await(() -> EncryptedPrefs.getEncrypted(context, KEPT, null) == null ? true : null);
            // By then only the first record and the resent one have arrived.
            assertEquals(2, gateway.statistics().size());
        } finally {
            AppConfig.gatewayUrl = production;
            gateway.stop();
        }
    }
}
