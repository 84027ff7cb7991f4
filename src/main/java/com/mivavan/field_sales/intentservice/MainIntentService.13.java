package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import app.sync.NotificationDetailSync;
import app.sync.OrderFulfillmentHistorySync;
import app.sync.OrderHistorySync;
import app.sync.OrderStatusSync;
import app.sync.NoOrderHistorySyncTask;
import app.sync.ApiRequest;
import app.util.AppPreferences;
import app.util.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import app.upload.AttendanceUploader;
import app.notification.NotificationHelper;

public class MainIntentService extends e_2 {
    public ResultReceiver resultReceiver;
    public Context context;
    public String tag = "MainIntentService";

    public final boolean syncNoOrderHistory(){
        boolean isSyncFinished = false;
        // The page size comes from stored preferences and is compared against each page's item
        // count to detect the last page.
        int downloadSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        // Pages are 1-based. A stored page of 0 means no partial sync is pending, so the sync
        // starts from page 1.
        int PageNo = MonefsmApp.getDataManager().getLastSyncedPage("/NoOrder/NoOrderHistory");
        if(PageNo ==0){
            PageNo=1;
        }
        captureResultReceiver(1022,"DASHBOARD-RECEIVER");
        boolean hasMorePage = true;
        // A page ends the sync when keyStatus is true and its item count is below the page size.
        // With a page size of 50, a page of 50 items requests the next page, while 49 items
        // finishes the sync.
        while (hasMorePage) {
            NoOrderHistorySyncTask noOrderHistorySyncTask=new NoOrderHistorySyncTask(PageNo, downloadSize,"noOrderHistoryLastSync");
                Hashtable<String, Object> hashtableResponse = noOrderHistorySyncTask.handleResponse(noOrderHistorySyncTask.getParams(), CommonUtils.getServerUrl()+"/NoOrder/NoOrderHistory");
                // Without a status in the response the same page is requested again
                if (hashtableResponse != null && hashtableResponse.containsKey("keyStatus")) {
                    hasMorePage = (boolean) hashtableResponse.get("keyStatus");
                    String log = "callGetNoOrderHistory with page & status = " + PageNo + " " + hasMorePage;
                    if (hasMorePage) {
                        // The page number advances before the last-page test, so the progress
                        // report below carries the next page to fetch.
                        PageNo = PageNo + 1;
                        int order_history_count = 0;
                        if (hashtableResponse != null && hashtableResponse.containsKey("orderHistoryCount")) {
                            order_history_count = (int) hashtableResponse.get("orderHistoryCount");
                        }
                        if (order_history_count < downloadSize) {
                            // The stored last-sync date is replaced only by a non-blank server
                            // value, so an empty reply keeps the earlier date.
                            if (hashtableResponse.containsKey("lastsyncdate")) {
                                String lastSyncDate = (String) hashtableResponse.get("lastsyncdate");
                                if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
                                    AppPreferences.getInstance().saveString("noOrderHistoryLastSync", lastSyncDate);
                                }
                            }
                            sendResult(1023, 0,"","");
                            // Page 0 is stored on success so that the next run starts over from
                            // page 1.
                            MonefsmApp.getDataManager().saveApiSyncStatus("/NoOrder/NoOrderHistory", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","noOrderHistoryLastSync") , 0, true);
                            hasMorePage = false;
                            isSyncFinished = true;
                        } else {
                            sendApiProgress(2075, "/NoOrder/NoOrderHistory", PageNo);
                        }
                        log = "callGetNoOrderHistory worked for page with count = " + PageNo + " " + order_history_count;
                    } else {
                        // keyStatus false ends the loop, because hasMorePage is now false.
                        isSyncFinished = false;
                        String log2 = "callGetNoOrderHistory not work at page =" + PageNo;

                        int httpCode = 0;
                        if (hashtableResponse != null && hashtableResponse.containsKey("httpcode")) {
                            httpCode = (int) hashtableResponse.get("httpcode");
                        }
                        // An HTTP 404 shows the 403 error screen and 503 its own screen. Any other
                        // failure is reported only when a technical message is present.
                        if (httpCode == 404)
                            CommonUtils.showError403(this);
                        else if (httpCode == 503)
                            CommonUtils.showError503(this);
                        else if (hashtableResponse != null && hashtableResponse.containsKey("techMsgKey")) {
                            reportFailureAndStop((String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, (getString(R.string.lbl_noOrder_history))));
                        }
                        if (hashtableResponse != null && hashtableResponse.containsKey("techMsgKey")) {
                            sendResult(1023, -1, (String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, (getString(R.string.lbl_noOrder_history))));
                        }else{
                            sendResult(1023, -1, getString(R.string.unable_to_download_msg, (getString(R.string.lbl_noOrder_history))), getString(R.string.unable_to_download_msg, (getString(R.string.lbl_noOrder_history))));
                        }
                        // On failure the current page is stored, so the next run resumes from the
                        // page that failed instead of page 1.
                        MonefsmApp.getDataManager().saveApiSyncStatus("/NoOrder/NoOrderHistory",false, AppPreferences.getInstance().getDecodedString("noOrderHistoryLastSync",""), PageNo, true);
                    }
                }
        }
        return isSyncFinished;
    }

    /**
     * Sync starts by checking the download settings.
     */
    public final void startSync() {
        checkDownloadSettings();
    }

    /**
     * Collects notifications from every page into one list. The returned table holds keyStatus,
     * plus the list when the sync finishes on a non-empty page.
     */
    public final Hashtable<String, Object> fetchNotifications(boolean syncAll) {
        boolean hasMorePage = true;

        int downloadSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        int PageNo = MonefsmApp.getDataManager().getLastSyncedPage("/Notification/GetNotifications");
        if (PageNo == 0) {
            PageNo = 1;
        }
        Hashtable<String, Object> hashtableResultData= new Hashtable<>();
        List<Object> notificationList=new ArrayList<>();
        if(syncAll){
            // The dashboard receiver is captured only for a full sync. Otherwise sendResult goes
            // to whatever receiver is already held.
            captureResultReceiver(2067,"DASHBOARD-RECEIVER");
        }

        while (hasMorePage) {
            NotificationDetailSync notificationDetailSync =new NotificationDetailSync(PageNo, downloadSize,"notification_listing_LastSync");
            try {
                Hashtable<String, Object> hashtableResponse = notificationDetailSync.handleResponse(notificationDetailSync.getParams(), CommonUtils.getServerUrl()+"/Notification/GetNotifications");
                List<?> notificationLists=null;
                if(hashtableResponse != null && hashtableResponse.containsKey("notificationList")){
                    notificationLists= (List<?>) hashtableResponse.get("notificationList");
                }
                if(notificationLists!=null && !notificationLists.isEmpty()){
                    notificationList.addAll(notificationLists);
                }
                // A null response or a missing keyStatus makes this unboxing throw. The catch
                // below then returns keyStatus false and stops the loop.
                hasMorePage = (boolean) hashtableResponse.get("keyStatus");
                Bundle bundle = new Bundle();

                if (hasMorePage) {
                    PageNo = PageNo + 1;
                    int notification_listing_count = 0;
                    if (hashtableResponse != null && hashtableResponse.containsKey("notificationListingCount")) {
                        notification_listing_count = (int) hashtableResponse.get("notificationListingCount");
                    }
                    if (notification_listing_count < downloadSize) {
                        String log = "API Notification List Notification Count Less than API Count" + notification_listing_count;
                        if (hashtableResponse != null && hashtableResponse.containsKey("lastsyncdate")) {
                            String lastSyncDate = (String) hashtableResponse.get("lastsyncdate");
                            if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
                                AppPreferences.getInstance().saveString("notification_listing_LastSync", lastSyncDate);
                            }
                        }
                        sendResult(2068, 0,"","");
                        MonefsmApp.getDataManager().saveApiSyncStatus("/Notification/GetNotifications", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","notification_listing_LastSync"), 0, true);
                        // keyStatus true here means the loop ended normally. It is also set true
                        // after a server-reported failure below, and only an exception sets it
                        // false.
                        hashtableResultData.put("keyStatus", true);
                        // The accumulated list is attached only when the final page itself had
                        // items, so a final empty page returns no list even if earlier pages had
                        // some.
                        if(notificationLists!=null && !notificationLists.isEmpty()){
                            hashtableResultData.put("NotificationListngResponse", notificationList);
                        }
                        hasMorePage = false;
                    } else {
                        String log = "API Notification List Notification Count Greater than API Count" + notification_listing_count;
                        sendApiProgress(2075, "/Notification/GetNotifications", PageNo);
                    }
                    // The bundle's resetstatus records 0 for success and -1 for failure, but the
                    // bundle is not sent anywhere within this method.
                    bundle.putInt("resetstatus", 0);
                } else {
                    bundle.putInt("resetstatus", -1);
                    int httpCode = 0;
                    if (hashtableResponse != null && hashtableResponse.containsKey("httpcode")) {
                        httpCode = (int) hashtableResponse.get("httpcode");
                    }
                    if (httpCode == 404)
                        CommonUtils.showError403(this);
                    else if (httpCode == 503)
                        CommonUtils.showError503(this);
                    else
                        reportFailureAndStop((String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.notifications)));
                    sendResult(2068, -1, (String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.notifications)));
                    // A failure stores the page that failed as the resume point, so the next run
                    // continues from that page.
                    MonefsmApp.getDataManager().saveApiSyncStatus("/Notification/GetNotifications", false, AppPreferences.getInstance().getDecodedString("notification_listing_LastSync", ""), PageNo, true);
                    hashtableResultData.put("keyStatus", true);
                }
            }catch (Exception e){
                String message = "Notification Listing Exception Error Message"+ e.getMessage();
                e.printStackTrace();
                hashtableResultData.put("keyStatus", false);
                hasMorePage = false;
            }

        }
        return hashtableResultData;
    }

    /**
     * Delegates directly to uploadMelvero with the same arguments.
     */
    public final boolean uploadMelvero2(Melvero melvero, int mode, Notification.Builder builder) {
       return uploadMelvero(melvero, mode, builder);
    }

    public final boolean syncOrderFulfillmentHistory(){
        boolean isSyncFinished = false;
        int downloadSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        int PageNo = MonefsmApp.getDataManager().getLastSyncedPage("/OrderFulfillment/OrderFulFillmentHistory");
        if(PageNo ==0){
            PageNo=1;
        }
        captureResultReceiver(2037,"DASHBOARD-RECEIVER");
        boolean hasMorePage = true;
        while (hasMorePage) {
            OrderFulfillmentHistorySync orderFulfillment=new OrderFulfillmentHistorySync(PageNo, downloadSize,"orderFulfillmentHistoryLastSync");
            Hashtable<String, Object> hashtableResponse = orderFulfillment.handleResponse(orderFulfillment.getParams(), CommonUtils.getServerUrl()+"/OrderFulfillment/OrderFulFillmentHistory");
            // If keyStatus is absent, hasMorePage keeps its previous value, so the loop moves on
            // to the next page.
            if (hashtableResponse != null) {
                if (hashtableResponse.containsKey("keyStatus")) {
                    hasMorePage = (boolean) hashtableResponse.get("keyStatus");
                }
            }

            String log = "callGetRetailer with page & status = " + PageNo + " " + hasMorePage;
            if (hasMorePage) {
                PageNo = PageNo + 1;
                // A missing count is treated as 0, which is below any positive page size, so the
                // page is taken as the last one.
                int orderFulfillmentHistoryCount = 0;
                if (hashtableResponse != null) {
                    if (hashtableResponse.containsKey("orderFulfillmentHistoryCount")) {
                        orderFulfillmentHistoryCount = (int) hashtableResponse.get("orderFulfillmentHistoryCount");
                    }
                }
                if (orderFulfillmentHistoryCount < downloadSize) {
                    if (hashtableResponse != null) {
                        if (hashtableResponse.containsKey("lastsyncdate")) {
                            String lastSyncDate = (String) hashtableResponse.get("lastsyncdate");
                            if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
                                AppPreferences.getInstance().saveString("orderFulfillmentHistoryLastSync", lastSyncDate);
                            }
                        }
                    }
                    sendResult(2038, 0,"","");
                    MonefsmApp.getDataManager().saveApiSyncStatus("/OrderFulfillment/OrderFulFillmentHistory", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","orderFulfillmentHistoryLastSync"), 0, true);
                    isSyncFinished = true;
                    hasMorePage = false;
                } else {
                    sendApiProgress(2075, "/OrderFulfillment/OrderFulFillmentHistory", PageNo);
                }
            } else {
                isSyncFinished = false;
                int httpCode = 0;
                if (hashtableResponse != null) {
                    if (hashtableResponse.containsKey("httpcode")) {
                        httpCode = (int) hashtableResponse.get("httpcode");
                    }
                }
                if (httpCode == 404)
                    CommonUtils.showError403(this);
                else if (httpCode == 503)
                    CommonUtils.showError503(this);
                else{
                    // With no technical message, the user-facing text is passed in both positions,
                    // so the report is never blank.
                    String tempTechMessage = (String) hashtableResponse.get("techMsgKey");
                    if (!StringUtils.sanitize(tempTechMessage).equalsIgnoreCase("")) {
                        reportFailureAndStop(tempTechMessage, getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_order_fulfillment_history)));
                    } else {
                        reportFailureAndStop(getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_order_fulfillment_history)), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_order_fulfillment_history)));
                    }
                }

                sendResult(2038, -1, (String) hashtableResponse.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_order_fulfillment_history)));
                MonefsmApp.getDataManager().saveApiSyncStatus("/OrderFulfillment/OrderFulFillmentHistory",false, AppPreferences.getInstance().getDecodedString("orderFulfillmentHistoryLastSync",""), PageNo, true);
            }
        }
        return isSyncFinished;
    }

    /**
     * True only when the retailer has at least one image detail. A null list counts as no images.
     */
    public boolean hasRetailerImages(Retailer retailer) {
        return retailer.getRetailerImageDetailList() != null && !retailer.getRetailerImageDetailList().isEmpty();
    }

    /**
     * Unlike the other paged syncs, this one reaches its final branch only when the response
     * carries orderHistoryCount.
     */
    public final boolean syncOrderHistory(){
        boolean isSyncFinished = false;
        int downloadSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        int PageNo = MonefsmApp.getDataManager().getLastSyncedPage("/Order/OrderHistory");
        if(PageNo ==0){
            PageNo=1;
        }
        captureResultReceiver(1021,"DASHBOARD-RECEIVER");
        boolean hasMorePage = true;
        while (hasMorePage) {
            OrderHistorySync retailerImediateOrderBookingSync =new OrderHistorySync(PageNo, downloadSize, "orderHistoryLastSync");
                Hashtable<String, Object> hashtableResponse = retailerImediateOrderBookingSync.handleResponse(retailerImediateOrderBookingSync.getParams(), CommonUtils.getServerUrl() + "/Order/OrderHistory");
                if (hashtableResponse != null) {
                    if (hashtableResponse.containsKey("keyStatus")) {
                        hasMorePage = (boolean) hashtableResponse.get("keyStatus");
                    }
                }

                String log = "callGetRetailer with page & status = " + PageNo + " " + hasMorePage;
                if (hasMorePage) {
                    PageNo = PageNo + 1;

                    // When the count is missing, or is not below the page size, the loop fetches
                    // the next page without sending a progress update.
                    if (hashtableResponse != null && hashtableResponse.containsKey("orderHistoryCount")) {
                        int orderHistoryCount = (int) hashtableResponse.get("orderHistoryCount");

                        if (orderHistoryCount < downloadSize) {
                            if (hashtableResponse != null) {
                                if (hashtableResponse.containsKey("lastsyncdate")) {
                                    String lastSyncDate = (String) hashtableResponse.get("lastsyncdate");
                                    if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
                                        AppPreferences.getInstance().saveString("orderHistoryLastSync", lastSyncDate);
                                    }
                                }
                            }
                            sendResult(1024, 0,"","");
                            MonefsmApp.getDataManager().saveApiSyncStatus("/Order/OrderHistory", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "orderHistoryLastSync"), 0, true);
                            log = "callGetOrderHistory worked for page with count = " + PageNo + " " + orderHistoryCount;
                            isSyncFinished = true;
                            hasMorePage = false;
                        }
                    }
                } else {
                    String log2 = "callGetOrderHistory not work at page =" + PageNo;
                    int httpCode = 0;
                    if (hashtableResponse != null) {
                        if (hashtableResponse.containsKey("httpcode")) {
                            httpCode = (int) hashtableResponse.get("httpcode");
                        }
                    }
                    if (httpCode == 404)
                        CommonUtils.showError403(this);
                    else if (httpCode == 503)
                        CommonUtils.showError503(this);
                    else {
                        // An error is reported and a result is sent only when the response
                        // includes a technical message. Without one, the failure is recorded only
                        // in the sync status.
                        if (hashtableResponse != null && hashtableResponse.containsKey("techMsgKey")) {
                            reportFailureAndStop((String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.Retailer_order_history)));
                        }
                    }
                    if (hashtableResponse != null) {
                        if (hashtableResponse.containsKey("techMsgKey")) {
                            sendResult(1024, -1, (String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.Retailer_order_history)));
                        }
                    }
                    // The page that failed is kept as the resume point for the next run.
                    MonefsmApp.getDataManager().saveApiSyncStatus("/Order/OrderHistory", false, AppPreferences.getInstance().getDecodedString("orderHistoryLastSync", ""), PageNo, true);
                }
            }
        return isSyncFinished;
    }

    /**
     * An upload is needed only when the melvero has a non-blank image path and the upload flag is
     * set.
     */
    public boolean needsImageUpload(Melvero melvero) {
        return !StringUtils.sanitize(melvero.getImage()).equalsIgnoreCase("") && melvero.isImageUploadRequired();
    }

    public final void uploadAttendance(List<Attendance> attendanceList, int mode, Notification.Builder builder) {

        if (attendanceList != null) {
            // A count of one, released once the callback either hands the collected records to
            // submitAttendance or gives up.
            final CountDownLatch latchAttendance = new CountDownLatch(1);
            // The callback path must release latchAttendance, either through submitAttendance
            // (which receives it) or in the empty branch below, because this thread waits on it at
            // the end of the method.
            new AttendanceUploader<Attendance>(context).uploadImages(attendanceList, mode, MainIntentService.this, "Attendance", new AttendanceUploader.AttendanceSyncCallback<Attendance>() {
                @Override
                public void onAttendanceSynced(List<Attendance> attendanceUploadList) {
                    if (attendanceUploadList != null && !attendanceUploadList.isEmpty()) {
                        List<Attendance> attendances = new ArrayList<>();
                        String imageIn=null,imageOut=null;
                        // inoutStatus and the image values are declared outside both loops, so a
                        // detail with neither time keeps the status set by an earlier detail or
                        // record.
                        int inoutStatus = 0;
                        for (Attendance attendanceDetail : attendanceUploadList) {
                            List<AttendanceDetail> attendanceDetailList = attendanceDetail.getAttendanceDetailList();
                            if (attendanceDetailList != null && !attendanceDetailList.isEmpty()) {
                                // Each detail's in- and out-uploads are awaited before the next
                                // detail starts, so entries upload one at a time.
                                for(int index = 0;index < attendanceDetailList.size();index++) {
                                    // One count for the in-entry and one for the out-entry
                                    final CountDownLatch latch = new CountDownLatch(1 * 2);
                                    AttendanceDetail attendanceDetail1 = attendanceDetailList.get(index);
                                    imageIn = attendanceDetail1.getInImage();
                                    imageOut = attendanceDetail1.getOutImage();
                                    String inTime = attendanceDetail1.getInTime();
                                    String outTime = attendanceDetail1.getOutTime();
                                    // Status 1 means an in-time without an out-time, and status 2
                                    // means both times are present. An out-time alone leaves the
                                    // status unchanged.
                                    if (!StringUtils.sanitize(inTime).equalsIgnoreCase("") && StringUtils.sanitize(outTime).equalsIgnoreCase("")) {
                                        inoutStatus = 1;
                                    } else if (!StringUtils.sanitize(inTime).equalsIgnoreCase("") && !StringUtils.sanitize(outTime).equalsIgnoreCase("")) {
                                        inoutStatus = 2;
                                    }
                                    // Entries upload only while the app reports itself enabled;
                                    // otherwise no upload runs, but the record can still be
                                    // selected below by its image values.
                                    if(MonefsmApp.getInstance().isEnabled()) {
                                        if (!StringUtils.sanitize(inTime).equalsIgnoreCase(""))
                                            proceedAttendanceEntryUpload(MainIntentService.this, attendanceDetail1, attendanceDetail1.getInLatitude(), attendanceDetail1.getInLongitude(), 1, latch);
                                        else
                                            latch.countDown();
                                        if (!StringUtils.sanitize(outTime).equalsIgnoreCase(""))
                                            proceedAttendanceEntryUpload(MainIntentService.this, attendanceDetail1, attendanceDetail1.getOutLatitude(), attendanceDetail1.getOutLongitude(), 2, latch);
                                        else
                                            latch.countDown();
                                        try {
                                            latch.await();
                                        } catch (InterruptedException e) {
                                           String log = tag + "Attendance Image Upload  InterruptedException Exception"+e.getMessage();
                                        }
                                    }
                                }
                                // These checks use the status and images of the last detail in the
                                // record. Status 1 needs an in-image, and status 2 needs both
                                // images.
                                if(inoutStatus == 1 && !StringUtils.sanitize(imageIn).equalsIgnoreCase(""))
                                    attendances.add(attendanceDetail);
                                if(inoutStatus == 2 && !StringUtils.sanitize(imageIn).equalsIgnoreCase("") && !StringUtils.sanitize(imageOut).equalsIgnoreCase(""))
                                    attendances.add(attendanceDetail);
                            }
                        }
                        if (!attendances.isEmpty()) {
                            submitAttendance(attendances, mode, builder, latchAttendance);
                        } else {
                            // No record qualified, so the sync is marked as not running, the
                            // waiting thread is released, and the user is told the upload failed.
                            broadcastSyncRunning(false);
                            latchAttendance.countDown();
                            NotificationHelper.getInstance(MainIntentService.this).updateProgressNotification(getString(R.string.lbl_attendance), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.lbl_attendance)), builder, mode);
                        }
                    }
                }

            });
            try {
                // Blocks this worker thread until the callback path counts the latch down.
                latchAttendance.await();
            } catch (InterruptedException e) {
                String log = "Attendance Image Upload  InterruptedException Exception"+e.getMessage();
            }
        }
    }

    /**
     * This is a single request with no paging. keyStatus here signals success, and the value is
     * returned as the result.
     */
    public final boolean syncOrderStatus(){
        captureResultReceiver(2018,"DASHBOARD-RECEIVER");
        ApiRequest orderStatusSync = new OrderStatusSync("key_order_status_last_sync_date");
        Hashtable<String, Object> hashtable = orderStatusSync.handleResponse(orderStatusSync.getParams(), CommonUtils.getServerUrl() + "/OrderStatus/GetOrderStatus");
        // Unboxing fails if the response is null or lacks keyStatus. The null check further down
        // does not guard this line.
        boolean hasMorePage = (boolean) hashtable.get("keyStatus");
        if (hasMorePage) {
            sendResult(2019, 0,"","");
            MonefsmApp.getDataManager().saveApiSyncStatus("/OrderStatus/GetOrderStatus", true,AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "key_order_status_last_sync_date"), 0, true);
        } else {
            int httpCode = 0;
            if (hashtable != null && hashtable.containsKey("httpcode")) {
                httpCode = (int) hashtable.get("httpcode");
            }
            if (httpCode == 404)
                CommonUtils.showError403(this);
            else if (httpCode == 503)
                CommonUtils.showError503(this);
            else
                reportFailureAndStop((String) hashtable.get("techMsgKey"), getString(R.string.unable_to_download_msg, (getString(R.string.order_status))));
            sendResult(2019, -1, (String) hashtable.get("techMsgKey"), getString(R.string.unable_to_download_msg, (getString(R.string.order_status))));
            // Page 0 is stored on both outcomes because this endpoint has no pages to resume.
            MonefsmApp.getDataManager().saveApiSyncStatus("/OrderStatus/GetOrderStatus", false, AppPreferences.getInstance().getDecodedString("key_order_status_last_sync_date",""), 0, true);
        }
        return hasMorePage;
    }

}
