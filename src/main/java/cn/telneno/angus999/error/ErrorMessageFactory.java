package cn.telneno.angus999.error;

import android.content.Context;
import android.text.TextUtils;

import cn.telneno.angus999.R;

import com.orhanobut.logger.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * Factory used to create error messages from an Exception as a condition.
 */
public class ErrorMessageFactory {

    /**
     * Creates a String representing an error message.
     *
     * @param context Context needed to retrieve string resources.
     * @param exception An exception used as a condition to retrieve the correct error message.
     * @return {@link String} an error message.
     */
    public static String getErrorMessage(Context context, Exception exception) {
        // Logging is skipped when the message is empty; the exception itself must be non-null.
        if (!TextUtils.isEmpty(exception.getMessage())) {
            Logger.e("ErrorMessageFactory", exception.getMessage());
            Logger.e("ErrorMessageFactory", exception.toString());
        }
        // Generic text is the fallback for any type not matched below.
        String message = context.getString(R.string.exception_message_generic);

        if (exception instanceof UnknownHostException ||
                exception instanceof ConnectException) {
            message = context.getString(R.string.exception_message_no_connection);
        } else if (exception instanceof SSLHandshakeException ||
                exception instanceof CertPathValidatorException) {
            // TLS failures give an empty string rather than a resource text.
            message = "";
        } else if (exception instanceof HttpException) {
            // The HTTP exception's own message is returned unchanged.
            message = exception.getMessage();
        } else if (exception instanceof SocketTimeoutException) {

            message = context.getString(R.string.exception_message_connect_timeout);
        }
        return message;
    }
}
