/*
 * Fetches the user's routes one page at a time, filtered by the last route sync date, and applies
 * them to the local database. The constructor builds the query parameters. fetchRoutes sends them
 * as a GET to the given URL and, on HTTP 200, calls parseResponse. parseResponse replaces route
 * assignments, saves changed routes and deletes removed ones. fetchRoutes then returns a new map
 * with status, message, code, route counts and the server time under lastsyncdate. routeResponse
 * carries the parsed result from parseResponse to fetchRoutes.
 */
package app.sync;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetUserRouteResponse;
import com.mivavan.field_sales.httpmodel.RouteAssignment;
import com.mivavan.field_sales.httpmodel.Routes;
import com.fasterxml.jackson.databind.DeserializationFeature;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileLog;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RouteSyncTask extends JsonRequest {
    public GetUserRouteResponse routeResponse;
    public Map<String, String> queryParams;
    public String tag = RouteSyncTask.class.getSimpleName();
    public RouteSyncTask(int pageNo, int pageSize) {
        queryParams = new HashMap<>();
        queryParams.put("backEndUserId", AppUtils.getUserIdString());
        // An empty stored date means no earlier route sync; parseResponse reads the same
        // preference to choose how routes are saved.
        queryParams.put("lastSyncDateTime", AppPreferences.getInstance().getDecodedString("routesLastSyncDate", ""));
        // Page number and size are sent as decimal strings; for example, 2 and 50 become "2" and
        // "50".
        queryParams.put("pageNo",""+pageNo);
        queryParams.put("pageSize",""+pageSize);
    }

    /**
     * Returns true for any statusCode 0; the database changes happen only when responseJSON is
     * present.
     */
    @Override
    public boolean parseResponse(String data) {

        boolean status = false;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            routeResponse = mapper.readValue(data, GetUserRouteResponse.class);
        } catch (Exception e) {
            String tag = "json parse fails=" + e.getMessage();
            return status;
        }

        if (routeResponse.getStatusCode() == 0) {
            status = true;
            if (routeResponse.getResponseJSON() != null) {
                ArrayList<RouteAssignment> routeAssignments = routeResponse.getResponseJSON().getAssignments();
                List<Routes> routes = routeResponse.getResponseJSON().getRoutes();
                List<Routes> deletedRoutes = routeResponse.getResponseJSON().getDeletedRoutes();

                // Assignments are cleared only when the response contains some, so a response
                // without them keeps the existing ones.
                if (routeAssignments != null && !routeAssignments.isEmpty()) {
                    MonefsmApp.getDataManager().clearAssignments();
                    MonefsmApp.getDataManager().saveRouteAssignments(routeAssignments);
                }
                if (routes != null && !routes.isEmpty()) {

                    // The third saveRoutes argument is false when no sync date is stored and true
                    // once one exists.
                    if (StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("routesLastSyncDate", "")).equalsIgnoreCase("")) {
                        MonefsmApp.getDataManager().saveRoutes(routes, true, false);

                    }else {
                        MonefsmApp.getDataManager().saveRoutes(routes, true, true);
                    }


                }
                // Deletions run after assignments and saves, within the same parse.
                if (deletedRoutes != null && !deletedRoutes.isEmpty()) {
                    MonefsmApp.getDataManager().deleteRoutes(deletedRoutes, true);
                }
            }


        } else {
            status = false;
            String tag = "parse issue" + status;
        }
        return status;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * Uses the queryParams argument rather than the field, so the caller passes getQueryParams()
     * or its own map. Returns null when the transport returns null.
     */
    public Hashtable<String, Object> fetchRoutes(Map<String,String> queryParams, String serverUrl) {
        Hashtable<String,Object> responseMap;
        boolean status =false;
        String errorMessage = "";

                String tag3 = "server url" + serverUrl;

                responseMap = AppUtils.getRequestWithParams(serverUrl, queryParams);
                if (responseMap != null) {
                    // Expects the response code key to be present in the map, since the value is
                    // cast and unboxed directly.
                    int resultCode = (int) responseMap.get(AppConstants.responseCodeKey);
                  
                    if (resultCode == 200) {
                        status = parseResponse((String) responseMap.get(AppConstants.responseStringKey));
                        if (responseMap.get(AppConstants.responseStringKey) != null) {
                            FileLog.writeFieldSalesLogSafely(serverUrl, (String) responseMap.get(AppConstants.responseStringKey));
                        }
                        if (!status) {
                            // Only the fixed parse message is stored; server error text is not
                            // read here.
                            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    } else {
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);


                    }
                    // A new map replaces the transport's map, so callers do not receive the raw
                    // body.
                    responseMap = new Hashtable<>();
                    responseMap.put("keyStatus", status);
                    responseMap.put("techMsgKey", errorMessage);
                    if (resultCode!=0) {
                        responseMap.put("httpcode", resultCode);
                    }

                    // Counts and the server time come from the last parsed response. The routes
                    // count and the deleted count are stored under separate keys, each only when
                    // its list is non-null.
                    if(routeResponse != null){
                        if(routeResponse.getResponseJSON() != null){
                            if(routeResponse.getResponseJSON().getRoutes() != null){
                                responseMap.put("routeresponsecount",routeResponse.getResponseJSON().getRoutes().size());
                            }
                            if(routeResponse.getResponseJSON().getDeletedRoutes() != null){
                                responseMap.put("routeresponse_deleted_routes_count",routeResponse.getResponseJSON().getDeletedRoutes().size());
                            }
                        }
                        responseMap.put("lastsyncdate",routeResponse.getServerDateTime());
                    }

                }


            return responseMap;


    }
}
