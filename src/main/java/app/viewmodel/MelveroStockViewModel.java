/*
 * Exposes stock data for one melvero and product pair through a single LiveData, result, which
 * forwards whatever the current source from MelveroStockSync emits. loadStock swaps in a new
 * source and refresh re-attaches the current one.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.sync.loader.MelveroStockSync;
import com.mivavan.field_sales.httpmodel.GetMelveroProductStockResponse;

public class MelveroStockViewModel extends ViewModel {

    private MediatorLiveData<Resource<GetMelveroProductStockResponse.MelveroProductStock>> result = new MediatorLiveData<>();

    /**
     * Starts as an empty MutableLiveData, so a refresh before any loadStock emits nothing.
     */
    private LiveData<Resource<GetMelveroProductStockResponse.MelveroProductStock>> source = new MutableLiveData<>();

    public void loadStock(int melveroId, int productId) {
        // Detaching the old source first means only the latest request's emissions reach result,
        // even if an earlier one is still producing values.
        result.removeSource(source);

        LiveData<Resource<GetMelveroProductStockResponse.MelveroProductStock>> s = MelveroStockSync.getInstance().observeMelveroStock(melveroId, productId);
        source = s;
        result.addSource(s, new Observer<Resource<GetMelveroProductStockResponse.MelveroProductStock>>() {
            @Override
            public void onChanged(Resource<GetMelveroProductStockResponse.MelveroProductStock> getMelveroProductStockResponseResource) {
                result.setValue(getMelveroProductStockResponseResource);
            }
        });
    }

    public MediatorLiveData<Resource<GetMelveroProductStockResponse.MelveroProductStock>> observeResult() {
        return result;
    }


    public void refresh() {
        // Re-adding the same source gives the mediator a fresh observer, which receives the
        // source's latest value again while result is active.
        result.removeSource(source);

        result.addSource(source, new Observer<Resource<GetMelveroProductStockResponse.MelveroProductStock>>() {
            @Override
            public void onChanged(Resource<GetMelveroProductStockResponse.MelveroProductStock> getMelveroProductStockResponseResource) {
                result.setValue(getMelveroProductStockResponseResource);
            }
        });
    }
}
