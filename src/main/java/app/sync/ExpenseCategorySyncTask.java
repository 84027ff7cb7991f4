/*
 * Downloads the expense categories, saves them locally and stores the server's time under
 * "expenseCategoryLastSync". The URL path goes to the base constructor, and only parsing is
 * overridden here.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetExpenseCategoryResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;

public class ExpenseCategorySyncTask extends ApiRequest {
    public String tag = ExpenseCategorySyncTask.class.getSimpleName();


    public ExpenseCategorySyncTask(String urlPath) {
        super(urlPath);

    }


    @Override
    public boolean parseResponse(String response) {
        boolean status = false;
        GetExpenseCategoryResponse categoryResponse;
        try {

            // Fields the reply model lacks are ignored. A parse exception returns false, and
            // nothing is saved.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            categoryResponse = mapper.readValue(response, GetExpenseCategoryResponse.class);
        } catch (Exception e) {
            String mesg = "json parse fails=" + e.getMessage();
            return status;
        }

        // Code 0 counts as success even with no payload. In that case nothing is saved and the
        // sync time is not updated.
        if (categoryResponse.getStatusCode() == 0) {
            if (categoryResponse != null) {
                if (categoryResponse.getResponseJSON() != null) {
                    MonefsmApp.getDataManager().saveExpenseCategories(categoryResponse.getResponseJSON());
                    AppPreferences.getInstance().saveString("expenseCategoryLastSync", categoryResponse.getServerDateTime());
                }
            }
            status = true;
        } else {
            //successfully connected to server, but not-success message received
            String error3 = "parse issue" + status;
        }

        return status;
    }
}
