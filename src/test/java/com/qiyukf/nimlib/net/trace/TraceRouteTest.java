/*
 * Checks TraceRoute against the shadowed native call, which reports one hop for a host that
 * answers. Output builds up across calls on one TraceRoute until clearResult empties it.
 */
package com.qiyukf.nimlib.net.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TraceRouteStandIn.class)
public class TraceRouteTest {

    @Test
    public void aTraceRouteGivesTheRouteAndTheOutputGrowsUntilCleared() {
        TraceRoute traceRoute = new TraceRoute();
        TraceRoute.TraceResult result = traceRoute.traceRoute("127.0.0.1");
        assertEquals(0, result.getResultCode());
        assertTrue(result.getOutput(), result.getOutput().startsWith("traceroute to 127.0.0.1 (127.0.0.1), 30 hops max\n 1  127.0.0.1  "));

        String again = traceRoute.traceRoute("127.0.0.1").getOutput();
        // The output starts with the header, so splitting on it leaves an empty first piece.
        // Length minus one therefore counts the headers: two after two runs.
        assertEquals(2, again.split("traceroute to").length - 1);
        traceRoute.clearResult();
        assertEquals(1, traceRoute.traceRoute("127.0.0.1").getOutput().split("traceroute to").length - 1);
    }
}
