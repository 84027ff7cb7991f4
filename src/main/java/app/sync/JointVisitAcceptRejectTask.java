/*
 * Posts a joint-visit accept or reject decision and reports the outcome as a small status map. The
 * constructor wraps the supplied mapper in the request. execute serializes and posts the request
 * it receives, then on HTTP 200 calls parseResponse, which keeps the decoded wrapper for
 * getResponseMapper and may store the server's message in errorMessage. Because execute only fills
 * errorMessage when it is empty, a serialization failure or server message outranks the
 * transport's techMsgKey and the generic strings.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseCommonResponseWithObject;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.JointVisitAcceptRejectRequest;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import com.mivavan.field_sales.httpmodel.UserSendResponseMapper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;

public class JointVisitAcceptRejectTask extends JsonRequest
{

	public JointVisitAcceptRejectTask(UserSendRequestMapper userSendRequestMapper)
	{
		request = new JointVisitAcceptRejectRequest();
		request.setRequestJSON(userSendRequestMapper);
	}

	public BaseCommonResponseWithObject<UserSendResponseMapper> responseWrapper;
	public JointVisitAcceptRejectRequest request;

	/**
	 * Reads from the wrapper stored by parseResponse, so it needs a prior successful parse; before
	 * one, responseWrapper is null.
	 */
	public UserSendResponseMapper getResponseMapper()
	{
		return responseWrapper.getResponseJSON();
	}

	@Override
	public boolean parseResponse(String jsonResponse)
	{
		boolean isSuccessful = false;
		try
		{
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

			responseWrapper = mapper.readValue(jsonResponse,
					new TypeReference<BaseCommonResponseWithObject<UserSendResponseMapper>>()
					{
					});
		}
		catch (Exception e)
		{
			String message = "json parse fails=" + e.getMessage();
			return false;
		}

		// Status 0 with no inner payload counts as success; with a payload, its own success flag
		// decides, and a false flag puts the payload's message into errorMessage.
		if (responseWrapper.getStatusCode() == 0)
		{
			UserSendResponseMapper userSendResponseMapper = responseWrapper.getResponseJSON();
			if (userSendResponseMapper == null)
			{
				isSuccessful = true;
			}
			else if (userSendResponseMapper != null)
			{
				if (!userSendResponseMapper.isSuccess())
				{
					errorMessage = userSendResponseMapper.getMessage();
				}
				else
				{
					isSuccessful = true;
				}
			}
		}
		else
		{
			isSuccessful = false;
		}

		return isSuccessful;

	}

	/**
	 * Shared by parseResponse and execute and never reset by either, so a message from an earlier
	 * call on the same task persists.
	 */
	public String errorMessage = "";

	@Override
	public Hashtable<String, Object> execute(BaseRequest baseRequest, String serverUrl)
	{
		String requestString = null;

		try
		{
			// On serialization failure requestString stays null and is still passed to
			// sendApiRequest.
			requestString = mapper.writeValueAsString(baseRequest);

			if(requestString != null)
			{
			FileLog.writeFieldSalesLogSafely(serverUrl, requestString);
			}
		}
		catch (JsonProcessingException e)
		{
			e.printStackTrace();
			errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
		}

		String m = "server url" + serverUrl;
		String m2 = "requestString=" + requestString;

		// A null result from the transport is returned as is, with no summary map.
		Hashtable<String, Object> resultMap = AppUtils.sendApiRequest(serverUrl, requestString, 2);
		if (resultMap != null)
		{
			Throwable exceptionType = null;
			boolean isSuccessful = false;
			// A missing response code is treated as 0, routing to the error branch and leaving
			// httpcode out of the result.
			Integer httpResultCode = resultMap.containsKey(AppConstants.responseCodeKey)? (Integer) resultMap
					.get(AppConstants.responseCodeKey) : 0;

			if (httpResultCode == 200) // success
			{
				// Stays false when the 200 reply has no response-string entry, so that case is
				// reported as a parse failure.
				boolean success = false;
				if(resultMap.containsKey(AppConstants.responseStringKey))
				{
					success = parseResponse((String) resultMap
						.get(AppConstants.responseStringKey));

					if(resultMap.get(AppConstants.responseStringKey) != null)
					{
						FileLog.writeFieldSalesLogSafely(serverUrl, (String) resultMap
								.get(AppConstants.responseStringKey));
					}
				}

				if (success == true)
				{
					isSuccessful = true;

				}
				else
				{
					isSuccessful = false;

					// response parse fails
					if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("") && resultMap != null
							&& resultMap.containsKey("techMsgKey"))
						errorMessage = (String) resultMap.get("techMsgKey");
					else if (StringUtils.sanitize(errorMessage).equalsIgnoreCase(""))
						errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);

					// exception_type from the transport is carried into the summary when present.
					if(resultMap != null && resultMap.containsKey("exception_type"))
						exceptionType = (Throwable)resultMap.get("exception_type");
				}
			}
			else
			{
				isSuccessful = false;

				if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("") && resultMap != null
						&& resultMap.containsKey("techMsgKey"))
					errorMessage = (String) resultMap.get("techMsgKey");
				else if (StringUtils.sanitize(errorMessage).equalsIgnoreCase(""))
					errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);

				// http error
				if(resultMap != null && resultMap.containsKey("exception_type"))
					exceptionType = (Throwable)resultMap.get("exception_type");
			}

			// The transport map is replaced; callers see only keyStatus, techMsgKey, an optional
			// exception_type and httpcode for non-zero codes. Example: a 200 reply with payload
			// success false and message M gives keyStatus false, techMsgKey M, httpcode 200.
			resultMap = new Hashtable<String, Object>();
			resultMap.put("keyStatus", isSuccessful);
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
}
