/*
 * An SSLSocketFactory for an HTTPS connection whose URL points at an IP instead of the host. It
 * opens a TLS socket to the address of an already connected socket, sets SNI to the real host name
 * and checks the certificate against that name. The real host is taken from the connection's
 * "Host" request property, which HttpUtil.configIpRequest sets before it installs this factory.
 * Only the layered createSocket overload builds a socket; the other overloads return null and the
 * cipher-suite queries return empty arrays.
 */
package com.qiyukf.unicorn.httpdns;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDnsSocketFactory extends SSLSocketFactory {

    private final Logger logger = LoggerFactory.getLogger(HttpDnsSocketFactory.class);

    private HttpsURLConnection connection;
    HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public HttpDnsSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket arg0, String host, int arg2, boolean arg3) throws IOException {
        // The Host request property overrides the host passed in, which is the IP taken from the
        // URL. Without this override, SNI and hostname verification would both use the IP.
        String myHost = connection.getRequestProperty("Host");
        if (myHost != null) {
            host = myHost;
        }
        logger.info("customized createSocket. host={}", host);

        // Only the peer address of arg0 is reused, and a fresh TLS socket is opened to it instead
        // of wrapping arg0. When arg3 (autoClose) is true, arg0 is closed.
        final InetAddress address = arg0.getInetAddress();
        if (arg3) {
            arg0.close();
        }

        // getDefault(0) returns a factory with no handshake timeout.
        final SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory
                .getDefault(0);
        SSLSocket ssl = (SSLSocket) sf.createSocket(address, arg2);
        // Every TLS protocol the socket supports is enabled, not only the default set; SSL versions stay off.
        ssl.setEnabledProtocols(withoutSslProtocols(ssl.getSupportedProtocols()));
        // API 17 added SSLCertificateSocketFactory.setHostname. On older versions the socket's own
        // setHostname is tried by reflection, and if that fails the error is only logged, so the
        // connection continues without SNI.
        if (Build.VERSION.SDK_INT >= 17) {
            logger.info("Setting SNI hostname");
            sf.setHostname(ssl, host);
        } else {
            logger.info("No documented SNI support on Android <4.2, trying with reflection");
            try {
                ssl.getClass().getMethod("setHostname", String.class).invoke(ssl, host);
            } catch (Exception e) {
                logger.error("SNI not useable", e);
                logger.warn("SNI not useable", e);
            }
        }

        // getSession starts the handshake if it has not yet happened. The peer certificate is then
        // checked against the real host, and on a mismatch the socket is closed before the
        // exception is thrown.
        final SSLSession session = ssl.getSession();
        if (!hostnameVerifier.verify(host, session)) {
            ssl.close();
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
        }
        logger.info("Established={} connection with={} using={}", session.getProtocol(), session.getPeerHost(),
                session.getCipherSuite());
        return ssl;
    }

    /**
     * Filters protocols by name prefix: {"SSLv3","TLSv1","TLSv1.2"} yields {"TLSv1","TLSv1.2"},
     * and an input that holds only SSL entries yields an empty array.
     */
    private static String[] withoutSslProtocols(String[] protocols) {
        List<String> kept = new ArrayList<String>();
        for (String protocol : protocols) {
            if (!protocol.startsWith("SSL")) {
                kept.add(protocol);
            }
        }
        return kept.toArray(new String[0]);
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress inetAddress, int j) throws IOException,
            UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int j) throws IOException {
        return null;
    }

}
