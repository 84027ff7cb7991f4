package app.net;

import app.util.AppPreferences;
import app.util.StringUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

/**
 * One-stop place to return an API client.
 */
public class TokenApiClient {

  /**
   * The only instance, created in getInstance().
   */
  public static volatile TokenApiClient instance = null;
  public OkHttpClient client;
  public TokenStore tokenStore;

  public TokenApiClient() {
    //Prevent from the reflection api.
    if (instance != null) {
      throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // All three timeouts are three minutes.
    builder.connectTimeout(3, TimeUnit.MINUTES);
    builder.readTimeout(3, TimeUnit.MINUTES);
    builder.writeTimeout(3, TimeUnit.MINUTES);
    // The interceptors run in the order they are added: first the auth header, then saving the
    // token from the response, then retries of any method, since retryOnFailure is true.
    builder.addInterceptor(new AuthHeaderInterceptor());
    builder.addInterceptor(new TokenSaveInterceptor(getTokenStore()));
    builder.addInterceptor(new RetryInterceptor(3, 5000, true));
    builder.retryOnConnectionFailure(true);
    client = builder.build();
  }

  public static TokenApiClient getInstance() {
    //Double check locking pattern
    if (instance == null) {
      //Check for the first time
      synchronized (TokenApiClient.class) {
        //Check for the second time.
        //if there is no instance available... create new one
        if (instance == null) {
          instance = new TokenApiClient();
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
   * Built lazily once. It reads and writes the same "token" preference that the other clients use,
   * so a token saved by one is seen by all.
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
          // The token counts as present only when it is not empty after sanitizing.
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
    synchronized (TokenApiClient.class) {
      instance = null;
    }
  }

  public void cancelAll() {
    client.dispatcher().cancelAll();
  }

}
