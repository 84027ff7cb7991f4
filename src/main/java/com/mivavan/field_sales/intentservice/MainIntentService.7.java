package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.SelfProductCapture;
import com.mivavan.field_sales.httpmodel.SelfProductCaptureResponse;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.database.DatabaseHelper;
import app.sync.PaymentUpload;
import app.sync.RouteSyncTask;
import app.sync.MelveroSyncTask;
import app.sync.SetInvoiceTask;
import app.sync.SelfProductCaptureUploader;
import app.sync.UploadRetailerStock;
import app.sync.AddMelveroStockTask;
import app.util.AppPreferences;
import app.util.StringUtils;
import app.util.FileHelper;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.notification.NotificationHelper;
import app.util2.RxBus;

import g.a.g_2;
import g.a.j_2;
import g.a.k_2;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class MainIntentService extends e_2 {

    public DatabaseHelper dataManager;
    public ResultReceiver resultReceiver;
    public String tag = "MainIntentService";

    @Override
    public void attachBaseContext(Context base) {
        // Every resource lookup in this service, including the getString calls for notifications,
        // goes through the context wrapped by the prefs helper.
        super.attachBaseContext(MonefsmApp.getPrefsHelper(base).wrapContext(base));
    }

    public final void finishSync(boolean fullSync) {
        // The last-sync time is recorded before stopSelf, and the full re-sync flag is cleared
        // only after a full sync. A partial sync therefore leaves a pending full re-sync in place.
        updateUserLastSync(fullSync);
        if (fullSync) {
            AppPreferences.getInstance().saveBoolean("IsCompleteReSyncRequired", false);
        }
        stopSelf();
    }

    /**
     * These calls clear the old local orders, feedback, stock, visits and the app config held in
     * memory. Each call goes through the database helper, so dataManager must be set before this
     * runs.
     */
    public final void resetLocalData() {
        dataManager.deleteOldNoOrders();
        dataManager.deleteOldOrders();
        dataManager.deleteOldSyncedSurveyFeedbacks();
        dataManager.deleteOldSurveyFeedbacks();
        dataManager.deleteOldProductStock();
        dataManager.getAppConfig().clear();
        dataManager.deleteOldVisits();
    }

    /**
     * The result sent to the receiver uses code 2026. A null capture sends a null bundle. On
     * failure the bundle always carries errorCode -1, even when an HTTP code was returned. The
     * method returns true in every case, so callers cannot use the return value to tell success
     * from failure.
     */
    public final boolean uploadSelfProductCapture(SelfProductCapture selfProductCapture) {
        if (selfProductCapture != null) {
            int notificationID = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.self_product_info), getString(R.string.please_wait_self_product_info_capturing), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationID, builder);

            SelfProductCaptureUploader selfProductCaptureUploader = new SelfProductCaptureUploader(selfProductCapture);
            Hashtable<String, Object> resultHashTable = selfProductCaptureUploader.execute(selfProductCaptureUploader.request, CommonUtils.getServerUrl() + "/SelfProductCapture/AddSelfProductCapture");

            // A missing result or a missing keyStatus is treated as a failure.
            boolean status = resultHashTable != null && resultHashTable.containsKey("keyStatus") ? (Boolean) resultHashTable.get("keyStatus") : false;
            Bundle bundle = new Bundle();
            if (!status) {
                String errorMessage = resultHashTable != null && resultHashTable.containsKey("techMsgKey") ? (String) resultHashTable.get("techMsgKey") : getString(R.string.self_product_capture_info_fail);
                // The notification shows the message from before the 404 and 503 replacements.
                // Only the bundle below receives the replaced text.
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.self_product_info), errorMessage, builder, notificationID);
                // If the result has no httpcode, the code stays 0, so the server's own techMsgKey
                // text or the default failure text is used.
                int errorCode = resultHashTable != null && resultHashTable.containsKey("httpcode") ? (Integer) resultHashTable.get("httpcode") : 0;

                if (errorCode == 404) {
                    errorMessage = getResources().getString(R.string.err_code_403_msg);
                } else if (errorCode == 503) {
                    errorMessage = getResources().getString(R.string.err_code_503_msg);
                }
                bundle.putInt("errorCode", -1);
                bundle.putString("techincallIssue", errorMessage);
            } else {
                // The success branch depends on the result holding a selfProductCapture entry. A
                // missing entry puts null into the bundle.
                bundle.putParcelable("SelfProductCaptureResponse", (SelfProductCaptureResponse) resultHashTable.get("selfProductCapture"));
                bundle.putInt("errorCode", 0);
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.self_product_info), getString(R.string.self_product_info_capture_success), 100, true, notificationID, builder);
            }
            resultReceiver.send(2026, bundle);
        } else {
            resultReceiver.send(2026, null);
        }
        return true;
    }

    public final boolean downloadRoutes() {
        int pageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        int pageNo = MonefsmApp.getDataManager().getSavedPageNo("/Route/GetUserRoute");
        if (pageNo == 0)
            pageNo = 1;

        boolean status = true;
        boolean routesDownloaded = false;
        captureResultReceiver(1007, "DASHBOARD-RECEIVER");
        // download page by page until a page comes back smaller than the page size
        while (status) {
            RouteSyncTask sync = new RouteSyncTask(pageNo, pageSize);
            Hashtable hashtable = sync.fetchRoutes(sync.getQueryParams(), CommonUtils.getServerUrl() + "/Route/GetUserRoute");
            if (hashtable != null && hashtable.containsKey("keyStatus")) {
                status = (boolean) hashtable.get("keyStatus");
            }
            String message = "callGetRoute with page & status = " + pageNo + " " + status;
            if (status) {
                // The page number moves forward before the last-page check, so the number passed
                // to sendPagedResult and sendApiProgress is already the next page.
                pageNo = pageNo + 1;

                int NewRetailerCount = 0, DeletedRetailerCount = 0;
                if (hashtable != null && hashtable.containsKey("routeresponsecount")) {
                    NewRetailerCount = Integer.parseInt(hashtable.get("routeresponsecount").toString());
                }
                if (hashtable != null && hashtable.containsKey("routeresponse_deleted_routes_count")) {
                    DeletedRetailerCount = Integer.parseInt(hashtable.get("routeresponse_deleted_routes_count").toString());
                }

                // A page counts as the last one only when both the new and the deleted counts fall
                // below the page size. For example, with a page size of 50, a page with 50 new and
                // 3 deleted routes asks for the next page, and a page with 20 new and 0 deleted
                // ends the loop. If the stored page size is 0, neither count can be below it, so
                // the loop ends only when a page fails.
                if ((NewRetailerCount < pageSize) && (DeletedRetailerCount < pageSize)) {
                    if (hashtable != null && hashtable.containsKey("lastsyncdate")) {
                        AppPreferences.getInstance().saveString(
                                "routesLastSyncDate",
                                hashtable.get("lastsyncdate").toString());
                    }
                    // The last sync date is stored first, and saveWhenValid then reads it back
                    // from preferences. If the response has no lastsyncdate, the date from the
                    // previous sync is used.
                    MonefsmApp.getDataManager().saveWhenValid("/Route/GetUserRoute", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "routesLastSyncDate"), 0, true);
                    sendPagedResult(1008, 0, "", "", pageNo, NewRetailerCount);
                    routesDownloaded = true;
                    status = false;
                } else {
                    sendApiProgress(2075, "/Route/GetUserRoute", pageNo);
                }
                message = "callGetRetailer worked for page with count = " + pageNo + " " + NewRetailerCount;
            } else {
                int errorCode = 0;
                if (hashtable != null && hashtable.containsKey("httpcode")) {
                    errorCode = (int) hashtable.get("httpcode");
                }
                if (errorCode == 404) {
                    CommonUtils.showError403(this);
                } else if (errorCode == 503) {
                    CommonUtils.showError503(this);
                } else {
                    if (hashtable != null && hashtable.containsKey("techMsgKey")) {
                        String errorMessage = (String) hashtable.get("techMsgKey");
                        reportFailureAndStop(errorMessage, getString(R.string.unable_to_download_msg, getString(R.string.dashboard_btn_routes)));
                    }

                }
                // This sends result 1008 to the receiver separately from the notification above,
                // so the screen hears about the failure even after a 404 or 503 has been shown.
                if (hashtable != null && hashtable.containsKey("techMsgKey")) {
                    String errorMessage = (String) hashtable.get("techMsgKey");
                    sendResult(1008, -1, errorMessage, getString(R.string.unable_to_download_msg, getString(R.string.dashboard_btn_routes)));
                }
                // The page that failed is saved here, so the next call to downloadRoutes starts
                // again from that page.
                MonefsmApp.getDataManager().saveWhenValid("/Route/GetUserRoute", false, AppPreferences.getInstance().getDecodedString("routesLastSyncDate", ""), pageNo, true);
                break;
            }
        }

        // The result is true only once the last page has been reached and saved. Any failed page
        // returns false.
        return routesDownloaded;
    }

    /**
     * Retailers that have images take the image upload path, and the others go straight to the
     * record upload. Each retailer checks the network on its own, so losing the connection partway
     * through skips the remaining retailers one by one without ending the loop.
     */
    public final void syncRetailers() {
        int unSyncCount = dataManager.countUnSyncedRetailers();
        String message = "callRetailer Get All Data UnSync Retailer Count" + unSyncCount;
        if (unSyncCount > 0) {
            // The running broadcast is sent before the list is loaded. Every path where nothing is
            // uploaded sends false, so listeners are not left thinking a sync is still running.
            broadcastRetailerSyncRunning(true);
            ArrayList<Retailer> retailerArrayList = dataManager.getUnsyncedRetailers(false);
            if (retailerArrayList != null && retailerArrayList.size() > 0) {
                int notificationID = CommonUtils.generateRandomNumber();
                Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.retailer), getString(R.string.please_wait_retailer_is_adding), "Sync Data", false, true);
                NotificationHelper.getInstance(this).notifyBuilder(notificationID, builder);


                int retailerSize = retailerArrayList.size();
                for (int i = 0; i < retailerSize; i++) {
                    message = "callRetailer Get Retailer" + i;
                    Retailer retailer = retailerArrayList.get(i);
                    if (hasRetailerImages(retailer)) {
                        message = "callRetailer Get Retailer GetRetailer Image" + i;
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            uploadRetailerImage(retailer, notificationID, builder, i, retailerSize);
                        } else {
                            broadcastRetailerSyncRunning(false);
                        }
                    } else {
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            uploadRetailerRecord(retailer, notificationID, builder, i, retailerSize);
                        } else {
                            broadcastRetailerSyncRunning(false);
                        }
                    }
                }

            } else {
                broadcastRetailerSyncRunning(false);
            }
        } else {
            broadcastRetailerSyncRunning(false);
            message = "no data to post server=" + unSyncCount;
        }
    }

    /**
     * Unlike retailers, only stockists with an image to upload check the network first. A melvero
     * without an image is always passed to uploadMelvero.
     */
    public final void syncStockists() {
        int unSyncCount = dataManager.countUnsyncedStockists();
        String message = "callMelvero Get All Data UnSync Melvero Count" + unSyncCount;
        if (unSyncCount > 0) {

            ArrayList<Melvero> melveroArrayList = dataManager.getUnsyncedStockists(false);
            if (melveroArrayList != null && melveroArrayList.size() > 0) {
                int notificationID = CommonUtils.generateRandomNumber();
                Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.retailerdetails_lable_melvero), getString(R.string.please_wait_melvero_is_updating), "Sync Data", false, true);
                NotificationHelper.getInstance(this).notifyBuilder(notificationID, builder);
                for (int i = 0; i < melveroArrayList.size(); i++) {
                    message = "callRetailer Get Melvero" + i;
                    Melvero melvero = melveroArrayList.get(i);
                    if (needsImageUpload(melvero)) {
                        message = "callMelvero Get Melvero GetMelvero Image" + i;
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            uploadMelveroImage(melvero, notificationID, builder);
                        }
                    } else {
                        uploadMelvero(melvero, notificationID, builder);
                    }
                }
            } else {
                message = "no data to post server=" + unSyncCount;
            }
        } else {
            message = "no data to post server=" + unSyncCount;
        }
    }


    /**
     * This returns the result of sync.sync(). The result code 145 is sent only when a receiver is
     * set, so calls made without one just update the notification.
     */
    public final boolean uploadMelvero(Melvero melvero, int notificationID, Notification.Builder builder) {
        NotificationHelper.getInstance(MainIntentService.this).notifyBuilder(notificationID, builder);
        MelveroSyncTask sync = new MelveroSyncTask(melvero);
        boolean status = sync.sync();
        if (status) {
            melvero.setSync(true);
            // The local image file is deleted only after the server has accepted the melvero. A
            // failed upload keeps the file for the next attempt. A path of one character or less
            // after trimming is not treated as a file.
            if ((melvero.getImage() != null) && (melvero.getImage().trim().length() > 1)) {
                String path = FileHelper.removeFilePrefix(melvero.getImage());
                FileHelper.deleteFile(path);
            }
            String statusUpdateMsg = getString(R.string.msg_uploaded_successfully, getString(R.string.retailerdetails_lable_melvero), getString(R.string.updated));
            NotificationHelper.getInstance(MainIntentService.this).updateProgress(getString(R.string.retailerdetails_lable_melvero), statusUpdateMsg, 100, true, notificationID, builder);
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", 0);
                bundle.putString("techincallIssue", "");
                bundle.putString("userMessage", "");
                // When the server returns a melvero, its server id goes into the bundle, and the
                // melvero is also published on RxBus so other listeners pick up the new id.
                if (sync.getMelvero() != null) {
                    Melvero melvero1 = sync.getMelvero();
                    bundle.putInt("melveroId", melvero1.getMelveroServerId());
                    resultReceiver.send(145, bundle);
                    RxBus.getInstance().publish(melvero1);
                } else {
                    resultReceiver.send(145, bundle);
                }

            }

        } else {
            String errorMsg = sync.getErrorMessage();
            // The error text is stored on the melvero and saved locally, so the failure reason
            // stays with the record and is sent back to the screen as retailer_stock_detail.
            melvero.setMelveroAddUpdateErrorMessage(errorMsg);
            String statusUpdateMsg = getString(R.string.melvero_update_fail);
            // A blank error message keeps the default failure text in the notification.
            if (!StringUtils.sanitize(errorMsg).equalsIgnoreCase("")) {
                statusUpdateMsg = errorMsg;
            }
            NotificationHelper.getInstance(MainIntentService.this).updateProgressNotification(getString(R.string.retailerdetails_lable_melvero), statusUpdateMsg, builder, notificationID);

            MonefsmApp.getDataManager().saveMelvero(melvero, false, false);
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", -1);
                bundle.putString("techincallIssue", errorMsg);
                bundle.putString("userMessage", "");
                bundle.putParcelable("retailer_melvero_detail", melvero);
                resultReceiver.send(145, bundle);
            }
        }
        return status;
    }


    public void uploadMelveroAsync(Melvero melvero, int i, Notification.Builder builder, CountDownLatch latch) {

        g_2.j(new Callable<j_2<Boolean>>() {
                    @Override
                    public j_2<Boolean> call() {
                        // This runs proceedMelveroUpload, and the other callbacks below run on
                        // the scheduler passed to the two calls that follow.
                        return g_2.D(MainIntentService.proceedMelveroUpload(MainIntentService.this, melvero, i, builder));
                    }
                })
                .P(g.a.y.a.d())
                .F(g.a.y.a.d())
                .e(new k_2<Boolean>() {
                    @Override
                    public void d(g.a.s.b d) {
                        try {
                            if (MainIntentService.getDisposables(MainIntentService.this) == null) {
                                MainIntentService.setDisposables(MainIntentService.this, new g.a.s.a());
                            }
                            MainIntentService.getDisposables(MainIntentService.this).c(d);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void c(Boolean value) {
                        String message = "Melvero Upload On Next" + value;
                    }

                    @Override
                    public void b(Throwable e) {
                        String message = "Melvero Upload Data Exception" + e.getMessage();
                        // Both the error path and the completion path count down the latch exactly
                        // once. A caller waiting on the latch is released whether the upload
                        // worked or failed.
                        latch.countDown();
                    }

                    @Override
                    public void a() {
                        latch.countDown();
                    }
                });
    }


    /**
     * If there is nothing to upload, this returns true, so callers treat an empty queue as a
     * successful sync.
     */
    public final boolean syncInvoices2() {
        int unSyncCount = dataManager.countUnSyncedRecords();
        String message = "getInvoiceUnSyncCount count=" + unSyncCount;
        boolean status = false;
        if (unSyncCount > 0) {
            int notificationID = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.invoice), getString(R.string.please_wait_data_being_msg, getString(R.string.invoice), getString(R.string.added)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationID, builder);
            SetInvoiceTask setInvoiceTask = new SetInvoiceTask();
            Hashtable hashtable = null;
            try {
                hashtable = setInvoiceTask.execute(setInvoiceTask.request, CommonUtils.getServerUrl() + "/invoiceDatas/AddInvoice");
                // The NullPointerException catch covers both a null result and a result without
                // keyStatus, and status then stays false.
                status = (boolean) hashtable.get("keyStatus");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (status) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.invoice), getString(R.string.msg_uploaded_successfully, getString(R.string.invoice), getString(R.string.added)), 100, true, notificationID, builder);
            } else {
                String errorMsg = getString(R.string.unable_to_upload, getString(R.string.add), getString(R.string.invoice));
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.invoice), errorMsg, builder, notificationID);
                if (hashtable != null) {
                    // The httpcode value is read without checking that it exists, so a non-null
                    // result is expected to carry it whenever the upload fails.
                    int errorCode = (int) hashtable.get("httpcode");
                    if (errorCode == 404) {
                        CommonUtils.showError403(this);
                    } else if (errorCode == 503) {
                        CommonUtils.showError503(this);
                    } else {
                        errorMsg = (String) hashtable.get("techMsgKey");
                        String endMsg = getString(R.string.msg_fail_refresh_again, getString(R.string.upload), getString(R.string.invoice));
                        reportFailureAndStop(errorMsg, endMsg);
                    }
                }
            }
        } else {
            message = "no data to post server=" + unSyncCount;
            status = true;
        }

        return status;
    }

    /**
     * This follows the same steps as syncInvoices2: true when nothing is waiting to upload, and
     * false whenever the upload does not confirm success.
     */
    public final boolean syncPayments() {
        int unSyncCount = dataManager.countUnsyncedPayments();
        String message = "getPaymentUnSyncCount count=" + unSyncCount;
        boolean status = false;
        if (unSyncCount > 0) {
            int notificationID = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.fab_collect_melvero), getString(R.string.please_wait_data_being_msg, getString(R.string.fab_collect_melvero), getString(R.string.updated)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationID, builder);

            PaymentUpload paymentUpload = new PaymentUpload();
            Hashtable hashtable = null;
            try {
                hashtable = paymentUpload.execute(paymentUpload.request, CommonUtils.getServerUrl() + "/PaymentCollection/Addpaymentcollection");
                // A null result or a missing keyStatus lands in the catch below and leaves status
                // false.
                status = (boolean) hashtable.get("keyStatus");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (status) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.fab_collect_melvero), getString(R.string.msg_uploaded_successfully, getString(R.string.fab_collect_melvero), getString(R.string.updated)), 100, true, notificationID, builder);
            } else {
                String errorMsg = getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.fab_collect_melvero));
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.fab_collect_melvero), errorMsg, builder, notificationID);
                if (hashtable != null) {
                    int errorCode = (int) hashtable.get("httpcode");
                    if (errorCode == 404) {
                        CommonUtils.showError403(this);
                    } else if (errorCode == 503) {
                        CommonUtils.showError503(this);
                    } else {
                        errorMsg = (String) hashtable.get("techMsgKey");
                        String endMsg = getString(R.string.msg_fail_refresh_again, getString(R.string.upload), getString(R.string.fab_collect_melvero));
                        reportFailureAndStop(errorMsg, endMsg);
                    }
                }
            }
        } else {
            message = "no data to post server=" + unSyncCount;
            status = true;
        }

        return status;

    }

    /**
     * A failure is reported through the notification and the error dialogs only. The method
     * returns nothing, so callers cannot see whether the stock was uploaded.
     */
    public final void syncRetailerStock() {
        int unSyncCount = dataManager.countRetailerStocks();
        String message = "update stock count=" + unSyncCount;
        if (unSyncCount > 0) {
            int notificationID = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.retailer_stock), getString(R.string.please_wait_data_being_msg, getString(R.string.lbl_retailer_stock), getString(R.string.added)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationID, builder);

            UploadRetailerStock uploadRetailerStock = new UploadRetailerStock();
            Hashtable<String, Object> resultTable = uploadRetailerStock.execute(uploadRetailerStock.request, CommonUtils.getServerUrl() + "/stocks/AddRetailerStock");

            boolean flagSyncStatus = false;

            if (resultTable != null && resultTable.containsKey("keyStatus")) {
                flagSyncStatus = (boolean) resultTable.get("keyStatus");
            }

            if (flagSyncStatus) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.retailer_stock), getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_retailer_stock), getString(R.string.added)), 100, true, notificationID, builder);
            } else {
                String errorMsg = getString(R.string.unable_to_upload, getString(R.string.add), getString(R.string.lbl_retailer_stock));
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.retailer_stock), errorMsg, builder, notificationID);

                int errorCode = 0;


                // Without an httpcode the error code stays 0, and the server message path below is
                // taken.
                if (resultTable != null && resultTable.containsKey("httpcode")) {
                    errorCode = (int) resultTable.get("httpcode");
                }

                if (errorCode == 404) {
                    CommonUtils.showError403(this);
                } else if (errorCode == 503) {
                    CommonUtils.showError503(this);
                } else {
                    // reportFailureAndStop runs only when the server sent a techMsgKey. Without
                    // one, the failure appears only in the notification.
                    if (resultTable != null && resultTable.containsKey("techMsgKey")) {
                        errorMsg = (String) resultTable.get("techMsgKey");
                        String endMsg = getString(R.string.upload_fail_try_again_msg, getString(R.string.update_stock_btn_update));
                        reportFailureAndStop(errorMsg, endMsg);
                    }
                }

            }

        } else {
            message = "no data to post server=" + unSyncCount;
        }


    }


    /**
     * This follows the same steps as syncRetailerStock, using the melvero stock endpoint and
     * messages.
     */
    public final void syncMelveroStock() {
        int unSyncCount = dataManager.getMelveroStockCount();
        String message = "update stock count=" + unSyncCount;
        if (unSyncCount > 0) {
            int notificationID = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.melvero_stock), getString(R.string.please_wait_melvero_stock_is_adding), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationID, builder);

            AddMelveroStockTask addMelveroStockTask = new AddMelveroStockTask();
            Hashtable<String, Object> resultTable = addMelveroStockTask.execute(addMelveroStockTask.request, CommonUtils.getServerUrl() + "/stocks/AddMelveroStock");

            boolean flagSyncStatus = false;

            if (resultTable != null && resultTable.containsKey("keyStatus")) {
                flagSyncStatus = (boolean) resultTable.get("keyStatus");
            }
            if (flagSyncStatus) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.melvero_stock), getString(R.string.melvero_stock_added_successfully), 100, true, notificationID, builder);
            } else {
                String errorMsg = getString(R.string.melvero_stock_added_fail);
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.melvero_stock), errorMsg, builder, notificationID);

                int errorCode = 0;
                if (resultTable != null && resultTable.containsKey("httpcode")) {
                    errorCode = (int) resultTable.get("httpcode");
                }
                if (errorCode == 404) {
                    CommonUtils.showError403(this);
                } else if (errorCode == 503) {
                    CommonUtils.showError503(this);
                } else {
                    if (resultTable != null && resultTable.containsKey("techMsgKey")) {
                        errorMsg = (String) resultTable.get("techMsgKey");
                        String endMsg = getString(R.string.update_melvero_stock_fail_please_try_again);
                        reportFailureAndStop(errorMsg, endMsg);
                    }
                }
            }
        } else {
            message = "no data to post server=" + unSyncCount;
        }


    }


}
