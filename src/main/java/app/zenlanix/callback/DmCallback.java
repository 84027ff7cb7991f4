/*
 * Receives the result of a directions request: the parsed response or an error.
 */
package app.zenlanix.callback;

import com.mivavan.field_sales.zenlanix.response.DirectionsResponse;

public interface DmCallback {
    void onSuccess(DirectionsResponse response);
    void onError(Throwable throwable);
}
