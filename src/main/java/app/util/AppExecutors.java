/*
 * Provides a shared single-thread executor for disk work and an executor that runs tasks on the
 * Android main thread. The shared instance is created lazily on the first getInstance() call.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
* Global executor pools for the whole application.
*/

public class AppExecutors {

    // For Singleton instantiation
    private static AppExecutors ourInstance;

    private final Executor diskExecutor;

    private final Executor mainThreadExecutor;


    public static AppExecutors getInstance() {
            if (ourInstance == null) {
                // Not synchronized; the first call creates the instance.
                ourInstance = new AppExecutors();
            }
            return ourInstance;
        }

    public AppExecutors(Executor diskExecutor, Executor networkExecutor, Executor mainThreadExecutor, Executor currentThreadExecutor, Executor vehicleCBExecutor) {
        this.diskExecutor = diskExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    public AppExecutors() {
        this(
                Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor(),
                Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(4)

        );
    }

    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting to the main Looper's Handler runs the command later on the main thread,
            // never inline, even when the caller is already on the main thread.
            mainThreadHandler.post(command);
        }
    }
}
