/*
 * Saves a non-blank Authorization header from any response into the given token store, so a token
 * issued by the server replaces the saved one; the response itself passes through unchanged.
 */
package app.net;

import app.util.StringUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class TokenSaveInterceptor implements Interceptor {

    public TokenStore tokenStore;

    public TokenSaveInterceptor(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        String header = response.header("Authorization");
        if (!StringUtils.sanitize(header).equalsIgnoreCase(""))
        {
            tokenStore.saveToken(header);
        }


        return response;
    }
}
