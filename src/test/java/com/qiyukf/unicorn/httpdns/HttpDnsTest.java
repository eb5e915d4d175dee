/*
 * Exercises the HTTP DNS client against a local HTTP server started on a free port. setUp points
 * NetworkSettings at that server with scheme type 1 and starts the HttpDnsService singleton.
 * tearDown stops the server and puts scheme type 0 and the default host back, because
 * NetworkSettings is set through static calls that later tests also see. The resolve helper turns
 * the asynchronous lookup into a blocking call. The tests use it to check caching, the local DNS
 * fallback, requests sent to an IP directly through HttpUtil, and that a network change reported
 * by NetworkMonitor empties the cache.
 */
package com.qiyukf.unicorn.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.qiyukf.nimlib.net.NetworkSettings;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.httpdns.util.NetworkMonitor;
import com.qiyukf.unicorn.httpdns.util.NetworkState;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.HttpDnsStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    private HttpDnsStandIn server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        // Passing 0 and reading server.port() afterwards keeps the test off fixed ports; the host
        // string below is built from that port.
        server = new HttpDnsStandIn(0);
        // Scheme type 1 holds only for this test class; tearDown resets it to 0.
        NetworkSettings.setSchemeType(1);
        NetworkSettings.setServerHost("127.0.0.1:" + server.port());
        context = RuntimeEnvironment.getApplication();
        HttpDnsService.getInstance().start(context);
    }

    @After
    public void tearDown() {
        server.stop();
        NetworkSettings.setSchemeType(0);
        NetworkSettings.setServerHost("qiyukf.com");
    }

    /**
     * Blocks for up to 10 seconds and returns one of three things: the resolved base on success,
     * "exception" when onException fires, or null on onFailed or on a timeout.
     */
    private String resolve(String host) throws InterruptedException {
        // A one-element array lets the anonymous callback store its result, since a captured local
        // variable must be effectively final.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        HttpDnsService.getInstance().getSingleIpByAsync(host, new RequestCallback<String>() {
            @Override
            public void onSuccess(String param) {
                result[0] = param;
                done.countDown();
            }

            @Override
            public void onFailed(int code) {
                // onFailed stores nothing, so resolve returns null for it.
                done.countDown();
            }

            @Override
            public void onException(Throwable exception) {
                result[0] = "exception";
                done.countDown();
            }
        });
        // The boolean from await is ignored, so a timeout looks the same as onFailed: a null
        // result.
        done.await(10, TimeUnit.SECONDS);
        return result[0];
    }

    @Test
    public void resolvesThroughHttpDnsAndRequestsTheIpDirectly() throws Exception {
        server.putRecord("kefu.example.test", "127.0.0.1");

        // The address comes back as a URL base in the SDK's scheme, ready to replace the host.
        assertEquals("http://127.0.0.1", resolve("kefu.example.test"));
        // The server counts its queries, so this shows the first lookup reached it exactly once.
        assertEquals(1, server.queries());
        // A second lookup is answered from the cache.
        assertEquals("http://127.0.0.1", resolve("kefu.example.test"));
        assertEquals(1, server.queries());

        // The URL names the host and port while the second argument gives the IP to connect to.
        // The echoed body shows the method and an agent string built around the last argument,
        // "sdk" here.
        String body = HttpUtil.requestWithIp("http://kefu.example.test:" + server.port() + "/echo",
                "127.0.0.1", "GET", "sdk");
        assertEquals("GET 127.0.0.1:" + server.port() + " Qiyu-Android-sdk-V8.4.2", body);
    }

    @Test
    public void unknownHostFallsBackToLocalDnsAndUnresolvableFails() throws Exception {
        assertEquals("http://127.0.0.1", resolve("localhost"));
        // A name under .invalid cannot resolve, and that failure reaches onException rather than
        // onFailed.
        assertEquals("exception", resolve("no-such-host.invalid"));
    }

    @Test
    public void plainRequestReturnsBodyAndFailsOnOtherStatus() throws Exception {
        // Here the last argument is "x", and it shows up inside the echoed agent string.
        assertEquals("POST 127.0.0.1:" + server.port() + " Qiyu-Android-x-V8.4.2",
                HttpUtil.request(server.url() + "/echo", "POST", "x"));
        try {
            // A 404 from /missing must end in an IOException whose message is exactly "invalid
            // response code".
            HttpUtil.request(server.url() + "/missing", "GET", "x");
            fail("404 must throw");
        } catch (IOException expected) {
            assertEquals("invalid response code", expected.getMessage());
        }
    }

    @Test
    public void networkTypeIsTrackedAndAChangeDropsTheCache() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager sets the active network before NetworkMonitor starts, so
        // its first reading is Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new NetworkMonitor().start(context);
        // Wi-Fi with no operator set reads as "wifi_unknown".
        assertEquals("wifi_unknown", NetworkState.getNetworkType());

        server.putRecord("kefu.example.test", "127.0.0.1");
        assertEquals("http://127.0.0.1", resolve("kefu.example.test"));
        server.putRecord("kefu.example.test", "127.0.0.2");

        // The operator code and an LTE mobile network set here are expected to read as
        // "mobile_unicom" below.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper; idling it runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("mobile_unicom", NetworkState.getNetworkType());
        assertEquals(false, NetworkState.isUnknown());
        assertEquals("http://127.0.0.2", resolve("kefu.example.test"));
    }
}
