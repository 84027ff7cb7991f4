/*
 * Uploads product stock rows not yet synced and marks as synced those the server confirms. The
 * constructor loads the unsynced rows from the database into the request. parseResponse matches
 * each returned id that has status true against those request rows and passes the matched ids to
 * markProductStocksSynced.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetProductStockRequest;
import com.mivavan.field_sales.httpmodel.GetProductStocksResponse;
import com.mivavan.field_sales.httpmodel.ProductStock;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.database.DatabaseHelper;

import java.util.ArrayList;

public class ProductStockSyncTask extends JsonRequest {

    public GetProductStockRequest stockRequest;
    public DatabaseHelper database;
    public String tag = ProductStockSyncTask.class.getSimpleName();

    public ProductStockSyncTask() {
        this.database = MonefsmApp.getDataManager();
        this.stockRequest = new GetProductStockRequest();
        // parseResponse later matches against this snapshot, so rows added after construction are
        // never marked by this task.
        ArrayList<ProductStock> productStocks = database.getUnsyncedProductStocks();
        stockRequest.setProductStockRequestJSON(productStocks);
    }

    /**
     * Returns true for any statusCode 0, even when no id gets marked; parse failures and nonzero
     * codes return false.
     */
    @Override
    public boolean parseResponse(String data) {
        String tag2 = "Response " + data;
        boolean status = false;
        GetProductStocksResponse stockResponse;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            stockResponse = mapper.readValue(data, GetProductStocksResponse.class);
        } catch (Exception e) {
            String tag = "json parse fails=" + e.getMessage();
            return status;
        }

        if (stockResponse.getStatusCode() == 0) {
            status = true;
            database = MonefsmApp.getDataManager();
            // A null getResponseJSON is taken as an empty list, so nothing is updated here.
            if(stockResponse.getResponseJSON() != null && stockResponse.getResponseJSON().size() > 0) {
                ArrayList<GetProductStocksResponse.ProductStockStatus> stockStatuses = stockResponse.getResponseJSON();
                ArrayList<Integer> productIds = new ArrayList<>();
                if(stockStatuses.size() > 0) {
                    for (GetProductStocksResponse.ProductStockStatus stockStatus : stockStatuses) {
                        int productStockId = stockStatus.getId();
                        boolean stockStatusTrue = stockStatus.isStatus();
                        // Ids the request did not contain are ignored. For example, server entries
                        // {5,true}, {7,false}, {9,true} against request ids 5 and 7 give [5]. An
                        // id is added once per matching request row.
                        for(ProductStock requestJSON : stockRequest.getProductStockRequestJSON()) {
                            if (requestJSON.getId() == productStockId) {
                                if(stockStatusTrue) {
                                    productIds.add(requestJSON.getId());
                                }
                            }
                        }

                    }

                    // Called whenever the response list is non-empty, even if no status matched
                    // and productIds is empty.
                    database.markProductStocksSynced(productIds);
                    String tag = "malUpdate=" + productIds.size();
                }
            }

        } else {
            status = false;
            String tag = "parse issue" + status;
        }
        return status;
    }
}
