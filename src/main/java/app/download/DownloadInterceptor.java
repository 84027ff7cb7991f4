/*
 * Adds progress reporting to OkHttp downloads. A response whose request carries a
 * download-identifier header gets its body wrapped in ProgressResponseBody, whose reads call
 * onProgress. Each call publishes a DownloadProgress on RxBus and updates an ongoing notification
 * through showNotification. The notification id and builder live in fields, so every download
 * through one interceptor instance shares that notification.
 */
package app.download;

import android.app.Notification;

import app.notification.NotificationHelper;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util2.RxBus;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class DownloadInterceptor implements Interceptor {

    public Notification.Builder notificationBuilder;
    public int notificationId;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Proceed with the original call (i.e., continue with the request)
        Response originalResponse = chain.proceed(chain.request());
        // Keeps the status and headers; only the body is chosen below.
        Response.Builder responseBuilder = originalResponse.newBuilder();

        // Check if the request contains the identifier
        String identifier = originalResponse.request().header("download-identifier");

        boolean isBinaryFile = StringUtils.sanitize(originalResponse.header("content-type", "")).equalsIgnoreCase("application/octet-stream");

        // If the identifier is present, apply the progress interceptor
        if (identifier != null && !identifier.isEmpty()) {
            // Build response with progress listener
            responseBuilder
                    .body(new ProgressResponseBody(identifier, originalResponse.body(), new ProgressListener() {
                        @Override
                        public void onProgress(String identifier, long current, long total, boolean done) {
                            DownloadProgress progress = new DownloadProgress(identifier, total, current);
                            RxBus.getInstance().publishSticky(progress);
                            // Runs inside the body's read, so the notification is updated on
                            // whichever thread is consuming the download.
                            showNotification(progress);
                        }
                    }));
        } else {
            // Build response with original response body (no progress listener)
            responseBuilder
                    .body(originalResponse.body());
        }

        // Return the built response
        return responseBuilder.build();
    }

    public final void showNotification(DownloadProgress downloadProgress) {
        // Zero means no id yet; once chosen, the id is reused for every later update from this
        // instance.
        if (notificationId == 0) {
            notificationId = CommonUtils.generateRandomNumber();
        }
        // The first call only posts the ongoing notification, without progress figures, whatever
        // percent it received.
        if (notificationBuilder == null) {
            String s = "Download Notification Progress 0 Or Less than 10 " + downloadProgress.getPercent();
            notificationBuilder = NotificationHelper.getInstance(MonefsmApp.getInstance()).createOngoingBuilder(
                    MonefsmApp.getInstance().getString(R.string.download),
                    MonefsmApp.getInstance().getString(R.string.downloading_file),
                    "Sync Data",
                    false,
                    true);
            NotificationHelper.getInstance(MonefsmApp.getInstance()).notifyBuilder(notificationId, notificationBuilder);
        } else if (downloadProgress.getPercent() != 100) {
            String s = "Download Notification Progress Less than 100 and Greater than 10 " + downloadProgress.getPercent();
            NotificationHelper.getInstance(MonefsmApp.getInstance()).updateProgress(
                    MonefsmApp.getInstance().getString(R.string.download),
                    MonefsmApp.getInstance().getString(R.string.downloading_file) + " ( " + CommonUtils.formatSize(downloadProgress.getCurrent()) + " / " + CommonUtils.formatSize(downloadProgress.getTotal()) + " )",
                    downloadProgress.getPercent(),
                    true, notificationId, notificationBuilder);
        } else {
            String s = "Download Notification Progress Complete" + downloadProgress.getPercent();
            // Completion swaps the text for the file-downloaded string and fixes the bar at 100.
            NotificationHelper.getInstance(MonefsmApp.getInstance()).updateProgress(
                    MonefsmApp.getInstance().getString(R.string.download),
                    MonefsmApp.getInstance().getString(R.string.file_downloaded),
                    100, true, notificationId, notificationBuilder);
        }
    }

}
