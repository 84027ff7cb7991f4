package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.os.Bundle;
import android.os.ResultReceiver;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusResponse;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusResponse;
import app.database.DatabaseHelper;
import app.notification.NotificationHelper;
import app.resource.Resource;
import app.sync.ApiRequest;
import app.sync.AttendanceSync;
import app.sync.DorraRoSync;
import app.sync.DistributorSync;
import app.sync.ExpenseSyncTask;
import app.sync.FetchTargets;
import app.sync.RetailerLatLongSync;
import app.sync.MelveroSyncTask2;
import app.sync.UpdateComplainStatus;
import app.sync.UpdateOrderStatusTask;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util2.RxBus;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MainIntentService extends e_2 {

    public DatabaseHelper dataManager;
    public ResultReceiver resultReceiver;

    /**
     * Fetches stockists once, with no paging. Subscribers on the bus get a loading event first,
     * then either success with the melvero list or error. Returns the keyStatus of the response,
     * and false when the response is null or lacks that key.
     */
    public final boolean syncStockists2() {
        captureResultReceiver(1003, "DASHBOARD-RECEIVER");
        RxBus.getInstance().publish(Resource.loading(null));
        MelveroSyncTask2 melveroSyncTask = new MelveroSyncTask2();
        Hashtable<String, Object> melveroDatas = melveroSyncTask.handleResponse(melveroSyncTask.getParams(), CommonUtils.getServerUrl() + "/Stockists/GetStockists");
        Boolean status = false;

        if (melveroDatas != null && melveroDatas.containsKey("keyStatus")) {
            status = (Boolean) melveroDatas.get("keyStatus");
        }
        if (status) {
            RxBus.getInstance().publish(Resource.success(melveroSyncTask.getStockists()));
            sendResult(1004, 0, "", "");
            MonefsmApp.getDataManager().saveWhenValid("/Stockists/GetStockists", true,
                    AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "stockiestLastSync"), 0, true);

        } else {

            // 0 stands for "no HTTP code", so it falls through to the message branches.
            int httpCode = 0;
            if (melveroDatas != null && melveroDatas.containsKey("httpcode")) {
                httpCode = (Integer) melveroDatas.get("httpcode");
            }

            String message;
            // A 404 code shows the message and screen labelled 403.
            if (httpCode == 404) {
                message = getResources().getString(R.string.err_code_403_msg);
                CommonUtils.showError403(this);
            } else if (httpCode == 503) {
                message = getResources().getString(R.string.err_code_503_msg);
                CommonUtils.showError503(this);
            } else if (melveroDatas != null && melveroDatas.containsKey("techMsgKey")) {
                message = (String) melveroDatas.get("techMsgKey");
            } else {
                message = getString(R.string.unable_to_download_msg, getString(R.string.retailerdetails_lable_melvero));
            }

            Throwable exception = null;
            if (melveroDatas != null && melveroDatas.containsKey("exception_type")) {
                exception = (Throwable) melveroDatas.get("exception_type");
            }

            String userMessage;
            if (message != null && !StringUtils.sanitize(message).equalsIgnoreCase("")) {
                userMessage = message;
                RxBus.getInstance().publish(Resource.error(message, exception));

            } else {
                userMessage = getString(R.string.unable_to_download_msg, getString(R.string.retailerdetails_lable_melvero));
                RxBus.getInstance().publish(Resource.error(userMessage, exception));

            }

            // On failure the user message is the server's message when it is non-blank. Otherwise
            // the generic melvero download message is used.
            reportFailureAndStop(userMessage, getString(R.string.unable_to_download_msg, getString(R.string.retailerdetails_lable_melvero)));

            // A failure result reaches the receiver only when the response has techMsgKey.
            if (melveroDatas != null && melveroDatas.containsKey("techMsgKey")) {
                sendResult(1004, -1, (String) melveroDatas.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.retailerdetails_lable_melvero)));
            }


            MonefsmApp.getDataManager().saveWhenValid("/Stockists/GetStockists", false, AppPreferences.getInstance().getDecodedString("stockiestLastSync", ""), 0, true);
        }
        return status;
    }


    /**
     * Fetches targets once. Returns true only when keyStatus is true and the success path
     * finishes.
     */
    public final boolean syncTargets() {

        RxBus rxBus = RxBus.getInstance();
        rxBus.publish(Resource.loading(null));

        captureResultReceiver(2035, "DASHBOARD-RECEIVER");
        FetchTargets fetchTargets = new FetchTargets("targetLastSync");
        boolean isTargetSync = false;
        try {
            //attempting only one time...
            Hashtable targetData = fetchTargets.handleResponse(fetchTargets.getParams(), CommonUtils.getServerUrl() + "/Target/GetTargets");

            Boolean status = false;
            if (targetData != null && targetData.containsKey("keyStatus")) {
                status = (Boolean) targetData.get("keyStatus");
            }
            if (status) {
                // The success path assumes lastsyncdate is present. A missing value throws a
                // NullPointerException, which the catch below turns into an error event and a
                // false return.
                AppPreferences.getInstance().saveString("targetLastSync", targetData.get("lastsyncdate").toString());

                RxBus.getInstance().publish(Resource.success(MonefsmApp.getDataManager().getTargets()));

                sendResult(2036, 0, "", "");
                MonefsmApp.getDataManager().saveWhenValid("/Target/GetTargets", true,
                        AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "targetLastSync"), 0, true);

            } else {

                int httpCode = 0;
                if (targetData != null && targetData.containsKey("httpcode")) {
                    httpCode = (Integer) targetData.get("httpcode");
                }

                String message;
                if (httpCode == 404) {
                    message = getResources().getString(R.string.err_code_403_msg);
                    CommonUtils.showError403(this);
                } else if (httpCode == 503) {
                    message = getResources().getString(R.string.err_code_503_msg);
                    CommonUtils.showError503(this);
                } else if (targetData != null && targetData.containsKey("techMsgKey")) {
                    message = (String) targetData.get("techMsgKey");
                } else {
                    message = getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_targets));
                }

                Throwable exception = null;
                if (targetData != null && targetData.containsKey("exception_type")) {
                    exception = (Throwable) targetData.get("exception_type");
                }

                String userMessage;
                if (message != null && !StringUtils.sanitize(message).equalsIgnoreCase("")) {
                    userMessage = message;
                    RxBus.getInstance().publish(Resource.error(userMessage, exception));

                } else {
                    userMessage = getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_targets));
                    RxBus.getInstance().publish(Resource.error(userMessage, exception));

                }

                sendResult(2036, -1, userMessage, getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_targets)));

                MonefsmApp.getDataManager().saveWhenValid("/Target/GetTargets", false, AppPreferences.getInstance().getDecodedString("targetLastSync", ""), 0, true);

            }
            // This is reached only when no NullPointerException was thrown, so any caught failure
            // returns false.
            isTargetSync = status;
        } catch (NullPointerException e) {
            e.printStackTrace();
            RxBus.getInstance().publish(Resource.error(e.getMessage(), e));
        }

        return isTargetSync;
    }


    /**
     * Returns true only after the last page is reached and saved.
     */
    public final boolean syncAttendance2() {

        int initialPageNumber = 1;
        Boolean status = true;
        int countUploadedCalls = 0, attendanceUploadCount = 0;

        int numberOfRecordsPerPage = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        // The stored page number lets a failed run resume where it stopped. A stored 0 means there
        // is no saved progress, so the run starts again at page 1.
        int pageNumber = MonefsmApp.getDataManager().getSyncPageNumber("/Attendance/AttendanceHistory");
        if (pageNumber == 0) {
            pageNumber = initialPageNumber;
        }

        captureResultReceiver(1027, "DASHBOARD-RECEIVER");


        // Pages are fetched one by one until a page comes back short or the server reports
        // failure. For example, with a page size of 50, a page of 50 records leads to a request
        // for the next page, while a page of 12 records ends the loop.
        while (status) {
            AttendanceSync attendanceSync = new AttendanceSync(pageNumber, numberOfRecordsPerPage, "getAttendanceLastSync");
            Hashtable<String, Object> callAttendanceData = attendanceSync.handleResponse(attendanceSync.getParams(), CommonUtils.getServerUrl() + "/Attendance/AttendanceHistory");

            int httpErrorCode;
            // a null response leaves the status unchanged, so the same page is requested again
            if (callAttendanceData != null) {
                // The null check repeats the outer one. keyStatus keeps its previous value when
                // the key is missing.
                if (callAttendanceData != null && callAttendanceData.containsKey("keyStatus")) {
                    status = (Boolean) callAttendanceData.get("keyStatus");
                }
                String message = "callGetAttendance with page & status = " + pageNumber + " " + status;

                if (status) {
                    pageNumber++;
                    if (callAttendanceData != null && callAttendanceData.containsKey("attendanceCount")) {
                        attendanceUploadCount = (int) callAttendanceData.get("attendanceCount");
                    } else {
                        attendanceUploadCount = 0;
                    }
                    //2. a page with fewer records than the page size is the last one
                    if (attendanceUploadCount < numberOfRecordsPerPage) {

                        //update date--> value from callAttendanceData in preferences
                        String lastSyncDate;
                        if (callAttendanceData != null && callAttendanceData.containsKey("lastsyncdate")) {
                            lastSyncDate = (String) callAttendanceData.get("lastsyncdate");
                            if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
                                AppPreferences.getInstance().saveString("getAttendanceLastSync", lastSyncDate);
                            }
                        }
                        status = false;
                        // This flag is the only thing that makes the method return true. Leaving
                        // the loop any other way returns false.
                        countUploadedCalls = 1;
                        //we don't have to attempt for next page as  attendanceUploadCount < numberOfRecordsPerPage
                        sendResult(1028, 0, "", "");

                        MonefsmApp.getDataManager().saveWhenValid("/Attendance/AttendanceHistory", true,
                                AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "getAttendanceLastSync"), 0, true);
                        break;
                    } else {
                        // Reports progress for each full page. The page number has already been
                        // advanced, so the value sent is the next page to fetch.
                        sendApiProgress(2075, "/Attendance/AttendanceHistory", pageNumber);

                    }
                    message = "callGetAttendance worked for page with count = " + pageNumber + " " + attendanceUploadCount;

                } else {
                    if (callAttendanceData != null && callAttendanceData.containsKey("httpcode")) {
                        httpErrorCode = (int) callAttendanceData.get("httpcode");
                    } else {
                        httpErrorCode = 0;
                    }

                    if (httpErrorCode == 404) {

                        CommonUtils.showError403(this);

                    } else if (httpErrorCode == 503) {

                        CommonUtils.showError503(this);

                    } else {

                        reportFailureAndStop(
                                (String) callAttendanceData.get("techMsgKey"),
                                getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_attendance)));


                    }
                    // This cast assumes the failure response carries techMsgKey. If the key is
                    // absent, null is sent as the message.
                    sendResult(1028, -1, (String) callAttendanceData.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_attendance)));

                    // The current page number is stored together with the failure, so the next run
                    // starts from this page rather than from page 1.
                    MonefsmApp.getDataManager().saveWhenValid("/Attendance/AttendanceHistory", false, AppPreferences.getInstance().getDecodedString("getAttendanceLastSync", ""), pageNumber, true);

                }
            }
        }

        return countUploadedCalls == 1;
    }

    /**
     * Sends a single status update, wrapped in a one-element list for the request. Returns null
     * when the input is null.
     */
    public final UpdateComplainStatusResponse updateComplainStatus(UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON updateComplainStatusRequest) {
        UpdateComplainStatusResponse updateComplainStatusResponse = null;
        if (updateComplainStatusRequest != null) {
            ArrayList<UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON> requestArray = new ArrayList<>();
            requestArray.add(updateComplainStatusRequest);
            UpdateComplainStatus updateComplainStatus = new UpdateComplainStatus(requestArray);
            String url = CommonUtils.getServerUrl() + "/Complain/UpdateComplainStatus";
            Hashtable<String, Object> responseHashtable = updateComplainStatus.execute(updateComplainStatus.updateRequest, url);
            // Assumes the response map is non-null and has keyStatus. The value read here is not
            // used for the return value.
            boolean status = (Boolean) responseHashtable.get("keyStatus");
            // The response object is read under the UpdateOrderStatusResponse key.
            updateComplainStatusResponse = (UpdateComplainStatusResponse) responseHashtable.get("UpdateOrderStatusResponse");
            return updateComplainStatusResponse;
        } else {
            return null;
        }
    }

    public final boolean syncComplaintHistory() {


        int initialPageNumber = 1;
        Boolean status = true;
        int countUploadedCalls = 0;
        int retailerUploadCount = 0;
        int httpErrorCode;
        int numberOfRecordsPerPage = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        String errorResponse = "";
        // A stored value of 0 means nothing was saved, so the run starts at page 1.
        int pageNumber = MonefsmApp.getDataManager().getSyncPageNumber("/Complain/DorraRo");
        if (pageNumber == 0) {
            pageNumber = initialPageNumber;
        }

        captureResultReceiver(2063, "DASHBOARD-RECEIVER");


        // Same paging scheme as attendance. A full page, for example 50 records with a page size
        // of 50, loops again with the page number advanced. A page with fewer records saves its
        // sync date and ends the run.
        while (status) {
            DorraRoSync dorraRoSync = new DorraRoSync(pageNumber, numberOfRecordsPerPage, "dorraro_lastsync");
            Hashtable<String, Object> callGetDorraRo = dorraRoSync.handleResponse(dorraRoSync.getParams(), CommonUtils.getServerUrl() + "/Complain/DorraRo");

            if (callGetDorraRo != null && callGetDorraRo.containsKey("keyStatus")) {
                status = (Boolean) callGetDorraRo.get("keyStatus");
            }
            String message = "callGetRetailer with page & status = " + pageNumber + " " + status;

            if (status) {
                pageNumber += 1;

                if (callGetDorraRo != null && callGetDorraRo.containsKey("key_dorraro_count")) {
                    retailerUploadCount = (int) callGetDorraRo.get("key_dorraro_count");
                } else {
                    retailerUploadCount = 0;
                }
                //2. a page with fewer records than the page size is the last one
                if (retailerUploadCount < numberOfRecordsPerPage) {
                    //update date--> value from callGetDorraRo in preferences
                    countUploadedCalls = 1;
                    String lastSyncDate;
                    if (callGetDorraRo != null && callGetDorraRo.containsKey("lastsyncdate")) {
                        lastSyncDate = (String) callGetDorraRo.get("lastsyncdate");
                        if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
                            AppPreferences.getInstance().saveString("dorraro_lastsync", lastSyncDate);
                        }
                    }
                    status = false;
                    //we don't have to attempt for next page as  retailerUploadCount < numberOfRecordsPerPage
                    sendResult(2064, 0, "", "");
                    MonefsmApp.getDataManager().saveWhenValid("/Complain/DorraRo", true,
                            AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "dorraro_lastsync"), 0, true);
                    break;
                }
            } else {
                if (callGetDorraRo != null && callGetDorraRo.containsKey("httpcode")) {
                    httpErrorCode = (int) callGetDorraRo.get("httpcode");
                } else {
                    httpErrorCode = 0;
                }

                if (httpErrorCode == 404) {
                    CommonUtils.showError403(this);

                } else if (httpErrorCode == 503) {
                    CommonUtils.showError503(this);

                } else if (callGetDorraRo != null && callGetDorraRo.containsKey("techMsgKey")) {
                    errorResponse = (String) callGetDorraRo.get("techMsgKey");
                    reportFailureAndStop(errorResponse, getString(R.string.unable_to_download_msg, getString(R.string.lbl_complain)));


                }

                // The failure result is sent only when a technical message exists. Without one,
                // the receiver gets no result for this run.
                if (callGetDorraRo != null && callGetDorraRo.containsKey("techMsgKey")) {
                    sendResult(2064, -1, (String) callGetDorraRo.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.lbl_complain)));
                }
                // Storing pageNumber lets the next run retry the page that failed.
                MonefsmApp.getDataManager().saveWhenValid("/Complain/DorraRo", false, AppPreferences.getInstance().getDecodedString("dorraro_lastsync", ""), pageNumber, true);

            }
        }
        return countUploadedCalls == 1;
    }

    /**
     * Always returns true. The outcome is delivered through the result receiver, or through a
     * broadcast when there is no receiver, and through the notification.
     */
    public final boolean updateOrderStatus(UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequest) {
        if (updateOrderStatusRequest != null) {
            // A random id keeps this notification from replacing another ongoing sync
            // notification.
            int notifyId = CommonUtils.generateRandomNumber();

            Notification.Builder mBuilder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.lbl_update_order_status), getString(R.string.progress_update_order_status), "Sync Data", false, true);

            NotificationHelper.getInstance(this).notifyBuilder(notifyId, mBuilder);

            UpdateOrderStatusTask updateOrderStatus = new UpdateOrderStatusTask(updateOrderStatusRequest);
            String url = CommonUtils.getServerUrl() + "/Order/UpdateStatus";
            Hashtable<String, Object> responseHashtable = updateOrderStatus.sendRequest(updateOrderStatus.statusRequest, url);
            Boolean status = false;
            if (responseHashtable != null && responseHashtable.containsKey("keyStatus")) {
                status = (Boolean) responseHashtable.get("keyStatus");
            }
            Bundle data = new Bundle();
            if (status) {
                //update notification with completed
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.lbl_update_order_status), getString(R.string.order_status_change_successfully), 100, true, notifyId, mBuilder);
                // A successful keyStatus implies responseHashtable is non-null here, because
                // status defaults to false otherwise.
                UpdateOrderStatusResponse updateOrderStatusResponse = (UpdateOrderStatusResponse) responseHashtable.get("UpdateOrderStatusResponse");
                data.putParcelable("UpdateOrderStatusResponse", updateOrderStatusResponse);
                data.putInt("errorCode", 0);
                if (resultReceiver == null) {
                    broadcastApiError("/Order/UpdateStatus", 0, "");
                }
            } else {
                String message;
                Throwable exception = null;
                if (responseHashtable != null && responseHashtable.containsKey("techMsgKey")) {
                    message = (String) responseHashtable.get("techMsgKey");
                } else {
                    message = getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status));
                }
                if (responseHashtable != null && responseHashtable.containsKey("exception_type")) {
                    exception = (Throwable) responseHashtable.get("exception_type");
                }
                //update notification with failure
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.lbl_update_order_status), message, mBuilder, notifyId);
                int httpCode = 0;
                if (responseHashtable != null && responseHashtable.containsKey("httpcode"))
                    httpCode = (int) responseHashtable.get("httpcode");

                // The HTTP code overrides the notification message only for the result data. The
                // notification above has already shown the earlier message.
                if (httpCode == 404) {
                    message = getResources().getString(R.string.err_code_403_msg);

                } else if (httpCode == 503) {
                    message = getResources().getString(R.string.err_code_503_msg);


                }

                if (exception != null) {
                    data.putSerializable("exception_type", exception);
                }
                data.putInt("errorCode", -1);

                data.putString("techincallIssue", message);
                // Without a receiver, a failure that carries an exception is logged. Other
                // failures are broadcast.
                if (resultReceiver == null) {
                    if (exception != null) {
                        logApiError("/Order/UpdateStatus", -1, message, exception);
                    } else {
                        broadcastApiError("/Order/UpdateStatus", -1, message);
                    }
                }

            }
            if (resultReceiver != null) {
                // Both the success and the failure paths send under result code 2028.
                resultReceiver.send(2028, data);
            }
        } else {
            // A null request still produces a 2028 notice, so callers are not left waiting.
            notifyResult(2028, "/Order/UpdateStatus", "");
        }

        return true;
    }

    /**
     * Assumes a non-null response containing keyStatus, and containing httpcode on failure.
     * Otherwise a NullPointerException propagates to the caller.
     */
    public final boolean syncDistributors() {
        captureResultReceiver(2020, "DASHBOARD-RECEIVER");
        ApiRequest distributorSync = new DistributorSync("distributorLastSync");
        Hashtable<String, Object> callDistributors = distributorSync.handleResponse(distributorSync.getParams(), CommonUtils.getServerUrl() + "/AuthorizeDistributor/GetDistributors");
        boolean status = (Boolean) callDistributors.get("keyStatus");

        if (status) {
            sendResult(2021, 0, "", "");
            MonefsmApp.getDataManager().saveWhenValid("/AuthorizeDistributor/GetDistributors", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "distributorLastSync"), 0, true);

        } else {

            int httpCode = (int) callDistributors.get("httpcode");

            if (httpCode == 404) {
                CommonUtils.showError403(this);
            } else if (httpCode == 503) {
                CommonUtils.showError503(this);

            } else {
                // The message shown by reportFailureAndStop and the message sent as the result are
                // built from different label strings.
                reportFailureAndStop((String) callDistributors.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.order_fulfillment)));
            }
            sendResult(2021, -1, (String) callDistributors.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_distributer_detail)));
            MonefsmApp.getDataManager().saveWhenValid("/AuthorizeDistributor/GetDistributors", false, AppPreferences.getInstance().getDecodedString("distributorLastSync", ""), 0, true);
        }
        return status;

    }

    /**
     * Does nothing when no retailer coordinates are pending. Always returns true, so callers learn
     * the outcome only from the notification and error screens.
     */
    public final boolean updateRetailerLatLong() {

        List<RetailerLatLong> retailerLatLongList = dataManager.getRetailerLatLongs();
        if (retailerLatLongList != null && retailerLatLongList.size() > 0) {

            int notifyId = CommonUtils.generateRandomNumber();
            Notification.Builder mBuilder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.lbl_edit_retailer), getString(R.string.please_wait_data_being_msg, getString(R.string.lbl_retailer_location), getString(R.string.updated)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notifyId, mBuilder);
            RetailerLatLongSync retailerLatLongSync = new RetailerLatLongSync();
            String url = CommonUtils.getServerUrl() + "/Retailers/UpdateRetailerLatLong";
            Hashtable<String, Object> responseHashtable = retailerLatLongSync.sendRequest(retailerLatLongSync.request, url);
            Boolean status = false;
            if (responseHashtable != null && responseHashtable.containsKey("keyStatus")) {
                status = (Boolean) responseHashtable.get("keyStatus");
            }
            if (status) {
                //update notification with completed
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.lbl_edit_retailer), getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_retailer_location), getString(R.string.updated)), 100, true, notifyId, mBuilder);

            } else {

                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.lbl_edit_retailer), getString(R.string.unable_to_upload, getString(R.string.upload), getString(R.string.lbl_retailer_location)), mBuilder, notifyId);

                int httpCode = 0;
                if (responseHashtable != null && responseHashtable.containsKey("httpcode"))
                    httpCode = (int) responseHashtable.get("httpcode");

                if (httpCode == 404) {

                    CommonUtils.showError403(this);

                } else if (httpCode == 503) {
                    CommonUtils.showError503(this);

                } else {
                    // For codes other than 404 and 503, the failure is reported only when the
                    // server supplied a technical message.
                    if (responseHashtable != null && responseHashtable.containsKey("techMsgKey")) {
                        reportFailureAndStop((String) responseHashtable.get("techMsgKey"), getString(R.string.intentservice_error_retailer_latlong));
                    }
                }
            }
        }


        return true;
    }

    /**
     * Any exception, including a missing lastsyncdate or httpcode, is caught here, so the method
     * returns false instead of throwing.
     */
    public final boolean syncExpenses() {

        ExpenseSyncTask expenseSyncTask = new ExpenseSyncTask("expenseLastSync");
        boolean status = false;
        captureResultReceiver(2043, "DASHBOARD-RECEIVER");
        try {

            Hashtable hashtable = expenseSyncTask.handleResponse(expenseSyncTask.getParams(), CommonUtils.getServerUrl() + "/Expense/GetExpenses");

            boolean isSynced = (Boolean) hashtable.get("keyStatus");
            int httpCode;
            Bundle data = new Bundle();
            if (isSynced) {
                // The date is saved before saveWhenValid reads it back from the preferences.
                AppPreferences.getInstance().saveString("expenseLastSync", hashtable.get("lastsyncdate").toString());
                // This bundle is filled but never sent. Results go out through sendResult instead.
                data.putInt("resetstatus", 0);
                sendResult(2044, 0, "", "");

                MonefsmApp.getDataManager().saveWhenValid("/Expense/GetExpenses", true,
                        AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "expenseLastSync"), 0, true);
            } else {

                data.putInt("resetstatus", -1);
                httpCode = (int) hashtable.get("httpcode");

                if (httpCode == 404) {
                    CommonUtils.showError403(this);
                } else if (httpCode == 503) {
                    CommonUtils.showError503(this);

                } else {
                    reportFailureAndStop((String) hashtable.get("techMsgKey"), getString(R.string.msg_fail_refresh_again, getString(R.string.downloading), getString(R.string.expense)));

                }
                sendResult(2044, -1, (String) hashtable.get("techMsgKey"), getString(R.string.msg_fail_refresh_again, getString(R.string.downloading), getString(R.string.expense)));
                MonefsmApp.getDataManager().saveWhenValid("/Expense/GetExpenses", false, AppPreferences.getInstance().getDecodedString("expenseLastSync", ""), 0, true);
            }
            status = isSynced;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return status;
    }

}
