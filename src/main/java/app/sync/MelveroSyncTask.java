/*
 * Serializes one Melvero into an add/update request, posts it to the Stockists AddUpdateMelvero
 * endpoint, and on an HTTP 200 reply hands the body to parseMelveroResponse. When that body parses
 * with status code 0 and carries a responseJSON, the server id is copied onto the local melvero,
 * which is then flagged synced and saved through the data manager. When parsing does not succeed,
 * sync() builds errorMessage from the server's error list for getErrorMessage(). The request is
 * built once in the constructor, so each instance serves the melvero it was created with.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddUpdateMelveroRequest;
import com.mivavan.field_sales.httpmodel.GetSingleMelveroResponse;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;

import java.net.HttpURLConnection;
import java.util.Hashtable;

/**
 * Adds or edits a single melvero on the server and records the server id it gets back.
 */
public class MelveroSyncTask {
    public String tag = MelveroSyncTask.class.getSimpleName();

    //request object structure
    public AddUpdateMelveroRequest request;

    //response object structure
    public GetSingleMelveroResponse melveroResponse;

    public Melvero melvero;
    public ObjectMapper mapper = new ObjectMapper();
    public String errorMessage = "";

    public MelveroSyncTask(Melvero melvero) {
        this.request = new AddUpdateMelveroRequest();
        this.melvero = melvero;
        this.request.setPlaceOrderRequestJSON(melvero);
    }

    public boolean sync() {
        boolean status = false;
        String requestString = null;
        try {
            // On a JsonProcessingException the stack trace is printed and requestString stays null
            // for the call below.
            requestString = mapper.writeValueAsString(this.request);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        String serverUrl = CommonUtils.getServerUrl()+ "/Stockists/AddUpdateMelvero";
        Hashtable<String, Object> result = null;
        // A server id of 0 means the melvero does not exist on the server yet, so an add (code 2)
        // is sent; any other id sends an edit (code 3).
        if (melvero.getMelveroServerId() == 0)//Add Request
        {
            result = AppUtils.sendApiRequest(serverUrl, requestString, 2);
        } else//Edit Request
            result = AppUtils.sendApiRequest(serverUrl, requestString, 3);

        if (result != null) {
            // -1 stands for "no response code in the map"; any code other than 200, including a
            // missing one, leaves status false and errorMessage untouched.
            int resultCode = -1;
            if (result.containsKey(AppConstants.responseCodeKey))
                resultCode = (int) result.get(AppConstants.responseCodeKey);
            if (resultCode != -1 && resultCode == HttpURLConnection.HTTP_OK)//success
            {
                //parse json
                 boolean parseRes = parseMelveroResponse((String) result.get(AppConstants.responseStringKey));
                if(parseRes)
                    status=true;
                else {
                    status = false;
                    // Without a parsed response or an error list, and on any exception while
                    // reading the list, errorMessage falls back to the generic parse-error string.
                    if(melveroResponse != null && melveroResponse.getErrorList() != null) {
                        try {
                            // Errors are joined in list order: for ["A", "B", "C"] the loop gives
                            // "A", then "A, B", then "A, B, C".
                            for (int i = 0; i < melveroResponse.getErrorList().size(); i++){
                                if(i == 0)
                                    errorMessage =melveroResponse.getErrorList().get(i);
                                else
                                    errorMessage = String.format("%s, %s",errorMessage, melveroResponse.getErrorList().get(i));
                            }
                        }catch (Exception e) {
                            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    } else
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);

                }
            } else {
                status = false;
            }

        }

        // A null result from sendApiRequest also returns false, with errorMessage left as it was.
        return status;
    }

    public Melvero getMelvero() {
        return melvero;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The melvero is saved as synced inside the parse step, only when responseJSON is present and
     * statusCode is 0.
     */
    public final boolean parseMelveroResponse(String response) {
        boolean status = false;

        try {
            // Unknown JSON properties are ignored, so extra server fields do not make readValue
            // throw.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            melveroResponse = mapper.readValue(response, GetSingleMelveroResponse.class);

            // store the server id and mark the melvero as synced
            Melvero melveroFromResponse = melveroResponse.getResponseJSON();
            // Both checks must pass; a status code 0 with a null responseJSON still returns true
            // below but saves nothing and keeps the old server id.
            if (melveroFromResponse != null && melveroResponse.getStatusCode() == 0) {
                melvero.setMelveroServerId(melveroFromResponse.getMelveroServerId());
                melvero.setSync(true);
                MonefsmApp.getDataManager().saveMelvero(melvero, true, false);
            }
        } catch (Exception e) {
            // readValue threw, so melveroResponse was not reassigned; on first use it is still
            // null, which sync() treats as having no error list.
            return status;
        }

        if (melveroResponse.getStatusCode() == 0) {
            status = true;
        }
        return status;

    }


}
