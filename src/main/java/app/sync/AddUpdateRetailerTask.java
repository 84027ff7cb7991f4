/*
 * Sends one retailer to the server's addupdateretailer endpoint and, when the server accepts it,
 * writes the returned server data back into the local database. The constructor wraps the retailer
 * in a request and takes the shared data manager. submit serializes that request, sends it, reads
 * the HTTP code and, on 200, passes the body to handleResponse. handleResponse copies the server
 * retailer id onto the local retailer, replaces or deletes its stored image rows and saves its
 * retailer types. It then links a pending visit, publishes the server copy on RxBus and saves it.
 * The outcome stays in fields (resultCode, errorMessage, resultMap, addRetailerResponse), which
 * callers read through the getters after submit returns.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddRetailerResponse;
import com.mivavan.field_sales.httpmodel.AddUpdateRetailerRequest;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.database.DatabaseHelper;
import app.database.model.RetailerImage;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util2.RxBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AddUpdateRetailerTask  {
    public ObjectMapper mapper;
    public String tag = AddUpdateRetailerTask.class.getSimpleName();
    public AddUpdateRetailerRequest request;
    public Retailer responseRetailer;
    public AddRetailerResponse addRetailerResponse;
    public Retailer retailer;
    public DatabaseHelper database;
    /**
     * Null until a response map holding the response code key arrives, so it stays null when the
     * transport returns no map or no code.
     */
    public Integer resultCode;
    /**
     * Set only when the HTTP code is 200 but the body is missing, unparsable or rejected; other
     * failures leave it empty.
     */
    public String errorMessage = "";
    /**
     * The map returned by AppUtils.sendApiRequest, to which submit adds keyStatus and techMsgKey;
     * it stays null when the transport returns null.
     */
    public Hashtable<String,Object> resultMap;
    public AddUpdateRetailerTask(Retailer retailer) {
        mapper = new ObjectMapper();
        this.retailer = retailer;
        database = MonefsmApp.getDataManager();
        request = new AddUpdateRetailerRequest();
        // The request is built once here; submit serializes it when it is called.
        request.setRequestJSON(retailer);

    }
    public boolean submit() {
        boolean status = false;
        String requestString = null;
        try {
            requestString = mapper.writeValueAsString(request);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        String serverUrl = CommonUtils.getServerUrl();
        serverUrl += "/retailers" + "/" +"addupdateretailer";
        String tag3 = "server url" + serverUrl;
        String tag4 = "requestString=" + requestString;
        // request type depends on whether the retailer already has a server id
        if (retailer.getRetailerId() != 0) {
            resultMap = AppUtils.sendApiRequest(serverUrl, requestString, 3);
        } else {
            resultMap = AppUtils.sendApiRequest(serverUrl, requestString, 2);
        }
        // A null map skips all handling, so submit returns false with resultMap null and
        // errorMessage empty.
        if (resultMap != null) {
            if (resultMap.containsKey(AppConstants.responseCodeKey)) {
                resultCode = (Integer) resultMap.get(AppConstants.responseCodeKey);
            }
            // The null check comes first because comparing a null Integer with 200 would unbox it
            // and throw.
            if ((resultCode != null) && (resultCode == 200)) {
                if (resultMap.containsKey(AppConstants.responseStringKey)) {
                    status = handleResponse((String) resultMap.get(AppConstants.responseStringKey));
                }

                    // Reached on HTTP 200 when the body was absent, failed to parse, or carried a
                    // nonzero status code.
                    if (!status) {
                    if (addRetailerResponse != null && addRetailerResponse.getErrorList() != null) {

                        try {
                            // Joins every server error with ", ". For example, errors ["a", "b"]
                            // give "a, b". An empty list leaves errorMessage as it was.
                            for (int i = 0; i < addRetailerResponse.getErrorList().size(); i++) {
                                if (i == 0) {
                                    errorMessage = addRetailerResponse.getErrorList().get(i);
                                } else {
                                    errorMessage = errorMessage + ", " + addRetailerResponse.getErrorList().get(i);
                                }
                            }
                        } catch (Exception exception) {
                            // Any failure while reading the list falls back to the generic parse
                            // message.
                            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    } else {
                        // There is no parsed response or no error list, so the generic parse
                        // message is used.
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                    }
                }
            }
            // Added to the transport's own map, so getResultMap returns the outcome together with
            // the raw response code and body.
            resultMap.put("keyStatus", status);
            resultMap.put("techMsgKey", errorMessage);
        }
        return status;
    }
    public Integer getResultCode() {
        return resultCode;
    }

    /**
     * Returns the server id from the parsed response, or 0 when it had no responseJSON;
     * handleResponse must have set addRetailerResponse first.
     */
    public int getServerRetailerId() {
        if (addRetailerResponse.getResponseJSON() != null) {
            return addRetailerResponse.getResponseJSON().getRetailerId();
        } else {
            return 0;
        }


    }
    public Hashtable<String, Object> getResultMap(){
        return resultMap;
    }

    public String getErrorMessage(){
        return errorMessage;
    }

    /**
     * Parses the body and returns true for any statusCode 0, even when responseJSON is null; local
     * syncing runs only when responseJSON is present. Exceptions are caught and the status reached
     * so far is returned, so a database failure after status became true still returns true.
     */
    public final boolean handleResponse(String data) {
            String tag2 = "Response " + data;
            boolean status = false;
            try {
                // Unknown JSON properties are ignored, so extra server fields do not fail parsing.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                addRetailerResponse = mapper.readValue(data, AddRetailerResponse.class);

            if (addRetailerResponse.getStatusCode() == 0) {
                status = true;
                if (addRetailerResponse.getResponseJSON() != null) {
                    responseRetailer = addRetailerResponse.getResponseJSON();
                    //map new retailer-id and other relevant data to relevant lines locations
                    retailer.setRetailerId(responseRetailer.getRetailerId());

                    // Each server image URL becomes a RetailerImage row keyed by both the app id
                    // and the new server id.
                    if (responseRetailer.getImageList() != null && !responseRetailer.getImageList().isEmpty()) {
                        List<RetailerImage> retailerImageList = new ArrayList<>();
                        for (String url : responseRetailer.getImageList()) {
                            RetailerImage retailerImage = new RetailerImage();
                            retailerImage.setRetailerAppId(retailer.getRetailerAppId());
                            retailerImage.setRetailerId(retailer.getRetailerId());
                            retailerImage.setImageUrl(url);
                            // 2: image already exists on the remote server
                            retailerImage.setImageStatus(2);
                            retailerImageList.add(retailerImage);

                        }
                        if (!retailerImageList.isEmpty()) {
                            retailer.setRetailerImageDetailList(retailerImageList);
                            // Rows are saved by RetailerAppId, and the retailer's URL list is then
                            // set to the server's list.
                            database.saveEntriesBatch("RetailerAppId", retailer.getRetailerImageDetailList(), retailer.getRetailerAppId(), retailer.getRetailerId(), true, true);

                        }
                        retailer.setImageList(responseRetailer.getImageList());

                    } else {
                        // When the server sends no images, the stored image rows for this retailer
                        // are removed and its list is cleared.
                        MonefsmApp.getDataManager().deleteRetailerImages("RetailerServerId", true, retailer.getRetailerId(), retailer.getRetailerId(),retailer.getRetailerAppId());
                        retailer.setImageList(null);
                    }


                        // Retailer types are saved with the new server id whether the list is
                        // empty or not.
                        if (retailer.getRetailerTypeList() != null && !retailer.getRetailerTypeList().isEmpty()) {
                            database.saveRetailerRetailerTypes(retailer.getRetailerTypeList(), retailer.getRetailerAppId(), retailer.getRetailerId(), "retailerAppId", true);
                        } else {
                            database.saveRetailerRetailerTypes(retailer.getRetailerTypeList(), retailer.getRetailerAppId(), retailer.getRetailerId(), "retailerAppId", true);
                        }

                    if (responseRetailer != null) {
                        // A nonzero visit id links that visit to the server retailer id.
                        if(retailer.getVisitId() != 0) {
                            // 1: visit detail type for an added retailer
                            MonefsmApp.getDataManager().addVisitDetail(retailer.getVisitId(), responseRetailer.getRetailerId(),1);
                        }
                        // The server copy is marked synced with no visit; publish is called before
                        // saveRetailer, so subscribers receive this object before the save call.
                        responseRetailer.setVisitId(0);
                        responseRetailer.setIsSync(true);
                        RxBus.getInstance().publish(responseRetailer);
                        // Saved under the local retailer's route id rather than any route id on
                        // the server copy.
                        database.saveRetailer(responseRetailer, true, retailer.getRouteId(),false);
                    }

                } else {
                    String tag = "parse issue" + false;
                }
            } else {
                // A nonzero server statusCode means rejection; submit then builds errorMessage
                // from the error list.
                status = false;
                String tag = "parse issue" + status;
            }
            } catch (Exception e) {
                String tag = "json parse fails=" + e.getMessage();
            }
            return status;


    }

}
