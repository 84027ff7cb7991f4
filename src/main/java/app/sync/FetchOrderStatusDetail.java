/*
 * Requests the status of one order by id, parses the JSON reply with Jackson and, on success,
 * writes the returned status into local storage. The constructor fills params, which getParams
 * hands out. handleResponse fetches with those params, runs parseResponse on a 200 reply, then
 * adds outcome keys to the same table the fetch returned. parseResponse sets statusResponse and
 * may set the inherited message, and handleResponse reads both afterwards, so it must run after
 * the parse.
 */
package app.sync;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetOrderStatusDetailResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

// fetch order status detail http request
public class FetchOrderStatusDetail extends ApiRequest {
	/**
	 * Set only when the reply parses; it stays null on a new instance whose parse threw.
	 */
	public GetOrderStatusDetailResponse statusResponse;
	public String logTag = FetchOrderStatusDetail.class.getSimpleName();
	public  Map<String,String> params=new HashMap<>();
	public Hashtable<String, Object> result=new Hashtable<>();

	/**
	 * The order id is sent as a string. "isMelveroOrder" is always false for this request.
	 */
	public FetchOrderStatusDetail(int orderId) {

		// The int id goes out as decimal text, e.g. 42 becomes "42".
		params.put("id",""+orderId);
		params.put("isMelveroOrder","false");

	}
	@Override
	public Map<String, String> getParams() {

		// Returns the field itself, not a copy.
		return params;
	}

	@Override
	public boolean parseResponse(String response){
		boolean result = false;

		GetOrderStatusDetailResponse responseJSON = null;
		try {
			// Lets the reply carry fields the model does not declare.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			responseJSON = statusResponse = mapper.readValue(response, GetOrderStatusDetailResponse.class);

		} catch(Exception e){
			String temp = "json parse fails="+e.getMessage();
			// A parse failure leaves message untouched, so handleResponse falls back to techMsgKey
			// or the parse-error string.
			return result;
		}
		if(responseJSON.getStatusCode() == 0){
			result = true;

			 // Order id and status both come from the reply, not from params.
			 MonefsmApp.getDataManager().updateOrderStatusId(statusResponse.getResponseJSON().getOrderId(), statusResponse.getResponseJSON().getOrderStatus());

		} else {
			List<String> errorList  = statusResponse.getErrorList();
			if(errorList != null && !errorList.isEmpty()){
				// Only the first server error becomes the message.
				message=errorList.get(0);
			}
			String temp = "parse issue"+result;
		}

		return result;
	}
	
	@Override
	public Hashtable<String, Object> handleResponse(Map<String,String> params,String serverUrl){

		boolean status = false;
		Throwable excpt = null;
		int httpResultCode;
		String temp = "server url"+serverUrl;

		result = AppUtils.getRequestWithParams(serverUrl, params);

		// A missing code counts as 0, which fails the 200 check and is left out of httpcode below.
		if(result.containsKey(AppConstants.responseCodeKey)){
			httpResultCode = (Integer)result.get(AppConstants.responseCodeKey);

		}else{
			httpResultCode =0;
		}

		if (httpResultCode == 200) {
			// Parsing runs before the body is logged, so the body is logged whether or not parsing
			// succeeded.
			boolean resultStatus = parseResponse((String)result.get(AppConstants.responseStringKey));
			if(result.get(AppConstants.responseStringKey) != null) {
				FileLog.writeFieldSalesLogSafely(serverUrl,(String)result.get(AppConstants.responseStringKey));
			}
			if (resultStatus) {
				status = true;

			} else {
				// A non-blank message, such as the first server error set by parseResponse, is
				// kept; only a blank one is replaced.
				if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
					if (result != null
							&& result.containsKey("techMsgKey")) {
						message = (String) result.get("techMsgKey");
					} else {
						message = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
					}
				}
				if (result != null && result.containsKey("exception_type")){
					excpt = (Throwable) result.get("exception_type");
				}

			}
		} else {
			if (StringUtils.sanitize(message).equalsIgnoreCase("")) {
				if (result != null
						&& result.containsKey("techMsgKey")) {
					message = (String) result.get("techMsgKey");
				} else {
					message = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
				}
			}
			if (result != null && result.containsKey("exception_type")){
				excpt = (Throwable) result.get("exception_type");
			}

		}
		// keyStatus is true only for a 200 reply whose body parsed with statusCode 0.
		if(result != null ) {
			result.put("keyStatus", status);
			result.put("techMsgKey", message);
			// httpcode is left out when no code came back.
			if (httpResultCode != 0) {
				result.put("httpcode", (Integer) httpResultCode);
			}
			if (excpt != null) {
				result.put("exception_type", excpt);

			}
			// Payload and server time are added whenever statusResponse is set, even if its
			// statusCode was nonzero.
			if (this.statusResponse != null) {
				result.put("FetchOrderStatusDetailResponse", this.statusResponse.getResponseJSON());
				result.put("lastsyncdate", this.statusResponse.getServerDateTime());
				String temp2="returnArray = "+result.toString();
			}
		}
		return result;
	}
}
