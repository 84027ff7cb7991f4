package app.net;

import app.util.StringUtils;

import j.a0;
import j.c0;
import j.u;

import java.io.IOException;

/**
 * Stores any Authorization header the server sends back, so later requests carry the newest token.
 */
public class TokenSaveInterceptor implements u {

    public TokenStore tokenStore;

    public TokenSaveInterceptor(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }

    @Override
    public c0 a(u.a chain) throws IOException {
        a0 request = chain.a();
        c0 response = chain.e(request);

        String header = response.h("Authorization");
        // An absent or blank header keeps the token already stored.
        if (!StringUtils.sanitize(header).equalsIgnoreCase(""))
        {
            tokenStore.saveToken(header);
        }


        return response;
    }
}
