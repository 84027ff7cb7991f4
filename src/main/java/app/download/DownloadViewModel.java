/*
 * Schedules a file download as a WorkManager job run by FileDownloaderWorker and exposes its
 * WorkInfo list as LiveData. setFileName and observeDownload fill the fileName and url fields, and
 * buildInputData turns them into the worker's input. enqueueDownload uses the identifier as both
 * the unique work name and the tag, so observeDownload with the same identifier watches that job.
 */
package app.download;

import androidx.lifecycle.LiveData;

import e.c.a.sync.SyncJobManager;
import app.util.StringUtils;

import androidx.lifecycle.ViewModel;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mivavan.field_sales.download.FileDownloaderWorker;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadViewModel extends ViewModel {

    public WorkManager workManager;
    public LiveData<List<WorkInfo>> workInfos;
    public String fileName, url;

    public DownloadViewModel() {
        workManager = SyncJobManager.getInstance().getWorkManager();
    }

    public final Data buildInputData() {
        Data.Builder dataBuilder = new Data.Builder();
        // A key is added only when sanitize gives a non-empty result, so an unset field reaches
        // the worker as no key at all rather than an empty string.
        if (!StringUtils.sanitize(fileName).equalsIgnoreCase("")) {
            dataBuilder.putString("key_download_file_name", fileName);
        }
        if (!StringUtils.sanitize(url).equalsIgnoreCase("")) {
            dataBuilder.putString("key_download_url", url);
        }
        return dataBuilder.build();
    }

    /**
     * With REPLACE, any unfinished job already enqueued under the same identifier is cancelled and
     * this one runs instead.
     */
    public void enqueueDownload(String identifier) {
        // Create the work request with the input data
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FileDownloaderWorker.class);
        builder.setInputData(buildInputData());

        // Set constraints for the work (network connection required)
        Constraints.Builder constraints = new Constraints.Builder();
        constraints.setRequiresCharging(false);
        constraints.setRequiredNetworkType(NetworkType.CONNECTED);
        builder.setConstraints(constraints.build());
        // Add tag for UI observation
        builder.addTag(identifier);

        // If the worker asks for a retry, the delays grow linearly from 10 seconds: 10 s, 20 s, 30
        // s.
        builder.setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS);

        // Build the work request
        OneTimeWorkRequest workRequest = builder.build();

        // Enqueue the work request
        workManager.enqueueUniqueWork(identifier, ExistingWorkPolicy.REPLACE, workRequest).getResult();
    }

    public void observeDownload(String identifier) {
        // The identifier also becomes url, so a later buildInputData sends it as key_download_url.
        url = identifier;
        this.workInfos = workManager.getWorkInfosByTagLiveData(url);
    }

    public LiveData<List<WorkInfo>> getWorkInfos() {
        return workInfos;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
