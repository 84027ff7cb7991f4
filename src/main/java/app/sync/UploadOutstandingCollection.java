/*
 * Uploads a single outstanding collection and, once the server accepts it, updates the stored
 * record's images and sync statuses. The constructor copies the given collection into one
 * AddOutstandingCollectionData and wraps it in a one-element list on collectionRequest.
 * parseResponse deserializes the reply. For statusCode 0 with a non-empty list, it calls the data
 * manager with the original collection and the returned status list.
 */
package app.sync;

import app.database.DatabaseHelper;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.AddOutstandingCollectionData;
import com.mivavan.field_sales.httpmodel.AddOutstandingCollectionRequest;
import com.mivavan.field_sales.httpmodel.AddOutstandingCollectionResponse;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.ArrayList;

public class UploadOutstandingCollection extends JsonRequest {

    public DatabaseHelper dataStore;
    public AddOutstandingCollectionRequest collectionRequest;
    /**
     * Kept so that parseResponse can hand the same object to updateCollectionImages.
     */
    public OutstandingCollection outstandingCollection;
    public String logTag = UploadOutstandingCollection.class.getSimpleName();

    public UploadOutstandingCollection(OutstandingCollection collection) {
        this.outstandingCollection = collection;
        dataStore = MonefsmApp.getDataManager();
        collectionRequest = new AddOutstandingCollectionRequest();
        ArrayList<AddOutstandingCollectionData> addOutstandingCollection = new ArrayList<>();
        AddOutstandingCollectionData addCollectionData= new AddOutstandingCollectionData();
        // Field-by-field copy: a field added to the collection model is sent only if a matching
        // line is added here.
        addCollectionData.setCollectionNo(outstandingCollection.getCollectionNo());
        addCollectionData.setCollectionDateTime(outstandingCollection.getCollectionDateTime());
        addCollectionData.setRetailerId(outstandingCollection.getRetailerId());
        addCollectionData.setCollectionType(outstandingCollection.getCollectionType());
        addCollectionData.setAmount(outstandingCollection.getAmount());
        addCollectionData.setChequeNo(outstandingCollection.getChequeNo());
        addCollectionData.setChequeDate(outstandingCollection.getChequeDate());
        addCollectionData.setBankName(outstandingCollection.getBankName());
        addCollectionData.setTransactionNo(outstandingCollection.getTransactionNo());
        addCollectionData.setTransactionMode(outstandingCollection.getTransactionMode());
        addCollectionData.setReceiptNo(outstandingCollection.getReceiptNo());
        addCollectionData.setTransactionDate(outstandingCollection.getTransactionDate());
        addCollectionData.setReceiverAccountNo(outstandingCollection.getReceiverAccountNo());
        addCollectionData.setLatitude(outstandingCollection.getLatitude());
        addCollectionData.setLongitude(outstandingCollection.getLongitude());
        addCollectionData.setImage1(outstandingCollection.getImage1());
        addCollectionData.setImage2(outstandingCollection.getImage2());
        addCollectionData.setRemarks(outstandingCollection.getRemarks());
        addOutstandingCollection.add(addCollectionData);
        collectionRequest.setOutstandingCollectionJSON(addOutstandingCollection);
    }


    @Override
    public boolean parseResponse(String response) {

        boolean result = false;

        AddOutstandingCollectionResponse responseJSON = null;

        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);
            responseJSON = mapper.readValue(response, AddOutstandingCollectionResponse.class);
        } catch (Exception e) {
            String temp = "json parse fails=" + e.getMessage();
            // A parse failure returns false without setting message.
            return result;
        }
        // A nonzero statusCode also leaves message unset, and result stays false.
        if (responseJSON.getStatusCode() == 0) {
            result = true;
            dataStore = MonefsmApp.getDataManager();
            int malUpdate = 0;
            // A null or empty list still returns true but skips both updates.
            if (responseJSON.getResponseJSON() != null && responseJSON.getResponseJSON().size() > 0 && !responseJSON.getResponseJSON().isEmpty()) {
                // Passed on as a raw list, with no element type checked here.
                ArrayList statusResponseJSON = responseJSON
                        .getResponseJSON();
                // Images are updated before the statuses are synced.
                dataStore.updateCollectionImages(outstandingCollection);
                dataStore.syncCollectionStatuses(statusResponseJSON);
                malUpdate = statusResponseJSON.size();
                String temp = "malUpdate=" + malUpdate;
            }

        } else {
            String temp = "parse issue" + result;
        }

        return result;
    }
}
