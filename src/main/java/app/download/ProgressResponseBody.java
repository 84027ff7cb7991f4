package app.download;

import app.util.AppPreferences;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body that counts bytes as they are read and supports resuming from a byte offset saved
 * in preferences.
 */
public class ProgressResponseBody extends ResponseBody {

    public ResponseBody responseBody;
    public ProgressListener listener;
    public BufferedSource bufferedSource;
    public final String fileName;
    public long bytesRead = 0;

    public ProgressResponseBody(String fileName, ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
        this.fileName = fileName;
        // Resume offset: a nonzero saved size makes source() skip that many bytes, and counting
        // continues from it instead of zero.
        this.bytesRead = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0L);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once so that the skip and the wrapping happen only on the first call.
        if (bufferedSource == null) {
            BufferedSource source = responseBody.source();
            if (bytesRead != 0) {
                // Skip the bytes already stored by an earlier attempt
                try {
                    // Discards the first bytesRead bytes of the stream. If the skip fails, the
                    // exception is only printed and reading starts at the stream's current
                    // position.
                    source.skip(bytesRead);
                } catch (IOException e) {
                    e.printStackTrace();
                    String s = "Download Progress File Download Exception" + e.getMessage();
                }
            }
            bufferedSource = Okio.buffer(wrapSource(source));
        }
        return bufferedSource;
    }

    public final Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Content length from the wrapped body. If it is -1 or 0, the percent below becomes
            // negative or non-finite.
            public long totalBytes = responseBody.contentLength();

            public float lastPercent = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                AppPreferences.getInstance().saveLong("key_download_total_file_size", totalBytes);
                if (bytesRead != -1) {
                    // The -1 end-of-stream marker must not be added to the running count.
                    ProgressResponseBody.this.bytesRead += bytesRead;
                }

                // Calculate progress as a percentage
                float percent = (float) ProgressResponseBody.this.bytesRead / ((float) totalBytes / 100);

                // Call the listener each time there's an increment in the downloaded percentage
                // Ensure percentage is updated only when there's at least a 10% increment or the download is complete,
                // or on every read when the total size is unknown
                if (bytesRead == -1 || totalBytes <= 0 || (lastPercent < 100 && ((percent - lastPercent) >= 10 || percent >= 100))) {
                    AppPreferences.getInstance().saveLong("key_download_current_file_size", ProgressResponseBody.this.bytesRead);
                    String value = "Pdf Current File Download File Download Progress ResponseBody" + AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0L);
                    if (listener != null) {
                        listener.onProgress(fileName, ProgressResponseBody.this.bytesRead, totalBytes, bytesRead == -1);
                        // lastPercent advances only when a listener exists, so without one every
                        // later read passes the 10-point check again.
                        lastPercent = percent;
                    }
                }
                return bytesRead;
            }
        };
    }
}
