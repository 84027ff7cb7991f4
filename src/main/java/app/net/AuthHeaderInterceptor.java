package app.net;

import app.util.AppPreferences;
import app.util.StringUtils;

import j.a0;
import j.c0;
import j.u;

import java.io.IOException;

/**
 * Adds a Basic Authorization header holding the saved token to each request; when the token is
 * empty after sanitizing, the request goes out unchanged.
 */
public class AuthHeaderInterceptor implements u {
    @Override
    public c0 a(u.a chain) throws IOException {


        a0 request = chain.a();
        a0.a builder = request.g();


        String token = AppPreferences.getInstance().getDecodedString("token", "");

        if (!StringUtils.sanitize(token).equalsIgnoreCase("")) {

            // The saved token is sent as is after "Basic ", with no encoding applied here.
            builder.a("Authorization", "Basic " + token);
        }

        a0 newRequest = builder.b();


        return chain.e(newRequest);
    }
}
