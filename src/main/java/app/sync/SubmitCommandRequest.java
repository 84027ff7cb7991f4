/*
 * Wraps a JSON string with the user id, device token and current UTC time, posts it to the
 * submit-command endpoint, and reports whether the server accepted it. The constructor builds the
 * request once. sendRequest serializes it, sends it and checks the reply, returning only a
 * boolean.
 */
package app.sync;

import com.mivavan.field_sales.httpmodel.SubmitCommandData;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.FileLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Hashtable;

public class SubmitCommandRequest {

	public String tag = SubmitCommandRequest.class.getSimpleName();
	
	
	public SubmitCommandData request = new SubmitCommandData();
	
	public ObjectMapper mapper=new ObjectMapper();
	
	public SubmitCommandRequest(String json){

		SubmitCommandData.SubmitData rdata = new SubmitCommandData.SubmitData();

		rdata.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
		
		rdata.setDeviceId(AppPreferences.getInstance().getDecodedString("devicetokenid", null));

		rdata.setData(json);

		// The creation time is taken here, so it reflects when the object was built and not when
		// sendRequest runs.
		rdata.setCreateDateTime(DateTimeUtils.formatCurrentTimestamp(AppConstants.TimeZones.utcTimeZone));
		
		request.setRequestJSON(rdata);
	}
	
	public boolean sendRequest() {
		
		String requestString = null;
		try {
			requestString = mapper.writeValueAsString(request);
		} catch (JsonProcessingException e) {
			
			FileLog.d(tag, "json processing exception in forming request"+e.getMessage());
		}

		
		FileLog.d(tag, "Request Form Submit command" + requestString);
		
		// The endpoint path is appended to the configured server base URL on every call.
		String serverURLString = CommonUtils.getServerUrl()+"/device/submitcommanddata";
		
		FileLog.d(tag, "server url" + serverURLString);
		
		FileLog.d(tag, "requestString="+requestString);

		Hashtable<String, Object> h = AppUtils.sendApiRequest(serverURLString, requestString, 2);

		// Returns false for a non-200 code, a missing code, a missing Status field or an
		// unreadable body; only a 200 reply whose top-level Status is 0 yields true.
		boolean status=false;

		if(h != null && h.containsKey(AppConstants.responseCodeKey)
				&& ((int)h.get(AppConstants.responseCodeKey)==HttpURLConnection.HTTP_OK)){

			FileLog.d(tag, "response string submit command="+h.get(AppConstants.responseStringKey));

			try {
				

				JsonNode jsonNode = mapper.readTree((String)h.get(AppConstants.responseStringKey));
				// Reads the top-level "Status" field when present; success means its value is 0.
				JsonNode Status = (jsonNode == null) ? null : jsonNode.get("Status");

				if (Status != null) {
					FileLog.d(tag, "== Status val using node=" + Status.intValue());

					// For example, a reply with Status 0 gives true and a reply with Status 1
					// gives false.
					status=(Status.intValue()==0)?true:false;
				}

			} catch (IOException e) {

				e.printStackTrace();

			}


		}
		
		return status;


	}

}
