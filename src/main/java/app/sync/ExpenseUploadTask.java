/*
 * Uploads a single expense and saves the server's returned expense locally. The constructor wraps
 * the expense in a request and fixes which sendApiRequest mode execute will use. execute
 * serializes and logs the BaseRequest passed in, posts it, and on HTTP 200 lets parseResponse
 * decode the body into the response field and save it. It then builds a result table from the HTTP
 * code, the parse outcome and that field.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddUpdateExpenseRequest;
import com.mivavan.field_sales.httpmodel.AddUpdateExpenseResponse;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.Expense;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;

public class ExpenseUploadTask extends JsonRequest {

	/**
	 * When true, execute calls sendApiRequest with mode 3, otherwise with mode 2.
	 */
	public	boolean								USEFILEUPLOADURL			=	false;  // default false
	public AddUpdateExpenseRequest				request	= null;
	public String								tag	=	ExpenseUploadTask.class.getSimpleName();
	/**
	 * Written only by parseResponse on a successful decode and never reset, so it may hold a reply
	 * from an earlier call on the same instance.
	 */
	public AddUpdateExpenseResponse			response= null;


	public ExpenseUploadTask(Expense expense, boolean useFileUploadUrl)
	{
		request = new AddUpdateExpenseRequest();
		request.setRequestJson(expense);
		
		this.USEFILEUPLOADURL	=	useFileUploadUrl;
	}

	@Override
	public boolean parseResponse(String responseString) {

		boolean blnStatusCode = false;

		try{
			// Unknown properties are ignored and unescaped control characters are tolerated, so
			// only malformed JSON reaches the catch and returns false.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
			this.response = mapper.readValue(responseString, AddUpdateExpenseResponse.class);
		}
		catch (Exception e)
		{
			String jsonParseError = "json parse fails="+e.getMessage();
			return false;
		}

		// Status code 0 marks success even when no expense comes back. In that case nothing is
		// saved, but true is still returned.
		if(this.response.getStatusCode()==0)
		{

			MonefsmApp.getDataManager();
			if(this.response.getResponseJSON()!=null) {

				MonefsmApp.getDataManager().saveExpense(this.response.getResponseJSON());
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
			// A serialization failure leaves requestString null, and the request is still sent
			// below.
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

		// A non-200 code skips parsing and sets the HTTP error key. A 200 whose body fails to
		// decode or carries a non-zero status sets the parse error key.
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
		// httpcode is added only for a non-zero code, so callers must allow for its absence.
		if( ((Integer) result.get(AppConstants.responseCodeKey)).intValue() != 0 )// http resultCode
		{
			parseResult.put("httpcode", ((Integer) result.get(AppConstants.responseCodeKey)).intValue());
		}
		if( response != null )
		{
			parseResult.put("lastsyncdate", response.getServerDateTime());
		}
		return parseResult;
	}

}
