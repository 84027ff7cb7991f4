/*
 * Sends a status change for one expense to the server and applies the server's answer to local
 * data. The constructor packs the expense id and status id into the request body. execute
 * serializes the BaseRequest it is given, logs it, posts it with sendApiRequest mode 2 and, on
 * HTTP 200, hands the body to parseResponse. parseResponse stores the decoded reply in the
 * response field, which execute then reads for the server time.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.UpdateExpenseStatus;
import com.mivavan.field_sales.httpmodel.UpdateExpenseStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateExpenseStatusResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;

import java.net.HttpURLConnection;
import java.util.Hashtable;

public class ExpenseStatusSync extends JsonRequest {

	public UpdateExpenseStatusRequest request = null;
	public UpdateExpenseStatusResponse response = null;
	public String	tag	=	ExpenseStatusSync.class.getSimpleName();
	/**
	 * eid and sid are copied unchanged into the expense id and status of the request body.
	 */
	public ExpenseStatusSync(int eid, int sid)
	{		
		request = new UpdateExpenseStatusRequest();
		UpdateExpenseStatus objExp = new UpdateExpenseStatus();
		objExp.setExpenseId(eid);
		objExp.setStatus(sid);
		request.setRequestJSON(objExp);


	}
	@Override
	public boolean parseResponse(String responseString) {
		boolean blnStatusCode = false;
		try{
			// Unknown fields are ignored and raw control characters inside strings are accepted,
			// so extra or unescaped server output does not fail the decode.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
			this.response = mapper.readValue(responseString, UpdateExpenseStatusResponse.class);
		}
		catch (Exception e)
		{
			String jsonParseError = "json parse fails="+e.getMessage();
			return false;
		}

		// Only status code 0 counts as success. The local update runs only when the reply also
		// carries a body.
		if(this.response.getStatusCode()==0)
		{
			if(this.response.getResponseJSON()!=null) {

				MonefsmApp.getDataManager().updateExpenseStatus(this.response.getResponseJSON());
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
		String 	requestString	=	null;
		Hashtable<String, Object> parseResult	=	null;

		try
		{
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
		// This runs even when serialization failed and requestString is null. The returned table
		// must be non-null and hold an Integer under responseCodeKey, since both are unboxed
		// below.
		Hashtable<String, Object> result = AppUtils.sendApiRequest(serverurl, requestString, 2);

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
		// Example: a 200 reply with statusCode 0 yields keyStatus true, an empty techMsgKey,
		// httpcode 200 and lastsyncdate from the reply. A code of 0 omits httpcode.
		if( ((Integer) result.get(AppConstants.responseCodeKey)).intValue() != 0 )// http resultCode
		{
			parseResult.put("httpcode", ((Integer) result.get(AppConstants.responseCodeKey)).intValue());
		}
		// response holds the last reply decoded on this instance, so lastsyncdate is missing only
		// if no reply has decoded yet.
		if( response != null )
		{
			parseResult.put("lastsyncdate", response.getServerDateTime());
		}
		return parseResult;
	}

}
