/*
 * Converts a Throwable into text for the user. Known network and HTTP failures map to string
 * resources or to the HTTP response message, and anything else falls back to the exception's own
 * message.
 */
package app.util;

import android.util.MalformedJsonException;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Maps raw exceptions to user-friendly messages.
 *
 * To extend: add new instanceof branches before the default return.
 */
public class ErrorMessageHelper {

    public static String toUserMessage(Throwable throwable) {
        // Order matters: SocketTimeoutException and MalformedJsonException are both IOException
        // subclasses, so they are tested before the IOException branch, or they would show the
        // generic network error.
        if (throwable instanceof SocketTimeoutException) {
            return MonefsmApp.getInstance().getString(R.string.requestTimeOutError);
        } else if (throwable instanceof MalformedJsonException) {
            return MonefsmApp.getInstance().getString(R.string.responseMalformedJson);
        } else if (throwable instanceof IOException) {
            return MonefsmApp.getInstance().getString(R.string.networkError);
        } else if (throwable instanceof HttpException) {
            // response() can be null; when it is present, message() is the HTTP status text.
            retrofit2.Response<?> body = ((HttpException) throwable).response();
            return (body != null) ? body.message()
                    : MonefsmApp.getInstance().getString(R.string.unknownError);
        }
        // Can return null when the exception has no message, and a null throwable throws here.
        return throwable.getMessage();
    }
}
