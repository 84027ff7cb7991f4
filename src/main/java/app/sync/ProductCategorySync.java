/*
 * Downloads product categories with a parameterized GET and saves them locally. The constructor
 * passes the retry interval, the retry limit and the last sync date to ApiRequest. handleResponse
 * sends the given params through AppUtils.getRequestWithParams and, on HTTP 200, calls
 * parseResponse, which keeps the decoded reply in the response field. handleResponse then builds
 * its result table from the HTTP code, the outcome and that reply.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetProductCategoryResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Map;

public class ProductCategorySync extends ApiRequest {

	public GetProductCategoryResponse response = null;
	public String tag = ProductCategorySync.class.getSimpleName();
	public ProductCategorySync(int retryIntervalInSeconds, int maxRetries, String lastSyncDate)
	{
		super(retryIntervalInSeconds, maxRetries, lastSyncDate);

	}


	@Override
	public boolean parseResponse(String responseString) {
		boolean blnStatusCode = false;
		try{
			// Unknown fields in the reply are ignored; only malformed JSON fails the decode.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			this.response = mapper.readValue(responseString, GetProductCategoryResponse.class);
		}
		catch (Exception e)
		{
			String jsonParseError = "json parse fails="+e.getMessage();
			return false;
		}
		if(this.response.getStatusCode()==0)
		{
			// A null getResponseJSON on success is taken as empty; an empty list skips the save but
			// still succeeds.
			if(this.response.getResponseJSON() != null && this.response.getResponseJSON().size()>0) {

				MonefsmApp.getDataManager().saveProductCategories(this.response.getResponseJSON());
			}
			blnStatusCode = true;
		}
		else {
			String statusCodeError = "parse issue"+blnStatusCode;
		}

		return blnStatusCode;	}

	@Override
	public Hashtable<String, Object> handleResponse(Map<String, String> params, String serverurl) {
		String techMsgKey="";
		boolean status=false;
		Hashtable<String, Object> parseResult;
		Hashtable<String, Object> result = AppUtils.getRequestWithParams(serverurl,params);

		int resultCode = 0;

		// A null result leaves resultCode at 0. That falls into the HTTP error branch and is still
		// reported as httpcode 0.
		if( result != null ) {
			resultCode = (Integer) result.get(AppConstants.responseCodeKey);
		}
		String httpresult = "httpresultCode="+resultCode;

		if( resultCode == HttpURLConnection.HTTP_OK )
		{
			status	=	parseResponse((String) result.get(AppConstants.responseStringKey));
			if(result.get(AppConstants.responseStringKey) != null ) FileLog.writeFieldSalesLogSafely(serverurl, (String) result.get(AppConstants.responseStringKey));
			if(status)
			{
				status	=	true;
				techMsgKey	=	"";
			}
			else
			{
				techMsgKey	=	MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
			}
		}
		else
		{
			techMsgKey	=	MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
		}
		parseResult	=	new Hashtable<String, Object>();
		// Unlike the expense tasks, httpcode is always present, even when it is 0.
		parseResult.put("httpcode", resultCode);
		parseResult.put("keyStatus", status);
		parseResult.put("techMsgKey", techMsgKey);
		if( this.response != null )
		{
			// Example: a 200 reply with 12 categories gives keyStatus true and
			// productcategorycount 12. An empty list gives 0, and the count is absent only when
			// the reply has no list.
			if( this.response.getResponseJSON() != null ) parseResult.put("productcategorycount", this.response.getResponseJSON().size());
			parseResult.put("lastsyncdate", this.response.getServerDateTime());
		}
		return parseResult;
	}

}
