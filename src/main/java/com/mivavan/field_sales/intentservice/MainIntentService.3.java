package com.mivavan.field_sales.intentservice;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import c.h.j.e_2;
import c.h.s.d_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.importexportdata.model.MobileData;
import app.sync.MelveroProductStockRequest;
import app.sync.UserDataSync;
import app.sync.StockSyncTask;
import app.sync.UserListSyncTask;
import app.sync.SchemeSync;
import app.sync.SettingsSync;
import app.sync.MelveroInvoiceSyncTask;
import app.util.AppPreferences;
import app.util.StringUtils;
import app.util.CommonUtils;
import app.util2.RxBus;
import app.resource.Resource;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MainIntentService extends e_2 {
    public ResultReceiver resultReceiver;
    public Intent intent;

    public final boolean syncSchemes() {

        int ApiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref",
                "ApiPageSize");
        int pageNo = MonefsmApp.getDataManager().getSavedPage("/Scheme/GetSchemes");
        if(pageNo==0)
            pageNo=1;
        boolean isSuccessfullyResponse = false;
        boolean result = true;
        //send call to ShowProgress
        RxBus.getInstance().publish(Resource.< Integer >loading(null));
        captureResultReceiver(2029, "DASHBOARD-RECEIVER");
        // Each pass requests page pageNo; the loop ends when the server reports failure or when a
        // page returns fewer than ApiPageSize schemes, which marks the last page. Example: with
        // ApiPageSize 50, pages of 50, 50 and then 12 schemes make three requests, and only the
        // third saves the sync date.
        while (result) {
            SchemeSync schemeSync = new SchemeSync(pageNo, ApiPageSize, "schemeLastSync");
            Hashtable<String, Object> response = schemeSync.handleResponse(schemeSync.getParams(), CommonUtils.getServerUrl() + "/Scheme/GetSchemes");
            if (response != null && response.containsKey("keyStatus"))
                result = (boolean) response.get("keyStatus");
            if (result) {
                // The page number advances before the last-page check, so the value sent with a
                // running update or with progress is the next page to fetch, not the one just
                // received.
                pageNo++;
                int srcount =0 ;
                if (response != null && response.containsKey("srcount"))
                    srcount = (int) response.get("srcount");

                // A missing "srcount" leaves srcount at 0, which is below any positive page size,
                // so such a response ends the loop as the last page.
                if(srcount < ApiPageSize) {

                    if (response != null && response.containsKey("lastsyncdate")) {

                        String sync_time = (String) response.get("lastsyncdate");
                        // The stored timestamp is only replaced when the server sends a non-blank
                        // value; otherwise the previous one stays and is what updateSyncState
                        // records below.
                        if (!StringUtils.sanitize(sync_time).equalsIgnoreCase("")) {
                            AppPreferences
                                    .getInstance()
                                    .saveString(
                                            "schemeLastSync",
                                            sync_time);
                        }
                    }

                    sendResult(2030, 0, "", "");
                    // On success the saved page is reset to 0, so the next run starts again from
                    // page 1, which syncSchemes maps 0 to.
                    MonefsmApp.getDataManager().updateSyncState("/Scheme/GetSchemes", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "schemeLastSync"), 0, true);
                    RxBus.getInstance().publish(Resource.success(schemeSync.getSchemes()));
                    isSuccessfullyResponse = true;
                    result = false;
                }else
                    {
                        // Intermediate pages are published as running updates carrying the
                        // endpoint, the next page number and this page's schemes, so subscribers
                        // receive data page by page before the final success.
                        RxBus.getInstance().publish(Resource.<d_2<d_2<String,Integer>, List<?>>>running(
                                new d_2<d_2<String,Integer>, List<?>>(new d_2<String, Integer>("/Scheme/GetSchemes",pageNo),schemeSync.getSchemes())));
                        sendApiProgress(2075, "/Scheme/GetSchemes", pageNo);
                    }
            } else {
                String errorMessage;
                int code = 0;
                if (response != null && response.containsKey("httpcode")) {
                    code = (int) response.get("httpcode");
                }
                if (code == 404) {
                    errorMessage = getResources().getString(R.string.err_code_403_msg);
                    CommonUtils.showError403(MainIntentService.this);
                } else if (code == 503) {
                    errorMessage = getResources().getString(R.string.err_code_503_msg);
                    CommonUtils.showError503(MainIntentService.this);
                } else {
                    if (response != null && response.containsKey("techMsgKey")) {
                        errorMessage = (String) response.get("techMsgKey");
                    } else {
                        errorMessage = getString(R.string.unable_to_download_msg,getString(R.string.MC_scheme));
                    }
                }
                Throwable throwable = null;
                if (response != null && response.containsKey("exception_type")) {
                    throwable = (Throwable) response.get("exception_type");
                } if(errorMessage!=null && !StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    RxBus.getInstance().publish(Resource.error(errorMessage,throwable));
                } else {
                    errorMessage = getString(R.string.unable_to_download_msg,getString(R.string.MC_scheme));
                    RxBus.getInstance().publish(Resource.error(errorMessage,throwable));
                }
                reportFailureAndStop(errorMessage,getString(R.string.unable_to_download_msg,getString(R.string.MC_scheme)));
                sendResult(2030,-1,(String) response.get("techMsgKey"),
                        getString(R.string.unable_to_download_msg,getString(R.string.MC_scheme)));
                isSuccessfullyResponse = false;
                // On failure the page that failed is saved, so the next run resumes from it
                // instead of from page 1.
                MonefsmApp.getDataManager()
                        .updateSyncState(
                                "/Scheme/GetSchemes",
                                false,
                                AppPreferences
                                        .getInstance()
                                        .getDecodedString(
                                                "schemeLastSync",
                                                ""), pageNo, true);

                // Failure leaves the loop at once; there is no retry within the same call.
                break;
            }
        }

        return isSuccessfullyResponse;
    }


    public final boolean syncDescendantUsers() {

        int ApiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref",
                "ApiPageSize");
        int pageNo = MonefsmApp.getDataManager().getSavedPage("/JointVisit/DescendantUserList");
        boolean result = true;
        if(pageNo==0)
            pageNo=1;
        //send call to ShowProgress
        RxBus.getInstance().publish(Resource.< Integer >loading(null));
        // Same paging scheme as syncSchemes, but a page shorter than ApiPageSize is last and the
        // method then returns false, because result is cleared to stop the loop.
        while (result) {
            UserListSyncTask syncStock = new UserListSyncTask(pageNo, ApiPageSize, "user_wise_manager_list_lastsync");
            Hashtable<String, Object> response = syncStock.handleResponse(syncStock.getParams(), CommonUtils.getServerUrl() + "/JointVisit/DescendantUserList");
            if (response != null && response.containsKey("keyStatus"))
                result = (boolean) response.get("keyStatus");

            String statusMessage = "callGetRetailer with page & status = " + pageNo + " " + result;
            if (result) {
                pageNo++;
                int count = 0;
                if (response != null && response.containsKey("key_manager_wise_user_list_count"))
                    count = (int) response.get("key_manager_wise_user_list_count");

                // A missing count leaves count at 0, so such a response is treated as the last
                // page.
                if(count < ApiPageSize) {
                    if (response != null && response.containsKey("lastsyncdate")) {
                        String sync_time = (String) response.get("lastsyncdate");
                        if (!StringUtils.sanitize(sync_time).equalsIgnoreCase("")) {
                            AppPreferences
                                    .getInstance()
                                    .saveString(
                                            "user_wise_manager_list_lastsync",
                                            sync_time);
                        }
                    }

                    RxBus.getInstance().publish(Resource.success(syncStock.getUserList()));
                    // Success resets the saved page to 0 so the next run starts at page 1.
                    MonefsmApp.getDataManager().updateSyncState("/JointVisit/DescendantUserList", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "user_wise_manager_list_lastsync"), 0, true);
                    result = false;
                }else
                    {
                        RxBus.getInstance().publish(Resource.<d_2<d_2<String,Integer>, List<?>>>running(
                                new d_2<d_2<String,Integer>, List<?>>(new d_2<String, Integer>("/JointVisit/DescendantUserList",pageNo),syncStock.getUserList())));
                    }


                String pageMessage = "callGetRetailer worked for page with count = " + pageNo + " " + count;
            } else {
                String failureMessage = "callGetRetailer not work at page =" + pageNo;
                String errorMessage;
                int code = 0;
                if (response != null && response.containsKey("httpcode")) {
                    code = (int) response.get("httpcode");
                }
                if (code == 404) {
                    errorMessage = getResources().getString(R.string.err_code_403_msg);
                    CommonUtils.showError403(MainIntentService.this);
                } else if (code == 503) {
                    errorMessage = getResources().getString(R.string.err_code_503_msg);
                    CommonUtils.showError503(MainIntentService.this);
                } else {
                    if (response != null && response.containsKey("techMsgKey")) {
                        errorMessage = (String) response.get("techMsgKey");
                    } else {
                        errorMessage = getString(R.string.intentservice_error_manager_wise_user);
                    }
                }
                Throwable throwable = null;
                if (response != null && response.containsKey("exception_type")) {
                    throwable = (Throwable) response.get("exception_type");
                }
                if(errorMessage!=null && !StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    RxBus.getInstance().publish(Resource.error(errorMessage,throwable));
                } else {
                    errorMessage = getString(R.string.intentservice_error_manager_wise_user);
                    RxBus.getInstance().publish(Resource.error(errorMessage,throwable));
                }
                // On failure the failed page is saved for resumption. result is already false
                // here, so the loop ends and the method returns false.
                MonefsmApp.getDataManager()
                        .updateSyncState(
                                "/JointVisit/DescendantUserList",
                                false,
                                AppPreferences
                                        .getInstance()
                                        .getDecodedString(
                                                "user_wise_manager_list_lastsync",
                                                ""), pageNo, true);

            }
        }

        // Returns false both after the last page and after a failure, so the value does not tell
        // them apart.
        return result;
    }


    /**
     * Returns null if a NullPointerException is caught; otherwise the first element is the server
     * status and the second is the list from "setting_sync_api_no_list", or an empty list when
     * none was sent.
     */
    public final Pair<Boolean, List<Integer>> syncSettings() {
        Pair<Boolean, List<Integer>> isSetingFetched  = null;
        // The settings receiver is bound only when the caller supplied one; otherwise results go
        // through sendOperationRequest.
        if(intent.getParcelableExtra("SETTING-RECEIVER")!=null) {
            captureResultReceiver(1000, "SETTING-RECEIVER");
        }
        SettingsSync settingsSync = new SettingsSync();

        try {
            Hashtable<String, Object> response = settingsSync.handleResponse(settingsSync.getParams(), CommonUtils.getServerUrl() + "/setting/getsettings");
            // A null response, or one without "keyStatus", throws NullPointerException here and
            // ends in the catch below with a null result.
            boolean result = (boolean) response.get("keyStatus");
            if (result) {
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", 0);
                bundle.putString("userMessage", "");
                ArrayList<Integer> sync_setting_api_List = (ArrayList<Integer>) response.get("setting_sync_api_no_list");
                // The list is put into the bundle only when it has entries, so receivers must
                // handle a missing "setting_sync_api_no_list".
                if(sync_setting_api_List!=null && !sync_setting_api_List.isEmpty())
                bundle.putIntegerArrayList("setting_sync_api_no_list",sync_setting_api_List);
                if(intent.getParcelableExtra("SETTING-RECEIVER")!=null) {
                    resultReceiver = intent.getParcelableExtra("SETTING-RECEIVER");
                    if (resultReceiver != null) {
                        // Success is reported with result code 134 to the settings receiver when
                        // one was passed in.
                        resultReceiver.send(134, bundle);
                    }
                } else
                    {
                        sendOperationRequest(bundle);
                    }
                // An empty list is substituted so the returned pair never holds a null list on
                // this path.
                if(sync_setting_api_List==null || sync_setting_api_List.isEmpty())
                    sync_setting_api_List = new ArrayList<>();
                isSetingFetched = new Pair<>(result,sync_setting_api_List);
                MonefsmApp.getDataManager().updateSyncState("/setting/getsettings", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "settings_lastsync"), 0, true);
            } else {
                int code = 0;
                if (response != null && response.containsKey("httpcode")) {
                    code = (int) response.get("httpcode");
                }
                if (code == 404) {
                    CommonUtils.showError403(MainIntentService.this);
                } else if (code == 503) {
                    CommonUtils.showError503(MainIntentService.this);
                }
                if(intent.getParcelableExtra("SETTING-RECEIVER")!=null) {
                    Throwable throwable = null;
                    if (response != null && response.containsKey("exception_type")) {
                        throwable = (Throwable) response.get("exception_type");
                    }
                    String errString =(String) response.get("techMsgKey");
                    String failureMessage = "Setting API Fail Error Message"+errString;

                    // The exception is attached only when the response carried one; both branches
                    // send result code 134 with error code -1.
                    if(throwable==null) {
                        sendResult(134, -1, (String) response.get("techMsgKey"),
                                getString(R.string.unable_to_upload, getString(R.string.download),
                                        getString(R.string.settings)));
                    } else {
                        sendResultWithException(134, -1, (String) response.get("techMsgKey"),
                                getString(R.string.unable_to_upload, getString(R.string.download),
                                        getString(R.string.settings)), throwable);
                    }
                }
                else
                    {

                        Bundle bundle = new Bundle();
                        bundle.putInt("errorCode", -1);
                        String errString =(String) response.get("techMsgKey");
                        String failureMessage = "Setting API Fail Error Message"+errString;
                        bundle.putString("techincallIssue", (String) response.get("techMsgKey"));
                        bundle.putString("userMessage",
                                getString(R.string.unable_to_upload, getString(R.string.download),
                                        getString(R.string.settings)));
                        // The throwable goes into the bundle only when present and non-null, so
                        // "exception_type" may be absent.
                        if (response != null && response.containsKey("exception_type")) {
                            Throwable throwable = (Throwable) response.get("exception_type");
                            if (throwable != null) {
                                bundle.putSerializable("exception_type", (Throwable) response.get("exception_type"));
                            }
                        }
                        sendOperationRequest(bundle);
                    }
                ArrayList<Integer> sync_setting_api_List = new ArrayList<>();
                isSetingFetched = new Pair<>(result,sync_setting_api_List);
                // Settings failure always saves page 0, since this request is not paged.
                MonefsmApp.getDataManager().updateSyncState("/setting/getsettings", false, AppPreferences.getInstance().getDecodedString("settings_lastsync", ""), 0, true);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }


        return isSetingFetched;
    }

    public final boolean syncStocks() {
        boolean result = true;
        boolean isSuccessfullyResponse = false;
        int ApiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref",
                "ApiPageSize");
        captureResultReceiver(2022, "DASHBOARD-RECEIVER");


        int nextPage = MonefsmApp.getDataManager().getSavedPage("/stocks/getstocks");
        if(nextPage==0)
            nextPage=1;

        // Stock paging ends only on a page that reports a count of 0, not on a short page, so one
        // extra empty request is made after the last full page. Example: pages of 50, then 20,
        // then 0 items take three requests.
        while (result) {
            String pageSizeMessage = "API Page Size"+nextPage;
            StockSyncTask syncStock = new StockSyncTask(nextPage, ApiPageSize, "stockLastSync");
            Hashtable<String, Object> response = syncStock.handleResponse(syncStock.getParams(), CommonUtils.getServerUrl() + "/stocks/getstocks");
            if (response != null && response.containsKey("keyStatus"))
                result = (boolean) response.get("keyStatus");

            String statusMessage = "callGetStock with page & status = " + nextPage + " " + result;
            if (result) {
                // The page number advances before the count check, so progress reports name the
                // next page to fetch.
                nextPage++;

                int count = 0;
                // A missing "stockresponsecount" counts as 0 and ends the sync as successful.
                if (response != null && response.containsKey("stockresponsecount"))
                    count = (int) response.get("stockresponsecount");


                if (count == 0) {
                    if (response != null && response.containsKey("lastsyncdate")) {
                        String sync_time = (String) response.get("lastsyncdate");
                        if (!StringUtils.sanitize(sync_time).equalsIgnoreCase("")) {
                            AppPreferences
                                    .getInstance()
                                    .saveString(
                                            "stockLastSync",
                                            sync_time);
                        }
                    }

                    sendResult(2023, 0, "", "");
                    // Success resets the saved page to 0 so the next stock sync starts from page
                    // 1.
                    MonefsmApp.getDataManager().updateSyncState("/stocks/getstocks", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "stockLastSync"), 0, true);

                    isSuccessfullyResponse = true;
                    result = false;
                }else {
                    sendApiProgress(2075, "/stocks/getstocks", nextPage);
                }
                String pageMessage = "callGetStock worked for page with count = " + nextPage + " " + count;
            } else {
                String failureMessage = "callGetStock not work at page =" + nextPage;
                int code = 0;
                if (response != null && response.containsKey("httpcode")) {
                    code = (int) response.get("httpcode");
                }
                // For 404 and 503 the matching dialog is shown instead of reportFailureAndStop;
                // every failure still sends result code 2023 with error code -1.
                if (code == 404) {
                    CommonUtils.showError403(MainIntentService.this);
                } else if (code == 503) {
                    CommonUtils.showError503(MainIntentService.this);
                } else {
                    reportFailureAndStop((String) response.get("techMsgKey"),
                            getString(R.string.unable_to_download_msg, getString(R.string.lbl_stock)));
                }
                sendResult(2023, -1, (String) response.get("techMsgKey"),
                        getString(R.string.unable_to_download_msg, getString(R.string.lbl_stock)));
                // The failing page is saved so the next run resumes there.
                MonefsmApp.getDataManager()
                        .updateSyncState(
                                "/stocks/getstocks",
                                false,
                                AppPreferences
                                        .getInstance()
                                        .getDecodedString(
                                                "stockLastSync",
                                                ""), nextPage, true);

                break;
            }
        }

        return isSuccessfullyResponse;
    }

    /**
     * Fetches one page of stock only, with no looping or saved page. A missing status counts as
     * success.
     */
    public final boolean fetchStockists(int pageNo, int ApiPageSize) {
        boolean result = true;
        //send call to ShowProgress
        RxBus.getInstance().publish(Resource.< Integer >loading(null));
        MelveroProductStockRequest syncStock = new MelveroProductStockRequest(pageNo, ApiPageSize);
        Hashtable<String, Object> response = syncStock.handleResponse(syncStock.getParams(), CommonUtils.getServerUrl() + "/Stockists/ShowStock");
        if (response != null && response.containsKey("keyStatus"))
            result = (boolean) response.get("keyStatus");
        if (result) {
            RxBus.getInstance().publish(Resource.success(syncStock.getStock()));
        } else {
                String errorMessage;
                int code = 0;
                if (response != null && response.containsKey("httpcode")) {
                    code = (int) response.get("httpcode");
                }
                if (code == 404) {
                    errorMessage = getResources().getString(R.string.err_code_403_msg);
                    CommonUtils.showError403(MainIntentService.this);
                } else if (code == 503) {
                    errorMessage = getResources().getString(R.string.err_code_503_msg);
                    CommonUtils.showError503(MainIntentService.this);
                } else {
                    if (response != null && response.containsKey("techMsgKey")) {
                        errorMessage = (String) response.get("techMsgKey");
                    } else {
                        errorMessage = getString(R.string.intentservice_error_manager_wise_user);
                    }
                }
                Throwable throwable = null;
                if (response != null && response.containsKey("exception_type")) {
                    throwable = (Throwable) response.get("exception_type");
                }
                if(errorMessage!=null && !StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                    RxBus.getInstance().publish(Resource.error(errorMessage,throwable));
                } else {
                    errorMessage = getString(R.string.intentservice_error_manager_wise_user);
                    RxBus.getInstance().publish(Resource.error(errorMessage,throwable));
                }
            }


        return result;
    }


    /**
     * Returns null when the request fails and the user data when it succeeds. A response without
     * "keyStatus" counts as success.
     */
    public final MobileData fetchMobileData() {
        UserDataSync userDataSync = new UserDataSync();


        Hashtable<String, Object> response = userDataSync.handleResponse(userDataSync.getParams(), CommonUtils.getServerUrl() + "/MobileAppData/GetAppData");
        boolean status = true;
        if (response != null && response.containsKey("keyStatus"))
            status = (boolean) response.get("keyStatus");
        if(response != null && response.containsKey("keyStatus")){
            status = (boolean)response.get("keyStatus");
        }


        String statusMessage = "callAPIForGetUserMobileData with status = " + status;

        MobileData mobData = null;

        if(status)
        {
            mobData =  userDataSync.getMobileData();


            String successMessage = "callAPIForGetUserMobileData work " + status;

        } else {
            int code = 0;
            if(response != null &&  response.containsKey("httpcode")){
                code = (int)response.get("httpcode") ;
            }
            if(code == 404)
            {
                String err_403 = getResources().getString(R.string.err_code_403_msg);
                CommonUtils.showError403(MainIntentService.this);
            } else if(code == 503) {
                String err_503 = getResources().getString(R.string.err_code_503_msg);
                CommonUtils.showError503(MainIntentService.this);
            } else {
                String errorMessage;
                if(response != null &&  response.containsKey("techMsgKey")){
                    errorMessage = (String)response.get("techMsgKey");
                } else {
                    errorMessage = getString(R.string.intentservice_error_mobile_data_fetch);
                }
                // Only failures other than 404 and 503 go through reportFailureAndStop, with the
                // same text used for both messages.
                reportFailureAndStop(errorMessage,errorMessage);
            }
            Throwable throwable = null;
            if (response != null && response.containsKey("exception_type")) {
                throwable = (Throwable) response.get("exception_type");
            }

        }
        return mobData;




    }

    public final boolean syncInvoices() {
        boolean result = true;
        captureResultReceiver(1019, "DASHBOARD-RECEIVER");
        MelveroInvoiceSyncTask syncTask = new MelveroInvoiceSyncTask();
        Hashtable<String, Object> response = null;


        try {
            response = syncTask.handleResponse(syncTask.getParams(),
                    CommonUtils.getServerUrl() + "/InvoiceDatas/MelveroInvoiceListing");

            // A null or empty response counts as failure. When it is null, nothing below is
            // reported and no sync state is written.
            if (response == null || response.isEmpty()) {
                result = false;
            } else {
                result = (boolean) response.get("keyStatus");
            }

        } catch (NullPointerException npe) {
            npe.printStackTrace();
            result = false;
        }

        if (result) {
            sendResult(1020, 0, "", "");
            MonefsmApp.getDataManager().updateSyncState("/InvoiceDatas/MelveroInvoiceListing", true,
                    AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "invoiceLastSync"),
                    0, true);
        } else if (response != null) {
            // This path expects "httpcode" to be present; a missing entry throws when the value is
            // unboxed.
            int code = (int) response.get("httpcode");
            if (code == 404) {
                CommonUtils.showError403(MainIntentService.this);
            } else if (code == 503) {
                CommonUtils.showError503(MainIntentService.this);
            } else {

                reportFailureAndStop((String) response.get("techMsgKey"),
                        getString(R.string.unable_to_download_msg, getString(R.string.stockistinvoice_titile)));
            }
            sendResult(1020, -1,
                    (String) response.get("techMsgKey"),
                    getString(R.string.unable_to_download_msg, getString(R.string.stockistinvoice_titile)));

            // The invoice listing is not paged, so page 0 is saved on failure as well as on
            // success.
            MonefsmApp.getDataManager().updateSyncState("/InvoiceDatas/MelveroInvoiceListing", false,
                    AppPreferences.getInstance().getDecodedString("invoiceLastSync", ""), 0, true);
        }

        return result;
    }


    /**
     * Like sendResult, but it also attaches the throwable under "exception_type" when it is
     * non-null.
     */
    public final void sendResultWithException(int code, int primary, String errorMsg, String userMsg, Throwable throwable) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", primary);
        bundle.putString("techincallIssue", errorMsg);
        bundle.putString("userMessage",
                userMsg);
        if (throwable != null) {
            bundle.putSerializable("exception_type", throwable);
        }
        // Nothing is sent when no receiver is bound; the result is then dropped silently.
        if (resultReceiver != null) {
            resultReceiver.send(code, bundle);
        }

    }

    /**
     * Error code 0 means success and -1 means failure in every caller here.
     */
    public final void sendResult(int code, int primary, String errorMsg, String userMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", primary);
        bundle.putString("techincallIssue", errorMsg);
        bundle.putString("userMessage",
                userMsg);
        if (resultReceiver != null) {
            resultReceiver.send(code, bundle);
        }

    }
    /**
     * Adds the page number and the total count to the usual result fields.
     */
    public final void sendPagedResult(int code, int primary, String errorMsg, String userMsg,int pagecount,int totalcount) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", primary);
        bundle.putString("techincallIssue", errorMsg);
        bundle.putString("userMessage",
                userMsg);
        bundle.putInt("download_count", totalcount);
        bundle.putInt("page_no", pagecount);

        if (resultReceiver != null) {
            resultReceiver.send(code, bundle);
        }

    }

    /**
     * Sent with code 2075 by the paged syncs, carrying the endpoint path and the next page number.
     * Nothing is sent without a bound receiver.
     */
    public final void sendApiProgress(int code, String apiName, int pageno) {
        Bundle bundle = new Bundle();
        bundle.putString("api_url", apiName);
        bundle.putInt("page_no", pageno);
        if (resultReceiver != null) {
            resultReceiver.send(code, bundle);
        }

    }
}
