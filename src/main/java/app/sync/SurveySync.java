/*
 * Parses a survey list reply and, when its status code is 0, saves a non-empty list through the
 * data manager and records the server time under newSurveyLastSync.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.GetSurveyResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppPreferences;
import app.util.FileLog;

public class SurveySync extends ApiRequest{

	public String tag=SurveySync.class.getSimpleName();

	public SurveySync( String serverUrl) {
		super(serverUrl);

	}
	
	@Override
	public boolean parseResponse(String response) {
		boolean result=false;
		GetSurveyResponse surveyResponse =null;
		try {
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			surveyResponse=mapper.readValue(response, GetSurveyResponse.class);
		} catch (Exception e) {
			FileLog.d(tag, "json parse fails=" + e.getMessage());
			return result;
		}
		// Status 0 with a null or empty list still returns true but saves nothing and leaves
		// newSurveyLastSync unchanged; a parse exception returns false.
		if(surveyResponse.getStatusCode()==0){
			
			if(surveyResponse.getResponseJSON()!=null && surveyResponse.getResponseJSON().size()>0){
				
				MonefsmApp.getDataManager().saveSurveys(surveyResponse.getResponseJSON());

				AppPreferences.getInstance().saveString(
						"newSurveyLastSync", surveyResponse.getServerDateTime());
			}

			result=true;
		}else{
			FileLog.d(tag,"parse issue"+result);
		}
		

		return result;
	}
}
