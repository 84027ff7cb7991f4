/*
 * Sends an order's billing status with its own JSON mapper. On a status-0 reply it writes the
 * order id, bill date and invoice value from the request, not from the reply, into the local order
 * row. sendRequest serializes and posts the request it is given, passes a 200 body to
 * parseResponse and replaces resultMap with a summary. parseResponse may set errorMessage from the
 * server's error list, which then outranks the fallback messages.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.UpdateBillingOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusResponse;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.Hashtable;
import java.util.List;

/**
 * Sends the billing status of an order and stores its bill date and invoice value locally.
 */
public class UpdateBillingOrderStatusTask extends AbstractSyncRequest
{
	public String tag = UpdateBillingOrderStatusTask.class.getSimpleName();

	public UpdateBillingOrderStatusTask(
			UpdateBillingOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequestJSON)
	{
		request = new UpdateBillingOrderStatusRequest();
		request.setRequestJSON(updateOrderStatusRequestJSON);

		// The task's own mapper omits null fields when serializing and ignores unknown properties
		// when reading.
		mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// Starts as an empty map; sendRequest overwrites it, and it becomes null when the
		// transport returns null.
		resultMap = new Hashtable<String, Object>();
	}

	public ObjectMapper mapper;

	public UpdateOrderStatusResponse orderStatusResponse;

	public UpdateBillingOrderStatusRequest request;

	public Hashtable<String, Object> resultMap;

	@Override
	public boolean parseResponse(String jsonResponse)
	{
		boolean isSuccessful = false;
		try
		{
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			orderStatusResponse = mapper.readValue(jsonResponse,
					UpdateOrderStatusResponse.class);
		}
		catch (Exception e)
		{
			String message = "json parse fails="
					+ e.getMessage();
			return false;
		}

		// A non-zero status keeps the first server error, if any, in errorMessage for sendRequest
		// to report.
		if (orderStatusResponse.getStatusCode() == 0)
		{
			isSuccessful = true;
			MonefsmApp
					.getDataManager()
					.updateOrderBillAndValue(
							request.getRequestJSON().getOrderId(),
							request.getRequestJSON().getBillDate(),
							request.getRequestJSON().getInvoiceValue());
			orderStatusResponse.getResponseJSON();
		}
		else
		{
			isSuccessful = false;
			List<String> errors = orderStatusResponse.getErrorList();
			if (errors != null && !errors.isEmpty())
			{
				errorMessage = errors.get(0);
			}
			String m = "parse issue" + isSuccessful;
		}

		return isSuccessful;
	}

	/**
	 * Last serialized request; keeps its previous value when serialization fails.
	 */
	public String requestString = "";

	/**
	 * Filled only when empty in sendRequest and never reset, so the first message set on a task
	 * wins on later calls.
	 */
	public String errorMessage = "";

	@Override
	public Hashtable<String , Object> sendRequest(BaseRequest baseRequest , String url)
	{
		try
		{
			requestString = mapper.writeValueAsString(baseRequest);

			if(requestString != null)
			{
				FileLog.writeFieldSalesLogSafely(url, requestString);
			}
		}
		catch (JsonProcessingException e)
		{
			e.printStackTrace();
			errorMessage = MonefsmApp.getInstance().getString(
					R.string.intentservice_error_json);
		}

		String m = "serverUrl = " + url;
		String m2 = "request   = " + requestString;

		// If serialization failed, the previous requestString, empty on a fresh task, is still
		// sent.
		resultMap = AppUtils.sendApiRequest(url, requestString, 3);
		if (resultMap != null)
		{
			Integer httpResultCode = (Integer) resultMap
					.get(AppConstants.responseCodeKey);
			String m3 = "httpresultCode=" + httpResultCode;
			boolean isSuccessful = false;
			// Only a 200 code parses the body; any other code goes to the HTTP error branch.
			if (httpResultCode == 200) // success
			{

				isSuccessful = parseResponse((String) resultMap
						.get(AppConstants.responseStringKey));

				if(resultMap.get(AppConstants.responseStringKey) != null)
				{
					FileLog.writeFieldSalesLogSafely(url, (String) resultMap
							.get(AppConstants.responseStringKey));
				}

				if (isSuccessful == true)
				{
					isSuccessful = true;
				}
				else
				{
					// response parse fails
					if (StringUtils.sanitize(errorMessage)
							.equalsIgnoreCase(""))
					{
						if (resultMap != null
								&& resultMap.containsKey("techMsgKey"))
							errorMessage = (String) resultMap
									.get("techMsgKey");
						else
							errorMessage = MonefsmApp.getInstance()
									.getString(
											R.string.intentservice_error_parse);
					}
				}
			}
			else
			{
				// http error
				if (StringUtils.sanitize(errorMessage)
						.equalsIgnoreCase(""))
				{
					if (resultMap != null
							&& resultMap.containsKey("techMsgKey"))
						errorMessage = (String) resultMap
								.get("techMsgKey");
					else
						errorMessage = MonefsmApp.getInstance().getString(
								R.string.intentservice_error_http);
				}

			}

			// httpcode is added for any non-null code, including non-200 ones. Example: a 200
			// reply with status 0 gives httpcode 200, keyStatus true, techMsgKey empty and the
			// decoded reply under UpdateBillingOrderStatusResponse.
			resultMap = new Hashtable<String, Object>();
			if (httpResultCode != null)
				resultMap.put("httpcode", httpResultCode);

			resultMap.put("keyStatus", isSuccessful);
			resultMap.put("techMsgKey", errorMessage);
			// orderStatusResponse is kept from any earlier successful read, so a later HTTP error
			// can still report it.
			if (orderStatusResponse != null)
				resultMap.put("UpdateBillingOrderStatusResponse",
						orderStatusResponse);
		}
		return resultMap;
	}
}
