/*
 * Supplies today's targets as LiveData through a NetworkBoundResource. The local read comes from
 * the data manager. When the caller asks to reload, a network refresh is requested by enqueuing
 * the target action on MainIntentService, but only while a connection is available.
 */
package e.c.a.targets;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.Targets;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.util.AppConstants;
import app.util.NetworkUtils;
import app.resource.NetworkBoundResource;
import app.resource.Resource;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class TargetsRepository {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public volatile static TargetsRepository instance = null;
    public CompositeDisposable disposables = new CompositeDisposable();

    public static TargetsRepository getInstance() {
        if (instance == null) {
            synchronized (TargetsRepository.class) {
                if (instance == null)
                    instance = new TargetsRepository();
            }
        }
        return instance;
    }

    public final void startMainService(Context context) {
        Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra(AppConstants.actionGetTarget, AppConstants.actionGetTarget);
        // Makes no network check of its own; fetchFromNetwork checks for a connection before
        // calling it.
        MainIntentService.enqueueMainWork(context, intent, 3001);

    }

    public void dispose() {
        // The singleton keeps this same composite, so once disposed it stays disposed, and RxJava
        // disposes any Disposable added later at once.
        disposables.dispose();
    }

    public LiveData<Resource<List<Targets>>> fetchTargets(boolean reloadFromNetwork) {

        return new NetworkBoundResource<List<Targets>>() {
            @Override
            public void fetchFromNetwork() {
                // With no connection nothing is enqueued and no error is reported.
                if (NetworkUtils.isNetworkAvailable(MonefsmApp.getInstance())) {
                    startMainService(MonefsmApp.getInstance());
                }
            }

            @Override
            public LiveData<List<Targets>> loadFromDb() {
                MutableLiveData<List<Targets>> liveData = new MutableLiveData<>();
                // getTodayTargets runs at once on the calling thread, and postValue then delivers
                // the list to observers on the main thread.
                liveData.postValue(MonefsmApp.getDataManager().getTodayTargets());
                return liveData;
            }

            @Override
            public boolean shouldFetch() {
                // Whether to fetch depends only on the caller's flag, not on what the local read
                // returned.
                return reloadFromNetwork;
            }

            @Override
            public void saveCallResult(List<Targets> result) {
            }

        }.getResultLiveData();
    }
}
