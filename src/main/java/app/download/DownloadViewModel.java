package app.download;

import androidx.lifecycle.LiveData;

import e.c.a.sync.SyncJobManager;
import app.util.StringUtils;

import c.d0.g_2;
import c.d0.m_2;
import c.d0.n_2;
import c.d0.u;
import c.d0.v;
import c.o.c0;

import com.mivavan.field_sales.download.FileDownloaderWorker;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ViewModel that queues FileDownloaderWorker through WorkManager and exposes that work's status.
 */
public class DownloadViewModel extends c0 {

    public v workManager;
    public LiveData<List<u>> workInfos;
    public String fileName, url;

    public DownloadViewModel() {
        workManager = SyncJobManager.getInstance().getWorkManager();
    }

    public final c.d0.e_2 buildInputData() {
        c.d0.e_2.a dataBuilder = new c.d0.e_2.a();
        // Blank values are left out of the input data rather than stored as empty strings.
        if (!StringUtils.sanitize(fileName).equalsIgnoreCase("")) {
            dataBuilder.f("key_download_file_name", fileName);
        }
        if (!StringUtils.sanitize(url).equalsIgnoreCase("")) {
            dataBuilder.f("key_download_url", url);
        }
        return dataBuilder.a();
    }

    public void enqueueDownload(String identifier) {
        // Create the work request with the input data
        n_2.a builder = new n_2.a(FileDownloaderWorker.class);
        builder.h(buildInputData());

        // Set constraints for the work (network connection required)
        c.d0.c_2.a constraints = new c.d0.c_2.a();
        // Network must be connected; the false flag is passed to the constraint builder's first
        // setting.
        constraints.d(false);
        constraints.b(m_2.CONNECTED);
        builder.f(constraints.a());
        // Add tag for UI observation
        builder.a(identifier);

        // Retries back off linearly in 10-second steps.
        builder.e(c.d0.a.LINEAR, 10000L, TimeUnit.MILLISECONDS);

        // Build the work request
        n_2 workRequest = builder.b();

        // Enqueue the work request
        workManager.a(identifier, g_2.REPLACE, workRequest).a();
    }

    public void observeDownload(String identifier) {
        // The identifier is stored in url, so observing replaces the download URL used by the next
        // enqueue.
        url = identifier;
        // Looks up work by the identifier, which enqueueDownload also adds as the tag.
        this.workInfos = workManager.k(url);
    }

    public LiveData<List<u>> getWorkInfos() {
        return workInfos;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void d() {
        super.d();
    }
}
