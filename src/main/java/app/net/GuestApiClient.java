package app.net;

import app.util.AppPreferences;
import app.util.StringUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

/**
 * One-stop place to return an API client.
 */
public class GuestApiClient {

    /**
     * The only instance, created in getInstance().
     */
    public static volatile GuestApiClient instance = null;
    public TokenStore tokenStore;
    public OkHttpClient client;

    public GuestApiClient() {
        //Prevent from the reflection api.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(3, TimeUnit.MINUTES);
        builder.readTimeout(3, TimeUnit.MINUTES);
        builder.writeTimeout(3, TimeUnit.MINUTES);
        // Adds the header and saves the response token as the token client does; it also uses
        // AuthFailureInterceptor, which signs in again on 401 or 403 and may log out.
        builder.addInterceptor(new AuthHeaderInterceptor());
        builder.addInterceptor(new TokenSaveInterceptor(getTokenStore()));
        builder.addInterceptor(new AuthFailureInterceptor(getTokenStore()));
        // Unlike the token client, this is set to false.
        builder.retryOnConnectionFailure(false);
        client = builder.build();
    }

    public static GuestApiClient getInstance() {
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

    public void setApiTag(ApiTag tag) {

    }

    public OkHttpClient getClient() {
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

    /**
     * Drops the shared instance; the next getInstance() builds a fresh client. Calls already
     * running on the old client finish on it.
     */
    public void reset() {
        synchronized (GuestApiClient.class) {
            instance = null;
        }
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

}
