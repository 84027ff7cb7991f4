/*
 * Fetches a URL with OkHttp and saves the body either as a file in the app data directory or as a
 * MediaStore Downloads entry. download runs the call and emits the unread Response. downloadFile
 * and downloadUri chain that Response through fileMapper or uriMapper into saveToFile or
 * saveToMediaStore, which write the body to its destination. The download-identifier header lets
 * DownloadInterceptor report progress while the body is read. Two size preferences tie saved files
 * to ProgressResponseBody's resume offset: saveToFile appends to an existing non-empty file, and
 * both a completed save and a failed write reset both sizes to zero.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.net.ApiClient;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.FileHelper;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.Okio;

public class FileDownloader {

    public static final String TAG = FileDownloader.class.getSimpleName();

    /**
     * Ensures the app data directory exists and removes an earlier non-empty copy of fileName, so
     * the next save starts a new file instead of appending to it.
     */
    public void clearDownloadFile(String fileName) {
        File appDirectory = new File(AppConstants.appDataDir);
        if (!appDirectory.exists()) {
            boolean created = appDirectory.mkdirs();
            if (created) {
                String s = "Successfully created the parent dir:" + appDirectory.getName();
            } else {
                String s = "Failed to create the parent dir:" + appDirectory.getName();
            }
        }
        File destinationFile = new File(AppConstants.appDataDir, fileName);

        if (destinationFile.exists() && destinationFile.length() > 0) {
            String s = "Download Progress Exception File Delete Status" + destinationFile.delete();
        }
    }

    /**
     * Builds and runs the request when subscribed and emits the raw Response without reading its
     * body. The save methods are the ones that read that body to the end.
     */
    public Single<Response> download(final String url, final String fileName) {
        return Single.create(new SingleOnSubscribe<Response>() {
            @Override
            public void subscribe(SingleEmitter<Response> emitter) {
                // The download-identifier header carries fileName, which DownloadInterceptor uses
                // to wrap the body for progress reporting.
                Request.Builder requestBuilder = new Request.Builder().header("Accept-Encoding", "gzip").header("download-identifier", fileName).url(url);
                Request request = requestBuilder.build();
                try {
                    // execute blocks until the response headers arrive, so it runs on whatever
                    // thread the Single is subscribed on; on Android that must not be the main
                    // thread.
                    Response response = ApiClient.getInstance().getClient().newCall(request).execute();
                    // Any non-2xx status becomes an error carrying the HTTP reason phrase, for
                    // example a 404 with the message Not Found.
                    if (response != null && !response.isSuccessful()) {
                        String error = response.message();
                        String s = "Download Response" + error + " " + response.toString();
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception(error));
                            ApiClient.getInstance().cancelAll();
                        }
                    } else if (response != null) {
                        int code = response.code();
                        String s = "Download http code" + code;
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response);
                        }
                    }
                } catch (IOException e) {
                    // Network and connection failures arrive here; like the status error, this
                    // path calls cancelAll after delivering the error.
                    e.printStackTrace();
                    String s = "Download Exception=" + e.toString();
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                        ApiClient.getInstance().cancelAll();
                    }
                }
            }
        });
    }

    /**
     * The saved file lands in the app data directory and may be named from Content-Disposition
     * rather than from fileName.
     */
    public Single<File> downloadFile(final String url, final String fileName) {
        // Perform the download and save the file, returning a File object
        return download(url, fileName).flatMap(fileMapper(fileName));
    }

    /**
     * Same download, but the body goes to a MediaStore Downloads entry and the Single yields its
     * content Uri.
     */
    public Single<Uri> downloadUri(final String url, final String fileName) {
        // Perform the download and save the file, returning its Uri
        return download(url, fileName).flatMap(uriMapper(fileName));
    }

    /**
     * Zeroes both stored sizes, so ProgressResponseBody skips nothing on the next attempt. It then
     * deletes the partial file and reports the exception.
     */
    public final void handleFailure(SingleEmitter<File> emitter, String fileName, IOException exception) {
        AppPreferences.getInstance().saveLong("key_download_total_file_size", 0);
        AppPreferences.getInstance().saveLong("key_download_current_file_size", 0);
        String value = "Pdf Current File Download File Download Service Exception" + AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0);
        clearDownloadFile(fileName);
        if (!emitter.isDisposed()) {
            emitter.onError(exception);
        }
    }

    /**
     * Removes the literal prefix attachment; filename= and keeps the last path segment, so
     * attachment; filename=report.pdf gives report.pdf and attachment; filename=dir/a.pdf gives
     * a.pdf. Quotes are not stripped, a header without that exact prefix is used whole, and an
     * empty, . or .. result falls back.
     */
    private static String fileNameFromHeader(String contentDisposition, String fallback) {
        String name = new File(contentDisposition.replace("attachment; filename=", "")).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return fallback;
        }
        return name;
    }

    /**
     * Adapter that lets flatMap continue a download into saveToFile; fileName serves only as the
     * fallback name.
     */
    public final Function<Response, SingleSource<File>> fileMapper(final String fileName) {
        return new Function<Response, SingleSource<File>>() {
            @Override
            public SingleSource<File> apply(Response response) {
                return saveToFile(response, fileName);
            }
        };
    }

    /**
     * Same as fileMapper, but ending in saveToMediaStore.
     */
    public final Function<Response, SingleSource<Uri>> uriMapper(final String fileName) {
        return new Function<Response, SingleSource<Uri>>() {
            @Override
            public SingleSource<Uri> apply(Response response) {
                return saveToMediaStore(response, fileName);
            }
        };
    }

    /**
     * Streams the response body into a file under the app data directory and emits that File. A
     * null body leaves the Single without any emission.
     */
    public Single<File> saveToFile(final Response response, final String fileName) {
        return Single.create(new SingleOnSubscribe<File>() {
            @Override
            public void subscribe(SingleEmitter<File> emitter) {

                // Starts from the caller's name and replaces it only when a Content-Disposition
                // header is present.
                String fileNameFromResponse = fileName, contentTypeHeader = response.headers().get("Content-Disposition");

                if (contentTypeHeader != null) {
                    fileNameFromResponse = fileNameFromHeader(contentTypeHeader, fileName);
                }

                ResponseBody body = response.body();
                if (body != null) {
                    BufferedSink sink = null;
                    File appDirectory = new File(AppConstants.appDataDir);

                    // A failed mkdirs does not stop the method; opening the sink below would then
                    // throw and go through handleFailure.
                    if (!appDirectory.exists()) {
                        boolean created = appDirectory.mkdirs();
                        if (created) {
                            String s = "Successfully created the parent dir:" + appDirectory.getName();
                        } else {
                            String s = "Failed to create the parent dir:" + appDirectory.getName();
                        }
                    }
                    File destinationFile = new File(AppConstants.appDataDir, fileNameFromResponse);

                    // Append to a partly downloaded file, otherwise start a new one
                    if (destinationFile.length() > 0) {
                        // Resuming depends on the stored current size matching this file's length.
                        // With 4096 bytes on disk and 4096 saved, ProgressResponseBody skips the
                        // first 4096 response bytes and the rest is appended. A missing file has
                        // length 0 and takes the new-file branch.
                        try {
                            sink = Okio.buffer(Okio.appendingSink(destinationFile));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            handleFailure(emitter, fileNameFromResponse, e);
                        }
                    } else {
                        try {
                            sink = Okio.buffer(Okio.sink(destinationFile));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            handleFailure(emitter, fileNameFromResponse, e);
                        }
                    }
                    try {
                        if (sink != null) {
                            // Reading the body through the interceptor's wrapper drives the
                            // progress callbacks and updates the stored current size while
                            // writing.
                            sink.writeAll(body.source());
                            sink.close();
                        }
                        // A finished file resets both sizes, so the next download is not treated
                        // as a resume.
                        AppPreferences.getInstance().saveLong("key_download_total_file_size", 0);
                        AppPreferences.getInstance().saveLong("key_download_current_file_size", 0);
                        long value = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0);
                        String s = "Pdf Current File Download File Download Complete" + value;
                        // If opening the sink failed, handleFailure has already ended the emitter,
                        // and this check keeps a success from being emitted afterwards.
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(destinationFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppPreferences.getInstance().saveLong("key_download_total_file_size", 0);
                        AppPreferences.getInstance().saveLong("key_download_current_file_size", 0);
                        long value = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0);
                        String s = "Pdf Current File Download File Download Service Exception" + value;
                        // The partial file is deleted so that, with the sizes zeroed, the next
                        // attempt writes a complete file from byte 0.
                        if (destinationFile.exists() && destinationFile.length() > 0) {
                            boolean isDeleted = destinationFile.delete();
                            String s2 = "Download Progress Exception File Delete Status" + isDeleted;
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * From Android Q on, inserts a pending Downloads entry under Downloads/<app name>, writes it,
     * then clears IS_PENDING. On older versions, or when the insert returns null, nothing is
     * written and the Single fails with a NullPointerException (a Single emits no null Uri).
     */
    public Single<Uri> saveToMediaStore(final Response response, final String fileName) {
        return Single.create(new SingleOnSubscribe<Uri>() {
            @Override
            public void subscribe(SingleEmitter<Uri> emitter) {
                int sdkVersion = Build.VERSION.SDK_INT;
                String fileNameFromResponse = fileName, contentTypeHeader = response.headers().get("Content-Disposition");

                if (contentTypeHeader != null) {
                    fileNameFromResponse = fileNameFromHeader(contentTypeHeader, fileName);
                }

                ResponseBody body = response.body();

                if (body != null) {
                    ContentValues fileDetails = null;
                    Uri insertedUri = null;
                    ContentResolver contentResolver = null;
                    BufferedSink sink = null;
                    // Folder under the shared Downloads collection, named after the app's app_name
                    // string.
                    String basePath = Environment.DIRECTORY_DOWNLOADS + File.separator + MonefsmApp.getInstance().getString(R.string.app_name);
                    if (sdkVersion >= Build.VERSION_CODES.Q) {
                        fileDetails = new ContentValues();
                        fileDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, fileNameFromResponse);
                        fileDetails.put(MediaStore.MediaColumns.MIME_TYPE, FileHelper.getMimeType(fileNameFromResponse));
                        // IS_PENDING 1 keeps the entry hidden from other apps until it is cleared
                        // after the write.
                        fileDetails.put(MediaStore.MediaColumns.IS_PENDING, 1);
                        fileDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, basePath);

                        // Get the content resolver
                        contentResolver = MonefsmApp.getInstance().getContentResolver();
                        insertedUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, fileDetails);

                        if (insertedUri != null) {
                            try {
                                // Open an output stream to write to the URI
                                OutputStream outputStream = contentResolver.openOutputStream(insertedUri);
                                if (outputStream != null) {
                                    sink = Okio.buffer(Okio.sink(outputStream));
                                } else {
                                    // Handle failure to open stream
                                    contentResolver.delete(insertedUri, null, null);
                                    // The half-created row was already deleted, so no empty
                                    // pending entry is left behind.
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new FileNotFoundException("Cannot open output stream"));
                                    }
                                    return;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // Handle exception
                                contentResolver.delete(insertedUri, null, null);
                                if (!emitter.isDisposed()) {
                                    emitter.onError(e);
                                }
                                return;
                            }
                        }

                    }

                    try {
                        if (sink != null) {
                            // writeAll consumes the body through the progress wrapper, as in
                            // saveToFile, and closing the sink also closes the MediaStore output
                            // stream.
                            sink.writeAll(body.source());
                            sink.close();
                        }
                        if (sdkVersion >= Build.VERSION_CODES.Q) {
                            // fileDetails is reused, and clearing it first means the update
                            // changes only IS_PENDING, which publishes the finished entry.
                            fileDetails.clear();
                            fileDetails.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            if (insertedUri != null) {
                                contentResolver.update(insertedUri, fileDetails, null, null);
                                String s2 = "File Download Insert Uri" + insertedUri;
                            }
                        }
                        // Same size reset as after a completed saveToFile.
                        AppPreferences.getInstance().saveLong("key_download_total_file_size", 0);
                        AppPreferences.getInstance().saveLong("key_download_current_file_size", 0);
                        long value = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0);
                        String s = "Pdf Current File Download File Download Complete" + value;
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(insertedUri);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppPreferences.getInstance().saveLong("key_download_total_file_size", 0);
                        AppPreferences.getInstance().saveLong("key_download_current_file_size", 0);
                        long value = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0);
                        String s = "Pdf Current File Download File Download Service Exception" + value;
                        // On a write error the pending row is deleted; delete returns the number
                        // of rows removed, which is 0 when nothing matched.
                        int isDeleted = contentResolver.delete(insertedUri, null, null);
                        if (isDeleted != 0) {
                            String s2 = "Download Progress Exception Uri Delete Status" + isDeleted;
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                }
            }
        });
    }

    public static String getTag() {
        return TAG;
    }
}
