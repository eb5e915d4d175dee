package library.common.util.request;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequest {


    /**
     * Cached pool: threads start on demand and idle ones are reused, so posted requests never wait
     * in a queue.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Where the requests go instead of the host their URL names (scheme, host and port, e.g.
     * "http://127.0.0.1:8086"), with their path and query unchanged; null keeps the named hosts.
     */
    private static String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Returns at once. The POST runs on the pool, and its outcome is posted to the main looper of
     * context, which must not be null.
     */
    public static void post(final Context context, final String url, final String body, final Callback callback) {

        executor.execute(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL httpUrl = new URL(url);
                    if (serverUrl != null) {
                        httpUrl = new URL(new URL(serverUrl), httpUrl.getFile());
                    }
                    connection = (HttpURLConnection) httpUrl.openConnection();

                    //请求头、方法与超时设置
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    // Both limits are 5000 ms. A timeout throws an IOException and is reported
                    // through onFailure.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);

                    //获取输出流
                    PrintWriter out = new PrintWriter(connection.getOutputStream());
                    // PrintWriter encodes with the platform default charset, which is UTF-8 on
                    // Android. This matches the UTF-8 reader used for the response.
                    out.write(body);
                    out.flush();
                    out.close();

                    //获取返回值
                    if (connection.getResponseCode() == 200) {
                        // Only status 200 reaches this branch. Codes such as 201 or 204 go to
                        // onFailure.
                        InputStream is = connection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        String temp = null;
                        StringBuilder builder = new StringBuilder();
                        // readLine strips line breaks, so a body of "a\nb" is delivered as "ab".
                        while (null != (temp = br.readLine())) {
                            builder.append(temp);
                        }
                        br.close();
                        is.close();
                        CallbackHandler callbackHandler = new CallbackHandler(context, callback);
                        String response = builder.toString();
                        Message message = Message.obtain();
                        message.obj = response;
                        // what 0 carries the String response and what 1 carries an Exception.
                        // CallbackHandler relies on this pairing.
                        message.what = 0;
                        if (callback != null) {
                            callbackHandler.handler.sendMessage(message);
                        }

                    } else {
                        CallbackHandler callbackHandler = new CallbackHandler(context, callback);
                        // The status is already known here, so this second getResponseCode call
                        // sends no new request.
                        NetworkErrorException error = new NetworkErrorException("response err code:" + connection.getResponseCode());
                        Message message = Message.obtain();
                        message.obj = error;
                        message.what = 1;
                        if (callback != null) {
                            callbackHandler.handler.sendMessage(message);
                        }
                    }
                } catch (IOException e) {
                    // A malformed URL also lands here, since MalformedURLException is an
                    // IOException.
                    if (callback != null) {
                        CallbackHandler callbackHandler = new CallbackHandler(context, callback);
                        Message message = Message.obtain();
                        message.obj = e;
                        message.what = 1;
                        callbackHandler.handler.sendMessage(message);
                    }
                } finally {
                    if (connection != null) {
                        // Runs on every path, after any result message has already been posted.
                        connection.disconnect();
                    }
                }
            }
        });


    }

}
