/*
 * Watches each response of a call while a token is saved. On 401 or 403 it signs in again with
 * stored credentials and replays the request with the new token. Other failures are passed to a
 * replay step, and successful responses get their body rebuilt: streamed through gzip when gzip is
 * signalled, otherwise read fully into memory. The current response sits in a per-thread slot that
 * intercept, the sign-in callback and the retry loop each overwrite, and intercept returns
 * whatever is in it last. Sign-in errors call logout, which drops the token, cancels calls on the
 * three shared clients and clears server URLs.
 */
package app.net;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.UserSignInResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.sync.UserSignInTask;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;

import okio.GzipSource;
import okio.Okio;

public class AuthFailureInterceptor implements Interceptor {

    /**
     * Its hasToken gates all handling in intercept, and a successful re-sign-in writes the new
     * token into it.
     */
    public TokenStore tokenStore;
    /**
     * The response of the call running on this thread; the sign-in callback and the retry, which
     * run on the same thread, replace it. Kept per thread, as concurrent calls share this
     * interceptor.
     */
    public ThreadLocal<Response> lastResponse = new ThreadLocal<>();
    /**
     * Upper bound on replays in retryRequest.
     */
    public int maxRetries = 3;
    /**
     * Base wait; a thrown attempt at index n sleeps retryDelayMs * n.
     */
    public int retryDelayMs = 5000;
    /**
     * When false, only GET and PUT requests are replayed.
     */
    public boolean retryOnFailure = false;

    public AuthFailureInterceptor(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {


        // The request is sent before any check, so a call made without a saved token gets the raw
        // response untouched.
        lastResponse.set(chain.proceed(chain.request()));
        Request request = chain.request();

        if (this.tokenStore.hasToken()) {
            // Either code triggers re-sign-in; any response the callback stores replaces this
            // first one.
            if (lastResponse.get().code() == 401 || lastResponse.get().code() == 403) {
                // Refresh Token
                loginAndRetry(request, chain);
            }


            // This runs after sign-in, so a replay that succeeded skips error handling and goes on
            // to body rebuilding.
            if (!lastResponse.get().isSuccessful()) {
                // handleErrorCode returns true for every code, which retryRequest reads as no
                // replay needed.
                boolean success = handleErrorCode(lastResponse.get());
                retryRequest(chain, request, success);
                // Unsuccessful responses go back with their body as received, without rebuilding.
                return lastResponse.get();
            } else {

                try {
                    // This consumes the original body and swaps in a new one; the original cannot
                    // be read again afterwards.
                    lastResponse.set(ensureNonNull(lastResponse.get()));
                } catch (NullPointerException e) {
                    // A missing or unreadable body reaches OkHttp as an IOException, the only
                    // checked exception intercept may throw.
                    throw new IOException(e);
                }
            }
        }

        return lastResponse.get();
    }

    /**
     * Drops the saved token, cancels queued and running calls on all three shared clients, then
     * clears the stored server URLs.
     */
    public final void logout() {
        AppPreferences.getInstance().remove("token");

        GuestApiClient.getInstance().cancelAll();
        ApiClient.getInstance().cancelAll();
        TokenApiClient.getInstance().cancelAll();
        AppUtils.clearServerUrls();
    }

    /**
     * Turns a null from decompressBody into a NullPointerException so that intercept can wrap it.
     */
    public final Response ensureNonNull(Response response) {
        Response newResponse = decompressBody(response);
        if (newResponse == null) {
            throw new NullPointerException("Response can't be null");
        }
        return newResponse;
    }

    public final boolean handleErrorCode(Response response) {
        switch (response.code()) {
            // Clears the token, cancels only the guest client's calls and clears server URLs;
            // unlike logout, the other two clients keep running.
            case 307: {
                AppPreferences.getInstance().remove("token");

                GuestApiClient.getInstance().cancelAll();

                AppUtils.clearServerUrls();
                return true;
            }

            case 403:
            case 500:
            case 400:
            case 401: {
                return true;

            }
            // Codes that are not listed also return true, so every code gives the same result.
            default: {
                return true;
            }
        }

    }

    /**
     * Signs in with the mobile number and the "MPX" value from preferences, each empty if absent.
     * The callback saves the new token and replays the original request with it.
     */
    public final void loginAndRetry(Request request, Interceptor.Chain chain) {

        UserSignInTask signInTask = new UserSignInTask(
                AppPreferences.getInstance().getDecodedString("MobileNumber", ""),
                AppPreferences.getInstance().getDecodedString("MPX", ""),
                new ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, String response, Throwable throwable) {
                        if (responseCode == 200) {
                            UserSignInResponse signInResponse = null;
                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                // Lets the sign-in reply carry fields that UserSignInResponse does
                                // not declare.
                                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                                signInResponse = objectMapper.readValue(response, UserSignInResponse.class);
                            } catch (Exception e) {
                                // An unparseable reply returns without logging out or showing
                                // anything, leaving the earlier 401/403 response in place.
                                return;
                            }
                            // A status code of 0 is treated as a successful sign-in.
                            if (signInResponse != null && signInResponse.getStatusCode() == 0) {

                                UserSignInResponse.ResponseJSON responseJSON = signInResponse.getResponseJSON();
                                String token = responseJSON.getToken();

                                // Stores the modern-trade flag in a named preference file,
                                // separate from the token.
                                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsModernTradeUser", responseJSON.isModernTradeUser());

                                // With the stores built by GuestApiClient, both writes land on the
                                // same "token" preference key.
                                tokenStore.saveToken(token);
                                AppPreferences.getInstance().saveString("token", token);

                                Request.Builder newRequest = request.newBuilder();

                                // header() replaces the Authorization value that
                                // AuthHeaderInterceptor added earlier in the chain, so the replay
                                // carries only the new token.
                                newRequest.header("Authorization",
                                        "Basic " + tokenStore.getToken());

                                newRequest.method(request.method(), request.body());

                                try {
                                    // If the replay throws, it is dropped and lastResponse keeps
                                    // the 401/403 response.
                                    lastResponse.set(chain.proceed(newRequest.build()));
                                } catch (IOException e) {
                                    e.printStackTrace();

                                }

                            } else if (signInResponse != null) {
                                String errorString = "";
                                List<String> errorList = signInResponse.getErrorList();
                                // Messages are joined with a newline after each one; logout runs
                                // only if the joined text is non-blank after sanitize, while the
                                // toast shows whenever the list is non-empty.
                                if (errorList != null && !errorList.isEmpty()) {
                                    StringBuilder builder = new StringBuilder();
                                    for (String error : errorList) {
                                        builder.append(error).append("\n");
                                    }
                                    errorString = builder.toString();

                                    if (!StringUtils.sanitize(errorString).equalsIgnoreCase("")) {
                                        logout();

                                    }
                                    CommonUtils.showToastOnMainThread(MonefsmApp.getInstance(), errorString);
                                }
                            }

                        } else if (responseCode == 404) {

                            // A 404 from sign-in shows the 403 error screen and then logs out.
                            CommonUtils.showError403(MonefsmApp.getInstance());
                            logout();
                        } else if (responseCode == 503) {
                            CommonUtils.showError503(MonefsmApp.getInstance());
                            logout();
                        } else {
                            // Any other code logs out first and then shows the invalid-login
                            // alert.
                            logout();
                            CommonUtils.showAlertDialog(MonefsmApp.getInstance(),
                                    MonefsmApp.getInstance().getString(R.string.error_alert),
                                    MonefsmApp.getInstance().getString(R.string.login_error_invalid_login));
                        }
                    }
                });


        signInTask.submit();
    }

    public final boolean isGzipEncoded(Response response) {
        // A gzip value in either header counts.
        return "gzip".equalsIgnoreCase(response.header("Content-Encoding")) ||
                "gzip".equalsIgnoreCase(response.header("Accept-Encoding"));
    }

    public final void retryRequest(Interceptor.Chain chain, Request request, boolean success)
            throws IOException {
        // A replay happens only when success is false and the method is GET or PUT, or
        // retryOnFailure is set.
        if (!success && (retryOnFailure || request.method().equalsIgnoreCase("GET")
                || request.method().equalsIgnoreCase("PUT"))) {
            boolean responseOK = false;
            int tryCount = 0;
            // With the defaults, attempts run at tryCount 0, 1 and 2, and a thrown attempt waits
            // 0, 5000 or 10000 ms before the next check.
            while (!responseOK && tryCount < this.maxRetries) {
                try {
                    lastResponse.set(chain.proceed(request));
                    responseOK = lastResponse.get().isSuccessful();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (NetworkUtils.isNetworkAvailable(MonefsmApp.getInstance())) {
                        // A "Canceled" message, as from cancelAll, or a missing network ends
                        // retrying at once by rethrowing.
                        if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                            if (tryCount >= this.maxRetries) {
                                throw e;
                            }
                            try {
                                Thread.sleep(this.retryDelayMs * tryCount);
                            } catch (InterruptedException er) {
                                throw new RuntimeException(er);
                            }
                        } else {
                            throw e;
                        }
                    } else {
                        throw e;
                    }

                } finally {
                    // The count rises in finally, so thrown attempts and unsuccessful ones both
                    // use up a try.
                    tryCount++;
                }
            }

        }

    }

    /**
     * Returns the response with a fresh body, or null when it has no body or reading it fails.
     */
    public final Response decompressBody(Response response) {
        ResponseBody body = response.body();

        if (body == null) {
            return null;
        }

        if (isGzipEncoded(response)) {
            // Unzips lazily as the caller reads, keeping the original content type and length.
            GzipSource responseBody = new GzipSource(body.source());

            Response.Builder newResponse = response.newBuilder();
            newResponse.body(ResponseBody.create(body.contentType(), body.contentLength(),
                    Okio.buffer(responseBody)));
            return newResponse.build();
        } else {
            try {
                // Reads the whole body into a String, which closes the original; the copy built
                // from it can be read once by the caller.
                String bodyString = body.string();
                MediaType mediaType = body.contentType();
                Response.Builder newResponse = response.newBuilder();
                newResponse.body(ResponseBody.create(mediaType, bodyString));
                return newResponse.build();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
