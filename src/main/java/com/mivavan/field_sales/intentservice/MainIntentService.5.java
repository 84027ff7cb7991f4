package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.UpdateBillingOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusResponse;
import com.mivavan.field_sales.importexportdata.model.MobileData;
import app.database.DatabaseHelper;
import app.notification.NotificationHelper;
import app.sync.MobileDataSyncTask;
import app.sync.OrderFulfillmentSync2;
import app.sync.PlaceOrderTask;
import app.sync.ProductTask;
import app.sync.RetailerFieldsSyncTask;
import app.sync.SurveyFeedbackUploadTask;
import app.sync.UpdateBillingOrderStatusTask;
import app.sync.UploadNoOrders;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import shared.core.app.util.StringUtils;
import app.util2.RxBus;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MainIntentService extends e_2 {


    public DatabaseHelper dataManager;
    public ResultReceiver resultReceiver;

    /**
     * On receiving the ping action as an intent, this receiver reports that the service is running.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null checks come first because the receiver may get an intent without an action.
            // Only the ping action answers, by broadcasting that the service is running.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(AppConstants.ServiceActions.pingMainServiceAction)) {
                triggerServiceRunningBroadcast(MainIntentService.this);
            }
        }
    };

    /**
     * Sends the bill status update and always returns true, so the outcome reaches callers only
     * through the result receiver or the API error broadcast.
     */
    public final boolean uploadOrderBillStatus(UpdateBillingOrderStatusRequest.UpdateOrderStatusRequestJSON updateBillDataRequestJson) {
        boolean status = false;

        // With a null request nothing is sent. The result is reported under "/Order/UpdateStatus",
        // not the "/Order/UpdateOrder" path used below.
        if (updateBillDataRequestJson != null) {
            int notificationId = CommonUtils.generateRandomNumber();
            Notification.Builder notificationBuilder =
                    NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.lbl_update_order_bill_data), getString(R.string.progress_update_order_status), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationId, notificationBuilder);
            UpdateBillingOrderStatusTask task = new UpdateBillingOrderStatusTask(updateBillDataRequestJson);
            Hashtable<String, Object> resultHashTable = task.sendRequest(task.request, CommonUtils.getServerUrl() + "/Order/UpdateOrder");
            Bundle resultData = new Bundle();
            String techIssue = "";
            int httpCode = 0;

            // The result table may be null or lack "keyStatus". Either case counts as a failure.
            if (resultHashTable != null && resultHashTable.containsKey("keyStatus")) {
                status = (boolean) resultHashTable.get("keyStatus");
            }

            if (status) {

                NotificationHelper.getInstance(this).updateProgress(getString(R.string.lbl_update_order_bill_data), getString(R.string.msg_uploaded_successfully, getString(R.string.order_bill_detail), getString(R.string.update)), 100, true, notificationId, notificationBuilder);
                // The response object is only read on success, where the table is known to be
                // non-null.
                resultData.putParcelable("UpdateOrderStatusResponse", (UpdateOrderStatusResponse) resultHashTable.get("UpdateBillingOrderStatusResponse"));
                resultData.putInt("errorCode", 0);
                // Without a registered receiver the outcome goes out as an API error broadcast
                // with code 0. Otherwise it is sent once, under code 2080, further down.
                if (resultReceiver == null) {
                    broadcastApiError("/Order/UpdateOrder", 0, "");
                }
            } else {

                if (resultHashTable != null && resultHashTable.containsKey("techMsgKey")) {
                    techIssue = (String) resultHashTable.get("techMsgKey");
                } else {
                    techIssue = getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_bill_detail));
                }
                // The notification shows the server or default message before the HTTP code
                // replaces it. The receiver and the broadcast may therefore get a different text
                // than the notification.
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.lbl_update_order_bill_data), techIssue, notificationBuilder, notificationId);
                if (resultHashTable != null && resultHashTable.containsKey("httpcode")) {
                    httpCode = (int) resultHashTable.get("httpcode");
                }
                // An HTTP 404 selects the err_code_403_msg text, and a 503 selects the 503 text.
                // Any other code keeps the message from the server or the default.
                if (httpCode == 404) {
                    techIssue = getResources().getString(R.string.err_code_403_msg);
                } else if (httpCode == 503) {
                    techIssue = getResources().getString(R.string.err_code_503_msg);
                }
                resultData.putInt("errorCode", -1);
                resultData.putString("techincallIssue", techIssue);
                if (resultReceiver == null) {
                    broadcastApiError("/Order/UpdateOrder", -1, techIssue);
                }

            }

            if (resultReceiver != null) {
                resultReceiver.send(2080, resultData);
            }
        } else {
            notifyResult(2080, "/Order/UpdateStatus", "");
        }
        return true;
    }

    /**
     * Uploads the pending no-order entries to the server.
     *
     * @return always true
     */


    public final boolean uploadNoOrders() {
        //Is there any data in places no order table to upload?
        int placeOrderCount = dataManager.countUnsyncedNoOrders();
        String logString = "count=" + placeOrderCount;

        //When count > 0, there is data to upload
        if (placeOrderCount > 0) {
            int notificationId = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this)
                    .createOngoingBuilder(getString(R.string.place_no_order),
                            getString(R.string.please_wait_data_being_msg,
                                    getString(R.string.no_order_reason_msg),
                                    getString(R.string.uploaded)), "Sync Data", false, true);
            NotificationHelper.getInstance(this)
                    .notifyBuilder(notificationId, builder);

            UploadNoOrders uploadNoOrderTask = new UploadNoOrders();

            Hashtable<String, Object> result = uploadNoOrderTask
                    .sendRequest(uploadNoOrderTask.placeNoOrderRequest,
                            CommonUtils.getServerUrl() + "/NoOrder/PlaceNoOrder");

            boolean status = result != null && result.containsKey("keyStatus") ? (boolean) result.get("keyStatus") : false;
            String techIssue = "";
            int httpCode = 0;

            if (status) {
                NotificationHelper.getInstance(this)
                        .updateProgress(getString(R.string.place_no_order),
                                getString(R.string.msg_uploaded_successfully,
                                        getString(R.string.no_order_reason_msg),
                                        getString(R.string.uploaded)), 100, true, notificationId,
                                builder);

                // Code 2076 with error 0 reports success. It is also sent when nothing is pending,
                // so the listener hears back either way.
                sendResult(2076,
                        0, "", "");
            } else {

                if (result != null && result.containsKey("techMsgKey")) {
                    techIssue = (String) result.get("techMsgKey");
                } else {
                    techIssue = getString(R.string.unable_to_upload,
                            getString(R.string.upload), getString(R.string.no_order_reason_msg));
                }

                NotificationHelper.getInstance(this)
                        .updateProgressNotification(getString(R.string.place_no_order),
                                techIssue, builder, notificationId);

                if (result != null && result.containsKey("httpcode")) {
                    httpCode = (int) result.get("httpcode");
                }

                // 404 and 503 get their own error display. reportFailureAndStop runs only for
                // other failures that carry a server message. A failure with no table or no
                // message is only reported through the notification and the result.
                if (httpCode == 404) {
                    CommonUtils.showError403(this);
                } else if (httpCode == 503) {
                    CommonUtils.showError503(this);
                } else if (result != null && result.containsKey("techMsgKey")) {
                    reportFailureAndStop(techIssue, getString(R.string.place_no_order_fails));
                }
                sendResult(2076,
                        -1, techIssue, "");
            }
        } else {
            logString = "noorder data to post server=" + placeOrderCount;
            sendResult(2076, 0, "", "");
        }
        return true;
    }

        /**
         * Publishes the given bundle as an operation request on the event bus.
         *
         * @param operation bundle to publish
         */
        public void sendOperationRequest(Bundle operation) {
            // Tags the bundle as operation type 1001 before publishing. Any "operation_type" value
            // already in the bundle is overwritten.
            operation.putInt("operation_type", 1001);
            RxBus.getInstance().publish(operation);
        }

        /**
         * Uploads pending order fulfillment data and reports the outcome to the result receiver.
         *
         * @return always true
         */
        public final boolean uploadOrderFulfillment() {

            Bundle resultData;
            // The amount of pending work comes from the count of unsynced retailers. When it is 0,
            // no request is made and the receiver gets code 144 with a null bundle.
            int count = dataManager.countUnsyncedRetailers();
            boolean result;
            String techniCallIssue = "";
            int httpCode = 0;

            String logString = "Order Fulfillment Update Order count=" + count;

            //If there is data to sync
            if (count > 0) {
                int notificationId = CommonUtils.generateRandomNumber();
                Notification.Builder builder =
                        NotificationHelper.getInstance(MainIntentService.this)
                                .createOngoingBuilder(getString(R.string.update_order_fulfillment),
                                        getString(R.string.please_wait_update_order_fulfillment_is_working),
                                        "Sync Data", false, true);
                NotificationHelper.getInstance(MainIntentService.this)
                        .notifyBuilder(notificationId, builder);

                OrderFulfillmentSync2 syncTask = new OrderFulfillmentSync2();
                Hashtable<String, Object> resultHashTable = syncTask.sendRequest(syncTask.request, CommonUtils.getServerUrl() + "/OrderFulfillment/UpdateOrderFulFillment");
                resultData = new Bundle();

                //Get status of service call
                result = resultHashTable != null && resultHashTable.containsKey("keyStatus") ? (boolean) resultHashTable.get("keyStatus") : false;

                if (result) {
                    resultData.putInt("errorCode", 0);
                    NotificationHelper.getInstance(MainIntentService.this)
                            .updateProgress(getString(R.string.update_order_fulfillment),
                                    getString(R.string.update_order_fulfillment_complete),
                                    100, true, notificationId, builder);

                } else {
                    NotificationHelper.getInstance(MainIntentService.this)
                            .updateProgressNotification(getString(R.string.update_order_fulfillment),
                                    getString(R.string.update_order_fulfillment_failed),
                                    builder, notificationId);

                    techniCallIssue = resultHashTable != null && resultHashTable.containsKey("techMsgKey")
                            ? (String) resultHashTable.get("techMsgKey") :
                            getString(R.string.updating_order_status_fail_please_try_again);

                    httpCode = resultHashTable != null && resultHashTable.containsKey("httpcode")
                            ? (int) resultHashTable.get("httpcode") : 0;
                    // For 404 and 503 the fixed message replaces the server text in the result.
                    // The error is also shown to the user.
                    if (httpCode == 404) {
                        techniCallIssue = getResources().getString(R.string.err_code_403_msg);
                        CommonUtils.showError403(this);
                    } else if (httpCode == 503) {
                        techniCallIssue = getResources().getString(R.string.err_code_503_msg);
                        CommonUtils.showError503(this);
                    }
                    resultData.putInt("errorCode", -1);
                    resultData.putString("techincallIssue", techniCallIssue);
                    // On a 404 or 503 that also carries "techMsgKey", both the error display above
                    // and reportFailureAndStop run.
                    if (resultHashTable != null && resultHashTable.containsKey("techMsgKey")) {
                        String failure = (String) resultHashTable.get("techMsgKey");
                        reportFailureAndStop(failure, getString(R.string.upload_fail_try_again_msg, getString(R.string.order_fulfillment)));
                    }
                }

                // Code 144 is sent only when a receiver is registered. Success and failure are
                // told apart by "errorCode" being 0 or -1.
                if (resultReceiver != null) {
                    resultReceiver.send(144, resultData);
                }
            } else
            {
                if (resultReceiver != null) {
                    resultReceiver.send(144, null);
                }
            }
            return true;
        }

        /**
         * Uploads the pending placed orders to the server.
         *
         * @return always true
         */
        public final boolean uploadPlaceOrders() {
            // Filled only when the server returns "order_no_list" on a successful upload.
            ArrayList<Integer> invalidOrders = null;
            int orderCount = dataManager.countUnsyncedOrders();

            String logString = "placeorder count=" + orderCount;

            //If there is data to upload
            if (orderCount > 0) {
                int notificationId = CommonUtils.generateRandomNumber();
                Notification.Builder builder =
                        NotificationHelper.getInstance(MainIntentService.this)
                                .createOngoingBuilder(getString(R.string.fab_place_order),
                                        getString(R.string.please_wait_order_is_placing),
                                        "Sync Data", false, true);
                NotificationHelper.getInstance(MainIntentService.this)
                        .notifyBuilder(notificationId, builder);

                PlaceOrderTask placeOrderTask = new PlaceOrderTask();
                // When the task builds no order payload, the method returns before any request is
                // sent. The notification posted just above is not updated on this path.
                if (placeOrderTask.placeOrderRequest.getPlaceOrderRequestJSON() == null ||
                        placeOrderTask.placeOrderRequest.getPlaceOrderRequestJSON().isEmpty())
                    return true;

                Hashtable<String, Object> result = placeOrderTask.sendRequest(
                        placeOrderTask.placeOrderRequest,
                        CommonUtils.getServerUrl() + "/order/placeorder");

                boolean status = result != null && result.containsKey("keyStatus") ? (boolean) result.get("keyStatus") : false;
                String techIssue = "";
                int httpCode = 0;

                // On success, the list of order numbers from the server is broadcast only when it
                // is non-empty. An empty list sends no broadcast.
                if (status) {
                    if (result != null && result.containsKey("order_no_list")) {
                        invalidOrders = (ArrayList<Integer>) result.get("order_no_list");
                        if (invalidOrders != null && !invalidOrders.isEmpty()) {
                            broadcastUploadStatus(status, invalidOrders);
                        }
                    }
                    NotificationHelper.getInstance(MainIntentService.this)
                            .updateProgress(getString(R.string.fab_place_order),
                                    getString(R.string.place_order_complete), 100, true,
                                    notificationId, builder);
                } else {

                    if (result != null && result.containsKey("techMsgKey")) {
                        techIssue = (String) result.get("techMsgKey");
                    } else {
                        techIssue = getString(R.string.unable_to_upload,
                                getString(R.string.fab_place_order), "");
                    }


                    NotificationHelper.getInstance(MainIntentService.this)
                            .updateProgressNotification(getString(R.string.fab_place_order),
                                    techIssue, builder, notificationId);

                    if (result != null && result.containsKey("httpcode")) {
                        httpCode = (int) result.get("httpcode");
                    }
                    if (httpCode == 404) {
                        CommonUtils.showError403(MainIntentService.this);
                    } else if (httpCode == 503) {
                        CommonUtils.showError503(MainIntentService.this);
                    } else if (result != null && result.containsKey("techMsgKey")) {
                        reportFailureAndStop(techIssue, getString(R.string.place_order_fails_please_try_again));
                    }

                }
            }
            // Returns true even when the upload failed, so runSyncSequence always moves on past
            // this step.
            return true;
        }

        /**
         * Uploads the pending survey feedback to the server.
         *
         * @return the upload status, or true when there is nothing to upload
         */
        public final boolean uploadSurveyFeedback() {
            boolean result = false;
            long surveyCount = dataManager.countUnsyncedSurveyFeedbacks();
            String log = "count=" + surveyCount;
            if (surveyCount > 0) {
                int notificationId = CommonUtils.generateRandomNumber();
                Notification.Builder builder =
                        NotificationHelper.getInstance(MainIntentService.this)
                                .createOngoingBuilder(getString(R.string.survey_feedback),
                                        getString(R.string.please_wait_data_being_msg, getString(R.string.survey_feedback),
                                                getString(R.string.added)),
                                        "Sync Data", false, true);
                NotificationHelper.getInstance(MainIntentService.this)
                        .notifyBuilder(notificationId, builder);

                SurveyFeedbackUploadTask feedbackTask = new SurveyFeedbackUploadTask();
                Hashtable<String, Object> resultHashTable = feedbackTask
                        .sendRequest(feedbackTask.request,
                                CommonUtils.getServerUrl() + "/Forms/AddUpdateFormsFeedback");
                result = resultHashTable != null && resultHashTable.containsKey("keyStatus") ? (boolean) resultHashTable.get("keyStatus") : false;
                int httpCode = 0;
                String techIssue;

                if (!result) {
                    NotificationHelper.getInstance(MainIntentService.this)
                            .updateProgressNotification(getString(R.string.survey_feedback),
                                    getString(R.string.unable_to_upload,
                                            getString(R.string.add), getString(R.string.survey_feedback)),
                                    builder, notificationId);

                    // The error code is read only on failure. 404 and 503 take precedence over the
                    // server message.
                    httpCode = resultHashTable != null && resultHashTable.containsKey("httpcode") ? (int) resultHashTable.get("httpcode") : 0;
                    if (httpCode == 404) {
                        CommonUtils.showError403(this);
                    } else if (httpCode == 503) {
                        CommonUtils.showError503(this);
                    } else if (resultHashTable != null && resultHashTable.containsKey("techMsgKey")) {
                        techIssue = (String) resultHashTable.get("techMsgKey");
                        reportFailureAndStop(techIssue,
                                getString(R.string.unable_to_download_msg,
                                        getString(R.string.retailerdetails_lable_melvero)));
                    }

                } else {
                    NotificationHelper.getInstance(MainIntentService.this)
                            .updateProgress(getString(R.string.survey_feedback),
                                    getString(R.string.survey_feedback_collect_succesfully),
                                    100, true, notificationId, builder);
                }
            } else // if there is no data for upload mark result for move to next task
            {
                result = true;
            }
            return result;
        }

        /**
         * Syncs the retailer custom field data and reports the outcome to the result receiver.
         *
         * @param fieldValues    field values to sync
         * @param notificationId id of the progress notification
         * @param builder        builder of the progress notification
         * @param counter        index of the current batch
         * @param size           number of batches
         * @param isAddCall      whether the values are added or updated
         * @return the sync status
         */
        public final boolean uploadRetailerFields(List<RetailerFieldValues> fieldValues, int notificationId, Notification.Builder builder,
                                             int counter, int size, boolean isAddCall) {

            // Registers the receiver under 2074 before syncing, so the results sent under code 147
            // below reach it.
            captureResultReceiver(2074, "RETAILER-RECEIVER");
            RetailerFieldsSyncTask task = new RetailerFieldsSyncTask(MainIntentService.this, fieldValues, isAddCall);
            boolean result = task.sync();
            if (result) {

                NotificationHelper.getInstance(MainIntentService.this)
                        .updateProgress(getString(R.string.retailer_custom_field),
                                getString(R.string.retailer_custom_field_add_succesfully),
                                100, true, notificationId, builder);

                if (resultReceiver != null) {
                    Bundle data = new Bundle();
                    data.putInt("errorCode", 0);
                    data.putString("techincallIssue", "");
                    data.putString("userMessage", "");
                    data.putInt(AppConstants.responseCodeKey, task.getHttpCode());
                    data.putSerializable("Response", task.getResult());
                    resultReceiver.send(147, data);
                }

                // counter runs from 0 to size - 1. For example, with size 3 the call with counter
                // 2 is the last batch and clears the retailer-sync-running flag. This is done on
                // both the success and the failure path.
                if (counter == (size - 1)) {
                    broadcastRetailerSyncRunning(false);
                }
            } else {
                if (counter == (size - 1)) {
                    broadcastRetailerSyncRunning(false);
                }
                String errorMessage = task.getErrorMessage();
                NotificationHelper.getInstance(MainIntentService.this)
                        .updateProgressNotification(getString(R.string.retailer_custom_field),
                                !StringUtils.sanitize(errorMessage).equalsIgnoreCase("") ? errorMessage :
                                        getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.retailer_custom_field)),
                                builder, notificationId);

                if (resultReceiver != null) {
                    Bundle data = new Bundle();
                    data.putInt("errorCode", -1);
                    data.putString("techincallIssue", errorMessage);
                    data.putString("userMessage", "");
                    data.putInt(AppConstants.responseCodeKey, task.getHttpCode());
                    data.putSerializable("Response", task.getResult());
                    resultReceiver.send(147, data);
                }

            }

            return result;
        }

        /**
         * Downloads all products page by page and stores the last sync date once the last page is reached.
         *
         * @return true when the last page was synced, false when a request failed
         */
        public final boolean syncProducts() {
            boolean result = false;
            int pageSize = 0;
            int pageno = 0;
            boolean hasNext = true;
            int productcount = 0;
            String techIssue = "";
            int httpCode = 0;
            Hashtable<String, Object> info;
            pageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
            // Resumes from the page saved after an earlier failed run. A stored 0 means there is
            // no saved page, so the download starts at page 1.
            pageno = MonefsmApp.getDataManager().getApiPageNo("/Product/GetProducts");
            if (pageno == 0)
                pageno = 1;
            captureResultReceiver(1011, "DASHBOARD-RECEIVER");
            // Loops until a request fails or a short page arrives.
            while (hasNext) {
                ProductTask task = new ProductTask(pageno, pageSize, "productLastSync");
                info = task.handleResponse(task.getParams(),
                        CommonUtils.getServerUrl() + "/Product/GetProducts");

                if (info != null && info.containsKey("keyStatus"))
                    hasNext = (boolean) info.get("keyStatus");
                String log = "callGetRetailer with page & status = " + pageno + " " + hasNext;
                // On success pageno is advanced first. The progress sent under 2075 therefore
                // carries the number of the next page to fetch.
                if (hasNext) {
                    pageno++;
                    if (info != null && info.containsKey("productcount"))
                        productcount = (int) info.get("productcount");
                    else
                        productcount = 0;

                    // A page with fewer items than the page size is the last one. For example,
                    // with a page size of 50, a page of 20 items ends the loop. If the stored page
                    // size is 0, no count is below it, and the loop ends only on a failed request.
                    if (productcount < pageSize) {
                        if (info != null && info.containsKey("lastsyncdate")) {
                            String lastSync = (String) info.get("lastsyncdate");
                            if (!StringUtils.sanitize(lastSync).equalsIgnoreCase("")) {
                                AppPreferences.getInstance().saveString("productLastSync", lastSync);

                            }
                        }
                        sendResult(1012, 0, "", "");
                        // Saves the product sync as valid with page 0, so the next run starts
                        // again from page 1.
                        MonefsmApp.getDataManager().saveWhenValid("/Product/GetProducts", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "productLastSync"), 0, true);
                        hasNext = false;
                        result = true;

                    } else {
                        sendApiProgress(2075,
                                "/Product/GetProducts", pageno);
                    }
                    log = "callGetRetailer worked for page with count = " + pageno + " " + productcount;

                } else {

                    if (info != null && info.containsKey("httpcode")) {
                        httpCode = (int) info.get("httpcode");
                    }
                    if (httpCode == 404) {
                        CommonUtils.showError403(MainIntentService.this);

                    } else if (httpCode == 503) {
                        CommonUtils.showError503(MainIntentService.this);
                    } else {
                        techIssue = (String) info.get("techMsgKey");
                        reportFailureAndStop(techIssue, getString(R.string.upload_fail_try_again_msg,
                                getString(R.string.intentservice_msg_product)));
                    }
                    techIssue = (String) info.get("techMsgKey");
                    sendResult(1012, -1, techIssue,
                            getString(R.string.upload_fail_try_again_msg,
                                    getString(R.string.intentservice_msg_product)));
                    // Saves the page that failed, which was not advanced on this path, so the next
                    // call resumes at that page.
                    MonefsmApp.getDataManager().saveWhenValid("/Product/GetProducts", false, AppPreferences.getInstance().getDecodedString("productLastSync", ""), pageno, true);
                    hasNext = false;
                }
            }
            return result;
        }

        /**
         * Runs the sync tasks in sequence when the user is logged in; the later tasks run only
         * while the preceding uploads succeed.
         */
        public final void runSyncSequence() {

            //Condition check for is user logged in successfully or not
            if (AppPreferences.getInstance().hasPreference("token")) {
                // These four steps run unconditionally, before the gated chain.
                syncAttendance();
                uploadLeaveRequests();
                syncRetailers();
                syncStockists();
                // && stops at the first false result. uploadPlaceOrders and uploadNoOrders always
                // return true, so within this chain only the other two calls can stop it. Their
                // order sets which uploads are skipped.
                if (uploadLocations() && uploadPlaceOrders() && uploadNoOrders() && uploadSurveyFeedback2()) {
                    uploadSurveyFeedback();
                    // The remaining steps run only if invoices, payments and the retailer
                    // coordinate update all report success, in that order.
                    if (uploadInvoices() && uploadPayments() && updateRetailerLatLong()) {
                        uploadOutstandingCollections();
                        syncRetailerStock();
                        syncMelveroStock();
                        syncOrderFulfillment();
                        uploadOrderFulfillment();
                        uploadJointVisits();
                        uploadVisits();
                    }
                }
            }
        }

        /**
         * Uploads the given mobile data, adding it when it has no id yet and updating it otherwise.
         *
         * @param data           mobile data to upload
         * @param notificationId id of the progress notification
         * @param builder        builder of the progress notification
         * @return always true
         */
        public final boolean uploadMobileData(MobileData data, int notificationId, Notification.Builder builder) {
            if (data != null) {
                NotificationHelper.getInstance(MainIntentService.this)
                        .notifyBuilder(notificationId, builder);

                MobileDataSyncTask task = new MobileDataSyncTask(data);
                // A data id of 0 marks a record the server does not have yet, so it is added. Any
                // other id updates the existing record.
                Hashtable<String, Object> result = task
                        .sendRequest(task.request,
                                CommonUtils.getServerUrl() +
                                        (data.getId() == 0 ? "/MobileAppData/AddAppData" : "/MobileAppData/UpdateAppData"));

                boolean status = result != null && result.containsKey("keyStatus") ? (boolean) result.get("keyStatus") : false;
                String techIssue = "";
                String userIssue = "";
                int httpCode = 0;
                Throwable throwable = null;

                Bundle resultData = new Bundle();
                if (status) {
                    resultData.putInt("errorCode", 0);
                    NotificationHelper.getInstance(MainIntentService.this)
                            .updateProgress(getString(R.string.lbl_mobile_data_upload),
                                    getString(R.string.mobile_data_uploaded_successully), 100, true,
                                    notificationId, builder);
                } else {
                    NotificationHelper.getInstance(MainIntentService.this)
                            .updateProgressNotification(getString(R.string.lbl_mobile_data_upload),
                                    getString(R.string.mobile_data_upload_fail),
                                    builder, notificationId);

                    httpCode = result != null && result.containsKey("httpcode") ? (int) result.get("httpcode") : 0;

                    // The server message is taken as the technical issue when present. 404 and 503
                    // instead set a user-facing message and show the error.
                    if (result != null && result.containsKey("techMsgKey")) {
                        techIssue = (String) result.get("techMsgKey");
                    } else {
                        techIssue = getString(R.string.mobile_data_upload_fail);
                    }
                    if (httpCode == 404) {
                        userIssue = getResources().getString(R.string.err_code_403_msg);
                        CommonUtils.showError403(this);
                    } else if (httpCode == 503) {
                        userIssue = getResources().getString(R.string.err_code_503_msg);
                        CommonUtils.showError503(this);
                    } else if (result != null && result.containsKey("techMsgKey")) {
                        techIssue = (String) result.get("techMsgKey");
                    } else {
                        userIssue = getString(R.string.mobile_data_upload_fail);
                    }

                    if (result != null && result.containsKey("exception_type")) {
                        throwable = (Throwable) result.get("exception_type");
                    }

                }
            }
            return true;
        }
    }
