package app.net;

import app.util.AppPreferences;
import app.util.StringUtils;

import j.x;

import java.util.concurrent.TimeUnit;

/**
 * One-stop place to return an API client.
 */
public class TokenApiClient {

  /**
   * The only instance, created in getInstance4().
   */
  public static volatile TokenApiClient instance = null;
  public x client;
  public TokenStore tokenStore;

  public TokenApiClient() {
    //Prevent from the reflection api.
    if (instance != null) {
      throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }
    j.h0.a loggingInterceptor = new j.h0.a();
    loggingInterceptor.e(j.h0.a.a_2.BODY);
    x.b builder = new x.b();
    // All three timeouts are three minutes.
    builder.d(3, TimeUnit.MINUTES);
    builder.g(3, TimeUnit.MINUTES);
    builder.e(3, TimeUnit.MINUTES);
    // The interceptors run in the order they are added: first the auth header, then saving the
    // token from the response, then retries of any method, since retryOnFailure is true.
    builder.a(new AuthHeaderInterceptor());
    builder.a(new TokenSaveInterceptor(getTokenStore()));
    builder.a(new RetryInterceptor(3, 5000, true));
    builder.f(true);
    client = builder.b();
  }

  public static TokenApiClient getInstance4() {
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

  public void registerListener(ApiTag tag) {

  }

  public x getClient() {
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

  public void cancelAll() {
    client.q().a();
  }

}
