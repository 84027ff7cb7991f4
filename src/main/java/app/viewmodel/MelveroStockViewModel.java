package app.viewmodel;

import androidx.lifecycle.LiveData;

import c.o.c0;
import c.o.r;
import c.o.t;
import c.o.u;

import app.resource.Resource;
import app.sync.loader.MelveroStockSync;
import com.mivavan.field_sales.httpmodel.GetMelveroProductStockResponse;

/**
 * Exposes one stable result object. The source behind it is swapped, so observers never have to
 * re-subscribe.
 */
public class MelveroStockViewModel extends c0 {

    private r<Resource<GetMelveroProductStockResponse.MelveroProductStock>> result = new r<>();

    private LiveData<Resource<GetMelveroProductStockResponse.MelveroProductStock>> source = new t<>();

    public void loadStock(int melveroId, int productId) {
        // The previous source is detached before the new one is added, so values from an older
        // query cannot reach the result.
        result.q(source);

        LiveData<Resource<GetMelveroProductStockResponse.MelveroProductStock>> s = MelveroStockSync.getInstance().observeMelveroStock(melveroId, productId);
        source = s;
        result.p(s, new u<Resource<GetMelveroProductStockResponse.MelveroProductStock>>() {
            @Override
            public void a(Resource<GetMelveroProductStockResponse.MelveroProductStock> getMelveroProductStockResponseResource) {
                result.o(getMelveroProductStockResponseResource);
            }
        });
    }

    public r<Resource<GetMelveroProductStockResponse.MelveroProductStock>> observeResult() {
        return result;
    }


    /**
     * Re-attaches the current source, which delivers its latest value again. Before loadStock this
     * is an empty placeholder with nothing to deliver.
     */
    public void refresh() {
        result.q(source);

        result.p(source, new u<Resource<GetMelveroProductStockResponse.MelveroProductStock>>() {
            @Override
            public void a(Resource<GetMelveroProductStockResponse.MelveroProductStock> getMelveroProductStockResponseResource) {
                result.o(getMelveroProductStockResponseResource);
            }
        });
    }
}
