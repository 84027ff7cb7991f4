/*
 * Receives the processed file, or a failure, from ApkFileTask.
 */
package app.tasks;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File file);
    void onFailure();
}
