package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import app.database.DatabaseHelper;
import app.notification.NotificationHelper;
import app.resource.Resource;
import app.sync.OrderFulfillmentSync;
import app.sync.RetailerOutstandingsTask;
import app.sync.RetailerTypeSync;
import app.sync.CancelLeaveTask;
import app.sync.JointVisitAcceptRejectTask;
import app.sync.RetailerRatingSync;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.SyncPrefsReset;
import app.util2.RxBus;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Service that runs the app's sync calls. Each method calls one server endpoint, shows an ongoing
 * notification where it has one, and reports the outcome through the caller's ResultReceiver, an
 * API error broadcast or RxBus.
 */
public class MainIntentService extends e_2 {

    public Intent intent;
    public Context context;
    public ResultReceiver resultReceiver;
    public DatabaseHelper dataManager;
    /**
     * Answers pings from activities by re-broadcasting that the service is running, so a screen
     * opened mid-sync can learn a sync is in progress.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            if (intent != null && intent.getAction() != null) {
                action = intent.getAction();
                if (action.equals(AppConstants.ServiceActions.pingMainServiceAction)) {
                    MainIntentService.triggerServiceRunningBroadcast(MainIntentService.this);
                }
            }
        }
    };

    /**
     * Uploads all data in a fixed order: show the notification, start answering pings, announce
     * the run, run the sync sequence, optionally reset and re-run the sync tasks, then mark the
     * notification complete and start the next sync.
     */
    public final void uploadAllData() {

        // A random id keeps this notification from replacing another ongoing one.
        int notificationID = CommonUtils.generateRandomNumber();
        Notification.Builder notifyBuilder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.upload),
                getString(R.string.please_wait_data_is_uploading), "Upload Data", false, true);
        NotificationHelper.getInstance(this).notifyBuilder(notificationID, notifyBuilder);

        // Register receiver to listen ping from activities
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(this.actionReceiver,
                        new IntentFilter(AppConstants.ServiceActions.pingMainServiceAction));

        // sending intent to receivers for updating acknowledgement of running service
        broadcastServiceRunning();

        // The reset and re-run below happen only after the normal sequence has finished.
        runSyncSequence();

        if (intent != null && intent.getExtras() != null) {
            // getBoolean returns false for a missing key, so only an explicit true extra triggers
            // the reset.
            if ((intent.getExtras().containsKey("deleteAllDatabaseDownloadData")) && (intent.getExtras().getBoolean("deleteAllDatabaseDownloadData"))) {

                // Last-sync times are cleared before runSyncTasks so those tasks see the cleared
                // values.
                SyncPrefsReset.resetLastSyncTimes();

                runSyncTasks();

            }
        }

        // Progress 100 with the completed flag turns the ongoing notification into the success
        // message.
        NotificationHelper.getInstance(this).updateProgress(
                getString(R.string.upload),
                getString(R.string.msg_uploaded_successfully,
                        getString(R.string.upload), getString(R.string.data)),
                100, true, notificationID, notifyBuilder);

        // Started only after the notification is marked complete.
        startSync();
    }


    /**
     * Downloads outstandings page by page and resumes from the page saved after the last failure.
     * Returns true only when the server reports an empty page. For example, pages 1 to 3 hold data
     * and page 4 is empty: the loop stops with startpage 5 and saves the server's last-sync date.
     * If page 3 fails instead, page 3 is saved so the next run starts there.
     */
    public final boolean downloadRetailerOutstandings() {

        int PageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        String apiblock_Name = "/retaileroutstanding/getretaileroutstandings";

        int startpage = MonefsmApp.getDataManager().getApiPageNo(apiblock_Name);

        // A stored page of 0 means no saved position, so paging starts at 1.
        if (startpage == 0) {
            startpage = 1; // intialising the page count to 1
        }

        boolean status = false;
        boolean isResponseSuccess = true;

        // Tells the caller the download has started (1029). 1030 later reports the result.
        captureResultReceiver(1029, "DASHBOARD-RECEIVER");
        // Fetch page after page until the server returns an empty page or fails
        while (isResponseSuccess) {
            RetailerOutstandingsTask retailerOutstandingsTask = new RetailerOutstandingsTask(startpage, PageSize, "getRetailerOutstandingsLastSync");
            Hashtable<String, Object> responseHashtable = retailerOutstandingsTask.handleResponse(
                    retailerOutstandingsTask.getParams(), CommonUtils.getServerUrl() + apiblock_Name);

            // If keyStatus is missing, isResponseSuccess keeps its earlier value and the page
            // counts as a success.
            if ((responseHashtable != null) && responseHashtable.containsKey("keyStatus")) {
                isResponseSuccess = (Boolean) responseHashtable.get("keyStatus");
            }
            String m1 = "callGetRetailerOutstandings with page & status = " + startpage + " " + isResponseSuccess;
            if (isResponseSuccess) {

                // Incremented before the count check, so the progress update below carries the
                // number of the next page to fetch.
                startpage++;

                int RetailerOutstandingsCount = 0;
                if (responseHashtable != null && responseHashtable.containsKey("retailerOutstandingsCount")) {
                    RetailerOutstandingsCount = (Integer) responseHashtable.get("retailerOutstandingsCount");
                }

                // An empty page ends the loop as a success. The position saved is 0, so the next
                // run starts again at page 1.
                if (RetailerOutstandingsCount == 0) {
                    isResponseSuccess = false;
                    status = true;
                    if (responseHashtable != null && responseHashtable.containsKey("lastsyncdate")) {
                        String serverlastdate = (String) responseHashtable.get("lastsyncdate");
                        // An empty date from the server leaves the previously stored last-sync
                        // date in place.
                        if (!StringUtils.sanitize(serverlastdate).equalsIgnoreCase("")) {

                            AppPreferences.getInstance().saveString("getRetailerOutstandingsLastSync", serverlastdate);
                        }
                    }

                    sendResult(1030, 0, "", "");
                    MonefsmApp.getDataManager().saveWhenValid(apiblock_Name, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "getRetailerOutstandingsLastSync"), 0, true);
                } else {
                    sendApiProgress(2075, "/retaileroutstanding/getretaileroutstandings", startpage);
                }

                String m2 = "callGetRetailerOutstandings worked for page with count = " + startpage + " " + RetailerOutstandingsCount;

            } else {

                // Any failure ends the loop. The page that failed is saved as the resume point.
                isResponseSuccess = false;
                status = false;
                int errorcode = 0;

                if (responseHashtable.containsKey("httpcode")) {
                    errorcode = (Integer) responseHashtable.get("httpcode");
                }

                if (errorcode == 404) {
                    CommonUtils.showError403(this);
                } else if (errorcode == 503) {
                    CommonUtils.showError503(this);
                } else {
                    if (responseHashtable.containsKey("techMsgKey")) {
                        // Only failures other than 404 and 503 reach reportFailureAndStop, and
                        // only when the response has a technical message.
                        reportFailureAndStop((String) responseHashtable.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_download_outstandings)));
                    }
                }

                if (responseHashtable.containsKey("techMsgKey")) {
                    // The failure result (1030, -1) goes to the caller only when a technical
                    // message is present.
                    sendResult(1030, -1, (String) responseHashtable.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_download_outstandings)));
                }

                MonefsmApp.getDataManager().saveWhenValid(apiblock_Name, false, AppPreferences.getInstance().getDecodedString("getRetailerOutstandingsLastSync", ""), startpage, true);

            }
        }

        return status;

    }

    /**
     * Sends the code to the ResultReceiver when one was captured. Otherwise it falls back to an
     * API error broadcast with code 0.
     */
    public final void notifyResult(int RESULT_CODE, String api_block_name, String techmsg) {
        if (resultReceiver != null) {
            resultReceiver.send(RESULT_CODE, null);
        } else {

            broadcastApiError(api_block_name, 0, techmsg);
        }
    }

    /**
     * Accepts or rejects a joint-visit request. It always returns true, so callers must read the
     * outcome from RxBus or the notification.
     */
    public final boolean acceptRejectJointVisit(UserSendRequestMapper request, int visitRequestId, int fromUserId, int jointVisitManagerId, int notificationId, boolean isAccepting) {


        int notificationID = CommonUtils.generateRandomNumber();

        String progressMessage = isAccepting ? getString(R.string.please_wait_we_are_accepting_request) : getString(R.string.please_wait_we_are_rejecting_request);
        // Listeners get the loading state before the network call starts.
        RxBus.getInstance().publish(Resource.loadingWithMessage(null, progressMessage));

        Notification.Builder notifyBuilder = NotificationHelper.getInstance(this).createOngoingBuilder(
                getString(R.string.joint_visit), progressMessage, "Sync Data", false, true);
        NotificationHelper.getInstance(this).notifyBuilder(notificationID, notifyBuilder);

        JointVisitAcceptRejectTask acceptRejectJointVisitTask = new JointVisitAcceptRejectTask(request);
        Hashtable<String, Object> responseHashtable = acceptRejectJointVisitTask.execute(
                acceptRejectJointVisitTask.request,
                CommonUtils.getServerUrl() + "/JointVisit/AcceptRejectRequest");

        Bundle b = new Bundle();
        boolean statusKey = false;
        String error_message;

        if (responseHashtable != null && responseHashtable.containsKey("keyStatus")) {
            statusKey = (Boolean) responseHashtable.get("keyStatus");
        }

        if (statusKey) {

            b.putInt("errorCode", 0);

            String notificationText = isAccepting ? getString(R.string.request_accept_successfully) : getString(R.string.joint_visit_request_reject_successfully);

            NotificationHelper.getInstance(this).updateProgress(getString(R.string.joint_visit), notificationText, 100, true, notificationID, notifyBuilder);

            RxBus.getInstance().publish(Resource.successWithMessage(acceptRejectJointVisitTask.getResponseMapper(), notificationText));

            // An id of 0 means there is no incoming request notification to remove.
            if (notificationId != 0) {
                NotificationHelper.getInstance(context).cancelById(notificationId);
            }

            // Closes the notification shade after a successful response.
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it);


        } else {
            error_message = isAccepting ? getString(R.string.request_accept_fail) : getString(R.string.request_reject_fail);
            String notification_msg = isAccepting ? getString(R.string.request_accept_fail_please_try_again) : getString(R.string.request_reject_fail_please_try_again);
            int httpcode = 0;

            if (responseHashtable != null && responseHashtable.containsKey("httpcode")) {
                httpcode = (Integer) responseHashtable.get("httpcode");
            }

            if (responseHashtable != null && responseHashtable.containsKey("techMsgKey")) {
                String techMsg = (String) responseHashtable.get("techMsgKey");
            }

            // 404 and 503 replace any technical message with the fixed error text. Otherwise the
            // server's technical message is used, then the generic retry message.
            if (httpcode == 404) {
                error_message = getResources().getString(R.string.err_code_403_msg);
                CommonUtils.showError403(this);
            } else if (httpcode == 503) {
                error_message = getResources().getString(R.string.err_code_503_msg);
                CommonUtils.showError503(this);
            } else if (responseHashtable != null && responseHashtable.containsKey("techMsgKey")) {
                error_message = (String) responseHashtable.get("techMsgKey");
            } else {
                error_message = notification_msg;
            }

            Throwable error = null;

            if (responseHashtable != null && responseHashtable.containsKey("exception_type")) {
                error = (Throwable) responseHashtable.get("exception_type");
            }

            // A blank message falls back to the generic retry text. The notification then shows
            // the same text that was published.
            if (error_message != null && !StringUtils.sanitize(error_message).equalsIgnoreCase("")) {
                RxBus.getInstance().publish(Resource.error(error_message, error));
                notification_msg = error_message;
            } else {
                RxBus.getInstance().publish(Resource.error(notification_msg, error));
            }

            NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.joint_visit), notification_msg, notifyBuilder, notificationID);

        }

        return true;
    }

    /**
     * Fetches retailer ratings in one call, with start and result codes 2059 and 2060. Returns the
     * server's keyStatus, or false when it is missing.
     */
    public final boolean downloadRetailerRatings() {

        captureResultReceiver(2059, "DASHBOARD-RECEIVER");

        RetailerRatingSync telecallerRetailerRatingsTask = new RetailerRatingSync();

        Hashtable<String, Object> responseHashtable = telecallerRetailerRatingsTask.execute(telecallerRetailerRatingsTask.request,
                CommonUtils.getServerUrl() + "/RetailerRating/GetRetailerRatings");

        boolean isSuccess = false;
        if ((responseHashtable != null) && responseHashtable.containsKey("keyStatus")) {
            isSuccess = (Boolean) responseHashtable.get("keyStatus");
        }

        if (isSuccess) {

            sendResult(2060, 0, "", "");

            MonefsmApp.getDataManager().saveWhenValid("/RetailerRating/GetRetailerRatings", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "retailerRatingLastSync"), 0, true);

        } else {

            // Reached also when keyStatus is missing. It reads httpcode and techMsgKey directly
            // from the response.
            int ErrorCode = (Integer) responseHashtable.get("httpcode");
            String techerrormsg = "";

            if (ErrorCode == 404) {
                CommonUtils.showError403(this);
            } else if (ErrorCode == 503) {
                CommonUtils.showError503(this);
            } else {
                techerrormsg = (String) responseHashtable.get("techMsgKey");
                reportFailureAndStop(techerrormsg, getString(R.string.unable_to_download_msg, getString(R.string.retailer)));
            }

            sendResult(2060, -1,
                    (String) responseHashtable.get("techMsgKey"),
                    getString(R.string.unable_to_download_msg, getString(R.string.lbl_retailer_rating)));

            // The stored page is always 0 because this endpoint is not paged.
            MonefsmApp.getDataManager().saveWhenValid("/RetailerRating/GetRetailerRatings", false, AppPreferences.getInstance().getDecodedString("retailerRatingLastSync", ""), 0, true);

        }

        return isSuccess;
    }


    /**
     * Publishes on RxBus whether the upload completed and which order numbers it covered.
     */
    public void broadcastUploadStatus(boolean isUploadCompleted, ArrayList<Integer> orderNumbers) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("upload_status", isUploadCompleted);
        bundle.putIntegerArrayList("order_no_list", orderNumbers);

        RxBus.getInstance().publish(bundle);


    }


    /**
     * Sends unsynced order fulfillments, then moves each returned order to delivered or cancelled
     * status. With nothing unsynced, the caller only receives 143 with no data. It always returns
     * true.
     */
    public final boolean syncOrderFulfillment() {
        int fulfilledCount;
        fulfilledCount = dataManager.countUnsyncedItems();
        boolean shouldSendCompleted = true;

        String m = "Order Fulfillment count=" + fulfilledCount;
        if (fulfilledCount > 0) {
            int notificationID = CommonUtils.generateRandomNumber();
            Notification.Builder notifyBuilder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.order_fulfillment),
                    getString(R.string.please_wait_order_is_fulfillment), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationID, notifyBuilder);

            OrderFulfillmentSync orderFulfillmentTask = new OrderFulfillmentSync();
            Hashtable<String, Object> responseHashtable = orderFulfillmentTask.execute(orderFulfillmentTask.request, CommonUtils.getServerUrl() + "/OrderFulfillment/OrderFulfillment");
            Bundle b = new Bundle();

            // True only when keyStatus is present and true.
            if ((responseHashtable != null) && responseHashtable.containsKey("keyStatus") &&
                    ((responseHashtable != null) && responseHashtable.containsKey("keyStatus")) ? (Boolean) responseHashtable.get("keyStatus") : false) {
                shouldSendCompleted = true;

                // Fully fulfilled orders go to delivered status. All others go to cancelled
                // status.
                if (orderFulfillmentTask.getFulfillments() != null &&
                        !orderFulfillmentTask.getFulfillments().isEmpty()) {
                    for (Fulfillment fulfillment : orderFulfillmentTask.getFulfillments()) {
                        if (fulfillment.isFullyFulFilled()) {
                            OrderStatus deliveredStatus = MonefsmApp.getDataManager().getDeliveredOrderStatus();
                            int orderStatusFromOrderId = MonefsmApp.getDataManager().getOrderStatusId2(fulfillment.getOrderId());
                            // Orders already in the target status are skipped, so no duplicate
                            // update is sent.
                            if (orderStatusFromOrderId == deliveredStatus.getOrderStatusId()) {
                                continue;
                            }

                            UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequest = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
                            updateOrderStatusRequest.setOrderId(fulfillment.getOrderId());
                            updateOrderStatusRequest.setStatusId(deliveredStatus.getOrderStatusId());
                            // Without a stored token, no status update is sent for this order.
                            if (!AppPreferences.getInstance().hasPreference("token")) {
                                continue;
                            }
                            updateOrderStatus(updateOrderStatusRequest);

                        } else {
                            OrderStatus cancelledStatus = MonefsmApp.getDataManager().getCancelledOrderStatus();
                            int orderStatusFromOrderId = MonefsmApp.getDataManager().getOrderStatusId2(fulfillment.getOrderId());
                            if (orderStatusFromOrderId == cancelledStatus.getOrderStatusId()) {
                                continue;
                            }
                            UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequest = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
                            updateOrderStatusRequest.setOrderId(fulfillment.getOrderId());
                            updateOrderStatusRequest.setStatusId(cancelledStatus.getOrderStatusId());
                            if (!AppPreferences.getInstance().hasPreference("token")) {
                                continue;
                            }
                            updateOrderStatus(updateOrderStatusRequest);
                        }
                        // Reached only when an update was sent. In that case the completion result
                        // 143 is not sent from here.
                        shouldSendCompleted = false;
                    }
                }

                // With no receiver, the code-0 broadcast goes out only when no status update was
                // sent.
                if (resultReceiver == null) {
                    if (shouldSendCompleted) {
                        broadcastApiError("/OrderFulfillment/OrderFulfillment", 0, "");
                    }
                } else {
                    b.putInt("errorCode", 0);
                }


                NotificationHelper.getInstance(this).updateProgress(getString(R.string.order_fulfillment),
                        getString(R.string.order_fulfillment_complete), 100, true, notificationID, notifyBuilder);

            } else {
                shouldSendCompleted = true;
                int errorcode = 0;
                String notificationMsg = "";

                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.order_fulfillment),
                        getString(R.string.order_fulfillment_failed), notifyBuilder, notificationID);

                if (responseHashtable != null && responseHashtable.containsKey("techMsgKey")) {
                    notificationMsg = (String) responseHashtable.get("techMsgKey");
                } else {
                    notificationMsg = getString(R.string.order_fulfillment_failed);
                }

                if (responseHashtable != null && responseHashtable.containsKey("httpcode")) {
                    errorcode = (Integer) responseHashtable.get("httpcode");
                }

                // 404 and 503 override both the technical message and the generic failure text.
                if (errorcode == 404) {
                    notificationMsg = getResources().getString(R.string.err_code_403_msg);
                } else if (errorcode == 503) {
                    notificationMsg = getResources().getString(R.string.err_code_503_msg);
                }

                b.putInt("errorCode", -1);
                b.putString("techincallIssue", notificationMsg);

                // Without a receiver, the failure goes out as a broadcast with code -1. With a
                // receiver, it is delivered below as 143 with errorCode -1.
                if (resultReceiver == null) {
                    broadcastApiError("/OrderFulfillment/OrderFulfillment", -1, notificationMsg);
                }
            }
            if (shouldSendCompleted) {
                if (resultReceiver != null) {
                    resultReceiver.send(143, b);
                }
            }
        } else {
            if (resultReceiver != null) {
                resultReceiver.send(143, null);
            }
        }
        return true;
    }

    /**
     * Fetches retailer types in one call, with start and result codes 1033 and 1034. The response
     * must contain keyStatus and, on failure, httpcode, because both are unboxed directly.
     */
    public final boolean downloadRetailerTypes() {

        captureResultReceiver(1033, "DASHBOARD-RECEIVER");

        RetailerTypeSync retailerTypeTask = new RetailerTypeSync();

        Hashtable<String, Object> responseHashtable = retailerTypeTask.execute(retailerTypeTask.request,
                CommonUtils.getServerUrl() + "/retailertype/GetRetailerTypes");

        boolean status = (Boolean) responseHashtable.get("keyStatus");

        if (status) {
            sendResult(1034, 0, "", "");
            MonefsmApp.getDataManager().saveWhenValid("/retailertype/GetRetailerTypes", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "getRetailerTypeLastSync"), 0, true);
        } else {
            // For 404 and 503 the shared error screens are shown instead of reportFailureAndStop.
            // The caller still gets the -1 result.
            int errorCode = (Integer) responseHashtable.get("httpcode");
            if (errorCode == 404) {
                CommonUtils.showError403(this);
            } else if (errorCode == 503) {
                CommonUtils.showError503(this);
            } else {
                String technical_issue = (String) responseHashtable.get("techMsgKey");
                reportFailureAndStop(technical_issue, getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_download_retailertypes)));
            }
            sendResult(1034, -1,
                    (String) responseHashtable.get("techMsgKey"),
                    getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_download_retailertypes)));
            // On failure the decoded stored last-sync date is saved again with the failure flag,
            // so the stored date does not advance.
            MonefsmApp.getDataManager().saveWhenValid("/retailertype/GetRetailerTypes", false, AppPreferences.getInstance().getDecodedString("getRetailerTypeLastSync", ""), 0, true);
        }

        return status;
    }


    /**
     * Takes the ResultReceiver from the service intent and immediately sends it the start code
     * with an empty bundle. If the extra is absent, any receiver captured earlier stays in place.
     */
    public final void captureResultReceiver(int RESULT_CODE, String RESULT_RECEIVER) {
        if (intent.getParcelableExtra(RESULT_RECEIVER) != null) {

            resultReceiver = (ResultReceiver) intent.getParcelableExtra(RESULT_RECEIVER);
            Bundle bundle1 = new Bundle();
            resultReceiver.send(RESULT_CODE, bundle1);
        }

    }

    /**
     * Cancels a leave request and reports the result through RxBus and the notification. It always
     * returns true.
     */
    public final boolean cancelLeave(int leaveRequestId) {
        int notificationID = CommonUtils.generateRandomNumber();
        Notification.Builder notifyBuilder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.leave),
                getString(R.string.please_wait_leave_request_is_canceling), "Sync Data", false, true);
        NotificationHelper.getInstance(this).notifyBuilder(notificationID, notifyBuilder);

        CancelLeaveTask cancelLeaveTask = new CancelLeaveTask(leaveRequestId);
        Hashtable<String, Object> responseHashtable = cancelLeaveTask.execute(cancelLeaveTask.getRequest(),
                CommonUtils.getServerUrl() + "/Leave/CancelLeave");

        Bundle b = new Bundle();

        boolean statusKey = false;

        if ((responseHashtable != null) && responseHashtable.containsKey("keyStatus")) {
            statusKey = (Boolean) responseHashtable.get("keyStatus");
        }

        if (statusKey) {
            b.putInt("errorCode", 0);

            RxBus.getInstance().publish(Resource.success(cancelLeaveTask.isSuccess()));

            NotificationHelper.getInstance(this).updateProgress(getString(R.string.leave),
                    getString(R.string.leave_request_cancel_succesfully), 100, true, notificationID, notifyBuilder);

        } else {
            NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.leave),
                    getString(R.string.cancelled_leave_request_send_fail), notifyBuilder, notificationID);
            String error_message;
            int httpCode = 0;

            if ((responseHashtable != null) && responseHashtable.containsKey("httpcode")) {
                httpCode = (Integer) responseHashtable.get("httpcode");
            }

            // This value is replaced by the chain below, which gives 404 and 503 their fixed
            // messages first.
            if ((responseHashtable != null) && responseHashtable.containsKey("techMsgKey")) {
                String techerrormsg = (String) responseHashtable.get("techMsgKey");
                error_message = techerrormsg;
            } else {
                error_message = getString(R.string.cancelled_leave_request_send_fail);
            }

            if (httpCode == 404) {
                error_message = getResources().getString(R.string.err_code_403_msg);
                CommonUtils.showError403(this);
            } else if (httpCode == 503) {
                error_message = getResources().getString(R.string.err_code_503_msg);
                CommonUtils.showError503(this);
            } else if ((responseHashtable != null) && responseHashtable.containsKey("techMsgKey")) {
                String techerrormsg = (String) responseHashtable.get("techMsgKey");
                error_message = techerrormsg;

            } else {
                error_message = getString(R.string.cancelled_leave_request_send_fail);
            }

            Throwable error = null;

            if ((responseHashtable != null) && responseHashtable.containsKey("exception_type")) {
                error = (Throwable) responseHashtable.get("exception_type");
            }

            // A blank message falls back to the generic cancel-failure text.
            if (error_message != null && !StringUtils.sanitize(error_message).equalsIgnoreCase("")) {
                RxBus.getInstance().publish(Resource.error(error_message, error));
            } else {
                RxBus.getInstance().publish(Resource.error(getString(R.string.cancelled_leave_request_send_fail), error));

            }
        }

        return true;
    }


}
