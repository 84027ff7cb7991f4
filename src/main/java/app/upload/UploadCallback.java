/*
 * Callback reporting an upload's outcome: a result object or an error message.
 */
package app.upload;

public interface UploadCallback {
    void onSuccess(Object result);
    void onError(String errorMessage);
}
