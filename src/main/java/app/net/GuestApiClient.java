package app.net;

import app.util.AppPreferences;
import app.util.StringUtils;

import j.x;

import java.util.concurrent.TimeUnit;

/**
 * One-stop place to return an API client.
 */
public class GuestApiClient {

    /**
     * The only instance, created in getInstance5().
     */
    public static volatile GuestApiClient instance = null;
    public TokenStore tokenStore;
    public x client;

    public GuestApiClient() {
        //Prevent from the reflection api.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        j.h0.a loggingInterceptor = new j.h0.a();
        loggingInterceptor.e(j.h0.a.a_2.BODY);
        x.b builder = new x.b();
        builder.d(3, TimeUnit.MINUTES);
        builder.g(3, TimeUnit.MINUTES);
        builder.e(3, TimeUnit.MINUTES);
        // Adds the header and saves the response token as the token client does; it also uses
        // AuthFailureInterceptor, which signs in again on 401 or 403 and may log out.
        builder.a(new AuthHeaderInterceptor());
        builder.a(new TokenSaveInterceptor(getTokenStore()));
        builder.a(new AuthFailureInterceptor(getTokenStore()));
        // Unlike the token client, this is set to false.
        builder.f(false);
        client = builder.b();
    }

    public static GuestApiClient getInstance5() {
        //Double check locking pattern
        if (instance == null) {
            //Check for the first time
            synchronized (GuestApiClient.class) {
                //Check for the second time.
                //if there is no instance available... create new one
                if (instance == null) {
                    instance = new GuestApiClient();
                }
            }
        }

        return instance;
    }

    public void registerListener(ApiTag tag) {

    }

    public x getClient() {
        return client;
    }

    /**
     * Created once and shared by both interceptors, so a token saved by one is read by the other.
     */
    public final TokenStore getTokenStore() {
        if (tokenStore == null) {
            tokenStore = new TokenStore() {
                @Override
                public void saveToken(String token) {
                    AppPreferences.getInstance().saveString("token", token);
                }

                @Override
                public String getToken() {
                    return AppPreferences.getInstance().getDecodedString("token", "");
                }

                @Override
                public boolean hasToken() {
                    // Empty and sanitized-empty tokens both count as no token.
                    return !StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("token", "")).
                            equalsIgnoreCase("");
                }
            };
        }
        return tokenStore;
    }

    public void cancelAll() {
        client.q().a();
    }

}
