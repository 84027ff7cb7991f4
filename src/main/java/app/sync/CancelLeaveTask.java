/*
 * Cancels one leave on the server and mirrors the cancellation in the local leave database. The
 * constructor packs the leave id and the stored user id into the request. execute serializes the
 * request it is handed and posts it. On HTTP 200 it hands the body to parseResponse, which updates
 * the local row only when the body's status code is 0. execute then replaces the transport's map
 * with a summary holding keyStatus, techMsgKey and, when present, exception_type and httpcode.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonRequestWithObject;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.BaseResponse;
import com.mivavan.field_sales.leave.model.CancelledLeaveRequestMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.leave.db.LeaveDatabase;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;

public class CancelLeaveTask extends JsonRequest
{
	/**
	 * First entry of the server's error list when the status code is non-zero; execute does not
	 * copy it into its returned map.
	 */
	public String lastError = "";

	public CancelLeaveTask(int leaveId)
	{

		this.leaveId = leaveId;
		request = new BaseCommonRequestWithObject<>();
		CancelledLeaveRequestMapper cancelledLeaveRequestMapper = new CancelledLeaveRequestMapper();
		cancelledLeaveRequestMapper.setId(leaveId);
		// A missing userId preference sends 0.
		cancelledLeaveRequestMapper.setUserId(AppPreferences.getInstance().getIntOrDefault("userId",0));
		request.setRequestJSON(cancelledLeaveRequestMapper);
	}

	public BaseResponse baseResponse;
	

	public BaseCommonRequestWithObject<CancelledLeaveRequestMapper> request; 
	public int leaveId;
	/**
	 * Starts false; execute leaves it unchanged when a 200 reply has no response-string entry.
	 */
	public boolean success = false;

	@Override
	public boolean parseResponse(String jsonResponse)
	{
		boolean isSuccessful = false;
		try
		{
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

			// Any exception while reading returns false, so baseResponse is only inspected after a
			// successful read.
			baseResponse = mapper.readValue(jsonResponse, new TypeReference<BaseResponse>()
					{
					});
		}
		catch (Exception e)
		{
			String message = "json parse fails=" + e.getMessage();
			return false;
		}

		// Status 0 means the server accepted the cancellation; only then is the local leave marked
		// with status 3 and the label Cancelled, keyed by the id given to the constructor.
		if (baseResponse.getStatusCode() == 0)
		{
			isSuccessful = true;
			String message = "Leave Cancelled Staus" + LeaveDatabase.getInstance().updateLeaveStatus(leaveId, 3,
					"Cancelled");
		}
		else
		{
			isSuccessful = false;
			List<String> errors = baseResponse.getErrorList();
			if (errors != null && !errors.isEmpty())
			{
				lastError = errors.get(0);
			}
		}

		return isSuccessful;

	}

	@Override
	public Hashtable<String, Object> execute(BaseRequest baseRequest, String serverUrl)
	{
		String requestString = null;
		String errorMessage;

		try
		{
			// errorMessage stays empty when serialization succeeds; a non-empty value here
			// outranks every later fallback message, because those only fill an empty one.
			requestString = mapper.writeValueAsString(baseRequest);

			if(requestString != null)
			{
			FileLog.writeFieldSalesLogSafely(serverUrl, requestString);
			}
			errorMessage = "";
		}
		catch (JsonProcessingException e)
		{
			e.printStackTrace();
			errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
		}

		String m = "server url" + serverUrl;
		String m2 = "requestString=" + requestString;

		// If the transport returns null, the method returns null rather than a summary map.
		Hashtable<String, Object> resultMap = AppUtils.sendApiRequest(serverUrl, requestString, 2);
		if (resultMap != null)
		{
			Throwable exceptionType = null;
			// A missing response code counts as 0, which takes the error branch and keeps httpcode
			// out of the result.
			Integer httpResultCode = resultMap
					.containsKey(AppConstants.responseCodeKey)? (Integer) resultMap.get(AppConstants.responseCodeKey) : 0;
			
			if (httpResultCode == 200) // success
			{
				if(resultMap.containsKey(AppConstants.responseStringKey))
				{
			         success = parseResponse((String) resultMap.get(AppConstants.responseStringKey));

			         if(resultMap.get(AppConstants.responseStringKey) != null)
						{
							FileLog.writeFieldSalesLogSafely(serverUrl, (String) resultMap
									.get(AppConstants.responseStringKey));
						}
				}

				if (success == true)
				{
					success = true;
				}
				else
				{
					success = false;

					// response parse fails
					if (StringUtils.sanitize(errorMessage).equalsIgnoreCase(""))
					{
						errorMessage = resultMap != null && resultMap.containsKey("techMsgKey") ? (String) resultMap
								.get("techMsgKey") : MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
					}
					if(resultMap != null && resultMap.containsKey("exception_type"))
						exceptionType = (Throwable)resultMap.get("exception_type");
				}
			}
			else
			{
				// http error
				success = false;

				if (StringUtils.sanitize(errorMessage).equalsIgnoreCase(""))
				{
					errorMessage = resultMap != null && resultMap.containsKey("techMsgKey") ? (String) resultMap
							.get("techMsgKey") : MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
				}
				if(resultMap != null && resultMap.containsKey("exception_type"))
					exceptionType = (Throwable)resultMap.get("exception_type");
			}


			// Example: a 200 reply whose body has status 0 yields keyStatus true, techMsgKey empty
			// and httpcode 200; a 500 reply yields keyStatus false with the transport's techMsgKey
			// or the HTTP error string.
			resultMap = new Hashtable<String, Object>();
			resultMap.put("keyStatus", success);
			resultMap.put("techMsgKey", errorMessage);
			if(exceptionType != null)
				resultMap.put("exception_type" ,exceptionType);
			if (httpResultCode != 0)
			{
				resultMap.put("httpcode", httpResultCode);
			}
		}

		return resultMap;
	}
	
	public boolean isSuccess() 
	{
		return success;
	}
	
	public BaseCommonRequestWithObject<CancelledLeaveRequestMapper> getRequest() 
	{
		return request;
	}
}
