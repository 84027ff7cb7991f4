package app.net;

/**
 * This is the callback that gives the response from the servers for async calls.
 */
public interface ResponseCallback {

    /**
     * This method will be called when a response is received from the servers.
     *
     * @param statusCode    The response code (200 OK, 404 not found)
     * @param responseData  Response data.
     * @param throwable     Exception thrown if any.
     */
    void onResponse(int statusCode, String responseData, Throwable throwable);
}
