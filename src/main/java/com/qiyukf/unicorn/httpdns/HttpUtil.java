/*
 * Blocking HTTP helpers that return the response body as a UTF-8 string. request fetches a URL as
 * given. requestWithIp replaces the URL's host with a resolved IP and, when the scheme type is 0,
 * installs HttpDnsSocketFactory and a hostname verifier so TLS still uses and checks the original
 * host. Both methods build the connection with openConnection2, treat any status other than 200 as
 * an IOException and read the body through buildString.
 */
package com.qiyukf.unicorn.httpdns;

import android.text.TextUtils;

import com.qiyukf.nimlib.net.NetworkSettings;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {

    private static final Logger logger = LoggerFactory.getLogger(HttpUtil.class);

    /**
     * contentType is used as the HTTP method (for example "GET" or "POST") and paramString becomes
     * part of the User-Agent. The result may be null if the body cannot be read.
     */
    public static String request(String url, String contentType, String paramString) throws IOException {
        //配置HttpURLConnection
        HttpURLConnection connection = openConnection2(url, contentType, paramString);
        //通过connection请求
        setHeader(connection, "charset", "UTF-8");
        // Any status other than 200, including other 2xx codes, is thrown as an IOException
        // without reading the body.
        final int respCode = connection.getResponseCode();
        if (respCode != HttpURLConnection.HTTP_OK) {
            logger.info("query url={}  failed={}", url, respCode);
            throw new IOException("invalid response code");
        }

        return buildString(connection.getInputStream());
    }

    private static HttpURLConnection openConnection2(String url, String contentType, String paramString) throws IOException {
        URL localURL = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) localURL.openConnection();
        httpURLConnection.setRequestMethod(contentType);
        httpURLConnection.setRequestProperty("User-Agent", "Qiyu-" + "Android-" + paramString + "-V8.4.2");
        httpURLConnection.setReadTimeout(30 * 1000);
        httpURLConnection.setConnectTimeout(30 * 1000);
        httpURLConnection.setUseCaches(false);
        if ("POST".equals(httpURLConnection.getRequestMethod())) {
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
        }

        return httpURLConnection;
    }

    /**
     * url keeps the original host because configIpRequest needs it for the Host header and the
     * certificate check; only the connection itself is opened to ip.
     */
    public static String requestWithIp(String url, String ip, String contentType, String paramString) throws IOException {
        String ipUrl = replaceUrlHostToIp(url, ip);
        //配置HttpURLConnection
        HttpURLConnection connection = openConnection2(ipUrl, contentType, paramString);
        //通过connection请求
        setHeader(connection, "charset", "UTF-8");

        // Under the http scheme, no Host header or custom TLS setup is added.
        if (NetworkSettings.getSchemeType() == 0) {
            //配置 https请求
            connection = configIpRequest(url, connection);
        }

        final int respCode = connection.getResponseCode();
        if (respCode != HttpURLConnection.HTTP_OK) {
            logger.info("query url use ip={}, host={}, rescode={}", ip, url, respCode);
            throw new IOException("invalid response code");
        }

        return buildString(connection.getInputStream());
    }

    private static String replaceUrlHostToIp(String url, String ip) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ip)) {
            return url;
        }
        try {
            URL url1 = new URL(url);
            String host = url1.getHost();
            url = url.replaceFirst(host, ip);
            return url;
        } catch (MalformedURLException e) {
            logger.error("replaceUrlHostToIp is exception path={}", url, e);
        }
        return url;
    }

    //设置HttpURLConnection ssl标志和自定义hostnameVerifier
    private static HttpURLConnection configIpRequest(String url, HttpURLConnection connection) {
        // Anything that is not an HttpsURLConnection, including null, is returned unchanged. If
        // setup fails, the error is logged and the same connection is still returned.
        if (connection == null || !(connection instanceof HttpsURLConnection)) {
            return connection;
        }
        final HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
        try {
            URL localURL = new URL(url);
            String host = localURL.getHost();
            // HttpDnsSocketFactory reads this Host header to get the name used for SNI and for
            // checking the certificate.
            setHeader(httpsConnection, "Host", host);
            SSLSocketFactory sf = new HttpDnsSocketFactory(httpsConnection);
            httpsConnection.setSSLSocketFactory(sf);
            httpsConnection.setInstanceFollowRedirects(false);
            HostnameVerifier hv = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    // If no Host header was set, this falls back to the URL's own host, which is
                    // the IP.
                    String hostRequest = httpsConnection.getRequestProperty("Host");
                    if (hostRequest == null) {
                        hostRequest = httpsConnection.getURL().getHost();
                    }

                    HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    return defaultHostnameVerifier.verify(hostRequest, sslSession);
                }
            };
            // verify the certificate against the original host instead of the ip
            httpsConnection.setHostnameVerifier(hv);
        } catch (Exception e) {
            logger.error("configIpRequest is exception", e);
        }
        return connection;
    }

    /**
     * Null or empty names and values are skipped. addRequestProperty adds a header instead of
     * replacing one, so repeated calls produce repeated headers.
     */
    private static void setHeader(HttpURLConnection connection, String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            connection.addRequestProperty(name, value);
        }
    }

    /**
     * Reads the stream in 1 KB chunks until the end and decodes the bytes as UTF-8. Both streams
     * are closed in every case, and a read or decode error is logged and returns null instead of
     * throwing.
     */
    private static String buildString(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while (true) {
                len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len);
            }

            return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } catch (Exception e) {
            logger.error("buildString is error", e);
        } finally {
            closeQuietly(in);
            closeQuietly(byteArrayOutputStream);
        }
        return null;
    }

    /**
     * Errors while closing are printed and swallowed so that cleanup does not replace the method's
     * result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
