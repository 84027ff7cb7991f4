/*
 * Replays a request until a successful response arrives or the attempts run out, waiting longer
 * after each thrown attempt. This applies to GET and PUT, or to every method when retryOnFailure
 * is set. A cancelled call or a missing network stops retrying at once.
 */
package app.net;

import app.util.NetworkUtils;

import com.mivavan.field_sales.MonefsmApp;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RetryInterceptor implements Interceptor {

    public int maxRetries = 3;
    public int retryDelayMs = 5000;
    public boolean retryOnFailure = false;

    public RetryInterceptor(int maxRetries, int retryDelayMs, boolean retryOnFailure) {
        this.maxRetries = maxRetries;
        this.retryDelayMs = retryDelayMs;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response result = null;
        if (retryOnFailure || request.method().equalsIgnoreCase("GET")
                || request.method().equalsIgnoreCase("PUT")) {
            boolean responseOK = false;
            int tryCount = 0;
            while (!responseOK && tryCount < this.maxRetries) {
                try {
                    // Closes the previous unsuccessful response before the next attempt so its
                    // connection is released.
                    if (result != null) {
                        result.close();
                        result = null;
                    }
                    result = chain.proceed(request);

                    responseOK = result.isSuccessful();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (NetworkUtils.isNetworkAvailable(MonefsmApp.getInstance())) {
                        // A "Canceled" message, as from a cancelled call, or a missing network
                        // means a retry cannot help, so the error is rethrown.
                        if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                            // The failure of the last attempt is passed on to the caller.
                            if (tryCount + 1 >= this.maxRetries) {
                                throw e;
                            }
                            try {
                                // With 3 retries and a 5000 ms delay, a throw on the first attempt
                                // waits 0 ms and one on the second waits 5000 ms; a throw on the
                                // third is rethrown.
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
                    // count.
                    tryCount++;
                }
            }
        }

        // After the last try this can be an unsuccessful response.
        return result;
    }
}
