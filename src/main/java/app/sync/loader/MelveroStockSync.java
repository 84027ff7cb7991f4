/*
 * Requests one product's stock for a melvero by queueing work on MainIntentService, and exposes
 * that request as a NetworkBoundResource LiveData. The resource always fetches, reads nothing from
 * the database and saves nothing.
 */
package app.sync.loader;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetMelveroProductStockResponse;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.resource.NetworkBoundResource;
import app.resource.Resource;
import app.util.AppConstants;
import app.viewmodel.NullLiveData;

public class MelveroStockSync {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile MelveroStockSync instance;

    public static MelveroStockSync getInstance() {

        if (instance == null) {
            synchronized (MelveroStockSync.class) {
                if (instance == null)
                    instance = new MelveroStockSync();
            }
        }
        return instance;
    }


    /**
     * Stock is looked up for one melvero and product pair, passed as int extras under these exact
     * keys.
     */
    public final void startStockSync(Context context, int melveroId, int productId) {

        Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra("melveroId", melveroId);
        intent.putExtra("productId", productId);
        intent.putExtra(AppConstants.actionMelveroProductShowStock, AppConstants.actionMelveroProductShowStock);
        // Queued with id 3001 on the Context the caller passes, which may be any Context, not only
        // the application.
        MainIntentService.enqueueMainWork(context,intent,3001);

    }


    public LiveData<Resource<GetMelveroProductStockResponse.MelveroProductStock>> observeMelveroStock(int melveroId, int productId) {

        return new NetworkBoundResource<GetMelveroProductStockResponse.MelveroProductStock>() {

            @Override
            public void fetchFromNetwork() {
                // The observe path passes the application object as Context, so the queued work
                // does not hold a reference to a screen.
                startStockSync(MonefsmApp.getInstance(), melveroId, productId);
            }

            @Override
            public LiveData<GetMelveroProductStockResponse.MelveroProductStock> loadFromDb() {
                // No local copy is read, and saveCallResult below discards the value, so stock is
                // never cached here.
                return NullLiveData.empty();
            }


            @Override
            public boolean shouldFetch() {
                return true;
            }

            @Override
            public void saveCallResult(GetMelveroProductStockResponse.MelveroProductStock object) {

            }
        }.getResultLiveData();

    }

}
