package app.zenlanix.callback;

import com.mivavan.field_sales.zenlanix.response.DmResponse2;

/**
 * Receives the outcome of a single request; exactly one of the two methods is called per request.
 */
public interface DmCallback {
    void onSuccess(DmResponse2 response);
    void onError(Throwable throwable);
}
