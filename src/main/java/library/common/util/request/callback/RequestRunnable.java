package library.common.util.request.callback;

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

/**
 * Performs the same POST as HttpRequest.post, but as a Runnable the caller submits, for example to
 * RequestExecutor.executor.
 */
public final class RequestRunnable implements Runnable{

    /**
     * All four fields are final and set once, so every run uses the values given to the
     * constructor.
     */
    public final String url;
    public final String body;
    public final Context context;
    public final Callback callback;

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();

            //请求头、方法与超时设置
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Both limits are 5000 ms. A timeout throws an IOException and is reported through
            // onFailure.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            //获取输出流
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            // The default charset on Android is UTF-8, which matches the UTF-8 reader used for the
            // response.
            out.write(body);
            out.flush();
            out.close();

            //获取返回值
            if (connection.getResponseCode() == 200) {
                // Only status 200 gets here. Any other code, including 201 or 204, goes to
                // onFailure.
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String temp = null;
                StringBuilder builder = new StringBuilder();
                // readLine drops line breaks, so "a\nb" is delivered as "ab".
                while (null != (temp = br.readLine())) {
                    builder.append(temp);
                }
                br.close();
                is.close();
                if (callback != null) {
                    CallbackHandler callbackHandler = new CallbackHandler(context, callback);
                    String response = builder.toString();
                    Message message = Message.obtain();
                    message.obj = response;
                    // what 0 carries a String and what 1 carries an Exception, as CallbackHandler
                    // expects.
                    message.what = 0;
                    callbackHandler.handler.sendMessage(message);
                }

            } else if (callback != null) {
                CallbackHandler callbackHandler = new CallbackHandler(context, callback);
                NetworkErrorException error = new NetworkErrorException("response err code:" + connection.getResponseCode());
                Message message = Message.obtain();
                message.obj = error;
                message.what = 1;
                callbackHandler.handler.sendMessage(message);
            }
        } catch (IOException e) {
            // MalformedURLException from new URL is an IOException, so it is also reported here.
            if (callback != null) {
                CallbackHandler callbackHandler = new CallbackHandler(context, callback);
                Message message = Message.obtain();
                message.obj = e;
                message.what = 1;
                callbackHandler.handler.sendMessage(message);
            }
        } finally {
            if (connection != null) {
                // Runs on every path, after any result message has been posted.
                connection.disconnect();
            }
        }
    }


    public RequestRunnable(final String url, final String body, final Context context, final Callback callback) {
        this.url = url;
        this.body = body;
        this.context = context;
        this.callback = callback;
    }

}
