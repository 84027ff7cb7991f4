/*
 * Uploads one expense report as JSON and stores the server's copy of it locally. The constructor
 * wraps the report in a request. execute serializes the BaseRequest it receives, logs it, posts it
 * through AppUtils.sendApiRequest and, on HTTP 200, calls parseResponse. parseResponse keeps the
 * decoded reply in the response field, and execute then reads that field to add the server time
 * and report id to the table it returns.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddUpdateExpenseReportRequest;
import com.mivavan.field_sales.httpmodel.AddUpdateExpenseReportResponse;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;

public class ExpenseReportUploadTask extends JsonRequest {

	/**
	 * Set in the constructor; when true, execute passes mode 3 to sendApiRequest instead of 2.
	 */
	public	boolean								USEFILEUPLOADURL			=	false;  // default false
	public AddUpdateExpenseReportRequest		request	= null;
	public String								tag	=	ExpenseReportUploadTask.class.getSimpleName();
	/**
	 * Set only by a successful decode in parseResponse and never cleared, so a reused instance
	 * keeps reporting the earlier reply after a later failure.
	 */
	public AddUpdateExpenseReportResponse		response = null;


	public ExpenseReportUploadTask(ExpenseReport expenseReport, boolean useFileUploadUrl)
	{
		request = new AddUpdateExpenseReportRequest();
		request.setRequestJson(expenseReport);
		
		this.USEFILEUPLOADURL	=	useFileUploadUrl;
	}

	@Override
	public boolean parseResponse(String responseString) {

		boolean blnStatusCode = false;

		try{
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			response = mapper.readValue(responseString, AddUpdateExpenseReportResponse.class);
		}
		catch (Exception e)
		{
			String jsonParseError = "json parse fails="+e.getMessage();
			return false;
		}

		// Status code 0 is success: any returned report is saved and true is returned. Any other
		// code returns false and leaves local data untouched.
		if(response.getStatusCode()==0)
		{
			
			if(response.getResponseJSON()!=null) {

				MonefsmApp.getDataManager().saveExpenseReport(response.getResponseJSON());
			}

			blnStatusCode = true;
		}
		else {
			String statusCodeError = "parse issue"+blnStatusCode;
		}

		return blnStatusCode;
	}



	@Override
	public Hashtable<String, Object> execute(BaseRequest br, String serverurl) {

		boolean	status			=	false;
		String 	techMsgKey		=	"";
		String	requestString	=	null;
		Hashtable<String, Object> parseResult	=	null;
		Hashtable<String, Object> result	=	null;

		try
		{
			// If this throws, requestString stays null and is still sent. The JSON error key set
			// below survives only when the call then returns 200 and parses, because every other
			// outcome overwrites it.
			requestString = mapper.writeValueAsString(br);

			if(requestString!=null) FileLog.writeFieldSalesLogSafely(serverurl, requestString);

		}
		catch(JsonProcessingException jsone)
		{
			jsone.printStackTrace();
			techMsgKey	=	MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
		}

		String showServerUrl = "server url"+serverurl;
		String showRequest = "requestString="+requestString;

		if(USEFILEUPLOADURL)
		{
			result = AppUtils.sendApiRequest(serverurl, requestString, 3);
		}
		else
		{
			result = AppUtils.sendApiRequest(serverurl, requestString, 2);
		}

		// Example: HTTP 500 gives keyStatus false, the HTTP error key and httpcode 500. HTTP 200
		// with statusCode 1 gives keyStatus false and the parse error key.
		if( ( (Integer) result.get(AppConstants.responseCodeKey) ).intValue() == HttpURLConnection.HTTP_OK )
		{
			status	=	parseResponse( (String) result.get(AppConstants.responseStringKey) );
			if(result.get(AppConstants.responseStringKey) != null ) FileLog.writeFieldSalesLogSafely(serverurl, (String) result.get(AppConstants.responseStringKey));
			if(status)
			{
				status	=	true;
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
		parseResult.put("keyStatus", status);
		parseResult.put("techMsgKey", techMsgKey);
		// A code of 0 is left out, so callers must treat httpcode as optional.
		if( ((Integer) result.get(AppConstants.responseCodeKey)).intValue() != 0 )// http resultCode
		{
			parseResult.put("httpcode", ((Integer) result.get(AppConstants.responseCodeKey)).intValue());
		}
		
		if( response != null )
		{
			parseResult.put("lastsyncdate", response.getServerDateTime());
			// error responses may come without a report body
			if( response.getResponseJSON() != null )
			{
				parseResult.put("ExpenseReportId", response.getResponseJSON().getExpenseReportId());
			}
			
		}
		return parseResult;
	}

}
