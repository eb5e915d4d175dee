/*
 * Wraps a java_websocket client that offers one fixed subprotocol in its draft, also sends a
 * caller-given value in the Sec-WebSocket-Protocol header, and forwards open, close, message and
 * error events to one ClientListener. The constructor can prepare the socket: a TLS socket with an
 * optional SNI host name for "wss" URIs when a factory is given, a plain socket otherwise. A
 * HeartbeatManager starts on open and stops on close() or onClose. Each tick sends a ping, each
 * pong refreshes the activity time, and a long silence closes the connection with code 3000.
 */
package cn.leancloud.websocket;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;

import cn.leancloud.AVLogger;
import cn.leancloud.utils.LogUtil;
import cn.leancloud.utils.StringUtil;

import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class AVStandardWebSocketClient extends WebSocketClient {
  private static final AVLogger LOG = LogUtil.getLogger(AVStandardWebSocketClient.class);
  /**
   * Shared by all instances; its single entry is the only subprotocol offered by the Draft_6455
   * built in the constructor.
   */
  private static ArrayList<IProtocol> PROTOCOLS = new ArrayList<>();

  static {
    PROTOCOLS.add(new Protocol("lc.protobuf2.3"));
  }

  public interface ClientListener {
    void onOpen(WebSocketClient webSocket);

    void onClose(WebSocketClient webSocket, int code, String reason, boolean remote);

    void onMessage(WebSocketClient webSocket, ByteBuffer bytes);

    void onError(WebSocketClient webSocket, Exception ex);
  }

  /**
   * Cleared by close(); each callback copies it to a local and checks that local for null before
   * use.
   */
  private ClientListener listener;

  private HeartbeatManager heartbeat;
  private SSLSocketFactory sslSocketFactory;

  /**
   * The connect flag only decides whether initSocket prepares a socket; opening the connection is
   * still left to the caller. timeoutMs becomes the connect timeout.
   */
  public AVStandardWebSocketClient(URI serverURI, String subProtocol, boolean connect, boolean enableSNI, SSLSocketFactory factory, int timeoutMs, ClientListener listener) {
    super(serverURI, new Draft_6455(Collections.emptyList(), PROTOCOLS), new HashMap<String, String>(){{
      put("Sec-WebSocket-Protocol", subProtocol);
    }}, timeoutMs);
    this.sslSocketFactory = factory;

    this.heartbeat = new HeartbeatManager() {
      @Override
      public void onPingTimeout() {
        // A ping went unanswered for too long, so closeConnection is called with code 3000 and this
        // reason.
        closeConnection(3000, "No response for ping");
      }

      @Override
      public void onHeartbeatTick() {
        AVStandardWebSocketClient.this.sendPingPacket();
      }
    };
    this.listener = listener;
    if (connect) {
      initSocket(enableSNI);
    }
  }

  private void initSocket(boolean enableSNI) {
    try {
      String scheme = getURI().toString();
      // When StringUtil.isEmpty accepts the URI string, no socket is set.
      if (StringUtil.isEmpty(scheme)) {
        return;
      } else if (scheme.startsWith("wss") && sslSocketFactory!=null) {
        Socket socket = sslSocketFactory.createSocket();
        // if "javax.net.ssl.SNIHostName" is found, then try to use tls-sni protocol
        if (enableSNI) {
          try {
            // If either class is missing, Class.forName throws and the catch below only warns, so
            // the socket is still used, without SNI.
            Class<?> loadedClass = Class.forName("javax.net.ssl.SNIHostName");
            Class<?> sslSocketClass = Class.forName("javax.net.ssl.SSLSocket");
            if (null != loadedClass && null != sslSocketClass && socket instanceof SSLSocket) {
              List<SNIServerName> serverNames = new ArrayList<>(1);
              serverNames.add(new SNIHostName(getURI().getHost()));
              SSLParameters sslParameters = ((SSLSocket)socket).getSSLParameters();
              sslParameters.setServerNames(serverNames);
              ((SSLSocket) socket).setSSLParameters(sslParameters);
            }
          } catch (Exception ex) {
            LOG.w("failed to init SSLSocket. cause: " + ex.getMessage());
          }
        }
        setSocket(socket);
      } else {
        // Also taken for wss URIs when no factory was given.
        setSocket(SocketFactory.getDefault().createSocket());
      }
    } catch (Exception e) {
      LOG.e("Socket Initializer Error", e);
    }
  }

  @Override
  public void onWebsocketPong(WebSocket webSocket, Framedata frame) {
    super.onWebsocketPong(webSocket, frame);
    // Pongs are the only activity recorded, so each one keeps the next heartbeat tick from timing
    // out.
    heartbeat.markActive();
    LOG.d("onWebsocketPong()");
  }

  @Override
  public void close() {
    // Cleared before super.close(), so events caused by this close are not forwarded.
    listener = null;
    heartbeat.stopHeartbeat();
    super.close();
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    LOG.d("onClose socket=" + this + ", code=" + code + ", message=" + reason);
    heartbeat.stopHeartbeat();
    ClientListener l = listener;
    if (null != l) {
      l.onClose(this, code, reason, remote);
    }
  }

  @Override
  public void onOpen(ServerHandshake serverHandshake) {
    LOG.d("onOpen socket=" + this + ", status=" + serverHandshake.getHttpStatus() + ", statusMsg=" + serverHandshake.getHttpStatusMessage());
    heartbeat.startHeartbeat();

    ClientListener l = listener;
    if (null != l) {
      l.onOpen(this);
    }
  }

  @Override
  public void onMessage(String message) {
    ClientListener l = listener;
    if (null != l) {
      // Text frames reach the listener as bytes in the platform default charset, through the same
      // callback as binary frames.
      l.onMessage(this, ByteBuffer.wrap(message.getBytes()));
    }
  }

  @Override
  public void onError(Exception e) {
    LOG.w("onError socket=" + this + ", exception=" + e.getMessage());
    ClientListener l = listener;
    if (null != l) {
      l.onError(this, e);
    }
  }

  @Override
  public void onMessage(ByteBuffer bytes) {
    ClientListener l = listener;
    if (null != l) {
      l.onMessage(this, bytes);
    }
  }

  protected void sendPingPacket() {
    LOG.d("send ping packet");
    sendFrame(new PingFrame());
  }

  /**
   * Sends the serialized command as one binary frame; if send throws, for instance when the socket
   * is not open, the error is only logged and the packet is dropped.
   */
  public void sendPacket(cn.leancloud.command.CommandPacket packet) {
    LOG.d("client(" + this + ") uplink : " + packet.getGenericCommand().toString());
    try {
      send(packet.getGenericCommand().toByteArray());
    } catch (Exception e) {
      LOG.e(e.getMessage());
    }
  }
}
