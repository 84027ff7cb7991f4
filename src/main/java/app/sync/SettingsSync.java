/*
 * Downloads server settings for the current user, copies them into preferences and the database,
 * and adjusts location tracking, the birthday alarm, and cached territories and stockists to
 * match. handleResponse makes the request, calls parseResponse on an HTTP 200 reply, then builds a
 * result table. That table holds the code, a success flag, any error text and exception, and the
 * sync keys taken from the reply. When the territory-assignment or load-all-melvero flag changes
 * after that data was already synced, parseResponse clears the data on an I/O thread so the next
 * sync reloads it. errorMessage, error and syncKeys live on the object and keep their values
 * across calls.
 */
package app.sync;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;

import app.database.DatabaseHelper;
import app.location.service.BackgroundLocationHelper;
import app.location.service.LocationTrackingScheduler;
import app.location.service.LocationUtils;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.FileLog;
import app.util.StringUtils;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.GetSettingResponseJson;
import com.mivavan.field_sales.httpmodel.GetSettingsResponse;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SettingsSync extends ApiRequest {

    String tag = SettingsSync.class.getSimpleName();
    /**
     * Written only while still blank, so the first message recorded on this object is the one
     * reported.
     */
    private String errorMessage = "";
    /**
     * Exception handed back by the request helper under exception_type, if any.
     */
    private Throwable error;
    /**
     * Sync identifiers from the settings reply; replaced only by a non-empty list and returned as
     * setting_sync_api_no_list.
     */
    private List<Integer> syncKeys;
    /**
     * Data manager taken at construction; parseResponse fetches it again before use, and the
     * background deletes use whichever instance is held then.
     */
    private DatabaseHelper app = MonefsmApp.getDataManager();
    private Map<String, String> params = new HashMap<>();
    /**
     * Handles for the background deletes started when a territory or melvero flag changes; each
     * observer disposes its own handle when it completes.
     */
    private Disposable territoryDisposable;
    private Disposable melveroDisposable;

    //api call parameters
    public SettingsSync() {
        params.put("backEndUserId", AppUtils.getUserIdString());
        // Stored settings server time, or empty when none has been saved under this key.
        params.put("lastSyncDateTime", AppPreferences.getInstance().getDecodedString("settings_lastsync", ""));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean parseResponse(String response) {
        boolean keyStatus = false;
        GetSettingsResponse settingsResponse;
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            settingsResponse = mapper.readValue(response, GetSettingsResponse.class);
        } catch (Exception e) {
            return false;
        }

        // Status code 0 is the only success path, and it returns true even when the reply carries
        // no settings body.
        if (settingsResponse.getStatusCode() == 0) {

            app = MonefsmApp.getDataManager();

            // add SyncKey
            GetSettingResponseJson getSettingResponseJson = settingsResponse.getResponseJSON();
            if (getSettingResponseJson != null) {
                // A null or empty key list leaves syncKeys as it was.
                if (getSettingResponseJson.getSyncKey() != null && !getSettingResponseJson.getSyncKey().isEmpty())
                    syncKeys = getSettingResponseJson.getSyncKey();
            }


            if (settingsResponse.getResponseJSON() != null) {

                // Current tracking interval in milliseconds, compared further down with the
                // server's interval to decide whether to restart tracking.
                long interval = LocationUtils.getTrackIntervalMillis();
                long isTrackingDifference = 0L;
                int userTrackInterval;
                boolean enabledTrackUser;

                if (settingsResponse.getResponseJSON().getIsTrackUser()) {
                    userTrackInterval = settingsResponse.getResponseJSON().getUserTrackInterval();
                    enabledTrackUser = true;
                    // The interval arrives in minutes: 15 becomes 15 * 60 * 1000 = 900000 ms. A
                    // value of 0 leaves the difference at 0, which later rules out a restart.
                    if (userTrackInterval != 0) {
                        isTrackingDifference = userTrackInterval * 60 * 1000;
                    }
                    AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "isTrackUserKey", true);
                    AppPreferences.getInstance().saveIntInFile("mivavan_shared_pref", "user_track_interval", settingsResponse.getResponseJSON().getUserTrackInterval());
                } else {
                    // With tracking off, the stored interval is not rewritten and the difference
                    // stays 0.
                    enabledTrackUser = false;
                    AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "isTrackUserKey", false);
                }


                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "attendance_tatus", settingsResponse.getResponseJSON().getIsAttendanceModuleEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsPaymentModuleEnabled", settingsResponse.getResponseJSON().getIsPaymentModuleEnabled());

                // A null or empty currency is stored as an empty string, so an older currency does
                // not remain.
                if (!TextUtils.isEmpty(settingsResponse.getResponseJSON().getCurrency())) {
                    AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "key_currency", settingsResponse.getResponseJSON().getCurrency());
                } else {
                    AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "key_currency", "");
                }
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsMelveroAppEnabled", settingsResponse.getResponseJSON().getIsMelveroAppEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsOutstandingModuleEnabled", settingsResponse.getResponseJSON().getIsOutStandingCollectionEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsAddRetailerEnabled", settingsResponse.getResponseJSON().isAddRetailerEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsEditRetailerEnabled", settingsResponse.getResponseJSON().isEditRetailerEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "CanDoOperationOnRetailer", settingsResponse.getResponseJSON().isCanDoOperationOnRetailer());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsTargetEnabled", settingsResponse.getResponseJSON().isTargetEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsExpenseEnabled", settingsResponse.getResponseJSON().isExpenseEnabled());

                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsOrderFulfillmentEnabled", settingsResponse.getResponseJSON().isOrderFulfillmentEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsPriceEditable", settingsResponse.getResponseJSON().getIsPriceEditable());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsMinPriceRequired", settingsResponse.getResponseJSON().getIsMinPriceRequired());

                AppPreferences.getInstance().saveIntInFile("mivavan_shared_pref", "NewProductDaysLimit", settingsResponse.getResponseJSON().getNewProductDaysLimit());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsRetailerUpdateStockEnabled", settingsResponse.getResponseJSON().isRetailerUpdateStockEnabled());


                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsVisitEnable", settingsResponse.getResponseJSON().isVisitEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsJointVisitEnable", settingsResponse.getResponseJSON().isJointVisitEnabled());
                // Unlike most flags here, this one goes through saveBoolean instead of the named
                // preference file.
                AppPreferences.getInstance().saveBoolean("IsDistOrderStatusChangeEnable", settingsResponse.getResponseJSON().isDistOrderStatusChangeEnable());

                AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "jointVisitOperatedBy", settingsResponse.getResponseJSON().getJointVisitOperatedBy());


                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsSurveyEnable", settingsResponse.getResponseJSON().isSurveyEnabled());
                AppPreferences.getInstance().saveIntInFile("mivavan_shared_pref", "MaxVisitDuration", settingsResponse.getResponseJSON().getMaxVisitDuration());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "AllowAddMelvero", settingsResponse.getResponseJSON().isAllowAddMelvero());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "AllowAutoPunchIn", settingsResponse.getResponseJSON().isAllowAutoPunchIn());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "AllowCaseOrdering", settingsResponse.getResponseJSON().isAllowCaseOrdering());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "AllowShowStock", settingsResponse.getResponseJSON().isAllowShowStock());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsBasePriceEnabled", settingsResponse.getResponseJSON().isBasePriceEnabled());

                AppPreferences.getInstance().saveIntInFile("mivavan_shared_pref", "ApiPageSize", settingsResponse.getResponseJSON().getApiPageSize());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsRetailerCustomFieldEnabled", settingsResponse.getResponseJSON().isRetailerCustomFieldEnabled());

                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "isOrderEnabled", settingsResponse.getResponseJSON().getOrderEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsNoOrderEnabled", settingsResponse.getResponseJSON().getNoOrderEnabled());


                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsSelfProductInfoEnabled", settingsResponse.getResponseJSON().getSelfProductInfoEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsCompetitorInfoEnabled", settingsResponse.getResponseJSON().getCompetitorInfoEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsUpdatelocationEnabled", settingsResponse.getResponseJSON().getUpdateLocationEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "isComplaintEnabled", settingsResponse.getResponseJSON().getComplaintEnabled());

                AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "settings_lastsync", settingsResponse.getServerDateTime());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsOfflineRetailerEnabled", settingsResponse.getResponseJSON().isOfflineRetailerAdd());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsOfflineMelveroEnabled", settingsResponse.getResponseJSON().isOfflineMelveroAdd());

                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsCFSCallSupportEnabled", settingsResponse.getResponseJSON().getCFSCallSupportEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsCFSWhatsAppSupportEnabled", settingsResponse.getResponseJSON().getCFSWhatsAppSupportEnabled());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsCFSEmailSupportEnabled", settingsResponse.getResponseJSON().getCFSEmailSupportEnabled());
                AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "CFSSupportMobileNo", settingsResponse.getResponseJSON().getCFSSupportMobileNo());
                AppPreferences.getInstance().saveStringInFile("mivavan_shared_pref", "TenantSupportMobileNo", settingsResponse.getResponseJSON().getTenantSupportMobileNo());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsAttendanceMandatory", settingsResponse.getResponseJSON().isAttendanceRequired());
                AppPreferences.getInstance().saveBooleanInFile("mivavan_shared_pref", "IsModernTradeEnabled", settingsResponse.getResponseJSON().isModernTradeEnabled());

                // Saved before the check below reads it back, so that check sees the value from
                // this reply.
                AppPreferences.getInstance().saveBoolean("IsBirthdayAnniversaryEnabled", settingsResponse.getResponseJSON().isBirthdayAnniversaryEnabled());

                if (AppPreferences.getInstance().getBoolean("IsBirthdayAnniversaryEnabled")) {
                    // The alarm is ensured only once retailers have been synced, meaning
                    // retailerLastSync is not blank. Disabling the feature cancels the alarm
                    // regardless.
                    if (!(StringUtils.sanitize(AppPreferences.getInstance().getDecodedString("retailerLastSync", "")).equalsIgnoreCase(""))) {
                        LocationTrackingScheduler.ensureBirthdayAlarm(MonefsmApp.getInstance());
                    }
                } else {
                    LocationTrackingScheduler.cancelBirthdayAlarm(MonefsmApp.getInstance());
                }

                AppPreferences.getInstance().saveString("retailer_birthday_sms_template", settingsResponse.getResponseJSON().getBirthdaySMS());
                AppPreferences.getInstance().saveString("retailer_anniversary_template", settingsResponse.getResponseJSON().getAnniversarySMS());
                AppPreferences.getInstance().saveBoolean("retailer_disable_gallery_option", settingsResponse.getResponseJSON().isDisableGalleryOption());
                AppPreferences.getInstance().saveBoolean("IsSchemeHideForSunshine", settingsResponse.getResponseJSON().isSchemeHideForSunshine());
                AppPreferences.getInstance().saveBoolean("IsLeaveApplicationEnabled", settingsResponse.getResponseJSON().isLeaveApplicationEnabled());
                AppPreferences.getInstance().saveBoolean("isScanCardEnabled", settingsResponse.getResponseJSON().isCardScanEnable());

                // A page size of 0 keeps whatever value was stored before.
                if (settingsResponse.getResponseJSON().getJvHistoryAPIPageSize() != 0) {
                    AppPreferences.getInstance().saveIntInFile("mivavan_shared_pref", "jvHistoryAPIPageSize", settingsResponse.getResponseJSON().getJvHistoryAPIPageSize());
                }

                // The old flag must be read before the next lines overwrite it, otherwise no
                // change could be detected.
                boolean oldAssStatus = AppPreferences.getInstance().getBooleanOrDefault("key_user_territory_assignemnt_enabled", false);
                boolean newAssStatus = settingsResponse.getResponseJSON().isUserTerritoryAssignmentEnabled();

                AppPreferences.getInstance().saveBoolean("key_user_territory_assignemnt_enabled", newAssStatus);

                if (oldAssStatus != newAssStatus) {
                    // Cached territories exist only if a sync already ran. With an empty last-sync
                    // the next sync loads everything anyway, so nothing needs clearing.
                    if (!AppPreferences.getInstance().getDecodedString("getTerritoriesLastSync", "").equalsIgnoreCase("")) {
                        // reset last sync to sync all territories again
                        AppPreferences.getInstance().saveString("getTerritoriesLastSync", "");
                        // delete all territories and sync call again
                        syncTerritories();
                    }
                }


                // Same pattern as territory assignment: a changed load-all flag clears cached
                // stockists only when they were synced before.
                boolean oldLoadAllStockistkEnabledStatus = AppPreferences.getInstance().getBooleanOrDefault("key_is_load_all_melvero_enabled", false);
                boolean newLoadAllStockistkEnabledStatus = settingsResponse.getResponseJSON().isLoadAllMelveroEnabled();

                AppPreferences.getInstance().saveBoolean("key_is_load_all_melvero_enabled", newLoadAllStockistkEnabledStatus);

                if (oldLoadAllStockistkEnabledStatus != newLoadAllStockistkEnabledStatus) {
                    if (!AppPreferences.getInstance().getDecodedString("stockiestLastSync", "").equalsIgnoreCase("")) {
                        // reset last sync to sync all stockists again
                        AppPreferences.getInstance().saveString("stockiestLastSync", "");
                        // delete all stockists and sync call again
                        syncStockists();
                    }
                }


                // restart tracking when the interval changed, otherwise start, schedule or stop it
                if (enabledTrackUser && DateTimeUtils.isTrackingAllowed()) {
                    // Restarts only when both intervals are known and differ. With 600000 ms now
                    // and 15 minutes from the server, 900000 != 600000, so the periodic work is
                    // cancelled and the service started with true. If either value is 0 or they
                    // match, it starts with false.
                    if (isTrackingDifference != 0 && interval != 0 && isTrackingDifference != interval) {
                        LocationTrackingScheduler.cancelBackgroundWork("backgroud_location_periodic");
                        BackgroundLocationHelper.startLocationService(MonefsmApp.getInstance(), true);
                    } else {
                        BackgroundLocationHelper.startLocationService(MonefsmApp.getInstance(), false);
                    }

                } else if (enabledTrackUser) {
                    // Tracking is enabled but not allowed at this moment, so the service is
                    // stopped and alarms are set to start and stop it later.
                    LocationTrackingScheduler.cancelTrackingAlarms(MonefsmApp.getInstance());
                    BackgroundLocationHelper.stopLocationService(MonefsmApp.getInstance(), true);
                    LocationTrackingScheduler.scheduleStartTrackingAlarm(MonefsmApp.getInstance());
                    LocationTrackingScheduler.scheduleStopTrackingAlarm(MonefsmApp.getInstance());
                } else {
                    // Tracking is disabled: pending alarms are cancelled and the service is
                    // stopped.
                    LocationTrackingScheduler.cancelTrackingAlarms(MonefsmApp.getInstance());
                    BackgroundLocationHelper.stopLocationService(MonefsmApp.getInstance(), true);
                }

                // The full settings object is persisted after all preference writes and tracking
                // changes.
                app.updateSettings(settingsResponse.getResponseJSON());
            }
            keyStatus = true;
        }

        return keyStatus;
    }

    @Override
    public Hashtable<String, Object> handleResponse(Map<String, String> params, String CallGetAddressAPI) {


        Hashtable<String, Object> ht = AppUtils.getRequestWithParams(CallGetAddressAPI, params);
        if (ht != null) {

            // Stays 0 when the helper returns no code, and then httpcode is left out of the
            // result.
            int httpresultCode = 0;
            boolean resultKeyStatus = false;


            if (ht.containsKey(AppConstants.responseCodeKey)) {
                httpresultCode = (int) ht.get(AppConstants.responseCodeKey);
            }


            if (httpresultCode == 200) { // http success
                // Parsing happens before the body is logged; a null body makes parseResponse
                // return false.
                boolean keyStatus = parseResponse((String) ht.get(AppConstants.responseStringKey));
                if (ht.get(AppConstants.responseStringKey) != null) {
                    FileLog.writeFieldSalesLogSafely(CallGetAddressAPI, (String) ht.get(AppConstants.responseStringKey));
                }

                if (keyStatus) {
                    resultKeyStatus = true;
                } else {

                    // A techMsgKey supplied by the helper takes priority over the generic parse
                    // error text.
                    if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                        if (ht != null && ht.containsKey("techMsgKey")) {
                            errorMessage = (String) ht.get("techMsgKey");

                        } else {
                            errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_parse);
                        }
                    }

                    if (ht != null && ht.containsKey("exception_type")) {
                        error = (Throwable) ht.get("exception_type");

                    }

                }
            } else { // http fails


                // HTTP failures follow the same rule, falling back to the HTTP error text.
                if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    if (ht != null && ht.containsKey("techMsgKey")) {
                        errorMessage = (String) ht.get("techMsgKey");

                    } else {
                        errorMessage = MonefsmApp.getInstance().getString(R.string.intentservice_error_http);
                    }
                }

                if (ht != null && ht.containsKey("exception_type")) {
                    error = (Throwable) ht.get("exception_type");

                }

            }
            // final result parameters

            Hashtable<String, Object> httpResultHt = new Hashtable<>();
            //return parameters
            if (httpresultCode != 0) {
                httpResultHt.put("httpcode", httpresultCode);
            }
            // keyStatus is always present. The other keys are added only when they carry a value.
            httpResultHt.put("keyStatus", resultKeyStatus);


            // errorMessage is not reset between calls, so text recorded earlier on this object is
            // included here as well.
            if (!StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                httpResultHt.put("techMsgKey", errorMessage);
            }

            if (error != null) {
                httpResultHt.put("exception_type", error);

            }

            // send SyncKeys
            if (syncKeys != null && !syncKeys.isEmpty()) {
                // Keys come from the most recent reply that had any.
                httpResultHt.put("setting_sync_api_no_list", syncKeys);
            }

            return httpResultHt;
        }

        // A null table from the helper is returned as null.
        return ht;
    }

    // sync stockists
    private void syncStockists() {

        // Items and errors are ignored; on completion the observer disposes the stored handle.
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
            @Override
            public void onComplete() {
                if (melveroDisposable != null && !melveroDisposable.isDisposed()) {
                    melveroDisposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
            }
        };

        // The delete runs on a background scheduler. saveWhenValid is called first so the melvero
        // endpoint's saved sync state is reset before the rows are removed.
        Observable.fromCallable(() -> {
            // Setting last Sync to empty
            MonefsmApp.getDataManager().saveWhenValid("/Stockists/GetStockists",false,"",0,true);
            // delete all stockists
            return app.deleteStockists();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);
        // A DisposableObserver is itself a Disposable, so the observer serves as the handle.
        melveroDisposable = (Disposable) observer;
    }

    // sync Territories
    private void syncTerritories() {

        // Same shape as the stockist observer, disposing territoryDisposable when it completes.
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {
            @Override
            public void onComplete() {
                if (territoryDisposable != null && !territoryDisposable.isDisposed()) {
                    territoryDisposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
            }
        };

        // On an I/O thread, the territory endpoint's saved sync state is reset first and then
        // every territory row is deleted. A failure reaches the empty onError and is dropped.
        Observable.fromCallable(() -> {

            // Setting last Sync to empty
            MonefsmApp.getDataManager().saveWhenValid("/Territory/GetTerritories",false,"",0,true);

            // delete all territories
            return app.deleteAllTerritories();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);
        // Kept so onComplete can dispose it.
        territoryDisposable = (Disposable) observer;


    }
}
