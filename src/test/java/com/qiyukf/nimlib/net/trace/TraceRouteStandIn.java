// Stand-in for the native library libqiyutraceroute.so behind TraceRoute.execute, as a Robolectric shadow: loads no library, resolves the host and probes it once, writing traceroute-style lines through appendResult.
package com.qiyukf.nimlib.net.trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Java cannot send probes with a chosen TTL, so the route shows one hop: the host itself, with
 * the round trip of one reachability probe. Returns 0 when the host answered, 1 when it did not,
 * 2 when its name does not resolve; args are the command name and the host, as TraceRoute passes
 * them.
 */
@Implements(TraceRoute.class)
public class TraceRouteStandIn {
    private static final int MAX_HOPS = 30;
    private static final int TIMEOUT_MS = 3000;

    @RealObject
    private TraceRoute realObject;

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected int execute(Object[] args) {
        String host = (String) args[args.length - 1];
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            realObject.appendResult("traceroute: unknown host " + host + "\n");
            return 2;
        }
        realObject.appendResult("traceroute to " + host + " (" + address.getHostAddress() + "), "
                + MAX_HOPS + " hops max\n");
        long start = System.nanoTime();
        boolean reached;
        try {
            reached = address.isReachable(TIMEOUT_MS);
        } catch (IOException e) {
            reached = false;
        }
        if (!reached) {
            realObject.appendResult(" 1  * * *\n");
            return 1;
        }
        double ms = (System.nanoTime() - start) / 1_000_000.0;
        realObject.appendResult(String.format(Locale.US, " 1  %s  %.3f ms\n", address.getHostAddress(), ms));
        return 0;
    }
}
