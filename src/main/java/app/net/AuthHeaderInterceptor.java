/*
 * Adds "Authorization: Basic <token>" to each outgoing request when a non-blank token is saved in
 * preferences, and sends the request unchanged otherwise.
 */
package app.net;

import app.util.AppPreferences;
import app.util.StringUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AuthHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {


        Request request = chain.request();
        Request.Builder builder = request.newBuilder();


        String token = AppPreferences.getInstance().getDecodedString("token", "");

        if (!StringUtils.sanitize(token).equalsIgnoreCase("")) {

            // addHeader appends, so an Authorization header already on the request stays alongside
            // this one.
            builder.addHeader("Authorization", "Basic " + token);
        }

        Request newRequest = builder.build();


        return chain.proceed(newRequest);
    }
}
