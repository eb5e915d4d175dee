/*
 * Tests the WebSocket client's subprotocol, packet sending and heartbeat against a local
 * Java-WebSocket server. The server greets each connection with hello and records what it sees in
 * serverGot: the protocol from the handshake, pings and binary messages. The test reaches the
 * client's heartbeat manager by reflection, sets its last activity time and runs its task
 * directly. Pings and the timeout close therefore happen without waiting for a timer. Listener
 * callbacks are queued and read with timeouts.
 */
package cn.leancloud.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric only because the logging behind Java-WebSocket (slf4j on logback-android) needs Android.
@RunWith(RobolectricTestRunner.class)
public class AVStandardWebSocketClientTest {
    /**
     * This queue is filled from the server's threads and read by the test with poll timeouts,
     * hence a blocking queue.
     */
    private final BlockingQueue<String> serverGot = new LinkedBlockingQueue<>();
    /**
     * The latch is released in onStart so that setup waits until the server is listening.
     */
    private final CountDownLatch started = new CountDownLatch(1);
    private WebSocketServer server;

    @Before
    public void startServer() throws Exception {
        // Like the LeanCloud server, it speaks the lc.protobuf2.3 subprotocol.
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0), Collections.singletonList(
                new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("lc.protobuf2.3"))))) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                serverGot.add("protocol " + handshake.getFieldValue("Sec-WebSocket-Protocol"));
                conn.send("hello");
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata f) {
                serverGot.add("ping");
                // Calling super keeps the library's default pong reply, which the client needs to
                // mark the link active.
                super.onWebsocketPing(conn, f);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
                serverGot.add("bytes " + StandardCharsets.UTF_8.decode(message));
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        // Address reuse lets each test bind again soon after the previous server stopped.
        server.setReuseAddr(true);
        server.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));
    }

    @After
    public void stopServer() throws Exception {
        server.stop(1000);
    }

    /**
     * heartbeat is a private field of the client, so it is read by reflection, and renaming the
     * field breaks this test.
     */
    private static Object heartbeatOf(AVStandardWebSocketClient client) throws Exception {
        Field f = AVStandardWebSocketClient.class.getDeclaredField("heartbeat");
        f.setAccessible(true);
        return f.get(client);
    }

    private static Field lastActivity() throws Exception {
        Field f = HeartbeatManager.class.getDeclaredField("lastActivityTime");
        f.setAccessible(true);
        return f;
    }

    /**
     * This runs the heartbeat's task body on the test thread, so the test does not depend on its
     * schedule.
     */
    private static void tick(Object heartbeat) throws Exception {
        Field f = HeartbeatManager.class.getDeclaredField("heartbeatTask");
        f.setAccessible(true);
        ((Runnable) f.get(heartbeat)).run();
    }

    @Test
    public void pingsKeepTheLinkAliveAndAMissingPongClosesItWith3000() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        URI uri = new URI("ws://127.0.0.1:" + server.getPort() + "/");
        AVStandardWebSocketClient client = new AVStandardWebSocketClient(uri, "lc.protobuf2.3", true, false, null, 5000,
                new AVStandardWebSocketClient.ClientListener() {
                    @Override
                    public void onOpen(WebSocketClient webSocket) {
                        events.add("open");
                    }

                    @Override
                    public void onClose(WebSocketClient webSocket, int code, String reason, boolean remote) {
                        events.add("close " + code + " " + reason);
                    }

                    @Override
                    public void onMessage(WebSocketClient webSocket, ByteBuffer bytes) {
                        events.add("message " + StandardCharsets.UTF_8.decode(bytes));
                    }

                    @Override
                    public void onError(WebSocketClient webSocket, Exception ex) {
                        events.add("error " + ex);
                    }
                });
        assertTrue(client.connectBlocking(10, TimeUnit.SECONDS));
        assertEquals("open", events.poll(5, TimeUnit.SECONDS));
        assertEquals("message hello", events.poll(5, TimeUnit.SECONDS));
        assertEquals("protocol lc.protobuf2.3", serverGot.poll(5, TimeUnit.SECONDS));

        client.sendPacket(new cn.leancloud.command.CommandPacket("session", "open"));
        // The packet arrives as a binary message with its two fields joined by a newline.
        assertEquals("bytes session\nopen", serverGot.poll(5, TimeUnit.SECONDS));

        // A heartbeat tick within the timeout pings, and the server's pong marks the link active.
        Object heartbeat = heartbeatOf(client);
        // Last activity is set one second in the past, well inside the timeout, so the tick pings
        // instead of closing.
        long before = System.currentTimeMillis() - 1000;
        lastActivity().setLong(heartbeat, before);
        tick(heartbeat);
        assertEquals("ping", serverGot.poll(5, TimeUnit.SECONDS));
        long deadline = System.currentTimeMillis() + 5000;
        // The pong arrives asynchronously, so this waits up to 5 s for the client to update the
        // last activity time.
        while (lastActivity().getLong(heartbeat) == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(lastActivity().getLong(heartbeat) > before);
        assertTrue(client.isOpen());

        // No pong for more than 360 s: the tick closes the link with 3000 and the listener hears it.
        lastActivity().setLong(heartbeat, System.currentTimeMillis() - 361000);
        // 361000 ms is one second past the 360 s limit, so this tick closes the link with code
        // 3000 and the reason No response for ping.
        tick(heartbeat);
        assertEquals("close 3000 No response for ping", events.poll(5, TimeUnit.SECONDS));
        assertFalse(client.isOpen());
        // The timed-out tick sent no ping, so the server's queue stays empty.
        assertTrue(serverGot.isEmpty());
    }
}
