package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import app.database.DatabaseHelper;
import app.sync.AttendanceUpload;
import app.sync.RetailerCategorySync;
import app.sync.RetailerSyncTask;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.FileHelper;
import app.util.NetworkUtils;
import app.util2.RxBus;
import app.notification.NotificationHelper;
import app.upload.CloudUploader;
import app.upload.UploadCallback;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.importexportdata.model.MobileData;

import g.a.g_2;
import g.a.j_2;
import g.a.k_2;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/*
 * Background service that handles sync and upload work.
 */
public class MainIntentService extends e_2 {

    public DatabaseHelper dataManager;

    public ResultReceiver resultReceiver;
    public Context context ;
    public String tag = "MainIntentService";
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(AppConstants.ServiceActions.pingMainServiceAction)) {
                    // Answers a ping by announcing that the service is running, so other
                    // components can check whether it is alive.
                    triggerServiceRunningBroadcast(MainIntentService.this);
                }
            }
        }
    };

    public final void broadcastVisitUpload(boolean isUploaded){
        Bundle bundle = new Bundle();
        bundle.putBoolean("visit_upload", isUploaded);
        // Subscribers tell this event apart from others on the bus by its "visit_upload" key.
        RxBus.getInstance().publish(bundle);
    }


    public final boolean uploadAttendance2(List<Attendance> attendances,int nId,Notification.Builder notificationBuilder) {
        // The result of this single synchronous upload decides which notification is shown and is
        // returned to the caller.
        boolean isUploaded =  new AttendanceUpload(attendances,true).upload();
        if (isUploaded ==false) {
            NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.lbl_attendance),
                    getString(R.string.unable_to_upload,getString(R.string.update),
                            getString(R.string.lbl_attendance)),
                    notificationBuilder,nId);
                } else {
            NotificationHelper.getInstance(this).updateProgress(getString(R.string.lbl_attendance),
                    getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_attendance), getString(R.string.updated)), 100, true,
                    nId,notificationBuilder);

        }
        return isUploaded;
    }

    public final boolean downloadRetailers() {
        boolean isRetailerDownloaded = false;
        // The stored page size doubles as the record count that marks a full page in the loop
        // below.
        int totalDataPages = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        // A stored page of 0 means no interrupted download, so the fetch starts at page 1.
        int nextPage=  MonefsmApp.getDataManager().getApiPageNo("/Retailers/GetRetailers");
        int page = nextPage==0?1:nextPage;

        captureResultReceiver(1005, "DASHBOARD-RECEIVER");
        int totalDownloadedCount;
        boolean status = true;
        // Pages are fetched until a failure or a short page; an empty or unreadable response
        // leaves status true, so the loop keeps requesting the same endpoint.
        while (status) {
            RetailerSyncTask ret = new RetailerSyncTask(page, totalDataPages);
            Hashtable httpResponse = ret.handleResponse(ret.getParams(), CommonUtils.getServerUrl() + "/Retailers/GetRetailers");
            if (httpResponse != null && httpResponse.containsKey("keyStatus")) {
                status = ((Boolean)httpResponse.get("keyStatus")).booleanValue();
            }

            String statusString = "callGetRetailer with page & status = " + page + " " + status;


            if (status) {
                page++;
                totalDownloadedCount = 0;
                if (httpResponse != null && httpResponse.containsKey("retailerresponsecount")) {
                    totalDownloadedCount = (Integer)httpResponse.get("retailerresponsecount");
                }

                // A page holding fewer records than the page size is the last one, e.g. size 50
                // with 37 returned ends the loop; a full page of exactly 50 asks for the next
                // page.
                if (totalDownloadedCount < totalDataPages) {
                    // This runs only after a successful short page, so the last-sync value is
                    // stored only when the whole retailer list has arrived.
                    AppPreferences.getInstance().saveString("retailerLastSync", httpResponse.get("lastsyncdate").toString());
                    sendResult(1006, 0, "",  "");
                    // The page number is saved as 0 on success so the next run starts again from
                    // page 1.
                    MonefsmApp.getDataManager().saveWhenValid("/Retailers/GetRetailers", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "retailerLastSync"), 0, true);
                    isRetailerDownloaded = true;
                    status = false;
                } else {
                    sendApiProgress(2075, "/Retailers/GetRetailers", page);
                }
                statusString = "callGetRetailer worked for page with count = " + page + " " + totalDownloadedCount;
            } else {
                statusString = "callGetRetailer not work at page =" + page;
                int httpStatus = 0;
                if (httpResponse != null && httpResponse.containsKey("httpcode")) {
                    httpStatus = ((Integer)httpResponse.get("httpcode")).intValue();
                }

                if(httpStatus==404){
                    CommonUtils.showError403(MainIntentService.this);
                }else if(httpStatus==503){
                    CommonUtils.showError503(MainIntentService.this);
                }else{

                // Only errors other than 404 and 503 go through reportFailureAndStop; those two
                // show their own screens but still fall through to the failure result below.
                reportFailureAndStop((String)httpResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg,getString(R.string.retailer)));
            }
                // The failure result is sent for every error code, including 404 and 503.
                sendResult(1006, -1,(String)httpResponse.get("techMsgKey"),
                        getString(R.string.unable_to_download_msg,getString(R.string.retailer)));
                // On failure the current page number is saved, so the next run resumes from the
                // failed page instead of page 1.
                MonefsmApp.getDataManager().saveWhenValid("/Retailers/GetRetailers", false,AppPreferences.getInstance().getDecodedString("retailerLastSync", ""), page, true);
            }
        }
        return isRetailerDownloaded;
    }

    public void exportMobileData(MobileData data,int nId, Notification.Builder notificationBuilder,CountDownLatch latch ) {
        g_2.j(new Callable<j_2<Boolean>>() {
            @Override
            public j_2<Boolean> call() {
                // restore db
                FileHelper.restoreDatabase(MainIntentService.this, "mivavan_fieldsales.db-shm");
                FileHelper.restoreDatabase(MainIntentService.this, "mivavan_fieldsales.db-wal");

              // Only the main database file and the shared preferences decide success; the result
              // of restoring the side files is ignored.
              boolean isRestore =  FileHelper.restoreDatabase(MainIntentService.this, "mivavan_fieldsales.db");
              boolean isPrefRestore = FileHelper.importSharedPrefsFromBackup(MainIntentService.this);
                return g_2.D(isRestore&&isPrefRestore);
            }
        }).P(g.a.y.a.d()).F(g.a.y.a.d()).e(new k_2<Boolean>() {
            @Override
            public void d(g.a.s.b disposable) {
            }

            @Override
            public void c(Boolean status) {
                // Only the notification is updated here; the latch is released later in the
                // completion callback.
                if (status==true) {
                    NotificationHelper.getInstance(MainIntentService.this).updateProgress(
                            getString(R.string.lbl_mobile_data_upload),
                            getString(R.string.mobile_data_exported_successully),
                            100, true,
                            nId, notificationBuilder);

                } else {
                    NotificationHelper.getInstance(MainIntentService.this).updateProgressNotification(
                            getString(R.string.lbl_mobile_data_upload),
                            getString(R.string.mobile_data_export_fail),
                            notificationBuilder,
                            nId);
                }
                getTag(MainIntentService.this);
                String restoreData = "Mobile Data Restore On Next"+status;

            }

            @Override
            public void b(Throwable e) {
                getTag(MainIntentService.this);
                String restoreData = "Mobile Data Restore Upload Data Exception"+e.getMessage();
                // The latch is released on error as well as on completion, so a thread waiting on
                // it is not blocked forever.
                latch.countDown();
                broadcastSyncRunning(false);
            }

            @Override
            public void a() {

                getTag(MainIntentService.this);
                latch.countDown();
            }
        });
    }

    public final void uploadOutstandingCollection2(OutstandingCollection outstandingCollection,int updateCount,int nId,ArrayList<OutstandingCollection> outstandingCollectionsList) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        // A null collection is skipped without any callback, and so is the whole upload when there
        // is no network.
        if (outstandingCollection != null) {
            CloudUploader cloudUploader = new CloudUploader(context);

            // The call returns before the upload finishes; results arrive in the callback.
            cloudUploader.uploadAsync(outstandingCollection, 0, "RetailerOutStandingPayment", new UploadCallback() {
                @Override
                public void onSuccess(Object response) {
                    // A null response leaves the collection unchanged and does not continue the
                    // upload chain.
                    if (response != null) {

                        OutstandingCollection updateResponse= (OutstandingCollection) response;

                        // Image fields are copied only when the server returns them, so existing
                        // local values are not cleared by a null.
                        if (updateResponse.getImage1() != null) {
                            outstandingCollection.setImage1(updateResponse.getImage1());
                        }

                        if (updateResponse.getImage2() != null) {
                            outstandingCollection.setImage2(updateResponse.getImage2());
                        }

                        // The next step receives the collection with updated image fields,
                        // together with the running count and the remaining list.
                        proceedOutstandingCollectionUpload(MainIntentService.this, outstandingCollection,updateCount,nId,outstandingCollectionsList);
                    }

                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    public final boolean downloadRetailerCategories() {
        captureResultReceiver(2039, "DASHBOARD-RECEIVER");

        RetailerCategorySync httpRequest = new RetailerCategorySync();
        Hashtable<String, Object> httpResponse = httpRequest.sendRequest(httpRequest.request, CommonUtils.getServerUrl() + "/RetailerCategory/GetRetailerCategories");
        // Unlike the retailer download, this assumes the response contains keyStatus, and httpcode
        // when the request fails.
        boolean status = ((Boolean)httpResponse.get("keyStatus")).booleanValue();
        if (status) {
            {
                sendResult(2040, 0, "", "");
                MonefsmApp.getDataManager().saveWhenValid("/RetailerCategory/GetRetailerCategories", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "retailerCategoryLastSync"), 0, true);
            }
        } else {
            int httpStatus = ((Integer)httpResponse.get("httpcode")).intValue();
            if(httpStatus==404){
                CommonUtils.showError403(MainIntentService.this);
            }else if(httpStatus==503){
                CommonUtils.showError503(MainIntentService.this);
            }else
            {
                reportFailureAndStop((String)httpResponse.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_retailer_category)));
            }
            sendResult(2040, -1, (String)httpResponse.get("techMsgKey"),  getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_retailer_category)));
            // The last-sync value that is already stored is saved again with the failure, so the
            // next attempt uses the same starting point.
            MonefsmApp.getDataManager().saveWhenValid("/RetailerCategory/GetRetailerCategories", false, AppPreferences.getInstance().getDecodedString("retailerCategoryLastSync", ""), 0, true);
        }
        return status;
    }

    public void broadcastApiError(String apiName, int errorCode,String technicallIssue) {
        Bundle bundle = new Bundle();
        bundle.putString("api_name", apiName);
        bundle.putInt("errorCode", errorCode);
        // The key spelling "techincallIssue" must match whatever reads this bundle.
        bundle.putString("techincallIssue", technicallIssue);
        RxBus.getInstance().publish(bundle);
    }


}
