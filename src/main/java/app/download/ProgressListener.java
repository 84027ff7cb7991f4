/*
 * Receives a download's identifier, bytes read so far, total size and end-of-stream flag.
 */
package app.download;

public interface ProgressListener {
    void onProgress(String identifier, long current, long total, boolean done);
}
