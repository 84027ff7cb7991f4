/*
 * Sends the locally pending order fulfillments to the server and writes the returned order status
 * ids back into the orders table. The constructor reads the pending rows once and puts them in the
 * request. sendRequest serializes a request with the shared mapper, logs it, posts it through
 * AppUtils.sendApiRequest, and on HTTP 200 hands the body to parseResponse. The two methods share
 * the inherited success and errorMessage fields: parseResponse may set errorMessage from the
 * server, and sendRequest fills in a fallback only while it is still empty. The caller gets back a
 * small table keyed "httpcode", "keyStatus" and "techMsgKey".
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.UpdateOrderFulfill;
import com.mivavan.field_sales.httpmodel.UpdateOrderFulfillmentRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderFulfillmentResponse;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.j256.ormlite.stmt.UpdateBuilder;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;

/**
 * Pushes all pending local order fulfillments in one request and applies the returned order status
 * ids.
 */
public class UpdateOrderFulfillmentSync extends AbstractSyncRequest {

	public final UpdateOrderFulfillmentRequest		request;
	public List<UpdateOrderFulfillmentRequest.UpdateOrderFulfillmentRequestJSON>	fulfillments;
	public String	tag	=	UpdateOrderFulfillmentSync.class.getSimpleName();
	
	public UpdateOrderFulfillmentSync()
	{
		this.request	=	new UpdateOrderFulfillmentRequest();
		// The pending list is read once at construction; later local changes are not included.
		this.fulfillments	=	MonefsmApp.getDataManager().getOrderFulfillments();
		this.request.setRequestJSON(fulfillments);
	}
	
	@Override
	public boolean parseResponse(String responseString) {
		boolean blnStatusCode = false;
		UpdateOrderFulfillmentResponse response;

		try{
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			response = mapper.readValue(responseString, UpdateOrderFulfillmentResponse.class);
		}
		catch (Exception e)
		{
			String jsonParseError = "json parse fails="+e.getMessage();
			return false;
		}

		if(response.getStatusCode()==0)
		{
			//ON successful parsing of the json, we update the OrderStatusId
			if(response.getResponseJSON() != null && response.getResponseJSON().size()>0) {
				// If this returns null, no returned fulfillment is applied, yet the call still
				// succeeds.
				OrderStatus orderStatus=MonefsmApp.getDataManager().getOrderStatus();	
				
				if( orderStatus != null ){
					// Each returned row is handled on its own; an exception on one row is caught
					// below, so the remaining rows are still applied.
					for(UpdateOrderFulfill orderFullfillment : response.getResponseJSON())
					{
						try{
	
							// Only when the returned status matches this reference status is the
							// fulfillment record updated as well; otherwise just the order row
							// changes.
							if(orderFullfillment.getOrderStatusId() == orderStatus.getOrderStatusId()){
	
								// Matching case: both the order row and its fulfillment record
								// receive the returned status id.
								MonefsmApp.getDataManager().updateOrderStatus(orderFullfillment.getOrderId(), orderFullfillment.getOrderStatusId());
								MonefsmApp.getDataManager().updateOrderFulfillment(orderFullfillment.getOrderId(), orderFullfillment.getOrderStatusId());
							}
							else{
								// Non-matching case: this class's updateOrderStatus changes only
								// the OrderStatusId column of the order.
								updateOrderStatus(orderFullfillment.getOrderId(), orderFullfillment.getOrderStatusId());
							}
	
						}catch(Throwable t){
							String ordersquery = "Order Fulfillment Update Exception" +t.getMessage();
						}
	
					}
				}
			}
			// True whenever the server status is 0, even when no row could be applied.
			blnStatusCode = true;

		}
		else {
			List<String> listErrorstring = response.getErrorList();
			if(listErrorstring!=null && !listErrorstring.isEmpty()) {
				// Only the first server error is kept; it takes priority over the generic messages
				// chosen in sendRequest.
				errorMessage = listErrorstring.get(0);
			}
		}

		
		
		
		return blnStatusCode;
	}

	@Override
	public Hashtable<String, Object> sendRequest(BaseRequest br, String serverurl) {
		try
		{
			// Fields holding default values are left out of the serialized request; this setting
			// stays on the shared mapper.
			mapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
			// requestBody and result are inherited fields, so later steps in this method read the
			// values set here.
			requestBody = mapper.writeValueAsString(br);

			if(requestBody!=null) FileLog.writeFieldSalesLogSafely(serverurl, requestBody);
		}
		
		catch(JsonProcessingException jsone)
		{
			jsone.printStackTrace();
			success	=	false;
			errorMessage	=	MonefsmApp.getInstance().getString(R.string.intentservice_error_json);
		}

		String showServerUrl = "serverUrl="+serverurl;
		String requestSent   = "request  ="+requestBody;

		
		
		// Sent with mode 3 even if serialization failed and requestBody is null.
		result	=	AppUtils.sendApiRequest(serverurl, requestBody, 3);
		// Stays 0 when the result map has no response code, which sends control to the HTTP-error
		// branch below.
		int httpResultCode = 0;
		
		if( result != null )
		{	
			if(result.containsKey(AppConstants.responseCodeKey)) {
				httpResultCode = (Integer) result.get(AppConstants.responseCodeKey);
			}
			String resultCode = "httpResultCode="+httpResultCode;
			// The non-zero check adds nothing beyond the 200 comparison.
			if( httpResultCode != 0 && httpResultCode == HttpURLConnection.HTTP_OK )
			{
				// Without a response string success keeps its earlier value, which may be stale
				// from a previous call.
				if( result.containsKey(AppConstants.responseStringKey) )
				{
					// The return value of parseResponse becomes success; on a false return, any
					// server error it stored in errorMessage is kept by the fallback below.
					success	=	parseResponse( (String) result.get(AppConstants.responseStringKey) );
					if(result.get(AppConstants.responseStringKey) != null ) FileLog.writeFieldSalesLogSafely(serverurl, (String) result.get(AppConstants.responseStringKey));
				}
				if( this.success )
				{
					success	=	true;
				}
				else
				{
					success			=	false;
					// A server-supplied message wins; then the map's "techMsgKey"; then the
					// generic parse text.
					if(StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
						if(result != null && result.containsKey("techMsgKey")) {
							errorMessage = (String) result.get("techMsgKey");
						} else {
							errorMessage	=	MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
						}
					}
				}
			}
			else
			{
				// Example: a 500 reply with no techMsgKey and no earlier message ends with
				// keyStatus false and the intentservice_error_http text.
				success	=	false;
				if(StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
					if(result != null && result.containsKey("techMsgKey")) {
						errorMessage = (String) result.get("techMsgKey");
					} else {
						errorMessage	=	MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
					}
				}
			}
			// The raw HTTP map is replaced by the summary; if result was null, null is returned.
			result = new Hashtable<String, Object>();
			// "httpcode" is left out when no code was received, so callers must check that the key
			// is present.
			if( httpResultCode != 0 )
			{
				result.put("httpcode", new Integer(httpResultCode));
			}
			// "keyStatus" carries the final success flag, and "techMsgKey" the message chosen
			// above.
			result.put("keyStatus", new Boolean(success));
			result.put("techMsgKey", errorMessage);
		}
		return result;
	}
	
	/**
	 * Updates only the OrderStatusId column of the order whose id matches; SQL errors are printed
	 * and ignored.
	 */
	public void updateOrderStatus(final int orderId,final int statusId) {
		try {
			// Builds UPDATE ... SET OrderStatusId = statusId WHERE id = orderId through the orders
			// DAO.
			UpdateBuilder<Orders, Integer> updateBuilder = MonefsmApp.getDataManager().getOrdersDao().updateBuilder();
			updateBuilder.updateColumnValue("OrderStatusId", statusId);
			updateBuilder.where().eq("id", orderId);
			// An orderId that matches no row changes nothing and raises no error.
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
