/*
 * Runs as a WorkManager job that fetches one file, named and located by its input data, and
 * reports where the file ended up. createWork first checks for a copy from an earlier run. It
 * looks for a Downloads Uri on Android 10 and later, and for a file in the app data folder on
 * older versions. It reuses that copy only while the stored current file size is 0. Otherwise,
 * when the network is up, it hands off to downloadToMediaStore or downloadToFile. On a failed
 * download, both paths zero the stored size keys and turn an IOException cause into a retry and
 * anything else into a failure.
 */
package com.mivavan.field_sales.download;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import androidx.work.Data;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import app.download.FileDownloader;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.FileHelper;
import app.util.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class FileDownloaderWorker extends RxWorker {

    private static final String TAG = FileDownloaderWorker.class.getSimpleName();

    public FileDownloaderWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @NonNull
    @Override
    public Single<Result> createWork() {
        // Both keys are read without null checks, so the enqueuing side must supply the file name
        // and the URL.
        Context context = getApplicationContext();
        final Data inputData = getInputData();
        String fileName = inputData.getString("key_download_file_name");
        String downloadUrl = inputData.getString("key_download_url");
        // Assigned only on pre-Q devices, so it is non-null whenever downloadToFile receives it.
        File downloadOrSavedFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For Android 10 and higher
            Uri downloadedFile = FileHelper.getDownloadUriByName(context, fileName);
            if (downloadedFile != null) {
                long currentFileSize = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0L);
                String message = "Pdf Current File Download File Download Worker" + currentFileSize;
                // An existing Uri is returned without downloading only while the stored size is 0;
                // any other stored value, for example 2048, falls through to a fresh download.
                if (currentFileSize == 0L) {
                    Data.Builder dataBuilder = new Data.Builder();
                    dataBuilder.putString("key_download_uri_name", downloadedFile.toString());

                    return Single.just(Result.success(dataBuilder.build()));
                }
            }
        } else {
            // On older versions the target is a plain file under AppConstants.appDataDir, checked
            // with exists().
            downloadOrSavedFile = new File(AppConstants.appDataDir, fileName);
            if (downloadOrSavedFile.exists()) {
                long currentFileSize = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0L);
                String message = "Pdf Current File Download File Download Worker" + currentFileSize;
                if (currentFileSize == 0L) {
                    Data.Builder dataBuilder = new Data.Builder();
                    // The same key as the input is reused for the output, but it now carries the
                    // absolute path rather than the bare name.
                    dataBuilder.putString("key_download_file_name", downloadOrSavedFile.getAbsolutePath());

                    return Single.just(Result.success(dataBuilder.build()));
                }
            }
        }

        // With no network the job fails at once instead of retrying, and the output carries the
        // localized network error text under key_download_error_message.
        if (NetworkUtils.isNetworkAvailable(MonefsmApp.getInstance())) {
            FileDownloader fileDownloader = new FileDownloader();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return downloadToMediaStore(fileName, downloadUrl, fileDownloader);
            } else {
                return downloadToFile(fileName, downloadUrl, downloadOrSavedFile, fileDownloader);
            }
        } else {
            Data.Builder dataBuilder = new Data.Builder();
            // Build the dataBuilder with the error message
            dataBuilder.putString("key_download_error_message", context.getString(R.string.login_error_network_error));
            // Return an error result carrying the dataBuilder's data
            return Single.just(Result.failure(dataBuilder.build()));
        }
    }

    private Single<Result> downloadToFile(final String fileName, String downloadUrl, final File downloadOrSavedFile, FileDownloader fileDownloader) {
        // Work runs on the IO scheduler, while the later callbacks, including the error cleanup
        // and the mapping to a Result, run on the Android main thread.
        return fileDownloader.downloadFile(downloadUrl, fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<File>() {
                    @Override
                    public void accept(File response) {
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On pre-Q devices a failed transfer deletes whatever file exists at the
                        // target path before both size preferences are reset to 0.
                        if (downloadOrSavedFile.exists()) {
                            final boolean isDeleted = downloadOrSavedFile.delete();
                            String deleteMessage = "Download Progress File Delete Status" + isDeleted;
                        }
                        AppPreferences.getInstance().saveLong("key_download_total_file_size", 0L);
                        AppPreferences.getInstance().saveLong("key_download_current_file_size", 0L);
                        // Reads back the value just saved, so it is always 0 here.
                        long currentFileSize = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0L);
                        String errorMessage = "Pdf Current File Download File Download Error Work Manager" + currentFileSize;
                    }
                })
                .map(new Function<File, Result>() {
                    @Override
                    public Result apply(File file) {
                        Data.Builder dataBuilder = new Data.Builder();
                        dataBuilder.putString("key_download_file_name", file.getAbsolutePath());
                        return Result.success(dataBuilder.build());
                    }
                })
                .onErrorReturn(new Function<Throwable, Result>() {
                    @Override
                    public Result apply(final Throwable throwable) {
                        // Only the wrapped cause is tested. For example, a RuntimeException whose
                        // cause is an IOException gives retry, so WorkManager reschedules the job,
                        // while an IOException with no cause gives failure with empty output.
                        if (throwable.getCause() instanceof IOException) {
                            String message = "Download Progress IO Exception" + throwable.getCause();
                            return Result.retry();
                        }
                        return Result.failure();
                    }
                });
    }

    /**
     * Follows the same chain as downloadToFile, but the result is a Uri and no file is deleted on
     * error; only the two size preferences are reset.
     */
    private Single<Result> downloadToMediaStore(final String fileName, String downloadUrl, FileDownloader fileDownloader) {
        return fileDownloader.downloadUri(downloadUrl, fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) {
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppPreferences.getInstance().saveLong("key_download_total_file_size", 0L);
                        AppPreferences.getInstance().saveLong("key_download_current_file_size", 0L);
                        long currentFileSize = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0L);
                        String errorMessage = "Pdf Current File Download File Download Error Work Manager" + currentFileSize;
                    }
                })
                .map(new Function<Uri, Result>() {
                    @Override
                    public Result apply(Uri file) {
                        Data.Builder dataBuilder = new Data.Builder();
                        // The success output uses key_download_uri_name, matching the reuse branch
                        // in createWork, so callers read one key on Android 10 and later.
                        dataBuilder.putString("key_download_uri_name", file.toString());
                        return Result.success(dataBuilder.build());
                    }
                })
                .onErrorReturn(new Function<Throwable, Result>() {
                    @Override
                    public Result apply(final Throwable throwable) {
                        if (throwable.getCause() instanceof IOException) {
                            String message = "Download Progress IO Exception" + throwable.getCause();
                            return Result.retry();
                        }
                        return Result.failure();
                    }
                });
    }
}
