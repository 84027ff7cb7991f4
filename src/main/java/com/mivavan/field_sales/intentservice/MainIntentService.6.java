package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Pair;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.GetOrderStatusDetailResponse;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.importexportdata.model.MobileData;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import app.database.DatabaseHelper;
import app.util2.RxBus;
import app.notification.NotificationHelper;
import app.sync.AddUpdateRetailerTask;
import app.sync.ApiRequest;
import app.sync.FetchOrderStatusDetail;
import app.sync.JointVisitUpload;
import app.sync.ProductCategorySync;
import app.sync.ProductDetailsSync;
import app.sync.ProductStockSyncTask;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.FileHelper;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.visit.db.JointVisitDao;

import g.a.j_2;
import g.a.k_2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class MainIntentService extends e_2 {
    public DatabaseHelper dataManager;
    public Intent intent;
    public String tag = "MainIntentService";
    public ResultReceiver resultReceiver;

    /**
     * Pages through the product category endpoint and returns true only when the final page was
     * reached and the sync date was saved. Progress and outcome go to the receiver registered for
     * code 1009.
     */
    public final boolean syncProductCategories() {
        String lastSyncDate;
        int scount = 0;
        int pageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        int page_count = MonefsmApp.getDataManager().getApiPageNo("/ProductCategory/GetProductCategories");
        // A stored page number of 0 means no page was saved for this endpoint, so paging starts at
        // the first page.
        if (page_count == 0) page_count = 1;

        captureResultReceiver(1009, "DASHBOARD-RECEIVER");
        boolean status = true;
        boolean synced = false;
        // Each pass fetches one page. The loop ends when a short page arrives or the server
        // reports failure.
        while (status) {
            ProductCategorySync productCategorySync = new ProductCategorySync(page_count, pageSize, "productCategoryLastSync");
            Hashtable<String, Object> result = productCategorySync.handleResponse(productCategorySync.getParams(), CommonUtils.getServerUrl() + "/ProductCategory/GetProductCategories");

            // If the result is null or has no keyStatus, status stays unchanged and the same page
            // number is requested again.
            if (result != null && result.containsKey("keyStatus")) {
                status = (boolean) result.get("keyStatus");
                if (status) {
                    // The page number advances before the count is checked, so a failure later
                    // records the next page rather than the one that succeeded.
                    page_count++;
                    scount = 0;
                    if (result != null && result.containsKey("productcategorycount")) {
                        scount = (int) result.get("productcategorycount");
                    }
                    // A page with fewer rows than the page size is the last one. For example, with
                    // a page size of 50, a page of 37 rows ends the sync and stores the server's
                    // sync date.
                    if (scount < pageSize) {
                        lastSyncDate = result.get("lastsyncdate").toString();
                        AppPreferences.getInstance().saveString("productCategoryLastSync", lastSyncDate);
                        sendResult(1010, 0, "", "");
                        // Marks the endpoint as valid with page 0, so the next run starts from the
                        // first page again.
                        MonefsmApp.getDataManager().saveWhenValid("/ProductCategory/GetProductCategories", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "productCategoryLastSync"), 0, true);
                        status = false;
                        synced = true;
                    } else {
                        // The value sent as progress is the page number, not a percentage. After
                        // the second page succeeds it is 3.
                        int percentage = (page_count);
                        sendApiProgress(2075, "/ProductCategory/GetProductCategories", percentage);
                    }
                    String response_status_string = "callGetRetailer worked for page with count = " + page_count + " " + scount;
                } else {
                    int statusCodeCheck = 0;
                    if (result != null && result.containsKey("httpcode"))
                        statusCodeCheck = (int) result.get("httpcode");
                    if (statusCodeCheck == 404) {
                        CommonUtils.showError403(MainIntentService.this);
                    } else if (statusCodeCheck == 503) {
                        CommonUtils.showError503(MainIntentService.this);
                    } else {
                        reportFailureAndStop((String) result.get("techMsgKey"),
                                getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_product_cat)));
                    }
                    sendResult(1010,
                            -1,
                            (String) result.get("techMsgKey"),
                            getString(R.string.upload_fail_try_again_msg,
                                    getString(R.string.intentservice_msg_product_cat)));

                    // On failure the current page number is stored with the endpoint, together
                    // with the last saved sync date.
                    MonefsmApp.getDataManager().saveWhenValid("/ProductCategory/GetProductCategories", false, AppPreferences.getInstance().getDecodedString("productCategoryLastSync", ""), page_count, true);
                }
            }

            String response_status_string = "callGetRetailer with page & status = " + page_count + " " + status;

        }

        return synced;
    }

    /**
     * Runs the attendance upload off the caller's thread. The latch is counted down on completion
     * or on error, but not in onNext, so a waiting caller is released exactly once per outcome.
     */
    public void uploadAttendanceAsync(List<Attendance> unSyncedAttendances, int currentAttendanceNotificationId, Notification.Builder currentAttendanceNotificationBuilder, CountDownLatch latch) {
        g.a.g_2.j(new Callable<j_2<Boolean>>() {
            @Override
            public j_2<Boolean> call() {
                MainIntentService.proceedAttendanceListUpload(MainIntentService.this, unSyncedAttendances, currentAttendanceNotificationId, currentAttendanceNotificationBuilder);
                // The upload result is not passed on; the emitted value is always false.
                return g.a.g_2.D(Boolean.FALSE);
            }
        })
                .P(g.a.y.a.d())
                .F(g.a.y.a.d())
                .e(new k_2<Boolean>() {
                    @Override
                    public void a() {
                        MainIntentService.getTag(MainIntentService.this);
                        latch.countDown();
                    }

                    @Override
                    public void b(Throwable e) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Attendance Upload Data Exception" + e.getMessage();
                        latch.countDown();
                        MainIntentService.getTag(MainIntentService.this);
                        broadcastSyncRunning(false);
                    }

                    @Override
                    public void c(Boolean booleanResult) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Attendance Upload On Next" + booleanResult;
                        broadcastSyncRunning(false);
                    }

                    @Override
                    public void d(g.a.s.b disposable) {

                    }
                });
    }

    /**
     * Raises the sync-running flag first. Both branches return true, so the return value never
     * signals failure.
     */
    public final boolean syncAttendance() {
        broadcastSyncRunning(true);
        boolean retval = false;
        List<Attendance> unSyncedAttendances = dataManager.getUnSyncAttendances();
        if (unSyncedAttendances != null && !unSyncedAttendances.isEmpty()) {
            // A random id gives each attendance upload its own notification, so uploads do not
            // overwrite each other.
            final int currentAttendanceNotificationId = CommonUtils.generateRandomNumber();
            Notification.Builder currentAttendanceNotificationBuilder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.lbl_attendance),
                    getString(R.string.please_wait_data_being_msg, getString(R.string.lbl_attendance), getString(R.string.updated)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(currentAttendanceNotificationId, currentAttendanceNotificationBuilder);
            retval = true;
            uploadAttendance(unSyncedAttendances, currentAttendanceNotificationId, currentAttendanceNotificationBuilder);
        } else {
            // There is nothing to upload, so the sync is reported as finished at once.
            broadcastSyncStatus(false, true);
            retval = true;
        }
        return retval;
    }

    /**
     * Makes a single request with no paging. On success it marks the endpoint valid with the sync
     * date the task stored.
     */
    public final boolean syncProductDetails() {
        captureResultReceiver(1013, "DASHBOARD-RECEIVER");

        ApiRequest prdDetailSyncTask = new ProductDetailsSync("productDetailsLastSync");

        Hashtable<String, Object> result = prdDetailSyncTask.handleResponse(prdDetailSyncTask.getParams(), CommonUtils.getServerUrl() + "/ProductDetails/GetFocusProductDetails");
        // The result must be non-null and contain keyStatus. Unboxing a missing value throws here.
        boolean status = (boolean) result.get("keyStatus");

        if (status) {
            sendResult(1014, 0, "", "");
            MonefsmApp.getDataManager().saveWhenValid("/ProductDetails/GetFocusProductDetails", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "productDetailsLastSync"), 0, true);
        } else {
            // Reached only on failure, and it requires an httpcode entry in the result.
            int statusCodeCheck = (int) result.get("httpcode");
            if (statusCodeCheck == 404) {
                CommonUtils.showError403(MainIntentService.this);
            } else if (statusCodeCheck == 503) {
                CommonUtils.showError503(MainIntentService.this);
            } else {
                reportFailureAndStop((String) result.get("techMsgKey"),
                        getString(R.string.upload_fail_try_again_msg,
                                getString(R.string.intentservice_msg_product_detail)));
            }
            sendResult(1014,
                    -1,
                    (String) result.get("techMsgKey"),
                    getString(R.string.upload_fail_try_again_msg,
                            getString(R.string.intentservice_msg_product_detail)));

            MonefsmApp.getDataManager().saveWhenValid("/ProductDetails/GetFocusProductDetails", false, AppPreferences.getInstance().getDecodedString("productDetailsLastSync", ""), 0, true);

        }
        return status;
    }

    /**
     * Same pattern as the attendance upload, but the value emitted is the real upload result. The
     * latch is released only on completion or error.
     */
    public void uploadMobileData(MobileData mobileData, int currentMobileDataNotificationId, Notification.Builder currentMobileDataNotificationBuilder, CountDownLatch latch) {
        g.a.g_2.j(new Callable<j_2<Boolean>>() {
            @Override
            public j_2<Boolean> call() {
                return g.a.g_2.D(MainIntentService.proceedMobileDataUpload(MainIntentService.this, mobileData, currentMobileDataNotificationId, currentMobileDataNotificationBuilder));
            }
        })
                .P(g.a.y.a.d())
                .F(g.a.y.a.d())
                .e(new k_2<Boolean>() {
                    @Override
                    public void a() {
                        MainIntentService.getTag(MainIntentService.this);
                        latch.countDown();
                    }

                    @Override
                    public void b(Throwable e) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Mobile Data Upload Data Exception" + e.getMessage();
                        latch.countDown();
                        broadcastSyncRunning(false);
                    }

                    @Override
                    public void c(Boolean booleanResult) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Mobile Data Upload On Next" + booleanResult;
                    }

                    @Override
                    public void d(g.a.s.b disposable) {

                    }
                });
    }

    /**
     * Uploads every stored joint visit except the one currently in progress.
     */
    public final void uploadJointVisits() {

        ArrayList<JointVisit> list = JointVisitDao.getInstance().getUnsyncedVisits();

        int count = list.size();
        String response_status_string = "update joint Visit count=" + count;
        if (count > 0) {
            // 0 means no joint visit is in progress. In that case no visit is uploaded at all.
            int currentRetailerVisitId= AppPreferences.getInstance().getIntOrDefault("joint_visit_id",0);
            for (JointVisit visit : list) {
                // Skips visits already synced, visits without an id, and the visit whose id
                // matches the one in progress.
                if (visit.isSync() == false && visit.getJointVisitId() != 0 && currentRetailerVisitId != 0 && visit.getJointVisitId() != currentRetailerVisitId) {

                    // A visit with an empty start time goes through the history sync. Any other
                    // visit is sent as an edit.
                    if (StringUtils.sanitize(visit.getStartTime()).equalsIgnoreCase("")) {
                        syncJointVisitHistory(visit.getJointVisitId(), true, true);

                    } else {
                        uploadJointVisit(visit.getJointVisitId(), true);
                    }
                }
            }
        } else {
            response_status_string = "no data to post server=" + count;
        }

    }

    /**
     * Returns true when there is nothing to upload. Otherwise it returns the server's keyStatus.
     */
    public final boolean uploadProductStock() {
        boolean status = true;
        int count = dataManager.countUnsyncedProductStocks();
        String response_status_string = "count=" + count;

        if (count > 0) {
            int notificationId = CommonUtils.generateRandomNumber();

            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.update_product_stock),
                    getString(R.string.please_wait_update_product_stock), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationId, builder);
            ProductStockSyncTask productStockSyncTask = new ProductStockSyncTask();
            Hashtable<String, Object> result = productStockSyncTask.execute(productStockSyncTask.stockRequest, CommonUtils.getServerUrl() + "/stockists/updateproductstock");
            // The result must contain keyStatus. A missing entry throws on unboxing.
            status = (boolean) result.get("keyStatus");

            if (status) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.update_product_stock),
                        getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_product_stock),
                                getString(R.string.uploaded)), 100, true, notificationId, builder);
            } else {
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.update_product_stock),
                        getString(R.string.unable_to_upload, getString(R.string.update),
                                getString(R.string.lbl_product_stock)), builder, notificationId);

                // Reached only on failure, and it requires an httpcode entry in the result.
                int statusCodeCheck = (int) result.get("httpcode");
                if (statusCodeCheck == 404) {
                    CommonUtils.showError403(MainIntentService.this);
                } else if (statusCodeCheck == 503) {
                    CommonUtils.showError503(MainIntentService.this);
                } else {
                    reportFailureAndStop((String) result.get("techMsgKey"),
                            getString(R.string.unable_to_download_msg,
                                    getString(R.string.retailerdetails_lable_melvero)));
                }
            }
        } else {
            status = true;
            response_status_string = "product stock no data to post server=" + count;
        }
        return status;
    }

    /**
     * Uploads one retailer in the background. index and unSyncedRetailersSize let the record
     * upload tell when the last retailer has finished.
     */
    public void uploadRetailerAsync(Retailer retailer, int currentRetailerNotificationId, Notification.Builder currentRetailerNotificationBuilder, int index, int unSyncedRetailersSize, CountDownLatch latch) {

        g.a.g_2.j(new Callable<j_2<Boolean>>() {
            @Override
            public j_2<Boolean> call() {
                return g.a.g_2.D(MainIntentService.proceedRetailerUpload(MainIntentService.this, retailer, currentRetailerNotificationId, currentRetailerNotificationBuilder, index, unSyncedRetailersSize));
            }
        })
                .P(g.a.y.a.d())
                .F(g.a.y.a.d())
                .e(new k_2<Boolean>() {
                    @Override
                    public void a() {
                        MainIntentService.getTag(MainIntentService.this);
                        latch.countDown();
                    }

                    @Override
                    public void b(Throwable e) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Retailer Upload Data Exception" + e.getMessage();
                        latch.countDown();
                    }

                    @Override
                    public void d(g.a.s.b disposable) {
                        try {
                            // The disposable container is created lazily on the first
                            // subscription, so later subscriptions are added to the same
                            // container.
                            if (MainIntentService.getDisposables(MainIntentService.this) == null) {
                                MainIntentService.setDisposables(MainIntentService.this, new g.a.s.a());
                            }
                            MainIntentService.getDisposables(MainIntentService.this).c(disposable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void c(Boolean booleanResult) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Retailer Upload On Next" + booleanResult;
                    }
                });
    }

    /**
     * Adds or updates one joint visit on the server and reports the outcome through RxBus and the
     * notification.
     */
    public final void uploadJointVisit(int jointVisitId, boolean isEdit) {
        int notificationId = CommonUtils.generateRandomNumber();
        String message;
        if (isEdit) {
            message = getString(R.string.please_wait_joint_visit_is_updating);
        } else {
            message = getString(R.string.please_wait_joint_visit_is_adding);
        }
        Notification.Builder builder = NotificationHelper.getInstance(MainIntentService.this).createOngoingBuilder(
                getString(R.string.joint_visit),
                message,
                "Sync Data",
                false, true);

        NotificationHelper.getInstance(MainIntentService.this).notifyBuilder(notificationId, builder);
        // The last argument is 3 for an update and 2 for an add.
        JointVisitUpload jointVisitUploadTask = new JointVisitUpload(jointVisitId, isEdit, isEdit ? 3 : 2);

        Hashtable<String, Object> map = jointVisitUploadTask.execute(jointVisitUploadTask.request, CommonUtils.getServerUrl() + (isEdit ? "/JointVisit/UpdateJointVisit" : "/JointVisit/AddJointVisit"));
        boolean status;
        // A missing result or a missing keyStatus counts as failure.
        status = map != null && map.containsKey("keyStatus") ? (boolean) map.get("keyStatus") : false;

        if (status) {
            // The id published on the bus comes from the task after the upload, not the id that
            // was passed in.
            int jointVisitNoDb = jointVisitUploadTask.getJointVisitId();
            Bundle bundle = new Bundle();
            bundle.putInt("joint_visit_id", jointVisitNoDb);
            bundle.putBoolean("joint_visit_upload_status", true);
            bundle.putBoolean("update_joint_visit", isEdit);
            RxBus.getInstance().publish(bundle);

            String result;
            if (isEdit) {


                result = getString(R.string.joint_visit_updated_successfully);
            } else {
                result = getString(R.string.joint_visit_add_successfully);
            }
            NotificationHelper.getInstance(MainIntentService.this).updateProgress(
                    getString(R.string.joint_visit), result, 100,
                    true, notificationId, builder);
            // Visits are uploaded only after the joint visit itself has succeeded.
            uploadVisits();

        } else {
            // A failed add removes the local joint visit and the current visit, and stops the chat
            // head service. A failed update keeps local data unchanged.
            if(!isEdit)
            {
                JointVisitDao.getInstance().deleteByVisitNo(jointVisitId);

                int currentRVisitId= AppPreferences.getInstance().getIntOrDefault("visit_id",0);
                // A visit id of 0 means no current visit was stored, so nothing is deleted.
                if(currentRVisitId != 0)
                {
                    MonefsmApp.getDataManager().deleteVisit(currentRVisitId);
                }

                if( MonefsmApp.getInstance().isServiceRunning(ChatHeadService.class))
                {
                    MonefsmApp.getInstance().stopChatHeadService(true,false);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("joint_visit_upload_status", false);
            bundle.putBoolean("update_joint_visit", isEdit);
            String result;
            if (isEdit) {


                result = getString(R.string.joint_visit_updated_fail);
            } else {
                result = getString(R.string.joint_visit_add_fail);
            }
            bundle.putString("techincallIssue", result);
            RxBus.getInstance().publish(bundle);


            NotificationHelper.getInstance(MainIntentService.this).updateProgressNotification(getString(R.string.joint_visit),
                    result, builder, notificationId);

            int statusCodeCheck = 0;
            if (map != null && map.containsKey("httpcode")) {
                statusCodeCheck = (int) map.get("httpcode");
            }
            if (statusCodeCheck == 404) {
                CommonUtils.showError403(MainIntentService.this);
            } else if (statusCodeCheck == 503) {
                CommonUtils.showError503(MainIntentService.this);
            }else if (map != null && map.containsKey("techMsgKey")) {
                String reason;
                if (isEdit) {
                    reason = getString(R.string.update_joint_visit_fail_please_try_again);
                } else {
                    reason = getString(R.string.add_joint_visit_fail_please_try_again);
                }
                reportFailureAndStop((String) map.get("techMsgKey"), reason);
            }

        }

    }

    // fetch FetchOrderStatusDetail
    public final boolean fetchOrderStatusDetail(int orderId) {
        FetchOrderStatusDetail request = new FetchOrderStatusDetail(orderId);
        boolean status = false;
        try {
            Hashtable<String, Object> result = request.handleResponse(request.getParams(), CommonUtils.getServerUrl() + "/Stockists/GetOrderStatusDetail");
            Bundle bundle = new Bundle();
            // A missing result or a missing keyStatus is treated as failure.
            if (result != null && result.containsKey("keyStatus") ? (boolean) result.get("keyStatus") : false) {
                bundle.putParcelable("GetOrderStatusDetailResponse", (GetOrderStatusDetailResponse.OrderStatusDetail) result.get("FetchOrderStatusDetailResponse"));
                int status_code = 0x00;
                bundle.putInt("errorCode", status_code);
                // With no receiver the success is broadcast instead. With a receiver it is
                // delivered below under code 2085.
                if (resultReceiver == null) {
                    broadcastApiError("/Stockists/GetOrderStatusDetail", status_code, "");
                }

            } else {
                int statusCodeCheck = 0;
                if (result != null && result.containsKey("httpcode")) {
                    statusCodeCheck = (int) result.get("httpcode");
                }

                if (statusCodeCheck == 404) {
                    CommonUtils.showError403(MainIntentService.this);
                } else if (statusCodeCheck == 503) {
                    CommonUtils.showError503(MainIntentService.this);
                }else if (result != null && result.containsKey("techMsgKey")) {
                    reportFailureAndStop((String) result.get("techMsgKey"), getString(R.string.intentservice_error_order_status_detail));
                }
            }
            // On failure the bundle sent is empty, with no errorCode entry.
            if (resultReceiver != null) {
                resultReceiver.send(2085, bundle);
            }
            status = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Stops the service unless the settings call succeeded with an empty list and the intent
     * carries the deleteAllDatabaseDownloadData extra.
     */
    public final void checkDownloadSettings() {
        Pair<Boolean, List<Integer>> pair = syncSettings();
        String response_status_string = "Download Setting API Status" + pair.first;
        if (pair.first) {
            // A non-empty list from syncSettings ends the service without finishing the sync.
            if (pair.second != null && !pair.second.isEmpty()) {
                this.stopSelf();
            } else {
                if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("deleteAllDatabaseDownloadData")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        boolean data = bundle.getBoolean("deleteAllDatabaseDownloadData");
                        // Both branches pass the flag's value to finishSync unchanged.
                        if (data) {
                            finishSync(data);
                        } else {
                            finishSync(data);
                        }
                    }
                } else {
                    this.stopSelf();
                }
            }
        } else {
            this.stopSelf();
        }
    }

    /**
     * Only the first unsynced collection is handed on. The full list and its size go with it so
     * the chain can continue from index 0.
     */
    public final void uploadOutstandingCollections() {
        int count = dataManager.countUnSyncOutstandingCollections();
        String response_status_string;
        if (count > 0) {
            ArrayList<OutstandingCollection> list = dataManager.getUnsyncedOutstandingCollections();
            if (list != null && list.size() > 0) {
                OutstandingCollection collection = list.get(0);
                // The image upload path is used only when the first collection has an image and a
                // network is available. Otherwise the collection is sent without images.
                if (collection != null && (!TextUtils.isEmpty(collection.getImage1()) || !TextUtils.isEmpty(collection.getImage2()))) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        uploadOutstandingCollectionWithImages(collection, 0, list.size(), list);
                    } else {
                        uploadOutstandingCollection(collection, 0, list.size(), list);
                    }
                } else {
                    uploadOutstandingCollection(collection, 0, list.size(), list);
                }
            }

        } else {
            response_status_string = "no data to post server=" + count;
        }
    }

    /**
     * Submits one retailer. On success it copies the server id to the route retailer and the
     * custom field values, and deletes the local image files.
     */
    public final boolean uploadRetailerRecord(Retailer retailer, int notificationId, Notification.Builder builder, int index, int count) {
        NotificationHelper.getInstance(this).notifyBuilder(notificationId, builder);
        // to verify if it is new or not
        boolean isUpdate = retailer.getRetailerId() != 0;
        AddUpdateRetailerTask retailerTask = new AddUpdateRetailerTask(retailer);
        boolean response = retailerTask.submit();

        if (response) {
            int serverResponsePrimaryKey = retailerTask.getServerRetailerId();
            // A successful response with server id 0 updates nothing, not even the notification or
            // the running flag.
            if (serverResponsePrimaryKey != 0) {
                int currentRetailer = retailer.getRetailerAppId();

                // store the server retailer id on the route retailer
                int routeId = retailer.getRouteId();
                // The route retailer is found by its app-side id, because the server id is only
                // now known.
                RouteRetailer routeRetailer = MonefsmApp.getDataManager().getRouteRetailer(routeId, currentRetailer, "retailerAppId");
                if (routeRetailer != null) {
                    routeRetailer.setRetailerId(serverResponsePrimaryKey);
                    MonefsmApp.getDataManager().updateRouteRetailer(routeRetailer, true);
                }

                if (retailer.getImageList() != null && !retailer.getImageList().isEmpty()) {
                    for (String imageUrl : retailer.getImageList()) {
                        String filePath = FileHelper.removeFilePrefix(imageUrl);
                        // Local image files are deleted only after the server has accepted the
                        // retailer.
                        FileHelper.deleteFile(filePath);
                    }
                }

                if (resultReceiver != null) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 0);
                    bundle.putString("techincallIssue", "");
                    bundle.putString("userMessage", "");
                    bundle.putInt("retailerId", retailerTask.getServerRetailerId());
                    bundle.putInt(AppConstants.responseCodeKey, retailerTask.getResultCode());
                    bundle.putSerializable("Response", retailerTask.getResultMap());
                    resultReceiver.send(146, bundle);


                }

                // retailer custom field values
                List<RetailerFieldValues> retailerFieldValuesList = MonefsmApp.getDataManager().getRetailerFieldValues(currentRetailer, "RetailerAppId");
                if (retailerFieldValuesList != null && !retailerFieldValuesList.isEmpty()) {

                    for (RetailerFieldValues retailerFieldValues : retailerFieldValuesList) {

                        retailerFieldValues.setRetailerId(serverResponsePrimaryKey);
                    }

                    // Field values are saved with the server id before they are uploaded. The
                    // field value upload then finishes the notification and the running flag.
                    MonefsmApp.getDataManager().saveRetailerFieldValues(retailerFieldValuesList, false, true);
                    uploadRetailerFieldValues(retailerFieldValuesList, notificationId, builder, index, count, isUpdate);

                } else {

                    // Only the last retailer in the batch clears the retailer sync-running flag.
                    // For example, with 4 retailers this happens at index 3.
                    if (index == count - 1) {
                        broadcastRetailerSyncRunning(false);
                    }
                    NotificationHelper.getInstance(this).updateProgress(getString(R.string.retailer),
                            getString(R.string.msg_uploaded_successfully, getString(R.string.retailer), getString(R.string.added)), 100, true, notificationId, builder);
                }
            }
        } else {
            if (index == count - 1) {
                broadcastRetailerSyncRunning(false);
            }
            // The error is stored on the local retailer so it stays unsynced and can show why the
            // upload failed.
            retailer.setRetailerAddErrorMessage(StringUtils.sanitize(retailerTask.getErrorMessage()));
            MonefsmApp.getDataManager().saveRetailer(retailer, false, retailer.getRouteId(), false);

            String errorMsg = retailerTask.getErrorMessage();
            NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.retailer),
                    !StringUtils.sanitize(errorMsg).equalsIgnoreCase("") ? errorMsg
                            : getString(R.string.unable_to_upload, getString(R.string.update),
                            getString(R.string.retailer)),
                    builder, notificationId);
            if (resultReceiver != null) {


                Bundle bundle = new Bundle();
                int status_code = -0x01;
                bundle.putInt("errorCode", status_code);
                bundle.putString("techincallIssue", errorMsg);
                bundle.putString("userMessage", "");
                // Result code and map may be null after a failure, so they are added only when
                // present.
                if (retailerTask.getResultCode() != null) {
                    bundle.putInt(AppConstants.responseCodeKey, retailerTask.getResultCode());
                }
                if (retailerTask.getResultMap() != null) {
                    bundle.putSerializable("Response", retailerTask.getResultMap());
                }
                resultReceiver.send(146, bundle);


            }
        }
        return response;
    }


}
