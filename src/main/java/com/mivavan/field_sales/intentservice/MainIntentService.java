package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import app.database.DatabaseHelper;
import app.sync.RetailerOutstandingCollectionTask;
import app.sync.ExpenseUploadTask;
import app.sync.RetailerCombineSyncTask;
import app.sync.RetailerCustomFieldSyncTask;
import app.sync.RetailerCustomFieldValueSyncTask;
import app.sync.UploadOutstandingCollection;
import app.util.AppPreferences;
import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.AppConstants;
import app.database.model.RetailerImage;
import app.upload.CloudUploader;
import app.upload.UploadCallback;
import app.notification.NotificationHelper;
import app.util2.RxBus;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import com.mivavan.field_sales.httpmodel.BaseRequest;
import java.util.concurrent.CountDownLatch;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import app.resource.Resource;
import app.sync.OrderFulfillmentSync;
import app.sync.RetailerOutstandingsTask;
import app.sync.RetailerTypeSync;
import app.sync.CancelLeaveTask;
import app.sync.JointVisitAcceptRejectTask;
import app.sync.RetailerRatingSync;
import app.util.SyncPrefsReset;
import androidx.core.util.Pair;
import com.mivavan.field_sales.importexportdata.model.MobileData;
import app.sync.MelveroProductStockRequest;
import app.sync.UserDataSync;
import app.sync.StockSyncTask;
import app.sync.UserListSyncTask;
import app.sync.SchemeSync;
import app.sync.SettingsSync;
import app.sync.MelveroInvoiceSyncTask;
import com.mivavan.field_sales.httpmodel.IMEIVerificationRequest;
import com.mivavan.field_sales.httpmodel.MarketCapture;
import com.mivavan.field_sales.httpmodel.MarketCaptureResponse;
import com.mivavan.field_sales.httpmodel.ResetPinRequest;
import app.leave.db.LeaveDatabase;
import app.sync.ImeiVerificationTask;
import app.sync.LeaveSync;
import app.sync.MarketCaptureUploader;
import app.sync.NoOrderTypeRequest;
import app.sync.PinResetTask;
import app.sync.TerritorySyncTask;
import app.sync.UserSendSync;
import app.sync.VisitHistorySyncTask;
import app.util.FileHelper;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.UpdateBillingOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusResponse;
import app.sync.MobileDataSyncTask;
import app.sync.UpdateOrderFulfillmentSync;
import app.sync.PlaceOrderTask;
import app.sync.ProductTask;
import app.sync.RetailerFieldsSyncTask;
import app.sync.SurveyFeedbackUploadTask;
import app.sync.UpdateBillingOrderStatusTask;
import app.sync.UploadNoOrders;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.GetOrderStatusDetailResponse;
import com.mivavan.field_sales.httpmodel.RouteRetailer;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import app.sync.AddUpdateRetailerTask;
import app.sync.ApiRequest;
import app.sync.FetchOrderStatusDetail;
import app.sync.JointVisitUpload;
import app.sync.ProductCategorySync;
import app.sync.ProductDetailsSync;
import app.sync.ProductStockSyncTask;
import app.util.NetworkUtils;
import app.visit.db.JointVisitDao;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import java.util.concurrent.Callable;
import com.mivavan.field_sales.httpmodel.SelfProductCapture;
import com.mivavan.field_sales.httpmodel.SelfProductCaptureResponse;
import app.sync.PaymentUpload;
import app.sync.RouteSyncTask;
import app.sync.MelveroSyncTask;
import app.sync.SetInvoiceTask;
import app.sync.SelfProductCaptureUploader;
import app.sync.UploadRetailerStock;
import app.sync.AddMelveroStockTask;
import io.reactivex.Observable;
import app.sync.AddVisitTask;
import app.sync.ComplainSubmitTask;
import app.sync.ComplaintTypeSync;
import app.sync.GeoActivityUploadTask;
import app.sync.PaymentSyncTask;
import app.sync.MelveroInvoiceUploadTask;
import app.sync.SurveyFeedbackSync;
import app.sync.SurveyFeedbackSyncTask;
import app.sync.SurveySync;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import java.util.LinkedList;
import android.os.Environment;
import android.os.Parcelable;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusResponse;
import app.sync.ExpenseReportRequest;
import app.sync.SubmitCommandRequest;
import app.sync.UpdateExpenseReportStatusTask;
import app.sync.ExpenseStatusSync;
import app.sync.ExpenseReportUploadTask;
import app.sync.ExpenseSyncTask;
import app.sync.ExpenseByIdSyncTask;
import app.sync.ExpenseReportSync;
import app.util.AppUtils;
import app.net.ApiClient;
import app.net.GuestApiClient;
import app.net.TokenApiClient;
import java.io.File;
import com.mivavan.field_sales.httpmodel.RetailerLatLong;
import app.sync.AttendanceSync;
import app.sync.DorraRoSync;
import app.sync.DistributorSync;
import app.sync.FetchTargets;
import app.sync.RetailerLatLongSync;
import app.sync.MelveroDownloadTask;
import app.sync.UpdateComplainStatus;
import app.sync.UpdateOrderStatusTask;
import app.leavetype.store.LeaveTypeStore;
import app.user.store.UserDetailStore;
import app.sync.DataReSync;
import app.sync.ExpenseCategorySyncTask;
import app.sync.ExpensePolicyRequest;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import app.sync.JointVisitHistorySync;
import app.sync.LeaveHistorySync;
import app.sync.LeaveTypeSync;
import app.sync.ManufacturerSync;
import app.sync.ModernTradeRetailerSync;
import app.sync.NotificationDetailSync;
import app.sync.OrderFulfillmentHistorySync;
import app.sync.OrderHistorySync;
import app.sync.OrderStatusSync;
import app.sync.NoOrderHistorySyncTask;
import app.upload.AttendanceUploader;
import app.sync.AttendanceUpload;
import app.sync.RetailerCategorySync;
import app.sync.RetailerSyncTask;

/**
 * Runs queued sync and upload work as a JobIntentService. Each sync method blocks its calling
 * thread until the server answers, and reports progress and results through the receiver stored in
 * the "DASHBOARD-RECEIVER" extra.
 */
public class MainIntentService extends JobIntentService {

  public DatabaseHelper dataManager;
  public String tag = "MainIntentService";
  public Context context;
  public ResultReceiver resultReceiver;
  public Intent intent;
  public CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Answers a ping for the main service action by broadcasting that the service is running.
   * Intents without an action, or with another action, are ignored.
   */
  public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && intent.getAction() != null) {
        if (intent.getAction().equals(AppConstants.ServiceActions.pingMainServiceAction)) {
          broadcastServiceRunning();
        }
      }
    }
  };

  /**
   * A null context is dropped silently, so no work is enqueued. Every call for this service must
   * use the same job id.
   */
  public static void enqueueMainWork(Context context, Intent work, int id) {
    if (context == null) return;
    enqueueWork(context, MainIntentService.class, id, work);
  }

  /** The service's log tag; the tracing calls of the background callbacks read it here. */
  static String getTag(MainIntentService service) {
    return service.tag;
  }

  /**
   * Uploads one outstanding collection on a new thread. On success it moves to the next item,
   * sending it through the image upload first when it has either image. The chain stops after the
   * item at index size - 1, or at the first failure. With size 3, indexes 0, 1 and 2 each run
   * once, and no call is made after index 2.
   */
  public final void uploadOutstandingCollection(OutstandingCollection outstandingCollection, int index, int size,
      ArrayList<OutstandingCollection> outstandingCollectionArrayList) {

    Thread thread = new Thread(new Runnable() {
      @Override public void run() {
        boolean status = false;
        Hashtable<String, Object> hashTable = null;
        UploadOutstandingCollection uploadOutstandingCollection =
            new UploadOutstandingCollection(outstandingCollection);
        // Only a NullPointerException is caught here. Any other exception from the request ends
        // the thread without reaching the failure handling.
        try {
          hashTable = uploadOutstandingCollection.execute(
              uploadOutstandingCollection.collectionRequest,
              CommonUtils.getServerUrl() + "/outstandingcollection/addoutstandingcollection");
          if (hashTable != null && hashTable.containsKey("keyStatus")) {
            status = (Boolean) hashTable.get("keyStatus");
          }
        } catch (NullPointerException ex) {
          ex.printStackTrace();
        }
        // On success with a null list, the chain ends quietly after this item.
        if (status) {

          if (index < size - 1) {
            if (outstandingCollectionArrayList != null) {
              // Upload next outstanding collection
              if (outstandingCollectionArrayList.get(index + 1) != null
                  && (!TextUtils.isEmpty(outstandingCollectionArrayList.get(index + 1).getImage1())
                  || !TextUtils.isEmpty(outstandingCollectionArrayList.get(index + 1).getImage2()))) {
                // upload next outstanding collection image if it exists
                uploadOutstandingCollectionImages(outstandingCollectionArrayList.get(index + 1),
                    index + 1, size, outstandingCollectionArrayList);
              } else {
                //No image exists for next record, upload next record of outstanding collection
                uploadOutstandingCollection(outstandingCollectionArrayList.get(index + 1),
                    index + 1, size, outstandingCollectionArrayList);
              }
            }
          }
        } else {
          int httpCode = 0;
          if (hashTable != null && hashTable.containsKey("httpcode")) {
            httpCode = (int) hashTable.get("httpcode");
          }
          // A 404 response is reported through the 403 error screen. A failure with no http code
          // and no techMsgKey shows nothing.
          if (httpCode == 404) {
            CommonUtils.showError403(context);
          } else if (httpCode == 503) {
            CommonUtils.showError503(context);
          } else if (hashTable != null && hashTable.containsKey("techMsgKey")) {
            String techmsgKey = (String) hashTable.get("techMsgKey");
            String usrMsgKey;
            usrMsgKey =
                getString(R.string.msg_fail_refresh_again, getString(R.string.upload), getString(
                    R.string.outstandingCollection_actionbar_title));
            stopServiceWithMessage(techmsgKey, usrMsgKey);
          }
        }
      }
    });
    thread.start();
  }

  /**
   * @return success status of retailer combined sync
   */
  public final boolean syncRetailerCombineApi() {
    boolean success = false;
    // The receiver must be captured before any sendResult call, because results go to it.
    captureResultReceiver(2076, "DASHBOARD-RECEIVER");
    RetailerCombineSyncTask retailerCombineSyncTask = new RetailerCombineSyncTask();
    Hashtable<String, Object> hashObject = retailerCombineSyncTask.handleResponse(
        retailerCombineSyncTask.getParams(),
        CommonUtils.getServerUrl() + "/Retailers/RetailerCombineAPI");
    if (hashObject != null && hashObject.containsKey("keyStatus")) {
      success = (boolean) hashObject.get("keyStatus");
    }
    if (success) {
      sendResult(2077, 0, "", "");
      // On success the stored last-sync value is read with getStringFrom. The failure branch reads
      // it with getDecodedString.
      MonefsmApp.getDataManager().saveWhenValid("/Retailers/RetailerCombineAPI", true,
          AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "retailercombineApiLastSync"), 0, true);
    } else {
      int httpCode = 0;
      if (hashObject != null && hashObject.containsKey("httpcode")) {
        httpCode = (int) hashObject.get("httpcode");
      }
      if (httpCode == 404) {
        CommonUtils.showError403(this);
      } else if (httpCode == 503) {
        CommonUtils.showError503(this);
      } else {
        // This path expects hashObject to be non-null. A null response that reaches it, or the
        // techMsgKey lookup below it, throws.
        stopServiceWithMessage((String) hashObject.get("techMsgKey"),
            getString(R.string.unable_to_download_msg, getString(R.string.retailer)));
      }
      // The failure result is sent even after stopServiceWithMessage has asked the service to
      // stop.
      sendResult(2077, -1,
          (String) hashObject.get("techMsgKey"),
          getString(R.string.unable_to_download_msg, getString(R.string
              .lbl_retailer_combine)));
      MonefsmApp.getDataManager().saveWhenValid("/Retailers/RetailerCombineAPI", false,
          AppPreferences.getInstance().getDecodedString("retailercombineApiLastSync", ""), 0, true);
    }
    return success;
  }

  /**
   * Publishes the error details on RxBus as a Bundle. The key spelling "techincallIssue" matches
   * the key stopServiceWithMessage uses, so subscribers read the same key from both. The exception
   * is added only when it is non-null.
   */
  public void logApiError(String apiName, int internetErrorCode, String technicalError, Throwable e) {
    Bundle bundle = new Bundle();
    bundle.putString("api_name", apiName);
    bundle.putInt("errorCode", internetErrorCode);
    bundle.putString("techincallIssue", technicalError);
    if (e != null) bundle.putSerializable("exception_type", e);
    RxBus.getInstance().publish(bundle);
  }

  /**
   * Uploads the retailer images, then hands off to uploadRetailerAsync. The latch keeps this
   * thread blocked until the error path counts it down, or until the latch is passed on after
   * success.
   */
  public final void uploadRetailerImage(final Retailer retailer, final int notificationId,
      final Notification.Builder builder, int uploadCount, int count) {
    if (retailer != null) {
      CountDownLatch countDownLatch = new CountDownLatch(1);
      CloudUploader uploader = new CloudUploader(context);
      uploader.uploadOnce(retailer, notificationId, "Retailer", new UploadCallback() {
        @Override
        public void onSuccess(Object entity) {
          // A null entity on success neither continues nor counts the latch down, so the await
          // below would not return.
          if (entity != null) {
            if (retailer.getRetailerImageDetailList() != null && !retailer
                .getRetailerImageDetailList().isEmpty()) {
              List<String> newsImageList = new ArrayList<>();
              for (RetailerImage news : retailer.getRetailerImageDetailList()) {
                // Image URLs are sanitized before being stored on the retailer.
                newsImageList.add(StringUtils.sanitize(news.getImageUrl()));
              }
              retailer.setImageList(newsImageList);
            }
            uploadRetailerAsync(retailer, notificationId, builder, uploadCount, count, countDownLatch);
          }
        }

        @Override
        public void onError(String errorMessage) {
          String logMessage = "Retailer Amazon Image Error Message" + errorMessage;
          countDownLatch.countDown();
          broadcastRetailerSyncRunning(false);
          NotificationHelper.getInstance(MainIntentService.this).updateProgressNotification(getString(R.string.retailer),
              getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.retailer)), builder, notificationId);
        }
      });
      // An interrupt ends the wait early, and the upload result is then not awaited.
      try {
        countDownLatch.await();
      } catch (InterruptedException e) {
        String logMessage = "Retailer Image Upload  InterruptedException Exception" + e.getMessage();
      }
    }
  }

  /**
   * Pages through the custom field values, starting at the saved page number or at page 1 when
   * none is saved. A page with fewer rows than ApiPageSize is the last one. With a page size of
   * 100, a page holding 40 rows ends the loop.
   */
  public final boolean syncRetailerCustomFieldValues() {
    boolean success = false;
    // If ApiPageSize is 0, count < apiPageSize is never true and the loop runs until a request
    // fails.
    int apiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
    int apiPage = MonefsmApp.getDataManager().getApiPageNo("/Retailers/GetRetailerCustomFieldValues");
    if (apiPage == 0) apiPage = 1;
    captureResultReceiver(2055, "DASHBOARD-RECEIVER");
    boolean isMorePage = true;
    while (isMorePage) {
      RetailerCustomFieldValueSyncTask rdfSync =
          new RetailerCustomFieldValueSyncTask(apiPage, apiPageSize);
      Hashtable<String, Object> response =
          rdfSync.handleResponse(rdfSync.getParams(), CommonUtils.getServerUrl() +
              "/Retailers/GetRetailerCustomFieldValues");
      if (response != null && response.containsKey("keyStatus")) {
        isMorePage = (boolean) response.get("keyStatus");
      }
      String statusMessage = "callGetRetailerCustomFieldValues with page & status = " + apiPage + " " + isMorePage;
      // apiPage is incremented before the progress is sent, so the progress reports the next page
      // to fetch.
      if (isMorePage) {
        apiPage = apiPage + 1;
        int count = 0;
        if (response != null && response.containsKey("count")) {
          count = (Integer) response.get("count");
        }
        if (count < apiPageSize) {
          if (response != null && response.containsKey("lastsyncdate")) {
            String lastSyncDate = (String) response.get("lastsyncdate");
            // An empty last-sync date from the server leaves the stored value unchanged.
            if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
              AppPreferences.getInstance().saveString("retailerCustomFieldValuesLastSync", lastSyncDate);
            }
          }
          isMorePage = false;
          success = true;
          sendResult(2056, 0, "", "");
          MonefsmApp.getDataManager().saveWhenValid("/Retailers/GetRetailerCustomFieldValues", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "retailerCustomFieldValuesLastSync"), 0, true);
        } else {
          sendApiProgress(2075,
              "/Retailers/GetRetailerCustomFieldValues", apiPage);
        }
        String logMessage = "callGetRetailerCustomFieldValues worked for page with count = " + apiPage + " " + count;
      } else {
        // A missing keyStatus leaves isMorePage true from the previous pass. A null response would
        // reach this branch only if the loop had already failed to stop.
        isMorePage = false;
        String logMessage = "callGetRetailerCustomFieldValues not work at page =" + apiPage;
        int httpCode = 0;
        if (response != null && response.containsKey("httpcode")) {
          httpCode = (Integer) response.get("httpcode");
        }
        if (httpCode == 404) {
          CommonUtils.showError403(this);
        } else if (httpCode == 503) {
          CommonUtils.showError503(this);
        } else {
          // A null response here throws on the techMsgKey lookup.
          stopServiceWithMessage((String) response.get("techMsgKey"),
              getString(R.string.unable_to_download_msg,
                  getString(R.string.lbl_retailer_customFields_value)));
        }
        sendResult(2056, -1, (String) response.get("techMsgKey"),
            getString(R.string.unable_to_download_msg, getString(R.string.lbl_retailer_customFields_value)));
        // On failure the current page number is saved, so the next sync resumes from it rather
        // than from page 1.
        MonefsmApp.getDataManager().saveWhenValid("/Retailers/GetRetailerCustomFieldValues", false, AppPreferences.getInstance().getDecodedString("retailerCustomFieldValuesLastSync", ""), apiPage, true);
      }
    }
    return success;
  }

  /**
   * Sends result code 1110, with errorCode -1 and both messages, to the dashboard receiver when
   * one is attached, then stops the service. This requires intent to be non-null.
   */
  public final void stopServiceWithMessage(String technicalErrorMsg, String userMessage) {
    ResultReceiver receiver = intent.getParcelableExtra("DASHBOARD-RECEIVER");
    if (receiver != null) {
      resultReceiver = intent.getParcelableExtra("DASHBOARD-RECEIVER");
      Bundle bundle = new Bundle();
      bundle.putInt("errorCode", -1);
      bundle.putString("techincallIssue", technicalErrorMsg);
      bundle.putString("userMessage", userMessage);
      resultReceiver.send(1110, bundle);
    }
    stopSelf();
  }

  /**
   * Works like uploadRetailerImage. On success the image flag is cleared before
   * uploadMelveroAsync receives the latch.
   */
  public final void uploadMelveroImage(final Melvero melvero, final int notificationId, final Notification.Builder builder) {
    if (melvero != null) {
      CountDownLatch countDownLatch = new CountDownLatch(1);
      CloudUploader uploader = new CloudUploader(context);
      // The entity type string is "Stockiest", passed as it stands.
      uploader.uploadOnce(melvero, notificationId, "Stockiest", new UploadCallback() {
        @Override
        public void onSuccess(Object entity) {
          if (entity != null) {
            Melvero uploadedMelvero = (Melvero) entity;
            uploadedMelvero.setImageUploadRequired(false);
            uploadMelveroAsync(uploadedMelvero, notificationId, builder, countDownLatch);
          }
        }

        @Override
        public void onError(String errorMessage) {
          String logMessage = "Melvero Amazon Image Error Message" + errorMessage;
          countDownLatch.countDown();
          NotificationHelper.getInstance(MainIntentService.this).updateProgressNotification(getString(R.string.retailer),
              getString(R.string.melvero_update_fail), builder, notificationId);
        }
      });
      try {
        countDownLatch.await();
      } catch (InterruptedException e) {
        String logMessage = "Melvero Image Upload  InterruptedException Exception" + e.getMessage();
      }
    }
  }

  /**
   * Unlike the paged syncs, this method casts keyStatus and httpcode with no null or key checks. A
   * null response or a missing key throws here.
   */
  public final boolean syncRetailerCustomFields() {
    boolean success = false;
    captureResultReceiver(2057, "DASHBOARD-RECEIVER");
    RetailerCustomFieldSyncTask retailerCustomFieldSync = new RetailerCustomFieldSyncTask();
    Hashtable<String, Object> response = retailerCustomFieldSync.handleResponse(retailerCustomFieldSync.getParams(),
        CommonUtils.getServerUrl() + "/Retailers/GetRetailerCustomFields");
    success = (boolean) response.get("keyStatus");
    if (success) {
      sendResult(2058, 0, "", "");
      MonefsmApp.getDataManager().saveWhenValid("/Retailers/GetRetailerCustomFields", true,
          AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "retailerCustomFieldLastSync"), 0, true);
    } else {
      int httpCode = (int) response.get("httpcode");
      if (httpCode == 404) {
        CommonUtils.showError403(this);
      } else if (httpCode == 503) {
        CommonUtils.showError503(this);
      } else {
        stopServiceWithMessage((String) response.get("techMsgKey"),
            getString(R.string.unable_to_download_msg,
                getString(R.string.retailer_custom_field)));
      }
      sendResult(2058, -1, (String) response.get("techMsgKey"),
          getString(R.string.unable_to_download_msg, getString(R.string.retailer_custom_field)));
      MonefsmApp.getDataManager().saveWhenValid("/Retailers/GetRetailerCustomFields", false, AppPreferences.getInstance().getDecodedString("retailerCustomFieldLastSync", ""), 0, true);
    }

    return success;
  }

  /**
   * Sends a local broadcast reporting the service as running. broadcastServiceStopped sends the
   * same action with false.
   */
  public final void broadcastServiceRunning() {
    Intent intent = new Intent(AppConstants.ServiceActions.serviceStatusAction);
    intent.putExtra("service_status", true);
    LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
  }

  /**
   * Uploads one expense on the calling thread and reports resetstatus 0 or -1 with result code
   * 2051, but only if a resultReceiver has already been set.
   */
  public final void uploadExpense(Expense expense, boolean isLastExpense) {
    Hashtable<String, Object> hashTable = null;
    boolean isexpUploadSuccess = false;
    int httpCode = 0;
    ExpenseUploadTask expenseUpload = new ExpenseUploadTask(expense, isLastExpense);
    try {
      hashTable =
              expenseUpload.execute(expenseUpload.request, CommonUtils.getServerUrl() + "/expense" +
                      "/addUpdateExpense");
      // If the call returns null, this cast throws. The catch below swallows it, and no result is
      // sent.
      isexpUploadSuccess = (boolean) hashTable.get("keyStatus");
      Bundle bundle = new Bundle();
      if (isexpUploadSuccess) {
        bundle.putInt("resetstatus", 0);
      } else {
        bundle.putInt("resetstatus", -1);
        if (hashTable != null && hashTable.containsKey("httpcode")) {
          httpCode = (int) hashTable.get("httpcode");
        }
        if (httpCode == 404) { //API Not Found
          CommonUtils.showError403(this);
        } else if (httpCode == 503) { // if server side some issue
          CommonUtils.showError503(this);
        }
      }
      if (resultReceiver != null) resultReceiver.send(2051, bundle);
    } catch (NullPointerException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same paging rules as syncRetailerCustomFieldValues, except that the row count comes from
   * "retailerOutstandingCollectionCount". On the last page the sync date is always saved, even
   * when it is empty.
   */
  public final boolean syncRetailerOutstandingCollections() {
    boolean success = false;
    int apiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
    int apiPage = MonefsmApp.getDataManager().getApiPageNo("/outstandingcollection/GetRetailerOutstandingCollections");
    if (apiPage == 0) apiPage = 1;
    captureResultReceiver(1031, "DASHBOARD-RECEIVER");
    boolean isMorePage = true;
    while (isMorePage) {
      RetailerOutstandingCollectionTask retailerOutstandingCollectionSync =
          new RetailerOutstandingCollectionTask(apiPage, apiPageSize, "getRetailerOutstandingCollectionLastSync");
      Hashtable<String, Object> response =
          retailerOutstandingCollectionSync.handleResponse(
              retailerOutstandingCollectionSync.getParams(),
              CommonUtils.getServerUrl() + "/outstandingcollection/GetRetailerOutstandingCollections");

      if (response != null && response.containsKey("keyStatus")) {
        isMorePage = (boolean) response.get("keyStatus");
      }
      String statusMessage = "callGetRetailerOutstandingCollection with page & status = " + apiPage + " " + isMorePage;

      if (isMorePage) {
        apiPage = apiPage + 1;
        int count = 0;
        if (response != null && response.containsKey("retailerOutstandingCollectionCount")) {
          count = (Integer) response.get("retailerOutstandingCollectionCount");
        }

        if (count < apiPageSize) {
          isMorePage = false;
          // set last sok download date to preferences
          String syncDate = "";
          if (response != null && response.containsKey("lastsyncdate")) {
            syncDate = (String) response.get("lastsyncdate");
          }
          AppPreferences.getInstance()
              .saveString("getRetailerOutstandingCollectionLastSync", syncDate);
          sendResult(1032, 0, "", "");
          MonefsmApp.getDataManager().saveWhenValid("/outstandingcollection/GetRetailerOutstandingCollections", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "getRetailerOutstandingCollectionLastSync"), 0, true);
          success = true;
        } else {
          sendApiProgress(2075, "/outstandingcollection/GetRetailerOutstandingCollections", apiPage);
        }
        String logMessage = "callGetRetailerOutstandingCollection worked for page with count = " + apiPage + " " + count;
      } else {
        isMorePage = false;
        int httpCode = 0;
        if (response != null && response.containsKey("httpcode")) {
          httpCode = (Integer) response.get("httpcode");
        }
        if (httpCode == 404) {
          CommonUtils.showError403(this);
        } else if (httpCode == 503) {
          CommonUtils.showError503(this);
        } else {
          // A blank techMsgKey is replaced by the user message, so the receiver always gets some
          // text.
          String techMsgKey = (String) response.get("techMsgKey");
          if (!StringUtils.sanitize(techMsgKey).equalsIgnoreCase("")) {
            stopServiceWithMessage(techMsgKey,
                getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_retailer_outstanding)));
            sendResult(1032, -1, techMsgKey, getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_retailer_outstanding)));
          } else {
            stopServiceWithMessage(getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_retailer_outstanding)),
                getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_retailer_outstanding)));
            sendResult(1032, -1, getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_retailer_outstanding)),
                getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_retailer_outstanding)));
          }
        }
        // Saves the failed page so the next run resumes from it.
        MonefsmApp.getDataManager().saveWhenValid("/outstandingcollection/GetRetailerOutstandingCollections", false, AppPreferences.getInstance().getDecodedString("getRetailerOutstandingCollectionLastSync", ""), apiPage, true);
      }
    }
    return success;
  }

  /**
   * Reports to local listeners that the service has stopped.
   */
  public final void broadcastServiceStopped() {
    Intent intent = new Intent(AppConstants.ServiceActions.serviceStatusAction);
    intent.putExtra("service_status", false);
    LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
  }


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
                        stopServiceWithMessage((String) responseHashtable.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_download_outstandings)));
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

            // Before Android 12 this closes the notification shade after a successful response.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.sendBroadcast(it);
            }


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
                stopServiceWithMessage(techerrormsg, getString(R.string.unable_to_download_msg, getString(R.string.retailer)));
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
                            int orderStatusFromOrderId = MonefsmApp.getDataManager().getOrderStatusId(fulfillment.getOrderId());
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
                            int orderStatusFromOrderId = MonefsmApp.getDataManager().getOrderStatusId(fulfillment.getOrderId());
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
                stopServiceWithMessage(technical_issue, getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_download_retailertypes)));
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
            Bundle bundle = new Bundle();
            resultReceiver.send(RESULT_CODE, bundle);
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
                error_message = (String) responseHashtable.get("techMsgKey");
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
                error_message = (String) responseHashtable.get("techMsgKey");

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




    public final boolean syncSchemes() {

        int ApiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref",
                "ApiPageSize");
        int pageNo = MonefsmApp.getDataManager().getApiPageNo("/Scheme/GetSchemes");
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
                    MonefsmApp.getDataManager().saveWhenValid("/Scheme/GetSchemes", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "schemeLastSync"), 0, true);
                    RxBus.getInstance().publish(Resource.success(schemeSync.getSchemes()));
                    isSuccessfullyResponse = true;
                    result = false;
                }else
                    {
                        // Intermediate pages are published as running updates carrying the
                        // endpoint, the next page number and this page's schemes, so subscribers
                        // receive data page by page before the final success.
                        RxBus.getInstance().publish(Resource.<Pair<Pair<String,Integer>, List<?>>>running(
                                new Pair<Pair<String,Integer>, List<?>>(new Pair<String, Integer>("/Scheme/GetSchemes",pageNo),schemeSync.getSchemes())));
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
                stopServiceWithMessage(errorMessage,getString(R.string.unable_to_download_msg,getString(R.string.MC_scheme)));
                sendResult(2030,-1,(String) response.get("techMsgKey"),
                        getString(R.string.unable_to_download_msg,getString(R.string.MC_scheme)));
                isSuccessfullyResponse = false;
                // On failure the page that failed is saved, so the next run resumes from it
                // instead of from page 1.
                MonefsmApp.getDataManager()
                        .saveWhenValid(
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
        int pageNo = MonefsmApp.getDataManager().getApiPageNo("/JointVisit/DescendantUserList");
        boolean result = true;
        if(pageNo==0)
            pageNo=1;
        //send call to ShowProgress
        RxBus.getInstance().publish(Resource.< Integer >loading(null));
        // Same paging scheme as syncSchemes, but a page shorter than ApiPageSize is last and the
        // method then returns false, because result is cleared to stop the loop.
        while (result) {
            UserListSyncTask userListSyncTask = new UserListSyncTask(pageNo, ApiPageSize, "user_wise_manager_list_lastsync");
            Hashtable<String, Object> response = userListSyncTask.handleResponse(userListSyncTask.getParams(), CommonUtils.getServerUrl() + "/JointVisit/DescendantUserList");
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

                    RxBus.getInstance().publish(Resource.success(userListSyncTask.getUserList()));
                    // Success resets the saved page to 0 so the next run starts at page 1.
                    MonefsmApp.getDataManager().saveWhenValid("/JointVisit/DescendantUserList", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "user_wise_manager_list_lastsync"), 0, true);
                    result = false;
                }else
                    {
                        RxBus.getInstance().publish(Resource.<Pair<Pair<String,Integer>, List<?>>>running(
                                new Pair<Pair<String,Integer>, List<?>>(new Pair<String, Integer>("/JointVisit/DescendantUserList",pageNo),userListSyncTask.getUserList())));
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
                        .saveWhenValid(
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
                MonefsmApp.getDataManager().saveWhenValid("/setting/getsettings", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "settings_lastsync"), 0, true);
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
                MonefsmApp.getDataManager().saveWhenValid("/setting/getsettings", false, AppPreferences.getInstance().getDecodedString("settings_lastsync", ""), 0, true);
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


        int nextPage = MonefsmApp.getDataManager().getApiPageNo("/stocks/getstocks");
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
                    MonefsmApp.getDataManager().saveWhenValid("/stocks/getstocks", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "stockLastSync"), 0, true);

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
                    stopServiceWithMessage((String) response.get("techMsgKey"),
                            getString(R.string.unable_to_download_msg, getString(R.string.lbl_stock)));
                }
                sendResult(2023, -1, (String) response.get("techMsgKey"),
                        getString(R.string.unable_to_download_msg, getString(R.string.lbl_stock)));
                // The failing page is saved so the next run resumes there.
                MonefsmApp.getDataManager()
                        .saveWhenValid(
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
                stopServiceWithMessage(errorMessage,errorMessage);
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
            MonefsmApp.getDataManager().saveWhenValid("/InvoiceDatas/MelveroInvoiceListing", true,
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

                stopServiceWithMessage((String) response.get("techMsgKey"),
                        getString(R.string.unable_to_download_msg, getString(R.string.stockistinvoice_titile)));
            }
            sendResult(1020, -1,
                    (String) response.get("techMsgKey"),
                    getString(R.string.unable_to_download_msg, getString(R.string.stockistinvoice_titile)));

            // The invoice listing is not paged, so page 0 is saved on failure as well as on
            // success.
            MonefsmApp.getDataManager().saveWhenValid("/InvoiceDatas/MelveroInvoiceListing", false,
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


	/**
	 * Reads the verification request from the "MobileNo" extra, runs it synchronously, and reports
	 * the outcome to resultReceiver under code 2080.
	 */
	public final void handleImeiVerification(Intent intent) {

		IMEIVerificationRequest imeiVerificationRequest = intent
				.getParcelableExtra("MobileNo");

		ImeiVerificationTask imeiVerificationTask = new ImeiVerificationTask(
				imeiVerificationRequest);
		Hashtable<String, Object> statusMap = imeiVerificationTask
				.verifyImei();
		boolean status = false;
		// A null map or one without "keyStatus" counts as a failure.
		if (statusMap!=null && statusMap.containsKey("keyStatus")) {
			status = (Boolean) statusMap.get("keyStatus");
		}

		Bundle bundle = new Bundle();
		if (status) {
			bundle.putInt("errorCode", 0);
		} else {
			// This default message is reported whenever the task gives no "techMsgKey".
			String techincalIssue = "Send Request to Manager fail";
			if(statusMap!=null && statusMap.containsKey("techMsgKey"))
			{
				techincalIssue = (String) statusMap.get("techMsgKey");

			}
			if (statusMap!=null) {
				int code = (int) statusMap.get("httpcode");
				if (code == 404) {
					CommonUtils.showError403(this);
				} else if (code == 503) {
					CommonUtils.showError503(this);
				}
			}

			bundle.putInt("errorCode", -1);
			bundle.putString("techincallIssue",
					techincalIssue);

		}
		// With no receiver attached, the outcome is dropped without notice.
		if (resultReceiver != null) {
			resultReceiver.send(2080, bundle);
		}
	}
	/**
	 * Downloads territories page by page and resumes from the last saved page. The loop ends when
	 * a page comes back shorter than pageSize, or when a request fails. Returns true only if the
	 * final short page was reached.
	 */
	public final boolean syncTerritories()
	{
		int pageSize=AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
		int pageCount;
		int lastPage=MonefsmApp.getDataManager().getApiPageNo("/Territory/GetTerritories");
		// A stored page of 0 means nothing was saved, so paging starts at page 1.
		if (lastPage==0)
			pageCount=1;
		else
			pageCount=lastPage;

		boolean isTerritoriesDownloaded=false;
		// Receiver code 1025 is passed to captureResultReceiver before paging starts.
		captureResultReceiver(1025,"DASHBOARD-RECEIVER");
		boolean getTerritory=true;
		while(getTerritory)
		{
			Hashtable<String, Object> result;
			TerritorySyncTask territorySyncTask=new TerritorySyncTask(pageCount,pageSize);
			result = territorySyncTask.requestTerritories(territorySyncTask.getParams(), CommonUtils.getServerUrl()+"/Territory/GetTerritories");
			if(result!=null && result.containsKey("keyStatus"))
				getTerritory=(boolean)  result.get("keyStatus");

			String statusLog="callGetTerritories with page & status = "+pageCount+" "+getTerritory;
			if(getTerritory)
			{
				int count=0;
				// The counter advances before the size check, so progress reports the next page to
				// fetch. For example, with pageSize 50 and pages of 50, 50 and 12 rows, the loop
				// stops after page 3 with pageCount at 4.
				pageCount++;
				if(result!=null && result.containsKey("territoriesCount"))
				{
					count=(int) result.get("territoriesCount");
				}
				// A short page, including an empty one, marks the end of the data set.
				if(count<pageSize)
				{
					isTerritoriesDownloaded=true;
					getTerritory=false;
					String lsatSync="";
					if(result!=null && result.containsKey("lastsyncdate"))
					{
						lsatSync=(String) result.get("lastsyncdate");
					}

					// An empty sync date leaves the earlier saved value in place, so the next
					// delta request still has a baseline.
					if(!StringUtils.sanitize(lsatSync).equalsIgnoreCase(""))
					{
						AppPreferences.getInstance().saveString("getTerritoriesLastSync",lsatSync);
					}
					sendResult(1026, 0, "", "");
					// On success the saved page is reset to 0, so the next run starts again at
					// page 1.
					MonefsmApp.getDataManager().saveWhenValid("/Territory/GetTerritories", true,AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","getTerritoriesLastSync"),0,true);
				}
				else
				{
					// A full page means more data may follow, so only progress is sent and the
					// loop goes on.
					sendApiProgress(2075,"/Territory/GetTerritories",pageCount);
				}
				String countLog="callGetTerritories worked for page with count = "+pageCount+" "+count;
			}
			else
			{
				int respondCode=0;
				if(result.containsKey("httpcode"))
				{
					respondCode=(int) result.get("httpcode");
				}
				String techMsg="";
				if(respondCode==404)
				{
					CommonUtils.showError403(this);
				}
				else if(respondCode==503)
				{
					CommonUtils.showError503(this);
				}
				else
				{
					techMsg=(String) result.get("techMsgKey");
					if(!StringUtils.sanitize(techMsg).equalsIgnoreCase(""))
					{
						stopServiceWithMessage(techMsg,getString(R.string.upload_fail_try_again_msg,getString(R.string.intentservice_msg_territories)));
					}
				}

				sendResult(1026, -1, techMsg, getString(R.string.upload_fail_try_again_msg,getString(R.string.intentservice_msg_territories)));
				// On failure the current page number is stored, so the next run resumes from that
				// page instead of page 1.
				MonefsmApp.getDataManager().saveWhenValid("/Territory/GetTerritories", false,AppPreferences.getInstance().getDecodedString("getTerritoriesLastSync",""),pageCount,true);
			}
		}
		return isTerritoriesDownloaded;
	}
	/**
	 * Prefers the direct result receiver. Without one, the error goes out as a broadcast tagged
	 * with source, so it still reaches a listener.
	 */
	public final void reportError(int broadcastType,String source,String techincalIssue)
	{
		if (resultReceiver != null)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("errorCode", -1);
			bundle.putString("techincallIssue", techincalIssue);
			resultReceiver.send(broadcastType, bundle);
		}
		else
		{
			broadcastApiError(source,-1,techincalIssue);
		}
	}

	/**
	 * Runs the PIN reset synchronously and reports 0 or -1 under "resetstatus" with code 2015.
	 */
	public final void handleResetPinResult(Intent intent) {

		boolean status = false;
		PinResetTask resetFotgotPinTask = new PinResetTask(
				(ResetPinRequest) intent.getParcelableExtra("resetextradata"));
		status = resetFotgotPinTask.sync();

		Bundle bundle = new Bundle();
		if (status) {
			bundle.putInt("resetstatus", 0);
		} else {
			bundle.putInt("resetstatus", -1);
		}

		resultReceiver.send(2015, bundle);

	}

	/**
	 * Uses the same resumable paging as syncTerritories. The page is saved on failure and reset to
	 * 0 once a short page ends the download.
	 */
	public final boolean syncVisitHistory()
	{
		int pageSize=AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
		int pageCount;
		int lastPage=MonefsmApp.getDataManager().getApiPageNo("/Visit/VisitHistory");
		if(lastPage==0)
			pageCount=1;
		else
			pageCount=lastPage;

		boolean isDownloaded=false;
		captureResultReceiver(2061,"DASHBOARD-RECEIVER");
		boolean getRetailer=true;
		while(getRetailer)
		{
			Hashtable<String, Object> result;
			VisitHistorySyncTask visitHistorySyncTask=new VisitHistorySyncTask(pageCount,pageSize,"visithistory_lastsync");
			result = visitHistorySyncTask.handleResponse(visitHistorySyncTask.getParams(), CommonUtils.getServerUrl()+"/Visit/VisitHistory");
			if(result!=null && result.containsKey("keyStatus"))
				getRetailer=(boolean)  result.get("keyStatus");

			// Reads "keyStatus" a second time, with the same result as the check just above.
			if(result!=null && result.containsKey("keyStatus"))
			{
				getRetailer=(boolean)  result.get("keyStatus");
			}

			String statusLog="callGetRetailer with page & status = "+pageCount+" "+getRetailer;
			if(getRetailer)
			{
				int count=0;
				pageCount++;
				if(result!=null && result.containsKey("key_visithistory_count"))
				{
					count=(int) result.get("key_visithistory_count");
				}
				if(count<pageSize)
				{
					isDownloaded=true;
					getRetailer=false;
					// The sync date is stored before the API status is saved, because that status
					// reads the date back from preferences.
					AppPreferences.getInstance().saveString("visithistory_lastsync",result.get("lastsyncdate").toString());
					sendResult(2062, 0, "", "");
					MonefsmApp.getDataManager().saveWhenValid("/Visit/VisitHistory", true,AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","visithistory_lastsync"),0,true);
				}
				else
				{
					sendApiProgress(2075,"/Visit/VisitHistory",pageCount);
				}
				String countLog="callGetRetailer worked for page with count = "+pageCount+" "+count;
			}
			else
			{
				String failureLog="callGetRetailer not work at page ="+pageCount;
				int respondCode=0;
				if(result!=null && result.containsKey("httpcode"))
				{
					respondCode=(int) result.get("httpcode");
				}
				if(respondCode==404)
				{
					CommonUtils.showError403(this);
				}
				else if(respondCode==503)
				{
					CommonUtils.showError503(this);
				}
				else
				{
					stopServiceWithMessage((String) result.get("techMsgKey"),getString(R.string.unable_to_download_msg,getString(R.string.visit)));
				}
				sendResult(2062, -1, (String)result.get("techMsgKey"),getString(R.string.unable_to_download_msg,getString(R.string.visit)));
				MonefsmApp.getDataManager().saveWhenValid("/Visit/VisitHistory", false,AppPreferences.getInstance().getDecodedString("visithistory_lastsync",""),pageCount,true);
			}
		}
		return isDownloaded;
	}
	/**
	 * Published as sticky so that a subscriber that registers later still receives the last
	 * sync-running state.
	 */
	public void broadcastSyncRunning(boolean is_sync_running)
	{
		Bundle bundleData=new Bundle();
		bundleData.putBoolean("is_sync_running",is_sync_running);
		RxBus.getInstance().publishSticky(bundleData);
	}


	/**
	 * Upload Leave Request calls from service.
	 *
	 */
	public final boolean uploadLeaveRequests() {
		// The upload runs only when unsynced leave requests exist. Otherwise nothing is shown or
		// sent.
		final int UnSyncLeaveList= LeaveDatabase.getInstance().countUnsynced();
		String countLog="Leave Request UnSync Count="+UnSyncLeaveList;
		if (UnSyncLeaveList > 0) {

			// A fresh id per upload keeps this notification from replacing another ongoing sync
			// notification.
			final int notificationId = CommonUtils.generateRandomNumber();
			// Creating notification
			Notification.Builder builder = NotificationHelper.getInstance(this)
					.createOngoingBuilder(
							getString(R.string.leave),
							getString(R.string.please_wait_leave_request_sending_to_manager),
							"Sync Data", false, true);

			// Shows notification to the notification tray
			NotificationHelper.getInstance(this).notifyBuilder(notificationId,
					builder);

			LeaveSync leaveSync = new LeaveSync();
			Hashtable<String, Object> result = leaveSync.execute(
					leaveSync.requestBody,
					CommonUtils.getServerUrl() + "/Leave/AddLeave");

			Bundle bundle = new Bundle();
			boolean status = false;
			String description = "";
			// A missing result or a missing "keyStatus" is treated as a failed upload.
			if (result!=null && result.containsKey("keyStatus")) {
				status = (boolean) result.get("keyStatus");

			}
			if (status) {
				bundle.putInt("errorCode", 0);
				// Subscribers get the updated leave records through RxBus, not through
				// resultReceiver.
				RxBus.getInstance().publish(Resource.success(leaveSync.getUpdatedLeaves()));
				// Updates the notification
				NotificationHelper.getInstance(this).updateProgress(
						getString(R.string.leave),
						getString(R.string.leave_request_send_successully),
						100, true, notificationId, builder);

			} else {
				NotificationHelper
						.getInstance(MainIntentService.this)
						.updateProgressNotification(
								getString(R.string.leave),
								getString(R.string.leave_request_send_fail),
								builder, notificationId);
				int errorCode = 0;
				String techincalIssue = "";
				Throwable error=null;
				if(result!=null)
				{
					if (result.containsKey("httpcode")) {
						errorCode = (int) result.get("httpcode");
					}

					if (result.containsKey("techMsgKey")) {
						techincalIssue = (String) result.get("techMsgKey");
					} else {
						techincalIssue = getString(R.string.leave_request_send_fail);
					}
					// Known HTTP codes get fixed user messages. Any other code uses the server's
					// technical message when one exists.
					if (errorCode == 404) {
						description = getResources().getString(
								R.string.err_code_403_msg);
						CommonUtils.showError403(this);
					} else if (errorCode == 503) {
						description = getResources().getString(
								R.string.err_code_503_msg);
						CommonUtils.showError503(this);
					} else if (result.containsKey("techMsgKey")) {
						description = (String) result.get("techMsgKey");
					}
					else {
						description = getString(R.string.leave_request_send_fail);
					}
					if(result.containsKey("exception_type"))
					{
						error=(Throwable)result.get("exception_type");
					}
				}
				// An error is always published. A blank description falls back to the generic
				// leave failure text.
				if(description!=null && !StringUtils.sanitize(description).equalsIgnoreCase(""))
				{
					RxBus.getInstance().publish(Resource.error(description,error));
				}
				else
				{
					description = getString(R.string.leave_request_send_fail);
					RxBus.getInstance().publish(Resource.error(description,error));
				}


			}
		}
		// Returns true in every case, including failure and having nothing to send.
		return true;
	}


	/**
	 * This method responsible for calling competitor info service to competitor
	 * info to server
	 */
	public final boolean uploadMarketCapture(MarketCapture data) {
		// A null capture skips the upload and sends code 2027 with a null bundle.
		if (data != null) {

			final int notificationId = CommonUtils.generateRandomNumber();
			// Creating notification
			Notification.Builder builder = NotificationHelper.getInstance(this)
					.createOngoingBuilder(
							getString(R.string.competitorinfo_actionbar_title),
							getString(R.string.please_wait_competitor_info_is_collecting),
							"Sync Data", false, true);

			// Shows notification to the notification tray
			NotificationHelper.getInstance(this).notifyBuilder(notificationId,
					builder);

			MarketCaptureUploader caller = new MarketCaptureUploader(data);
			Hashtable<String, Object> result = caller.send();

			Bundle bundle = new Bundle();
			// Unlike the other uploads, status starts as true here, so a response without
			// "keyStatus" counts as success.
			boolean status = true;
			if (result!=null && result.containsKey("keyStatus")) {
				status = (boolean) result.get("keyStatus");
			}
			if (status) {
				NotificationHelper
						.getInstance(this)
						.updateProgress(
								getString(R.string.competitorinfo_actionbar_title),
								getString(R.string.competitor_info_collect_successfully),
								100, true, notificationId, builder);

				// Local images are deleted only after a successful upload, so a failed upload
				// keeps them for a retry. Paths of one character or less are skipped.
				if (data.getSKUImage()!= null && data.getSKUImage().trim().length() > 1) {
					FileHelper.deleteFile(FileHelper.removeFilePrefix(data
							.getSKUImage()));
				}
				if (data.getShowcaseImage() != null && data.getShowcaseImage().trim().length() > 1) {
					FileHelper.deleteFile(FileHelper.removeFilePrefix(data
							.getShowcaseImage()));
				}
				if (data.getBrandingImage() != null && data.getBrandingImage().trim().length() > 1) {
					FileHelper.deleteFile(FileHelper.removeFilePrefix(data
							.getBrandingImage()));
				}
				if (result!=null)
				{
					// The parsed server response is passed on to the receiver for the caller to
					// use.
					bundle.putParcelable("MarketCaptureResponse",(MarketCaptureResponse)result.get("CompetitorInfoCapture"));
				}
				bundle.putInt("errorCode", 0);
			} else {
				String message="";
				if (result!=null && result.containsKey("techMsgKey")) {
					message = (String) result.get("techMsgKey");
				} else {
					message = getString(R.string.competitor_info_collect_fail);
				}
				// The notification shows the server message, while the bundle may carry the fixed
				// HTTP-code message set below.
				NotificationHelper.getInstance(this).updateProgressNotification(
						getString(R.string.competitorinfo_actionbar_title),
						message, builder, notificationId);
				int errorCode = 0;
				if (result!=null && result.containsKey("httpcode")) {
					errorCode = (int) result.get("httpcode");
				}
				if (errorCode == 404) {
					message = getResources().getString(
							R.string.err_code_403_msg);
				} else if (errorCode == 503) {
					message = getResources().getString(
							R.string.err_code_503_msg);
				}
				bundle.putInt("errorCode", -1);
				bundle.putString("techincallIssue", message);
			}
			// Any upload attempt sends code 2027.
			resultReceiver.send(2027,
					bundle);
		} else {
			resultReceiver.send(2027,
					null);
		}
		return true;
	}
	/**
	 * Sticky like broadcastSyncRunning, but it also carries whether the sync is an upload.
	 */
	public void broadcastSyncStatus(boolean is_sync_running, boolean isUploadData)
	{
		Bundle bundleData= new Bundle();
		bundleData.putBoolean("is_sync_running", is_sync_running);
		bundleData.putBoolean("is_upload_data", isUploadData);
		RxBus.getInstance().publishSticky(bundleData);
	}

	/**
	 * This handler responsible for sending joint visit requests to server
	 *
	 */
	public final boolean sendJointVisitRequests(ArrayList<UserSendRequestMapper> userSendRequestMappers) {
		// Sends all given joint visit requests in one call to /JointVisit/SendRequest. The outcome
		// is published on RxBus and the return value is always true.
		final int notificationId = CommonUtils.generateRandomNumber();
		// Creating notification
		Notification.Builder builder = NotificationHelper.getInstance(this)
				.createOngoingBuilder(
						getString(R.string.joint_visit),
						getString(R.string.please_wait_joint_visit_request_sending_to_fo),
						"Sync Data", false, true);

		// Shows notification to the notification tray
		NotificationHelper.getInstance(this).notifyBuilder(notificationId,
				builder);
		UserSendSync userSendSync = new UserSendSync(userSendRequestMappers);
		Hashtable<String, Object> result = userSendSync.execute(
				userSendSync.sendRequest,
				CommonUtils.getServerUrl() + "/JointVisit/SendRequest");

		Bundle bundle = new Bundle();
		boolean status = false;
		String description = "";
		if (result!=null && result.containsKey("keyStatus")) {
			status = (boolean) result.get("keyStatus");
		}
		if (status) {
			bundle.putInt("errorCode", 0);
			// On success the server responses are published for subscribers. The bundle built here
			// is not sent anywhere.
			RxBus.getInstance().publish(Resource.success(userSendSync.getUserSendResponses()));
			// Updates the notification
			NotificationHelper.getInstance(this).updateProgress(
					getString(R.string.joint_visit),
					getString(R.string.joint_visit_request_send_succesully),
					100, true, notificationId, builder);

		} else {
			NotificationHelper
					.getInstance(MainIntentService.this)
					.updateProgressNotification(
							getString(R.string.joint_visit),
							getString(R.string.joint_visit_request_send_fail),
							builder, notificationId);
			int errorCode = 0;
			String techincalIssue = "";
			Throwable error=null;
			if(result!=null) {
				if (result.containsKey("httpcode")) {
					errorCode = (int) result.get("httpcode");
				}

				if (result.containsKey("techMsgKey")) {
					techincalIssue = (String) result.get("techMsgKey");
				} else {
					techincalIssue = getString(R.string.joint_visit_request_sent_fail_please_try_again);
				}
				if (errorCode == 404) {
					description = getResources().getString(
							R.string.err_code_403_msg);
					CommonUtils.showError403(this);
				} else if (errorCode == 503) {
					description = getResources().getString(
							R.string.err_code_503_msg);
					CommonUtils.showError503(this);
				} else if (result.containsKey("techMsgKey")) {
					description = (String) result.get("techMsgKey");
				} else {
					description = getString(R.string.joint_visit_request_sent_fail_please_try_again);
				}
				if(result.containsKey("exception_type"))
				{
					error=(Throwable)result.get("exception_type");
				}
			}
			// Like the leave upload, an error event is always published, with the generic joint
			// visit text when no description is available.
			if(description!=null && !StringUtils.sanitize(description).equalsIgnoreCase(""))
			{
				RxBus.getInstance().publish(Resource.error(description,error));
			}
			else {
				description = getString(R.string.joint_visit_request_sent_fail_please_try_again);
				RxBus.getInstance().publish(Resource.error(description,error));
			}
		}
		return true;
	}
	/**
	 * Downloads no-order types in a single request with no paging. Returns true only when the
	 * server reports success.
	 */
	public final boolean syncNoOrderTypes()
	{
		boolean isNoOrderTypesDownloaded=false;
		captureResultReceiver(2031,"DASHBOARD-RECEIVER");
		NoOrderTypeRequest noOrderTypeRequest=new NoOrderTypeRequest("noOrderTypeLastSync");
		try {
			Hashtable<String, Object> result=noOrderTypeRequest.handleResponse(noOrderTypeRequest.getParams(),CommonUtils.getServerUrl()+"/NoOrderType/GetNoOrderTypes");
			boolean status=false;
			if(result!=null && result.containsKey("keyStatus"))
				status=(boolean)  result.get("keyStatus");
			if(status)
			{
				String lastSync="";
				if(result!=null && result.containsKey("lastsyncdate"))
				{
					lastSync=(String) result.get("lastsyncdate");
				}
				// As with territories, an empty sync date leaves the stored baseline unchanged.
				if(!StringUtils.sanitize(lastSync).equalsIgnoreCase(""))
				{
					AppPreferences.getInstance().saveString("noOrderTypeLastSync",lastSync);
				}
				sendResult(2032, 0, "", "");
				MonefsmApp.getDataManager().saveWhenValid("/NoOrderType/GetNoOrderTypes", true,AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","noOrderTypeLastSync"),0,true);
				isNoOrderTypesDownloaded=status;

			}
			else
			{
				int respondCode=0;
				if(result!=null && result.containsKey("httpcode"))
				{
					respondCode=(int) result.get("httpcode");
				}
				if(respondCode==404)
				{
					CommonUtils.showError403(this);
				}
				else if(respondCode==503)
				{
					CommonUtils.showError503(this);
				}
				else
				{
					// techMsg may stay null here and is passed to sanitize as is.
					String techMsg=null;
					if(result!=null && result.containsKey("techMsgKey"))
					{
						techMsg=(String) result.get("techMsgKey");
					}
					// Both branches report the failure and send code 2032. Without a server
					// message, the generic text fills both fields.
					if(!StringUtils.sanitize(techMsg).equalsIgnoreCase(""))
					{
						stopServiceWithMessage(techMsg,getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)));
						sendResult(2032, -1, techMsg,getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)));
					}
					else
					{
						stopServiceWithMessage(getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)),getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)));
						sendResult(2032, -1, getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)),getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)));
					}
				}
				// This call has no paging, so 0 is stored as the page on both success and failure.
				MonefsmApp.getDataManager().saveWhenValid("/NoOrderType/GetNoOrderTypes", false,AppPreferences.getInstance().getDecodedString("noOrderTypeLastSync",""),0,true);
			}

		}
		catch (NullPointerException ne)
		{
			ne.printStackTrace();
		}
		return isNoOrderTypesDownloaded;
	}
	/**
	 * Published as a normal event, not sticky, so only subscribers present at that moment receive
	 * it.
	 */
	public void broadcastRetailerSyncRunning(boolean is_sync_running)
	{
		Bundle bundleData=new Bundle();
		bundleData.putBoolean("is_retailer_sync_running",is_sync_running);
		RxBus.getInstance().publish(bundleData);


	}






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
                    .execute(uploadNoOrderTask.placeNoOrderRequest,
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
                    stopServiceWithMessage(techIssue, getString(R.string.place_no_order_fails));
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
            // The amount of pending work comes from the count of unsent order fulfilments. When it
            // is 0, no request is made and the receiver gets code 144 with a null bundle.
            int count = dataManager.countUnsyncedOrderFulfillments();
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

                UpdateOrderFulfillmentSync syncTask = new UpdateOrderFulfillmentSync();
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
                        stopServiceWithMessage(failure, getString(R.string.upload_fail_try_again_msg, getString(R.string.order_fulfillment)));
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

                Hashtable<String, Object> result = placeOrderTask.execute(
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
                        stopServiceWithMessage(techIssue, getString(R.string.place_order_fails_please_try_again));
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
            long surveyCount = dataManager.countUnsyncedNewSurveyFeedbacks();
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
                        .execute(feedbackTask.request,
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
                        stopServiceWithMessage(techIssue,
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
                        stopServiceWithMessage(techIssue, getString(R.string.upload_fail_try_again_msg,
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
                if (uploadLocations() && uploadPlaceOrders() && uploadNoOrders() && uploadSurveyQuestionFeedback()) {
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
                        .execute(task.request,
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
                        stopServiceWithMessage((String) result.get("techMsgKey"),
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
        Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                uploadAttendanceRecords(unSyncedAttendances, currentAttendanceNotificationId, currentAttendanceNotificationBuilder);
                // The upload result is not passed on; the emitted value is always false.
                return Observable.just(Boolean.FALSE);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                        MainIntentService.getTag(MainIntentService.this);
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Attendance Upload Data Exception" + e.getMessage();
                        latch.countDown();
                        MainIntentService.getTag(MainIntentService.this);
                        broadcastSyncRunning(false);
                    }

                    @Override
                    public void onNext(Boolean booleanResult) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Attendance Upload On Next" + booleanResult;
                        broadcastSyncRunning(false);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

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
                stopServiceWithMessage((String) result.get("techMsgKey"),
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
        Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                return Observable.just(uploadMobileData(mobileData, currentMobileDataNotificationId, currentMobileDataNotificationBuilder));
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                        MainIntentService.getTag(MainIntentService.this);
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Mobile Data Upload Data Exception" + e.getMessage();
                        latch.countDown();
                        broadcastSyncRunning(false);
                    }

                    @Override
                    public void onNext(Boolean booleanResult) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Mobile Data Upload On Next" + booleanResult;
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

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
                    stopServiceWithMessage((String) result.get("techMsgKey"),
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

        Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                return Observable.just(uploadRetailerRecord(retailer, currentRetailerNotificationId, currentRetailerNotificationBuilder, index, unSyncedRetailersSize));
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                        MainIntentService.getTag(MainIntentService.this);
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MainIntentService.getTag(MainIntentService.this);
                        String response_status_string = "Retailer Upload Data Exception" + e.getMessage();
                        latch.countDown();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        try {
                            // The disposable container is created lazily on the first
                            // subscription, so later subscriptions are added to the same
                            // container.
                            if (disposables == null) {
                                disposables = new CompositeDisposable();
                            }
                            disposables.add(disposable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Boolean booleanResult) {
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
                    MonefsmApp.getDataManager().deleteVisitByNo(currentRVisitId);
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
                stopServiceWithMessage((String) map.get("techMsgKey"), reason);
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
                    stopServiceWithMessage((String) result.get("techMsgKey"), getString(R.string.intentservice_error_order_status_detail));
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
                        uploadOutstandingCollectionImages(collection, 0, list.size(), list);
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
                    uploadRetailerFields(retailerFieldValuesList, notificationId, builder, index, count, isUpdate);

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




    @Override
    public void attachBaseContext(Context base) {
        // Every resource lookup in this service, including the getString calls for notifications,
        // goes through the context wrapped by the prefs helper.
        super.attachBaseContext(MonefsmApp.getPrefsHelper(base).getLocalizedContext(base));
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
        dataManager.deleteOldSyncedOrders();
        dataManager.deleteOldSyncedSurveyFeedbacks();
        dataManager.deleteOldSurveyFeedbacks();
        dataManager.deleteOldProductStock();
        dataManager.getAppConfig().deleteAll();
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
        int pageNo = MonefsmApp.getDataManager().getApiPageNo("/Route/GetUserRoute");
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
                        stopServiceWithMessage(errorMessage, getString(R.string.unable_to_download_msg, getString(R.string.dashboard_btn_routes)));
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
        int unSyncCount = dataManager.countUnsyncedRetailers();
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
                    Melvero syncedMelvero = sync.getMelvero();
                    bundle.putInt("melveroId", syncedMelvero.getMelveroServerId());
                    resultReceiver.send(145, bundle);
                    RxBus.getInstance().publish(syncedMelvero);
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

        Observable.defer(new Callable<ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> call() {
                        // This runs proceedMelveroUpload, and the other callbacks below run on
                        // the scheduler passed to the two calls that follow.
                        return Observable.just(uploadMelvero(melvero, i, builder));
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        try {
                            if (disposables == null) {
                                disposables = new CompositeDisposable();
                            }
                            disposables.add(d);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNext(Boolean value) {
                        String message = "Melvero Upload On Next" + value;
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = "Melvero Upload Data Exception" + e.getMessage();
                        // Both the error path and the completion path count down the latch exactly
                        // once. A caller waiting on the latch is released whether the upload
                        // worked or failed.
                        latch.countDown();
                    }

                    @Override
                    public void onComplete() {
                        latch.countDown();
                    }
                });
    }


    /**
     * If there is nothing to upload, this returns true, so callers treat an empty queue as a
     * successful sync.
     */
    public final boolean uploadRetailerInvoices() {
        int unSyncCount = dataManager.getUnSyncInvoices() == null ? 0 : dataManager.getUnSyncInvoices().size();
        String message = "getInvoiceUnSyncCount count=" + unSyncCount;
        boolean status = false;
        if (unSyncCount > 0) {
            int notificationID = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(R.string.invoice), getString(R.string.please_wait_data_being_msg, getString(R.string.invoice), getString(R.string.added)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationID, builder);
            SetInvoiceTask setInvoiceTask = new SetInvoiceTask();
            Hashtable hashtable = null;
            try {
                hashtable = setInvoiceTask.execute(setInvoiceTask.invoiceRequest, CommonUtils.getServerUrl() + "/invoiceDatas/AddInvoice");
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
                        stopServiceWithMessage(errorMsg, endMsg);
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
     * This follows the same steps as uploadRetailerInvoices: true when nothing is waiting to upload, and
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
                        stopServiceWithMessage(errorMsg, endMsg);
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
            Hashtable<String, Object> resultTable = uploadRetailerStock.execute(uploadRetailerStock.retailerStockRequest, CommonUtils.getServerUrl() + "/stocks/AddRetailerStock");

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
                        stopServiceWithMessage(errorMsg, endMsg);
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
            Hashtable<String, Object> resultTable = addMelveroStockTask.execute(addMelveroStockTask.addStockRequest, CommonUtils.getServerUrl() + "/stocks/AddMelveroStock");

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
                        stopServiceWithMessage(errorMsg, endMsg);
                    }
                }
            }
        } else {
            message = "no data to post server=" + unSyncCount;
        }


    }



    /**
     * Upper limit on the number of location entries sent in one upload request.
     */
    private static final int GEO_ACTIVITY_CHUNK_SIZE = 100;

    /**
     * Uploads unsynced melvero invoices to the server and shows the result in a notification.
     */
    public final boolean uploadInvoices() {
        int getInvoiceUnSyncCount = dataManager.countUnsyncedInvoices();
        // there is at least one invoice to upload
        if (getInvoiceUnSyncCount > 0) {
            // A random id gives each run its own notification, so later progress updates change
            // this entry and not one left by an earlier sync.
            int notificationId = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(
                    R.string.add_melvero_invoice), getString(R.string.please_wait_data_being_msg, getString(R.string.stockistinvoice_titile), getString(R.string.added)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationId, builder);
            MelveroInvoiceUploadTask invoiceUploadTask = new MelveroInvoiceUploadTask();
            Hashtable<String, Object> response = null;
            boolean AddinvoiceStatus = false;
            try {
                // The NullPointerException catch only covers the request and the status read. A
                // failure there leaves the status false and falls through to the failure
                // notification.
                response = invoiceUploadTask.execute(invoiceUploadTask.request, CommonUtils.getServerUrl()
                        + "/invoiceDatas/AddMelveroInvoice");
                if (response != null && response.containsKey("keyStatus")) {
                    // Unboxing a null Boolean here throws a NullPointerException, which the catch
                    // turns into a failed upload.
                    AddinvoiceStatus = (Boolean) response.get("keyStatus");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (AddinvoiceStatus) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.add_melvero_invoice), getString(R.string.msg_uploaded_successfully, getString(R.string.stockistinvoice_titile), getString(R.string.added)), 100, true, notificationId, builder);

            } else {
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.add_melvero_invoice),
                        getString(R.string.unable_to_upload, getString(R.string.add), getString(R.string.stockistinvoice_titile)), builder, notificationId);
                int responseCodeServer = 0;
                if (response != null && response.containsKey("httpcode")) {
                    responseCodeServer = (int) response.get("httpcode");
                }
                // A 404 response is routed to the 403 error display. Only 503 has its own handler.
                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);
                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                } else if (response != null && response.containsKey("techMsgKey")) {
                    String techmsg = (String) response.get("techMsgKey");
                    stopServiceWithMessage(techmsg, getString(R.string.msg_fail_refresh_again, getString(R.string.upload),
                            getString(R.string.invoice)));
                }
            }
        }
        // Always returns true, even when the upload fails or nothing is pending. Callers cannot
        // tell the outcome from the return value.
        return true;
    }

    /**
     * Uploads unsynced geo-location activities in chunks of 100.
     */
    public final boolean uploadLocations() {
        // True when nothing is pending, so having no unsynced locations counts as success.
        boolean geoActivityDataStatus = true;
        int geoActivityUnSyncCount = dataManager.countUnsyncedGeoActivities();
        if (geoActivityUnSyncCount > 0) {
            ArrayList<UserGeoActivity> mUnSyncGeoActivityList = dataManager.getUnsyncedGeoActivities();
            List<UserGeoActivity> mUserGeoActivityDataList = new ArrayList<>();
            // Drops repeated entries by equals() before chunking, so a duplicate is sent only
            // once. Each contains check scans the whole list, so the cost grows with the square of
            // the number of entries.
            for (UserGeoActivity userGeoActivity : mUnSyncGeoActivityList) {
                if (!mUserGeoActivityDataList.contains(userGeoActivity)) {
                    mUserGeoActivityDataList.add(userGeoActivity);
                }
            }
            List<List<UserGeoActivity>> mUserGeoActivityPartition = new LinkedList<>();
            if (!mUserGeoActivityDataList.isEmpty()) {
                // Splits the list into slices of at most 100 entries. For example, 250 entries
                // give three slices of 100, 100 and 50.
                for (int i = 0; i < mUserGeoActivityDataList.size(); i += GEO_ACTIVITY_CHUNK_SIZE) {
                    // subList returns a view backed by the deduplicated list, so that list must
                    // not change while the chunks are being uploaded.
                    mUserGeoActivityPartition.add(mUserGeoActivityDataList.subList(i, Math.min(i + GEO_ACTIVITY_CHUNK_SIZE, mUserGeoActivityDataList.size())));
                }
                if (!mUserGeoActivityPartition.isEmpty()) {
                    // Set to false before the chunks are sent, so the method returns false unless
                    // the loop reaches its last chunk.
                    geoActivityDataStatus = false;
                    boolean keyStatus = false;
                    for (int i = 0; i < mUserGeoActivityPartition.size(); i++) {
                        GeoActivityUploadTask task = new GeoActivityUploadTask(true, mUserGeoActivityPartition.get(i));
                        Hashtable<String, Object> hashtablegeoactivity = task.execute(task.request, CommonUtils.getServerUrl()
                                + "/Location/AddLocationActivity");
                        if (hashtablegeoactivity != null && hashtablegeoactivity.containsKey("keyStatus")) {
                            // The flag is not reset inside the loop, so a chunk whose response has
                            // no status takes the value left by the previous chunk.
                            keyStatus = (boolean) hashtablegeoactivity.get("keyStatus");
                        }
                        if (!keyStatus) {
                            int responseCodeServer = 0;
                            if (hashtablegeoactivity != null && hashtablegeoactivity.containsKey("httpcode")) {
                                responseCodeServer = (int) hashtablegeoactivity.get("httpcode");
                            }
                            if (responseCodeServer == 404) {
                                CommonUtils.showError403(this);
                            } else if (responseCodeServer == 503) {
                                CommonUtils.showError503(this);
                            } else if (hashtablegeoactivity != null && hashtablegeoactivity.containsKey("techMsgKey")) {
                                String techmsg = (String) hashtablegeoactivity.get("techMsgKey");
                                stopServiceWithMessage(techmsg, getString(R.string.upload_fail_try_again_msg, getString(R.string.lbl_userGeoActivity)));
                            }
                        }
                        // The status is set back to true after the last chunk whatever the chunk
                        // outcomes were, so this method reports false only if the loop stops
                        // before reaching the last chunk.
                        if (i == mUserGeoActivityPartition.size() - 1) {
                            geoActivityDataStatus = true;
                        }
                    }
                }
            }
        }
        return geoActivityDataStatus;
    }

    /**
     * Uploads melvero payment collections and shows the outcome in a notification.
     */
    public final boolean uploadPayments() {
        int getPaymentUnSyncCount = dataManager.countUnsyncedMelveroPayments();
        if (getPaymentUnSyncCount > 0) {
            int notificationId = CommonUtils.generateRandomNumber();
            // The ongoing notification is shown before the request, so the user sees progress
            // while the blocking call runs.
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(
                    getString(R.string.payment_collection), getString(R.string.please_wait_data_being_msg,
                            getString(R.string.lbl_melvero_payment), getString(R.string.updated)),
                    "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationId, builder);
            PaymentSyncTask uploadMelveroPaymentData = new PaymentSyncTask();
            Hashtable<String, Object> hashtableMelveroPayment = null;
            boolean paymentStatus = false;
            try {
                hashtableMelveroPayment = uploadMelveroPaymentData.execute(uploadMelveroPaymentData.
                        request, CommonUtils.getServerUrl() + "/PaymentCollection/AddStockistpaymentcollection");
                if (hashtableMelveroPayment != null && hashtableMelveroPayment.containsKey("keyStatus")) {
                    paymentStatus = (Boolean) hashtableMelveroPayment.get("keyStatus");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (paymentStatus) {
                NotificationHelper notificationHelper = NotificationHelper.getInstance(this);
                notificationHelper.updateProgress(getString(R.string.payment_collection),
                        getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_melvero_payment),
                                getString(R.string.updated)), 100, true, notificationId, builder);
            } else {
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.payment_collection),
                        getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.lbl_melvero_payment)), builder, notificationId);

                int responseCodeServer = 0;
                if (hashtableMelveroPayment != null && hashtableMelveroPayment.containsKey("httpcode")) {
                    responseCodeServer = (int) hashtableMelveroPayment.get("httpcode");
                }
                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);
                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                } else if (hashtableMelveroPayment != null && hashtableMelveroPayment.containsKey("techMsgKey")) {
                    String techmsg = (String) hashtableMelveroPayment.get("techMsgKey");
                    stopServiceWithMessage(techmsg, getString(R.string.msg_fail_refresh_again, getString(R.string.upload),
                            getString(R.string.fab_collect_melvero)));
                }
            }
        }
        // Always returns true, so the payment outcome is shown only through the notification and
        // error dialogs.
        return true;
    }

    /**
     * Uploads unsynced visits, then syncs the joint visits they belong to.
     */
    public final void uploadVisits() {
        // The pending count comes from the size of the visit list loaded here, not from a separate
        // count query.
        int getVisitUnSyncCount = dataManager.getVisitsToUpload().size();
        if (getVisitUnSyncCount > 0) {
            int notificationIdForCreateVisit = CommonUtils.generateRandomNumber();
            Notification.Builder mBuilderForCreateVisit = NotificationHelper.getInstance(this).createOngoingBuilder(getString(
                    R.string.visit), getString(R.string.please_wait_data_being_msg, getString(R.string.visit), getString(R.string.added)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationIdForCreateVisit, mBuilderForCreateVisit);
            AddVisitTask addVisit = new AddVisitTask();
            Hashtable<String, Object> hashtableVisit = addVisit.execute(addVisit.request, CommonUtils.getServerUrl()
                    + "/Visit/AddVisit");
            boolean keyStatus = false;
            if (hashtableVisit != null && hashtableVisit.containsKey("keyStatus")) {
                keyStatus = (Boolean) hashtableVisit.get("keyStatus");
            }
            if (keyStatus) {
                // The broadcast goes out before the notification update, so listeners hear the
                // outcome even if later steps fail.
                broadcastVisitUpload(true);
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.visit), getString(R.string.msg_uploaded_successfully, getString(R.string.visit), getString(R.string.added)), 100, true, notificationIdForCreateVisit, mBuilderForCreateVisit);
                // Only the visits that were sent in this request are used to start joint-visit
                // syncs, and only after the whole upload succeeded.
                List<AddVisit> addVisitList = addVisit.getVisitList();

                if (addVisitList != null && !addVisitList.isEmpty()) {
                    for (AddVisit visit : addVisitList) {
                        // A joint visit id of 0 means the visit is not part of a joint visit, so
                        // no joint-visit sync is started for it.
                        if (visit.getJointVisitId() != 0) {
                            syncJointVisitHistory(visit.getJointVisitId(), true, false);
                        }
                    }
                }
            } else {
                broadcastVisitUpload(false);
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.visit), getString(R.string.visit_add_fail), mBuilderForCreateVisit, notificationIdForCreateVisit);

                int responseCodeServer = 0;
                if (hashtableVisit != null && hashtableVisit.containsKey("httpcode")) {
                    responseCodeServer = (int) hashtableVisit.get("httpcode");
                }
                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);
                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                } else if (hashtableVisit != null && hashtableVisit.containsKey("techMsgKey")) {
                    String techmsg = (String) hashtableVisit.get("techMsgKey");
                    stopServiceWithMessage(techmsg, getString(R.string.update_visit_fail_please_try_again));
                }
            }
        }
    }

    /**
     * Syncs survey form definitions from the server.
     */
    public final boolean syncSurveyForms() {
        // Takes the result receiver for the dashboard before the request, so sendResult below can
        // report the outcome.
        captureResultReceiver(1015, "DASHBOARD-RECEIVER");
        ApiRequest getSurveyForm = new SurveySync("newSurveyLastSync");
        boolean getSurveyFormStatus = false;
        Hashtable<String, Object> hashtableSurveyForm = getSurveyForm.handleResponse(getSurveyForm.getParams(),
                CommonUtils.getServerUrl() + "/Forms/GetForms");
        if (hashtableSurveyForm != null && hashtableSurveyForm.containsKey("keyStatus")) {
            getSurveyFormStatus = (boolean) hashtableSurveyForm.get("keyStatus");
        }

        if (getSurveyFormStatus) {
            // Result 1016 with code 0 tells the dashboard the forms sync succeeded. Code -1
            // reports a failure.
            sendResult(1016, 0, "", "");
            MonefsmApp.getDataManager().saveWhenValid("/Forms/GetForms", true, AppPreferences.getInstance().
                    getStringFrom("mivavan_shared_pref", "newSurveyLastSync"), 0, true);

        } else {
            int responseCodeServer = 0;
            if (hashtableSurveyForm != null && hashtableSurveyForm.containsKey("httpcode")) {
                responseCodeServer = (int) hashtableSurveyForm.get("httpcode");
            }

            if (responseCodeServer == 404) {
                CommonUtils.showError403(this);

            } else if (responseCodeServer == 503) {
                CommonUtils.showError503(this);

            } else {
                // This lookup and the ones below assume a non-null response map even when the
                // request failed.
                stopServiceWithMessage((String) hashtableSurveyForm.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_survey)));
            }
            sendResult(1016, -1, (String) hashtableSurveyForm.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_survey)));
            // Records the failed forms sync with the stored last-sync value and page 0.
            MonefsmApp.getDataManager().saveWhenValid("/Forms/GetForms", false, AppPreferences.getInstance().
                    getDecodedString("newSurveyLastSync", ""), 0, true);
        }
        return getSurveyFormStatus;
    }

    /**
     * Uploads a single complaint and deletes its images once it is synced.
     *
     * @param complain the complaint to upload.
     */
    public final void uploadComplain(Complain complain) {
        int notificationIdForCreateComplain = CommonUtils.generateRandomNumber();
        Notification.Builder mBuilderForCreateComplain = NotificationHelper.getInstance(this).createOngoingBuilder(getString(
                R.string.lbl_complain), getString(R.string.please_wait_data_being_msg, getString(R.string.lbl_complain), getString(R.string.uploaded)), "Sync Data", false, true);
        NotificationHelper.getInstance(this).notifyBuilder(notificationIdForCreateComplain, mBuilderForCreateComplain);
        ComplainSubmitTask mComplainSubmitTask = new ComplainSubmitTask(complain);
        boolean status = false;
        Hashtable<String, Object> hashable = mComplainSubmitTask.submit();
        if (hashable != null && hashable.containsKey("keyStatus")) {
            status = (Boolean) hashable.get("keyStatus");
        }
        Bundle mBundle = new Bundle();
        if (status) {
            NotificationHelper.getInstance(this).updateProgress(getString(R.string.lbl_complain), getString(R.string.msg_uploaded_successfully, getString(R.string.lbl_complain),
                    getString(R.string.updated)), 100, true, notificationIdForCreateComplain, mBuilderForCreateComplain);
            // The complaint is marked synced before its images are deleted. The local image files
            // are removed only after the server has accepted the upload.
            complain.setSync(true);
            if ((complain.getImageList() != null) && (!complain.getImageList().isEmpty())) {
                for (String imagePath : complain.getImageList()) {
                    // The stored paths carry a prefix that must be removed before they can be used
                    // as file system paths.
                    FileHelper.deleteFile(FileHelper.removeFilePrefix(imagePath));
                }
            }
            mBundle.putInt("errorCode", 0);

        } else {
            String techincallIssue;
            if (hashable != null && hashable.containsKey("techMsgKey")) {
                techincallIssue = (String) hashable.get("techMsgKey");
            } else {
                // Used when the server sends no technical message, so the notification and the
                // receiver always get some text.
                techincallIssue = getString(R.string.complaint_update_failed);
            }

            NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.lbl_complain),
                    techincallIssue, mBuilderForCreateComplain, notificationIdForCreateComplain);
            mBundle.putInt("errorCode", -1);
            mBundle.putString("techincallIssue", techincallIssue);
            if (hashable != null) {
                // This unboxing assumes every non-null response holds "httpcode". A missing key
                // would throw here.
                int responseCodeServer = (int) hashable.get("httpcode");
                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);
                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                }
            }
            // This repeats the values already put into the bundle above, so the bundle contents
            // are unchanged.
            mBundle.putInt("errorCode", -1);
            mBundle.putString("techincallIssue", techincallIssue);
        }

        // send complaint creation status
        ResultReceiver receiver = resultReceiver;
        // The complaint result is sent only when a receiver has been set. With no receiver, the
        // outcome appears only in the notification.
        if (receiver != null) {
            // Code 2075 carries an errorCode of 0 for success or -1 for failure, plus a
            // "techincallIssue" text on failure.
            receiver.send(2075, mBundle);
        }
    }

    /**
     * Uploads pending survey feedback records.
     */
    public final boolean uploadSurveyQuestionFeedback() {
        int unSyncCount = dataManager.countUnsyncedSurveyFeedbacks();
        if (unSyncCount > 0) {
            int notificationId = CommonUtils.generateRandomNumber();
            Notification.Builder builder = NotificationHelper.getInstance(this).createOngoingBuilder(getString(
                    R.string.survey_feedback), getString(R.string.please_wait_data_being_msg, getString(R.string.survey_feedback), getString(R.string.uploaded)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationId, builder);
            SurveyFeedbackSync surveyFeedBack = new SurveyFeedbackSync();
            Hashtable<String, Object> response = surveyFeedBack.execute(surveyFeedBack.feedbackRequest, CommonUtils.getServerUrl()
                    + "/Forms/submitsurveyfeedBack");
            boolean keyStatus = false;
            if (response != null && response.containsKey("keyStatus")) {
                keyStatus = (Boolean) response.get("keyStatus");
            }
            if (keyStatus) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.survey_feedback), getString(R.string.msg_uploaded_successfully,
                        getString(R.string.survey_feedback), getString(R.string.uploaded)), 100, true, notificationId, builder);
            } else {
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.survey_feedback), getString(R.string.unable_to_upload,
                        getString(R.string.upload), getString(R.string.survey_feedback)), builder, notificationId);

                int responseCodeServer = 0;
                if (response != null && response.containsKey("httpcode")) {
                    responseCodeServer = (int) response.get("httpcode");
                }
                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);
                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                } else if (response != null && response.containsKey("techMsgKey")) {
                    String techmsg = (String) response.get("techMsgKey");
                    stopServiceWithMessage(techmsg, getString(R.string.unable_to_download_msg, getString(R.string.retailerdetails_lable_melvero)));
                }
            }
        }
        // Always returns true, whether or not the feedback upload succeeds.
        return true;
    }

    /**
     * Downloads the complaint-type catalogue.
     */
    public final boolean syncComplaintTypes() {
        captureResultReceiver(2033, "DASHBOARD-RECEIVER");
        ComplaintTypeSync complaintTypeSync = new ComplaintTypeSync("complaintTypeLastSync");
        boolean checkComplaintTypeStatus = false;
        try {
            Hashtable<String, Object> hashtableComplaintType =
                    complaintTypeSync.handleResponse(complaintTypeSync.getParams(), CommonUtils.getServerUrl()
                            + "/ComplaintType/GetComplaintTypes");
            boolean complaintTypeStatus = false;
            if (hashtableComplaintType != null && hashtableComplaintType.containsKey("keyStatus")) {
                complaintTypeStatus = (boolean) hashtableComplaintType.get("keyStatus");
            }

            if (complaintTypeStatus) {
                // Reached only when the response map exists and reports success, so this lookup
                // does not dereference null.
                String stringLastSyncDate = (String) hashtableComplaintType.get("lastsyncdate");
                // Same rule as the survey history sync: an empty date from the server leaves the
                // stored last-sync value unchanged.
                if (!(StringUtils.sanitize(stringLastSyncDate).equalsIgnoreCase(""))) {
                    AppPreferences.getInstance().saveString("complaintTypeLastSync", stringLastSyncDate);
                }
                sendResult(2034, 0, "", "");
                MonefsmApp.getDataManager().saveWhenValid("/ComplaintType/GetComplaintTypes", true, AppPreferences.getInstance().
                        getStringFrom("mivavan_shared_pref", "complaintTypeLastSync"), 0, true);

            } else {
                int responseCodeServer = 0;
                if (hashtableComplaintType != null && hashtableComplaintType.containsKey("httpcode")) {
                    responseCodeServer = (int) hashtableComplaintType.get("httpcode");
                }

                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);

                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                } else {
                    // This branch can also be reached with a null response map, and then this
                    // lookup throws. The catch below absorbs it and the method returns false.
                    String techmsg = (String) hashtableComplaintType.get("techMsgKey");
                    if (!(StringUtils.sanitize(techmsg).equalsIgnoreCase(""))) {
                        stopServiceWithMessage(techmsg, getString(R.string.unable_to_download_msg, getString(R.string.complain_type_dialog_message)));

                    } else {
                        stopServiceWithMessage(getString(R.string.unable_to_download_msg, getString(R.string.complain_type_dialog_message)), getString(R.string.unable_to_download_msg, getString(R.string.complain_type_dialog_message)));
                    }

                }
                // Sends the failure result 2034 with code -1 to the dashboard after the error has
                // been shown.
                sendResult(2034, -1, (String) hashtableComplaintType.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.complain_type_dialog_message)));
                // A failed sync is recorded with the last-sync value that is already stored, so
                // the next attempt requests the same range again.
                MonefsmApp.getDataManager().saveWhenValid("/ComplaintType/GetComplaintTypes", false, AppPreferences.getInstance().
                        getDecodedString("complaintTypeLastSync", ""), 0, true);
            }
            // Stays false if a null response causes a NullPointerException above, because the
            // catch skips this line.
            checkComplaintTypeStatus = complaintTypeStatus;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return checkComplaintTypeStatus;
    }

    /**
     * Downloads the survey history page by page until the last page is reached.
     */
    public final boolean syncSurveyHistory() {
        int pageRecordCount;
        boolean getSurveyHistory = true;
        // stays true while no response reports a status
        boolean getApiDataStatus = true;
        int getPageSizePreference = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        // Paging resumes from the page number stored for this endpoint. A stored 0 means no saved
        // page, and the server pages start at 1.
        int getUnSyncApiPageNumber = MonefsmApp.getDataManager().getApiPageNo("/Forms/FormsResponseHistory");
        if (getUnSyncApiPageNumber == 0)
            getUnSyncApiPageNumber = 1;
        captureResultReceiver(2069, "DASHBOARD-RECEIVER");
        // Each pass fetches one page. The loop ends on the last page or on the first failed
        // response.
        while (getSurveyHistory) {
            // A new task is built for each page so that its parameters carry the current page
            // number and page size.
            SurveyFeedbackSyncTask surveyFeedBack = new SurveyFeedbackSyncTask(getUnSyncApiPageNumber, getPageSizePreference, "surveyHistoryLastSync");
            Hashtable<String, Object> hashtableSurveyFeedback = surveyFeedBack.handleResponse(surveyFeedBack.getParams(),
                    CommonUtils.getServerUrl() + "/Forms/FormsResponseHistory");
            if (hashtableSurveyFeedback != null && hashtableSurveyFeedback.containsKey("keyStatus")) {
                getApiDataStatus = (boolean) hashtableSurveyFeedback.get("keyStatus");
            }

            if (getApiDataStatus) {
                // The page number moves forward before the last-page check, so the progress report
                // and any later saved page point at the next page to fetch.
                getUnSyncApiPageNumber++;
                pageRecordCount = 0;
                if (hashtableSurveyFeedback != null && hashtableSurveyFeedback.containsKey("surveyfeedbackHistorycount")) {
                    pageRecordCount = (int) hashtableSurveyFeedback.get("surveyfeedbackHistorycount");
                }
                // A page holding fewer records than the page size is taken as the last page. For
                // example, with a page size of 50, a count of 50 fetches the next page and a count
                // of 12 ends the loop. If the page size preference is 0, no count is below it, so
                // only a failed response ends the loop.
                if (pageRecordCount < getPageSizePreference) {
                    if (hashtableSurveyFeedback != null && hashtableSurveyFeedback.containsKey("lastsyncdate")) {
                        String stringLastSyncDate = (String) hashtableSurveyFeedback.get("lastsyncdate");
                        // A blank sync date from the server is not saved, so the previous
                        // last-sync value is kept.
                        if (!(StringUtils.sanitize(stringLastSyncDate).equalsIgnoreCase(""))) {
                            AppPreferences.getInstance().saveString("surveyHistoryLastSync", stringLastSyncDate);
                        }
                    }
                    sendResult(2070, 0, "", "");
                    // The stored last-sync value is read back after it is saved above, so this
                    // record carries the server's date whenever the server sent one.
                    MonefsmApp.getDataManager().saveWhenValid("/Forms/FormsResponseHistory", true, AppPreferences.getInstance().
                            getStringFrom("mivavan_shared_pref", "surveyHistoryLastSync"), 0, true);
                    getSurveyHistory = false;
                } else {
                    // Code 2075 is also used here for paging progress, the same code the complaint
                    // upload uses for its result.
                    sendApiProgress(2075, "/Forms/FormsResponseHistory", getUnSyncApiPageNumber);
                }
            } else {
                getSurveyHistory = false;
                int responseCodeServer = 0;
                if (hashtableSurveyFeedback != null && hashtableSurveyFeedback.containsKey("httpcode")) {
                    responseCodeServer = (int) hashtableSurveyFeedback.get("httpcode");
                }

                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);

                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                } else if (hashtableSurveyFeedback != null && hashtableSurveyFeedback.containsKey("techMsgKey")) {
                    stopServiceWithMessage((String) hashtableSurveyFeedback.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_survey_feedback)));
                }
                // The dashboard always gets a failure result. When the server sent no technical
                // message, the generic text fills both message fields.
                if (hashtableSurveyFeedback != null && hashtableSurveyFeedback.containsKey("techMsgKey")) {
                    sendResult(2070, -1, (String) hashtableSurveyFeedback.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_survey_feedback)));

                } else {
                    sendResult(2070, -1, getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_survey_feedback)), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_survey_feedback)));
                }
                // On failure the current page number is saved, so the next run resumes from this
                // page instead of starting over at page 1.
                MonefsmApp.getDataManager().saveWhenValid("/Forms/FormsResponseHistory", false, AppPreferences.getInstance().
                        getDecodedString("surveyHistoryLastSync", ""), getUnSyncApiPageNumber, true);
            }
        }
        return getApiDataStatus;
    }


    @Override
    protected void onHandleWork(Intent intent)
	{
		dataManager = MonefsmApp.getDataManager();
		context = MainIntentService.this;
    	this.intent = intent;
    	// A null intent stops the service at once. Every branch below reads extras from the
    	// intent.
    	if (intent == null)
    	{
    		stopSelf();
			return;
    	}
		// Only the first matching extra key is handled. The branches are an else-if chain, so an
		// intent carrying two action keys runs just the earlier one.
		if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionLogin))
        {
			// Announces that the service is running, then listens for ping broadcasts. Each ping
			// is answered with another running broadcast for as long as the receiver stays
			// registered.
			broadcastServiceRunning();
			LocalBroadcastManager.getInstance(this).registerReceiver( actionReceiver,
					new IntentFilter(AppConstants.ServiceActions.pingMainServiceAction));

			// Runs the sync sequence before the last-sync times are reset. runSyncTasks then
			// starts from cleared times and fetches everything.
			runSyncSequence();

			// Reset Sync Prefs For the Login
			SyncPrefsReset.resetLastSyncTimes();
			runSyncTasks();

			// Code 135 tells the login screen that the full sync has finished. The bundle is
			// always empty.
			if (intent.getParcelableExtra("LOGIN-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("LOGIN-RECEIVER");
				Bundle b = new Bundle();
				resultReceiver.send(135, b);
			}

        }
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey("download_api_name"))
		{
			// Bundle
			Bundle b = intent.getExtras();
			// The receiver is optional here. The download still runs without one.
			if (intent.getParcelableExtra("DASHBOARD-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("DASHBOARD-RECEIVER");
			}
			if (b != null && b.containsKey("download_api_name"))
			{
				handleDownloadRequest(b);
			}

		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionGcm))
		{
			broadcastServiceRunning();
			LocalBroadcastManager.getInstance(this).registerReceiver( actionReceiver,
					new IntentFilter(AppConstants.ServiceActions.pingMainServiceAction));
			runSyncSequence();
			// Reset Sync Prefs
			SyncPrefsReset.resetLastSyncTimes();
			runSyncTasks();
			// Preferences are reset only after both sync passes finish, and config entries are
			// kept.
			AppPreferences.getInstance().resetPreservingConfig();
		}
        else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionDashboard))
		{
			// Sync Task
			if (intent.getParcelableExtra("DASHBOARD-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("DASHBOARD-RECEIVER");
				Bundle bundle = new Bundle();
				bundle.putInt("errorCode",  0);
				bundle.putString("techincallIssue", "");
				bundle.putString("userMessage", "");
				resultReceiver.send(1001, bundle);
			}

			runSyncSequence();

			// A full re-download happens only when the caller asks for the database download data
			// to be cleared. Otherwise only the sync sequence runs.
			if (intent.getExtras().containsKey("deleteAllDatabaseDownloadData") && intent.getExtras().getBoolean("deleteAllDatabaseDownloadData"))
			{
				// Reset Sync Prefs
				SyncPrefsReset.resetLastSyncTimes();
				runSyncTasks();
			}
			// Dashboard data is refreshed only while a token is stored. Without one the caller
			// still gets 1002.
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				performSync();
			}

			// Sync completedResponse
			if (intent.getParcelableExtra("DASHBOARD-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("DASHBOARD-RECEIVER");
				Bundle bundle = new Bundle();
				bundle.putInt("errorCode", 0);
				bundle.putString("techincallIssue", "");
				bundle.putString("userMessage", "");
				resultReceiver.send(1002, bundle);

			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey("actionOrderStatusDetail"))
		{
			int orderId = intent.getExtras().getInt("orderId");

			if (intent.getExtras().getParcelable("FETCH_ORDER_STATUS_DETAIL_RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("FETCH_ORDER_STATUS_DETAIL_RECEIVER");
			}
			// Without a token, reportError replies with code 2085 and the order status path.
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				fetchOrderStatusDetail(orderId);
			}
			else
			{
				reportError(2085, "/Stockists/GetOrderStatusDetail", getString(R.string.token_expire_please_login_again));
			}
		}
        else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionPlaceOrder))
        {
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Reply 140 is sent only after the orders upload returns.
				uploadPlaceOrders();
				//Send Response to the Activity.
				if (intent.getParcelableExtra("PLACEORDER-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("PLACEORDER-RECEIVER");
					Bundle b = new Bundle();
					resultReceiver.send(140, b);
				}
			}
		}
        else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionAddJointVisit))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Pending orders and no-order records are uploaded before the joint visit. The
				// visit upload follows the same order.
				uploadPlaceOrders();
				uploadNoOrders();

				int jointVisitId = 0;
				int jointVisitIdFinished = 0;
				boolean updateJointVisit = false;
				Bundle b = intent.getExtras();
				if (b != null && b.containsKey("update_joint_visit")) {
					updateJointVisit = b.getBoolean("update_joint_visit");
				}
				if (b != null && b.containsKey("joint_visit_id")) {
					jointVisitId = b.getInt("joint_visit_id");
				}

				// Finishing a visit sends joint_visit_no, while updating one sends joint_visit_id.
				// Both default to 0 when the key is absent.
				if (b != null && b != null && b.containsKey("joint_visit_no"))
				{
					jointVisitIdFinished = b.getInt("joint_visit_no");
				}

				// The update flag decides which of the two ids is uploaded.
				if (updateJointVisit)
				{
					uploadJointVisit(jointVisitId, updateJointVisit);
				}
				else
				{
					uploadJointVisit(jointVisitIdFinished, updateJointVisit);
				}
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionFetchSingleJointVisit))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				int joinVisitNo = 0;
				boolean fetchOnlySingleJointVisitDetail = false;

				Bundle b = intent.getExtras();
				if (b != null && b.containsKey("joint_visit_id"))
				{
					joinVisitNo = b.getInt("joint_visit_id");
				}

				if (b != null && b.containsKey("fetch_only_single_joint_visit_detail"))
				{
					fetchOnlySingleJointVisitDetail = b.getBoolean("fetch_only_single_joint_visit_detail");
				}

				// The second argument is always true in this branch. The caller's flag only limits
				// the fetch to a single visit's detail.
				syncJointVisitHistory(joinVisitNo, true, fetchOnlySingleJointVisitDetail);
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionAddVisit))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Orders and no-orders go first, then the visit they belong to.
				uploadPlaceOrders();
				uploadNoOrders();
				uploadVisits();
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionUpdateComplainStatus))
		{
			UpdateComplainStatusResponse response;
			UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON json;

			if (intent.getExtras().getParcelable("UPDATE_COMPLAIN_STATUS-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("UPDATE_COMPLAIN_STATUS-RECEIVER");

				// The receiver is assigned before the request is checked. When the JSON extra is
				// missing, nothing is sent back.
				if (intent.getExtras().containsKey("UpdateOrderComplainRequestJSON"))
				{
					json = intent.getExtras().getParcelable("UpdateOrderComplainRequestJSON");
					if (AppPreferences.getInstance().hasPreference("token"))
					{
						response = updateComplainStatus(json);

						Bundle bundle = new Bundle();
						bundle.putParcelable("UpdateComplainStatusResponse", response);
						resultReceiver.send(2065, bundle);
					}
					else
					{
						// 2065 with a null bundle means there was no token. Receivers must handle
						// a missing bundle.
						resultReceiver.send(2065, null);
					}
				}
			}
			else
			{
				resultReceiver.send(2065, null);
			}
		}
        else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionUpdateStock))
        {
			// Reply 142 is sent only after the retailer stock sync returns.
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				syncRetailerStock();

				// Send Response to the Activity.
				if (intent.getParcelableExtra("UPDATESTOCK-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("UPDATESTOCK-RECEIVER");
					Bundle bundle = new Bundle();
					bundle.putInt("errorCode",  0);
					bundle.putString("techincallIssue", "");
					bundle.putString("userMessage", "");
					resultReceiver.send(142, bundle);
				}
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionUpdateMelveroStock))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Reply 2084 is sent only after the melvero stock sync returns.
				syncMelveroStock();

				// Send Response to the Activity.
				if (intent.getParcelableExtra("UPDATE_STOCKISTSTOCK-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("UPDATE_STOCKISTSTOCK-RECEIVER");
					Bundle bundle = new Bundle();
					bundle.putInt("errorCode",  0);
					bundle.putString("techincallIssue", "");
					bundle.putString("userMessage", "");
					resultReceiver.send(2084, bundle);
				}
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionAddUpdateMelvero))
		{
			if (intent.getParcelableExtra("ADD_UPDATE_MELVERO-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("ADD_UPDATE_MELVERO-RECEIVER");
			}

			// Without a token, the caller gets 145 with errorCode -1.
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				syncStockists();
			}
			else
			{
				Bundle responseBundle = new Bundle();
				responseBundle.putInt("errorCode",  -1);
				responseBundle.putString("techincallIssue", "");
				responseBundle.putString("userMessage", "");
				resultReceiver.send(145, responseBundle);
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.addUserGeoActivity))
        {
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				uploadLocations();
			}

			// Location uploads stop the service here, and again at the end of the method.
			stopSelf();
        }
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionPlaceNoOrder))
		{
			// No-orders are uploaded only when a token exists and a receiver was supplied.
			if (AppPreferences.getInstance().hasPreference("token") && intent.getParcelableExtra("PLACENORDER-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("PLACENORDER-RECEIVER");
				uploadNoOrders();
			}
		}
		else if (intent != null && intent.getExtras().containsKey(AppConstants.actionPayment))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Invoices are uploaded only when the check reports pending work. The receiver
				// gets 142 either way.
				if(uploadRetailerInvoices())
					uploadInvoices();
				if (intent.getParcelableExtra("PAYMENT-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("PAYMENT-RECEIVER");
					Bundle b = new Bundle();
					// 142 is shared by stock, payment, melvero payment and outstanding collection
					// replies, so a receiver cannot tell them apart by code.
					resultReceiver.send(142, b);
				}		

			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionPaymentMelvero))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Same pattern as customer payments: upload only when the check passes, then reply
				// 142.
				if(syncPayments())
					uploadPayments();
				if (intent.getParcelableExtra("MELVERO_PAYMENT-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("MELVERO_PAYMENT-RECEIVER");
					Bundle b = new Bundle();
					resultReceiver.send(142, b);
				}
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionOutstandingCollection))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{

				// The collection upload runs before the 142 reply.
				uploadOutstandingCollections();
				if (intent.getParcelableExtra("ADD_OUTSTANDING_COLLECTION-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("ADD_OUTSTANDING_COLLECTION-RECEIVER");
					Bundle b = new Bundle();
					resultReceiver.send(142, b);
				}
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionGetRetailer))
		{
			// Retailers are downloaded without a token check.
			downloadRetailers();
		}
		else if (intent.getExtras().containsKey(AppConstants.actionNetwork))
		{
			broadcastServiceRunning();
			LocalBroadcastManager.getInstance(this).registerReceiver( actionReceiver,
					new IntentFilter(AppConstants.ServiceActions.pingMainServiceAction));

			runSyncSequence();

			// Logout the User if the token is expired
			if (intent.getExtras() != null)
			{
				Bundle b = intent.getExtras();
				if (b != null && b.containsKey("logout_user") && b.getBoolean("logout_user"))
				{
					// The token is removed first, so later intents fail their token checks while
					// the cancellations are still running.
					AppPreferences.getInstance().remove("token");
					GuestApiClient.getInstance().cancelAll();
					ApiClient.getInstance().cancelAll();
					TokenApiClient.getInstance().cancelAll();
					AppUtils.clearServerUrls();
				}
			}
        }
		else if (intent.getExtras().containsKey(AppConstants.actionComplain))
		{
			Complain complain;

			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// The receiver and the complaint may be absent. Both are passed on as they are.
				resultReceiver = intent.getParcelableExtra("COMPLAIN-RECEIVER");
				complain = intent.getExtras().getParcelable("Complain");
				uploadComplain(complain);
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionAddUpdateRetailer))
		{
			if (intent.getParcelableExtra("RETAILER-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("RETAILER-RECEIVER");
			}

			if (AppPreferences.getInstance().hasPreference("token"))
			{
				syncRetailers();
			}

		}
		else if (intent.getExtras().containsKey("actionNotification"))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				Bundle fetchNotificationBundle;
				if (intent.getExtras().getParcelable("NOTIFICATION-LISTING-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("NOTIFICATION-LISTING-RECEIVER");
					// Repeats the outer token check. The else branch below only sends 2071 with a
					// null bundle.
					if (AppPreferences.getInstance().hasPreference("token"))
					{
						Hashtable<String, Object> fetchNotificationsResponse =  fetchNotifications(false);
						// A null or empty response sends nothing to the receiver.
						if (fetchNotificationsResponse != null && !fetchNotificationsResponse.isEmpty())
						{
							ArrayList notificationLatestResponseList = (ArrayList) fetchNotificationsResponse.get("NotificationListngResponse");
							fetchNotificationBundle = new Bundle();
							// An empty list is reported as NotificationListEmpty=true rather than
							// as an empty list entry.
							if (notificationLatestResponseList != null && !notificationLatestResponseList.isEmpty())
							{
								fetchNotificationBundle.putParcelableArrayList("NotificationListngResponse", notificationLatestResponseList);
							}
							else
							{
								fetchNotificationBundle.putBoolean("NotificationListEmpty", true);
							}
							resultReceiver.send(2071, fetchNotificationBundle);
						}
					}
					else
					{
						resultReceiver.send(2071, null);
					}

				}
				else
				{
					resultReceiver.send(2071, null);
				}

			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionMarketCapture))
		{
			if (intent.getExtras().getParcelable("MARKET_CAPTURE-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("MARKET_CAPTURE-RECEIVER");
				if (intent.getExtras().containsKey("MarketCapture"))
				{
					MarketCapture marketCapture = intent.getExtras().getParcelable("MarketCapture");
					// 2027 with a null bundle means no token. Otherwise the upload method replies
					// itself.
					if (AppPreferences.getInstance().hasPreference("token"))
					{
						uploadMarketCapture(marketCapture);
					}
					else
					{
						resultReceiver.send(2027, null);
					}

				}
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionSelfProductCapture))
		{
			if (intent.getExtras().getParcelable("SELF_PRODUCT_CAPTURE-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("SELF_PRODUCT_CAPTURE-RECEIVER");
				if (intent.getExtras().containsKey("SelfProductCapture"))
				{
					SelfProductCapture selfProductCapture = intent.getExtras().getParcelable("SelfProductCapture");

					// 2026 with a null bundle means no token. Otherwise the upload method replies
					// itself.
					if (AppPreferences.getInstance().hasPreference("token"))
					{
						uploadSelfProductCapture(selfProductCapture);
					}
					else
					{
						resultReceiver.send(2026, null);
					}
				}
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionUpdateOrderStatus))
		{
			// Without the request JSON, the caller is told through notifyResult with an empty
			// message, not through reportError.
			if (intent.getExtras().containsKey("UpdateOrderStatusRequestJSON"))
			{
				if (intent.getExtras().getParcelable("UPDATE_ORDER_STATUS-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("UPDATE_ORDER_STATUS-RECEIVER");
				}
				UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON json = intent.getExtras().getParcelable("UpdateOrderStatusRequestJSON");

				if (AppPreferences.getInstance().hasPreference("token"))
				{
					updateOrderStatus(json);
				}
				else
				{
					reportError(2028, "/Order/UpdateStatus", getString(R.string.token_expire_please_login_again));
				}
			}
			else
			{
				notifyResult(2028, "/Order/UpdateStatus", "");
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionUpdateOrderBilling))
		{
			// Same split as order status: a missing JSON gets notifyResult, and a missing token
			// gets reportError with code 2080.
			if (intent.getExtras().containsKey("UpdateBillingOrderRequestJSON"))
			{
				if (intent.getExtras().getParcelable("UPDATE_ORDER_BILLING-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("UPDATE_ORDER_BILLING-RECEIVER");
				}
				UpdateBillingOrderStatusRequest.UpdateOrderStatusRequestJSON json = intent.getExtras().getParcelable("UpdateBillingOrderRequestJSON");

				if (AppPreferences.getInstance().hasPreference("token"))
				{
					uploadOrderBillStatus(json);
				}
				else
				{
					reportError(2080, "/Order/UpdateOrder", getString(R.string.token_expire_please_login_again));
				}
			}
			else
			{
				notifyResult(2080, "/Order/UpdateOrder", "");
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionAddAttendance))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Attendance is synced before locations are uploaded.
				syncAttendance();
				uploadLocations();
			}

		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionSurveyFeedback))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				uploadSurveyFeedback();
			}

		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionWipeout))
		{
			// Local data is reset without any token check.
			resetLocalData();
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionProductStocks))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{		
				// Reply 141 is sent only after the product stock upload returns.
				uploadProductStock();
				if (intent.getParcelableExtra("PRODUCTSTOCKS-RECEIVER") != null)
				{											
					resultReceiver = intent.getParcelableExtra("PRODUCTSTOCKS-RECEIVER");
					Bundle b = new Bundle();
					resultReceiver.send(141, b);
				}							
			}
		}
		else if(intent.getExtras().containsKey(AppConstants.submitCommandData))
		{
			// Sends the raw command string as given, with no token check.
			SubmitCommandRequest submitCommandRequest = new SubmitCommandRequest(intent.getStringExtra("commanddata"));
			submitCommandRequest.sendRequest();
		}
		else if(intent.getExtras().containsKey(AppConstants.actionResetPin))
		{
			// The PIN reset runs only when a receiver was supplied. Otherwise the intent is
			// ignored.
			if (intent.getExtras().getParcelable("RESETPASSWORD_RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("RESETPASSWORD_RECEIVER");
				handleResetPinResult(intent);
			}

		}
		else if (intent.getExtras().containsKey(AppConstants.actionUpdateRetailerLatLong))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				updateRetailerLatLong();
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionGetTarget))
		{
			// Targets are synced without a token check.
			syncTargets();
		}
		else if (intent.getExtras().containsKey(AppConstants.actionSubmitFulfillment))
		{
			if (intent.getParcelableExtra("SUBMIT-FULFILLMENT-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("SUBMIT-FULFILLMENT-RECEIVER");
				if (AppPreferences.getInstance().hasPreference("token"))
				{
					syncOrderFulfillment();
				}
				else
				{
					reportError(143, "/OrderFulfillment/OrderFulfillment", getString(R.string.token_expire_please_login_again));
				}
			}
			else
			{
				if (AppPreferences.getInstance().hasPreference("token"))
				{
					syncOrderFulfillment();
				}
				else
				{
					reportError(143, "/OrderFulfillment/OrderFulfillment", getString(R.string.token_expire_please_login_again));
				}
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionUpdateFulfillment))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// The receiver is optional. The upload still runs when it is missing.
				if (intent.getParcelableExtra("UPDATE-FULFILLMENT-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("UPDATE-FULFILLMENT-RECEIVER");
				}
				uploadOrderFulfillment();
			}
			else
			{
				reportError(144, "/OrderFulfillment/UpdateOrderFulFillment", getString(R.string.token_expire_please_login_again));
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionExpense))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("EXPENSE-RECEIVER");
				// The key passed in names the preference that holds this feed's last-sync date. It
				// is saved again after a successful response.
				ExpenseSyncTask syncTask=new ExpenseSyncTask("expenseLastSync");
				try
				{
					Map<String, String> requestHashtable = syncTask.getParams();
					String serverUrl = CommonUtils.getServerUrl() + "/Expense/GetExpenses";
					Hashtable<String, Object> responseHashTable = syncTask.handleResponse(requestHashtable, serverUrl);
					boolean status=false;
					// A missing response or status key counts as failure, so the reply carries
					// resetstatus -1.
					if (responseHashTable != null && responseHashTable.containsKey("keyStatus"))
					{
						status = (boolean) responseHashTable.get("keyStatus");
					}
					Bundle bundle = new Bundle();
					// resetstatus is 0 on success and -1 on failure. Only failures look at the
					// HTTP code.
					if(status)
					{
						// Advances the incremental sync point, so the next call fetches only newer
						// expenses.
						AppPreferences.getInstance().saveString("expenseLastSync",responseHashTable.get("lastsyncdate").toString());
						bundle.putInt("resetstatus",0);
					}
					else
					{
						bundle.putInt("resetstatus",-1);
						if (responseHashTable != null && responseHashTable.containsKey("httpcode"))
						{
							int resultValue = (int) responseHashTable.get("httpcode");
							// A 404 shows the 403 error screen, and a 503 shows the
							// service-unavailable one. Other codes only set resetstatus -1.
							if(resultValue==404)
							{
								CommonUtils.showError403(this);
							}
							else if(resultValue==503)
							{
								CommonUtils.showError503(this);
							}
						}
					}
					resultReceiver.send(2043, bundle);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}

			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionExpenseById))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("GET-EXPENSE-BY-ID-RECEIVER");
				int expenseId = intent.getIntExtra("ExpenseId", 0);
				ExpenseByIdSyncTask syncTask = new ExpenseByIdSyncTask(expenseId);
				try
				{
					Map<String, String> requestHashtable = syncTask.getParams();
					String serverUrl = CommonUtils.getServerUrl() + "/expense/getExpenseById";
					Hashtable<String, Object> responseHashTable = syncTask.handleResponse(requestHashtable, serverUrl);
					boolean status;
					// Unlike the expense list branch, the response is not null-checked. A missing
					// status ends in the catch below.
					status = (boolean) responseHashTable.get("keyStatus");
					Bundle bundle = new Bundle();
					if (status)
					{
						bundle.putInt("resetstatus", 0);
					}
					else
					{
						bundle.putInt("resetstatus", -1);
						if (responseHashTable.containsKey("httpcode"))
						{
							int resultValue = (int) responseHashTable.get("httpcode");
							if (resultValue == 404)
							{
								CommonUtils.showError403(this);
							}
							else if (resultValue == 503)
							{
								CommonUtils.showError503(this);
							}
						}
					}
					resultReceiver.send(2049, bundle);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}

			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionExpenseReport))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("EXPENSE-REPORT-RECEIVER");
				ExpenseReportRequest syncTask=new ExpenseReportRequest("expenseReportLastSync");
				try
				{
					Map<String, String> requestHashtable = syncTask.getParams();
					String serverUrl = CommonUtils.getServerUrl() + "/expenseReport/getExpenseReport";
					Hashtable<String, Object> responseHashTable = syncTask.handleResponse(requestHashtable, serverUrl);
					boolean status;
					status = (boolean) responseHashTable.get("keyStatus");
					Bundle bundle = new Bundle();
					if(status)
					{
						// Saved under its own key, separate from the expense list's last-sync
						// date.
						AppPreferences.getInstance().saveString("expenseReportLastSync",responseHashTable.get("lastsyncdate").toString());
						bundle.putInt("resetstatus",0);
					}
					else
					{
						bundle.putInt("resetstatus",-1);
						if (responseHashTable.containsKey("httpcode"))
						{
							int resultValue = (int) responseHashTable.get("httpcode");
							if(resultValue==404)
							{
								CommonUtils.showError403(this);
							}
							else if(resultValue==503)
							{
								CommonUtils.showError503(this);
							}
						}
					}
					resultReceiver.send(2045, bundle);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionExpenseReportById))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("GET-EXPENSE-REPORT-BY-ID-RECEIVER");
				int expenseId = intent.getIntExtra("ExpenseReportId", 0);
				ExpenseReportSync syncTask = new ExpenseReportSync(expenseId);
				try
				{
					Map<String, String> requestHashtable = syncTask.getParams();
					String serverUrl = CommonUtils.getServerUrl() + "/expenseReport/getExpenseReportById";
					Hashtable<String, Object> responseHashTable = syncTask.handleResponse(requestHashtable, serverUrl);
					// This branch sends no reply at all when the response or its status key is
					// missing.
					if (responseHashTable != null && responseHashTable.containsKey("keyStatus"))
					{
						boolean status;
						status = (boolean) responseHashTable.get("keyStatus");
						Bundle bundle = new Bundle();
						if (status)
						{
							bundle.putInt("resetstatus", 0);
							// The report object is attached only on success, and only if the
							// response contains it.
							if (responseHashTable != null && responseHashTable.containsKey("ExpenseReport"))
							{
								bundle.putParcelable("ExpenseReport", (Parcelable) responseHashTable.get("ExpenseReport"));
							}
						}
						else
						{
							bundle.putInt("resetstatus", -1);
							if (responseHashTable != null && responseHashTable.containsKey("httpcode"))
							{
								int resultValue = (int) responseHashTable.get("httpcode");
								if (resultValue == 404)
								{
									CommonUtils.showError403(this);
								}
								else if (resultValue == 503)
								{
									CommonUtils.showError503(this);
								}
							}
						}
						resultReceiver.send(2050, bundle);
					}
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}

			}
		}
		else if(intent.getExtras().containsKey(AppConstants.actionAddUpdateExpense))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("ADD-UPDATE-EXPENSE-RECEIVER");
				// The flag defaults to false, which makes this an add, not an edit.
				boolean isEditExpense = intent.getBooleanExtra("update_expense", false);
				Expense expense = intent.getParcelableExtra("Expense");
				uploadExpense(expense, isEditExpense);
			}
		}
		else if(intent.getExtras().containsKey(AppConstants.actionAddUpdateExpenseReport))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("ADD-UPDATE-EXPENSE-REPORT-RECEIVER");

				boolean isEditExpense = intent.getBooleanExtra("update_expense_report", false);
				ExpenseReport expenseReport = intent.getParcelableExtra("ExpenseReport");
				ExpenseReportUploadTask task=new ExpenseReportUploadTask(expenseReport,isEditExpense);
				try
				{
					BaseRequest requestHashtable = task.request;
					String serverUrl = CommonUtils.getServerUrl() + "/expenseReport/addUpdateExpenseReport";
					Hashtable<String, Object> responseHashTable = task.execute(requestHashtable, serverUrl);
					boolean status;
					status = (boolean) responseHashTable.get("keyStatus");
					Bundle bundle = new Bundle();
					if(status)
					{
						bundle.putInt("resetstatus",0);
					}
					else
					{
						bundle.putInt("resetstatus",-1);
						if (responseHashTable.containsKey("httpcode"))
						{
							int resultValue = (int) responseHashTable.get("httpcode");
							if(resultValue==404)
							{
								CommonUtils.showError403(this);
							}
							else if(resultValue==503)
							{
								CommonUtils.showError503(this);
							}
						}
					}
					resultReceiver.send(2052, bundle);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}

			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionUpdateExpenseStatus))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("UPDATE-EXPENSE-STATUS-RECEIVER");
				int expenseId = intent.getIntExtra("ExpenseId", 0);
				// Status defaults to 0 when the caller leaves it out.
				int expenseStatus = intent.getIntExtra("Status", 0);
				ExpenseStatusSync statusSyncTask = new ExpenseStatusSync(expenseId, expenseStatus);
				try
				{
					BaseRequest requestHashtable = statusSyncTask.request;
					String serverUrl = CommonUtils.getServerUrl() + "/expense/updateExpenseStatus";
					Hashtable<String, Object> responseHashTable = statusSyncTask.execute(requestHashtable, serverUrl);
					boolean status;
					status = (boolean) responseHashTable.get("keyStatus");
					Bundle bundle = new Bundle();
					if (status)
					{
						bundle.putInt("resetstatus", 0);
					}
					else
					{
						bundle.putInt("resetstatus", -1);
						if (responseHashTable.containsKey("httpcode"))
						{
							int resultValue = (int) responseHashTable.get("httpcode");
							if (resultValue == 404)
							{
								CommonUtils.showError403(this);
							}
							else if (resultValue == 503)
							{
								CommonUtils.showError503(this);
							}
						}
					}
					resultReceiver.send(2053, bundle);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionUpdateExpenseReportStatus))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("UPDATE-EXPENSE-REPORT-STATUS-RECEIVER");
				int expenseReportId = intent.getIntExtra("ExpenseReportId", 0);
				// Id and status both default to 0 when absent.
				int expenseReportStatus = intent.getIntExtra("Status", 0);
				UpdateExpenseReportStatusTask statusTask=new UpdateExpenseReportStatusTask(expenseReportId,expenseReportStatus);
				try
				{
					BaseRequest requestHashtable = statusTask.statusRequest;
					String serverUrl = CommonUtils.getServerUrl() + "/expenseReport/updateExpenseReportStatus";
					Hashtable<String, Object> responseHashTable = statusTask.execute(requestHashtable, serverUrl);
					boolean status;
					status = (boolean) responseHashTable.get("keyStatus");
					Bundle bundle = new Bundle();
					if(status)
					{
						bundle.putInt("resetstatus",0);
					}
					else
					{
						bundle.putInt("resetstatus",-1);
						if (responseHashTable.containsKey("httpcode"))
						{
							int resultValue = (int) responseHashTable.get("httpcode");
							if(resultValue==404)
							{
								CommonUtils.showError403(this);
							}
							else if(resultValue==503)
							{
								CommonUtils.showError503(this);
							}
						}
					}
					resultReceiver.send(2054, bundle);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionMelveroProductShowStock))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				Bundle b = intent.getExtras();
				// Stock is fetched only when both ids are present.
				if (b != null && b.containsKey("melveroId") && b.containsKey("productId"))
				{
					int melveroID = b.getInt("melveroId");
					int productID = b.getInt("productId");
					fetchStockists(melveroID, productID);
				}
			}
			else
			{
				// Without a token, the error is broadcast instead of sent to a receiver.
				broadcastApiError("/Stockists/ShowStock", -1, getString(R.string.token_expire_please_login_again));
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.imeiVerificationLink))
		{

			// Verification runs only when a receiver was supplied.
			if (intent.getExtras().getParcelable("IMEI-VERIFICATION-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("IMEI-VERIFICATION-RECEIVER");
				handleImeiVerification(intent);
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionSendLeaveRequestToManager))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Without a token, the error is broadcast with the add-leave path.
				uploadLeaveRequests();
			}
			else
			{
				broadcastApiError("/Leave/AddLeave", -1, getString(R.string.token_expire_please_login_again));

			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionCancelledLeaveRequest))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				Bundle b = intent.getExtras();
				if (b != null && b.containsKey("leave_no"))
				{
					int leaveNo = b.getInt("leave_no");
					// A leave number of 0 is treated as no leave, and nothing is cancelled.
					if (leaveNo != 0)
					{
						cancelLeave(leaveNo);
					}
				}
			}
			else
			{
				broadcastApiError("/Leave/CancelLeave", -1, getString(R.string.token_expire_please_login_again));
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey("action_import_export_user_data"))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				final Bundle b = intent.getExtras();
				if (b != null)
				{
					String importExportUserDataAction = b.getString("action_import_export_user_data");

					// sanitize guards against a null action before equalsIgnoreCase is called on
					// the raw value. Any action other than import or export does nothing.
					if (!StringUtils.sanitize(importExportUserDataAction).equalsIgnoreCase("") && importExportUserDataAction.equalsIgnoreCase(
							"import_user_data"))
					{
						int previousMobileDataId = 0;
						if (b.containsKey("id"))
						{
							previousMobileDataId = b.getInt("id");
						}
						final int mobileDataID = previousMobileDataId;

						// Ongoing notification

						final int uniqueNotificationId = CommonUtils.generateRandomNumber();

						//Creating ongoing notification builder....
						final Notification.Builder ongoingNotificationBuilder = NotificationHelper.getInstance(this).createOngoingBuilder
								(getString(R.string.lbl_mobile_data_upload), getString(R.string.please_wait_data_being_msg, getString(
										R.string.lbl_mobile_data_upload), getString(R.string.uploaded)),
										"Sync Data", false, true);

						NotificationHelper.getInstance(this).notifyBuilder(uniqueNotificationId, ongoingNotificationBuilder);

						// File Backup............
						boolean dbFileBackupSuccess = FileHelper.backupFieldSalesDatabase(this);
						boolean mobileDbSHMFileBackupSuccess = FileHelper.backupDatabase(this, "acme_fieldsales.db-shm");
						boolean mobileDbWalFileBackupSuccess = FileHelper.backupDatabase(this, "acme_fieldsales.db-wal");
						boolean shardPrefFileBackupSuccess = FileHelper.backupSharedPrefs(this);
						boolean successfullyUploadCurrentDataToCloud = false;

						// The -shm and -wal backups are not needed to continue. Only the main
						// database file and the preferences file decide whether the cloud upload
						// is attempted.
						if (dbFileBackupSuccess && shardPrefFileBackupSuccess)
						{
							successfullyUploadCurrentDataToCloud = true;
						}

						if (successfullyUploadCurrentDataToCloud)
						{
							String mobileDatabaseFilePath = "";
							String mobileDbSHMFilePath = "";
							String mobileDbWalFilePath = "";
							String mobileSharedPreferenceFilePath = "";

							final File externalStorage = getFilesDir();
							//check that the app's files folder is writable
							if (externalStorage.canWrite())
							{
								File mobileDatabaseDirectoryPath = new File(externalStorage + "/.CFS_Backup/databases");
								File mobileAppDatabase = new File(mobileDatabaseDirectoryPath, "acme_fieldsales.db");
								if (mobileDatabaseDirectoryPath.exists())
								{
									mobileDatabaseFilePath = mobileAppDatabase.getAbsolutePath();
								}

								File mobileDbSHMFile = new File(mobileDatabaseDirectoryPath, "acme_fieldsales.db-shm");
								// The -shm companion file is listed only if its own backup
								// succeeded, so a stale file in the backup folder is never sent.
								if (mobileDatabaseDirectoryPath.exists() && mobileDbSHMFileBackupSuccess)
								{
									mobileDbSHMFilePath = mobileDbSHMFile.getAbsolutePath();
								}


								File mobileDbWalFile = new File(mobileDatabaseDirectoryPath, "acme_fieldsales.db-wal");
								// The -wal file is handled the same way as -shm: attached only
								// when this run's backup of it succeeded.
								if (mobileDatabaseDirectoryPath.exists() && mobileDbWalFileBackupSuccess)
								{
									mobileDbWalFilePath = mobileDbWalFile.getAbsolutePath();
								}

								File mobileSharedPreferenceFile = new File(externalStorage,
										"/.CFS_Backup/shared_prefs/mivavan_shared_pref.xml");
								if (mobileSharedPreferenceFile.exists())
								{
									mobileSharedPreferenceFilePath = mobileSharedPreferenceFile.getAbsolutePath();
								}

							}

							// Both the database path and the preferences path must be non-empty. A
							// missing backup directory or preferences file leaves a path as "",
							// which skips the upload silently, with no error notification.
							if (!StringUtils.sanitize(mobileDatabaseFilePath).equalsIgnoreCase("") && !StringUtils.sanitize(mobileSharedPreferenceFilePath)
									.equalsIgnoreCase(""))
							{
								MobileData mobileData = new MobileData(mobileDatabaseFilePath, mobileSharedPreferenceFilePath);

								if (!StringUtils.sanitize(mobileDbSHMFilePath).equalsIgnoreCase(""))
								{
									mobileData.setDbSHMFilePath(mobileDbSHMFilePath);
								}

								if (!StringUtils.sanitize(mobileDbWalFilePath).equalsIgnoreCase(""))
								{
									mobileData.setDbWalFilePath(mobileDbWalFilePath);
								}

								// A count of one: whichever single callback path finishes first
								// releases the wait below. Each failure path counts it down
								// itself.
								final CountDownLatch latch = new CountDownLatch(1);

								final int previousDataRecordId = mobileDataID;
								// Uploading Mobile Data
								CloudUploader sendMobileDataUpload = new CloudUploader(context);
								sendMobileDataUpload.uploadOnce(mobileData, uniqueNotificationId, "MobileAppData",
										new UploadCallback()
									{
										@Override
										public void onSuccess(Object o)
										{

											if (o != null && o instanceof MobileData)
											{
												MobileData mobileData = (MobileData) o;

												if (mobileData != null && !StringUtils.sanitize(mobileData.getDbFilePath()).equalsIgnoreCase("") && !StringUtils
														.sanitize(mobileData.getSharedPrefFilePath()).equalsIgnoreCase(""))
												{
													// An id of zero means no earlier mobile-data record,
													// so the uploaded object keeps whatever id it
													// already had.
													if (previousDataRecordId != 0)
													{
														// The earlier record's id is applied only when both
														// the database path and the preferences path
														// survived the upload.
														mobileData.setId(previousDataRecordId);
													}
												}

												uploadMobileData(mobileData, uniqueNotificationId, ongoingNotificationBuilder, latch);

											}
											else
											{
												latch.countDown();
												NotificationHelper.getInstance(MainIntentService
														.this).updateProgressNotification(getString(R.string.lbl_mobile_data_upload),
														getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string
																.lbl_mobile_data_upload)), ongoingNotificationBuilder, uniqueNotificationId);
											}

										}

										@Override
										public void onError(String s)
										{

											String errorMessage = "Mobile Data Amazon Image Error Message" + s;
											latch.countDown();
											NotificationHelper.getInstance(MainIntentService
													.this).updateProgressNotification(getString(R.string.lbl_mobile_data_upload),
													getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string
															.lbl_mobile_data_upload)), ongoingNotificationBuilder, uniqueNotificationId);
										}

									});

								try
								{
									// Blocks this worker thread until a callback counts the latch
									// down. The success path passes the latch to uploadMobileData,
									// so that call must count it down or this wait never returns.
									latch.await();
								}
								catch (InterruptedException e)
								{
									String error = "Mobile Database Upload  InterruptedException Exception" + e.getMessage();

									NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.lbl_mobile_data_upload),
											getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string
													.lbl_mobile_data_upload)), ongoingNotificationBuilder, uniqueNotificationId);
								}
							}
						}
					}
					else if (!StringUtils.sanitize(importExportUserDataAction).equalsIgnoreCase("") && importExportUserDataAction.equalsIgnoreCase(
							"export_user_data"))
					{

						final int uniqueNotificationId = CommonUtils.generateRandomNumber();

						//Creating ongoing notification builder....
						final Notification.Builder ongoingNotificationBuilder = NotificationHelper.getInstance(this).createOngoingBuilder
								(getString(R.string.lbl_mobile_data_upload), getString(R.string.please_wait_data_being_msg, getString(
										R.string.lbl_mobile_data_upload), getString(R.string.downloaded)),
										"Sync Data", false, true);

						NotificationHelper.getInstance(this).notifyBuilder(uniqueNotificationId, ongoingNotificationBuilder);

						// A null result means there is nothing to restore, and the notification is
						// switched straight to the failure text.
						MobileData mobileData = fetchMobileData();
						if (mobileData != null)
						{
							final CountDownLatch latch = new CountDownLatch(1);
							CloudUploader sendMobileDataUpload = new CloudUploader(context);
							sendMobileDataUpload.uploadAndNotify(mobileData, uniqueNotificationId, "MobileAppData", new UploadCallback()
							{
								@Override
								public void onSuccess(Object o)
								{

									if (o != null && o instanceof MobileData)
									{
										MobileData mobileData = (MobileData) o;

										// If either path comes back empty, the latch is not
										// counted down here, so releasing the wait depends on
										// another path.
										if (mobileData != null && !StringUtils.sanitize(mobileData.getDbFilePath()).equalsIgnoreCase("") && !StringUtils
												.sanitize(mobileData.getSharedPrefFilePath()).equalsIgnoreCase(""))
										{
											exportMobileData(mobileData, uniqueNotificationId, ongoingNotificationBuilder, latch);
										}

									}
									else
									{
										latch.countDown();
										NotificationHelper.getInstance(MainIntentService
												.this).updateProgressNotification(getString(R.string.lbl_mobile_data_upload),
												getString(R.string.unable_to_upload, getString(R.string.download), getString(R.string
														.lbl_mobile_data_upload)), ongoingNotificationBuilder, uniqueNotificationId);
									}

								}

								@Override
								public void onError(String s)
								{

									String errorMessage = "Mobile Data Amazon Image Error Message" + s;
									latch.countDown();
									NotificationHelper.getInstance(MainIntentService
											.this).updateProgressNotification(getString(R.string.lbl_mobile_data_upload),
											getString(R.string.unable_to_upload, getString(R.string.download), getString(R.string
													.lbl_mobile_data_upload)), ongoingNotificationBuilder, uniqueNotificationId);
								}

							});

							try
							{
								// As in the import branch, the success path passes the latch to
								// exportMobileData, and that call must release it.
								latch.await();
							}
							catch (InterruptedException e)
							{
								String error = "Mobile Database Restore  InterruptedException Exception" + e.getMessage();
								NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.lbl_mobile_data_upload),
										getString(R.string.unable_to_upload, getString(R.string.download), getString(R.string
												.lbl_mobile_data_upload)), ongoingNotificationBuilder, uniqueNotificationId);
							}

						}
						else
						{
							NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.lbl_mobile_data_upload),
									getString(R.string.unable_to_upload, getString(R.string.download), getString(R.string
											.lbl_mobile_data_upload)), ongoingNotificationBuilder, uniqueNotificationId);
						}
					}
				}
			}
		}
		else if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(AppConstants.actionFetchManagerWiseUserDetail))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				// Without a token, the error is broadcast with the descendant-user-list path.
				syncDescendantUsers();
			}
			else
			{
				broadcastApiError("/JointVisit/DescendantUserList", -1, getString(R.string.token_expire_please_login_again));
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionSendRequestToFo))
		{
			if (AppPreferences.getInstance().hasPreference("token"))
			{
				final Bundle b = intent.getExtras();
				if (b != null && b.containsKey("send_request_fo_list"))
				{
					ArrayList<UserSendRequestMapper> userSendRequestMapperList = b.getParcelableArrayList("send_request_fo_list");
					// A null or empty request list sends nothing.
					if (userSendRequestMapperList != null && !userSendRequestMapperList.isEmpty())
					{
						sendJointVisitRequests(userSendRequestMapperList);
					}
				}
			}
			else
			{
				broadcastApiError("/JointVisit/SendRequest", -1, getString(R.string.token_expire_please_login_again));
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.ServiceActions.jointVisitAcceptRejectAction))
		{

			if (AppPreferences.getInstance().hasPreference("token"))
			{
				final Bundle b = intent.getExtras();
				if (b != null)
				{
					// A missing accept flag counts as a rejection.
					boolean accept = b.getBoolean("joint_visit_request_accept_status", false);

					int notificationId = 0;
					// notification_id defaults to 0 when absent. routeId, retailerId and the visit
					// id also read as 0 when missing.
					if (b.containsKey("notification_id"))
					{
						notificationId = b.getInt("notification_id");
					}

					int routeId = b.getInt("routeId");
					int retailerId = b.getInt("retailerId");
					int joinVisitReqId = b.getInt("joint_visit_id");
					UserSendRequestMapper userSendMapper = new UserSendRequestMapper();
					userSendMapper.setJointVisitId(joinVisitReqId);
					userSendMapper.setAccepted(accept);
					// The current user's id comes from preferences and is 0 if none is stored.
					userSendMapper.setUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));

					acceptRejectJointVisit(userSendMapper, routeId, retailerId, joinVisitReqId, notificationId, accept);
				}
			}
			else
			{
				broadcastApiError("/JointVisit/SendRequest", -1, getString(R.string.token_expire_please_login_again));
			}
		}
		// Runs after every branch, including those that already called stopSelf. The early return
		// for a null intent is the only path that skips it.
		stopSelf();
	}


    /**
     * Fetches stockists once, with no paging. Subscribers on the bus get a loading event first,
     * then either success with the melvero list or error. Returns the keyStatus of the response,
     * and false when the response is null or lacks that key.
     */
    public final boolean downloadStockists() {
        captureResultReceiver(1003, "DASHBOARD-RECEIVER");
        RxBus.getInstance().publish(Resource.loading(null));
        MelveroDownloadTask melveroSyncTask = new MelveroDownloadTask();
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
            stopServiceWithMessage(userMessage, getString(R.string.unable_to_download_msg, getString(R.string.retailerdetails_lable_melvero)));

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
    public final boolean downloadAttendanceHistory() {

        int initialPageNumber = 1;
        Boolean status = true;
        int countUploadedCalls = 0, attendanceUploadCount = 0;

        int numberOfRecordsPerPage = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        // The stored page number lets a failed run resume where it stopped. A stored 0 means there
        // is no saved progress, so the run starts again at page 1.
        int pageNumber = MonefsmApp.getDataManager().getApiPageNo("/Attendance/AttendanceHistory");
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

                        stopServiceWithMessage(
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
        int pageNumber = MonefsmApp.getDataManager().getApiPageNo("/Complain/DorraRo");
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
                    stopServiceWithMessage(errorResponse, getString(R.string.unable_to_download_msg, getString(R.string.lbl_complain)));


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
                stopServiceWithMessage((String) callDistributors.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.order_fulfillment)));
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
                        stopServiceWithMessage((String) responseHashtable.get("techMsgKey"), getString(R.string.intentservice_error_retailer_latlong));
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
                    stopServiceWithMessage((String) hashtable.get("techMsgKey"), getString(R.string.msg_fail_refresh_again, getString(R.string.downloading), getString(R.string.expense)));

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



    /**
     * will update the last sync time
     */
    public final boolean updateUserLastSync(boolean status) {
        boolean valid = false;
        DataReSync dataReSync = new DataReSync(status);
        try {
            Hashtable<String, Object> hashtable = dataReSync.execute(
                    dataReSync.request, CommonUtils.getServerUrl()
                            + "/BackEndUser/UpdateLastSync");
            if (hashtable != null && hashtable.containsKey("keyStatus")) {
                // Unboxing cast: a "keyStatus" entry that is present but null throws
                // NullPointerException, which the catch below absorbs, leaving valid false.
                valid = (Boolean) hashtable.get("keyStatus");
            } else {
                valid = false;
            }
            if (valid) {
                // This bundle is built but never sent, so success has no side effect beyond the
                // return value.
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", 0);
                bundle.putString("userMessage", "");
            } else {
                int httpErrorCode = 0;
                if (hashtable != null && hashtable.containsKey("httpcode")) {
                    httpErrorCode = (Integer) hashtable.get("httpcode");
                } else {
                    httpErrorCode = 0;
                }
                // A 404 deliberately routes to the 403 error screen. Only 404 and 503 get a
                // dedicated screen; other codes, and a missing code (0), fall through silently.
                if (httpErrorCode == 404) {
                    CommonUtils.showError403(MainIntentService.this);
                } else if (httpErrorCode == 503) {
                    CommonUtils.showError503(MainIntentService.this);
                }

                // The failure bundle is likewise local only; the user message is assembled but not
                // delivered from here.
                Bundle bundle = new Bundle();
                bundle.putInt("errorCode", -1);
                if (hashtable != null) {
                    bundle.putString("techincallIssue", (String) hashtable.get("techMsgKey"));
                }
                bundle.putString("userMessage",
                        getString(R.string.unable_to_upload,
                                getString(R.string.upload),
                                getString(R.string.sync_time)));
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return valid;
    }

    /**
     * Downloads expense categories and records the outcome under the endpoint path via
     * saveWhenValid. Result codes 2041/2042 pair the captured receiver with the reply, matching
     * the pattern 2047/2048 and 2045/2046 used by the sibling methods.
     */
    public final boolean syncExpenseCategories() {

        captureResultReceiver(2041, "DASHBOARD-RECEIVER");
        ApiRequest expenseCategorySyncTask = new ExpenseCategorySyncTask("expenseCategoryLastSync");
        Hashtable<String, Object> table = expenseCategorySyncTask.handleResponse(expenseCategorySyncTask.getParams(),
                CommonUtils.getServerUrl() + "/ExpenseCategory/GetExpenseCategories");
        // No null or key check here, unlike updateUserLastSync: a null table or a missing
        // "keyStatus" throws NullPointerException out of this method.
        boolean resposneStatus = (Boolean) table.get("keyStatus");

        if (resposneStatus) {
            sendResult(2042, 0, "", "");
            MonefsmApp.getDataManager().saveWhenValid("/ExpenseCategory/GetExpenseCategories", true,
                    AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "expenseCategoryLastSync"), 0, true);
        } else {
            // Unboxing a missing "httpcode" throws, so a failed response must always carry an HTTP
            // code.
            int httpErrorCode = (int) table.get("httpcode");

            if (httpErrorCode == 404) {
                CommonUtils.showError403(MainIntentService.this);
            } else if (httpErrorCode == 503) {
                CommonUtils.showError503(MainIntentService.this);
            } else
                stopServiceWithMessage((String) table.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_expense_category)));
            sendResult(2042, -1, (String) table.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_expense_category)));
            // On failure the stored last-sync value is read back with getDecodedString rather than
            // getStringFrom, so the saved record keeps the previous sync time.
            MonefsmApp.getDataManager().saveWhenValid("/ExpenseCategory/GetExpenseCategories", false,
                    AppPreferences.getInstance().getDecodedString("expenseCategoryLastSync", ""), 0, true);
        }
        return resposneStatus;
    }

    /**
     * Wipes every local table and store so the next sync starts from empty data. clearStockInfo
     * runs twice, and the order carries no dependency that the shown code relies on.
     */
    public final void runSyncTasks() {
        dataManager.clearRetailers();
        dataManager.clearRetailerRoutes();
        dataManager.clearRetailerImages();
        dataManager.deleteAllMelveroRecords();
        dataManager.clearRetailerTypes();
        dataManager.deleteTempOrderDetails();
        dataManager.clearRetailerHasStockiests();
        dataManager.deleteRetailerRatings();
        dataManager.clearRetailerOutstandings();
        dataManager.clearOutstandingCollections();
        dataManager.clearNewRoutes();
        dataManager.clearRouteRetailers();
        dataManager.clearRouteAssignments();
        dataManager.deleteAllTerritories();
        dataManager.clearProducts();
        dataManager.clearProductCategories();
        dataManager.deleteStockists();
        dataManager.clearOrders();
        dataManager.deleteAllOrderDetails();
        dataManager.clearOrderSchemes();
        dataManager.clearStockInfo();
        dataManager.clearDistributorInfo();
        dataManager.clearTempOrderTables();
        dataManager.deleteSurveys();
        dataManager.deleteAllSurveyQuestions();
        dataManager.deleteAllSurveyFeedbacks();
        dataManager.deleteAllSurveyQuestionFeedbacks();
        dataManager.deleteAllNoOrders();
        dataManager.clearProductDetails();
        dataManager.clearProductStock();
        dataManager.clearRetailerLatLongs();
        dataManager.clearAddAttendance();
        dataManager.deleteAllAttendance();
        dataManager.clearAttendanceDetails();
        dataManager.clearUserGeoActivities();
        dataManager.clearOrderStatus();
        dataManager.clearMelveroTables();
        dataManager.deleteAllNoOrderTypes();
        dataManager.clearComplains();
        dataManager.clearComplainImages();
        dataManager.clearAllRecords();
        dataManager.deleteTargets();
        dataManager.clearTempOrders();
        dataManager.clearFulfillments();
        dataManager.clearAllTables();
        dataManager.clearRetailerFields();
        dataManager.clearSurveyTables();

        dataManager.getAppConfig().deleteAll();
        dataManager.clearVisits();
        dataManager.clearVisitDetails();
        dataManager.clearStockInfo();
        dataManager.clearGpsLocations();
        dataManager.deleteModernTradeRouteRetailers();
        dataManager.deleteAllModernTradeRetailers();
        dataManager.deleteAllModernTradeRetailerStockists();
        // Stores outside DatabaseHelper are cleared last. Each is a singleton, so they are emptied
        // for the whole process.
        UserDetailStore.getInstance().deleteAll();
        JointVisitDao.getInstance().deleteAll();
        LeaveDatabase.getInstance().deleteAll();
        LeaveTypeStore.getInstance().deleteAll();
    }

    /**
     * Same flow as syncExpenseCategories, using receiver code 2047 and reply code 2048. The same
     * null/unboxing preconditions on the table apply.
     */
    public final boolean syncExpensePolicies() {
        captureResultReceiver(2047, "DASHBOARD-RECEIVER");
        ExpensePolicyRequest expensePolicyRequest = new ExpensePolicyRequest();
        Hashtable<String, Object> table = expensePolicyRequest.handleResponse(expensePolicyRequest.getParams(), CommonUtils.getServerUrl() + "/ExpensePolicy/GetExpensePolicies");
        boolean responseStatus = (Boolean) table.get("keyStatus");
        if (responseStatus) {
            sendResult(2048, 0, "", "");
            MonefsmApp.getDataManager().saveWhenValid("/ExpensePolicy/GetExpensePolicies", true,
                    AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "expensePolicyLastSync"), 0, true);
        } else {
            int httpErrorCode = (int) table.get("httpcode");
            if (httpErrorCode == 404) {
                CommonUtils.showError403(MainIntentService.this);
            } else if (httpErrorCode == 503) {
                CommonUtils.showError503(MainIntentService.this);
            } else
                stopServiceWithMessage((String) table.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_expense_policies)));
            sendResult(2048, -1, (String) table.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_expense_policies)));
            MonefsmApp.getDataManager().saveWhenValid("/ExpensePolicy/GetExpensePolicies", false,
                    AppPreferences.getInstance().getDecodedString("expensePolicyLastSync", ""), 0, true);
        }
        return responseStatus;
    }

    /**
     * Re-runs the single sync step named by the API path and stops the service when that step
     * succeeds; on failure the service keeps running. Paths not listed fall to default and do
     * nothing. The match is exact and case-sensitive after sanitize, so "/setting/getsettings" and
     * "/Setting/GetSettings" are different keys.
     */
    public final void checkSyncCompletion(APIDetail APIDetail) {
        switch (StringUtils.sanitize(APIDetail.getApiUrl())) {
            case "/Product/GetProducts":
                if (syncProducts()) {
                    stopSelf();
                }
                break;
            case "/setting/getsettings":
                // Settings is the one step that stops the service whether it succeeds or fails.
                // Auto-unboxing .first throws if it is null.
                Boolean status = syncSettings().first;
                if (status) {
                    stopSelf();
                } else {
                    stopSelf();
                }
                break;
            case "/Stockists/GetStockists":
                if (downloadStockists()) {
                    stopSelf();
                }
                break;
            case "/Route/GetUserRoute":
                if (downloadRoutes()) {
                    stopSelf();
                }
                break;
            case "/Order/OrderHistory":
                if (syncOrderHistory()) {
                    stopSelf();
                }
                break;
            case "/OrderStatus/GetOrderStatus":
                if (syncOrderStatus()) {
                    stopSelf();
                }
                break;
            case "/ComplaintType/GetComplaintTypes":
                if (syncComplaintTypes()) {
                    stopSelf();
                }
                break;
            case "/Complain/DorraRo":
                if (syncComplaintHistory()) {
                    stopSelf();
                }
                break;
            case "/Target/GetTargets":
                // Feature-gated steps are skipped entirely when their preference flag is false,
                // and the service is then left running.
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsTargetEnabled")) {
                    if (syncTargets()) {
                        stopSelf();
                    }
                }
                break;
            case "/Attendance/AttendanceHistory":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "attendance_tatus")) {
                    if (downloadAttendanceHistory()) {
                        stopSelf();
                    }
                }
                break;
            case "/Manufacturer/GetManufacturer":
                if (syncManufacturers()) {
                    stopSelf();
                }
                break;

            case "/Scheme/GetSchemes":
                if (syncSchemes()) {
                    stopSelf();
                }
                break;
            case "/OrderFulfillment/OrderFulFillmentHistory":
                // Fulfillment history runs if fulfillment is enabled, or if the user is both in a
                // modern-trade-enabled setup and a modern-trade user. performSync checks only the
                // first condition.
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOrderFulfillmentEnabled") || (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser"))) {
                    if (syncOrderFulfillmentHistory()) {
                        stopSelf();
                    }
                }
                break;
            case "/Visit/VisitHistory":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable")) {
                    if (syncVisitHistory()) {
                        stopSelf();
                    }
                }
                break;
            case "/stocks/getstocks":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowShowStock")) {
                    if (syncStocks()) {
                        stopSelf();
                    }
                }
                break;
            case "/ExpensePolicy/GetExpensePolicies":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled")) {
                    if (syncExpensePolicies()) {
                        stopSelf();
                    }
                }
                break;
            case "/ExpenseCategory/GetExpenseCategories":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled")) {
                    if (syncExpenseCategories()) {
                        stopSelf();
                    }
                }
                break;
            case "/Expense/GetExpenses":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled")) {
                    if (syncExpenses()) {
                        stopSelf();
                    }
                }
                break;

            case "/Retailers/GetRetailers":
                if (downloadRetailers()) {
                    stopSelf();
                }
                break;
            case "/AuthorizeDistributor/GetDistributors":
                if (syncDistributors()) {
                    stopSelf();
                }
                break;
            case "/InvoiceDatas/MelveroInvoiceListing":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsMelveroAppEnabled")) {
                    if (syncInvoices()) {
                        stopSelf();
                    }
                }
                break;

            case "/MTRetailer/GetMTRetailers":
                if (syncModernTradeRetailers()) {
                    stopSelf();
                }
                break;
            case "/Notification/GetNotifications":
                Hashtable<String, Object> table = fetchNotifications(true);
                // Notifications return a raw table instead of a boolean, so null, empty, and false
                // status all count as not done; a null "keyStatus" value would throw.
                if (table != null && !table.isEmpty() && (Boolean) table.get("keyStatus")) {
                    stopSelf();
                }
                break;
            case "/NoOrderType/GetNoOrderTypes":
                if (syncNoOrderTypes()) {
                    stopSelf();
                }
                break;

            case "/NoOrder/NoOrderHistory":
                if (syncNoOrderHistory()) {
                    stopSelf();
                }
                break;
            case "/ProductDetails/GetFocusProductDetails":
                if (syncProductDetails()) {
                    stopSelf();
                }
                break;
            case "/Forms/GetForms":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable")) {
                    if (syncSurveyForms()) {
                        stopSelf();
                    }
                }
                break;
            case "/Forms/FormsResponseHistory":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable")) {
                    if (syncSurveyHistory()) {
                        stopSelf();
                    }
                }
                break;
            case "/Territory/GetTerritories":
                if (syncTerritories()) {
                    stopSelf();
                }
                break;
            case "/ProductCategory/GetProductCategories":
                if (syncProductCategories()) {
                    stopSelf();
                }
                break;
            case "/retaileroutstanding/getretaileroutstandings":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled")) {
                    if (downloadRetailerOutstandings()) {
                        stopSelf();
                    }
                }
                break;
            case "/outstandingcollection/GetRetailerOutstandingCollections":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled")) {
                    if (syncRetailerOutstandingCollections()) {
                        stopSelf();
                    }
                }
                break;
            case "/RetailerRating/GetRetailerRatings":
                if (downloadRetailerRatings()) {
                    stopSelf();
                }
                break;
            case "/retailertype/GetRetailerTypes":
                if (downloadRetailerTypes()) {
                    stopSelf();
                }
                break;
            case "/RetailerCategory/GetRetailerCategories":
                if (downloadRetailerCategories()) {
                    stopSelf();
                }
                break;
            case "/JointVisit/JointVisitHistory":
                // The joint visit gate has two parts: a test build with visits enabled, or an
                // enabled app with visits and joint visits both on. IsJointVisitEnable is read
                // with a default of false rather than from the named preference file.
                if ((MonefsmApp.getInstance().isTestBuild() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable")) || (MonefsmApp.getInstance().isEnabled() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable") && AppPreferences.getInstance().getBooleanOrDefault("IsJointVisitEnable", false))) {
                    if (syncJointVisitHistory(0, false, false)) {
                        stopSelf();
                    }
                }
                break;
            //leave
            case "/Leave/LeaveTypeList":
                if (MonefsmApp.getInstance().isEnabled()) {
                    if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsLeaveApplicationEnabled")) {
                        if (syncLeaveTypeList()) {
                            stopSelf();
                        }
                    }

                }
                break;
            case "/Leave/LeaveList":
                if (MonefsmApp.getInstance().isEnabled()) {
                    if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsLeaveApplicationEnabled")) {
                        if (syncLeaveHistory()) {
                            stopSelf();
                        }
                    }
                }
                break;
            case "/Retailers/GetRetailerCustomFields":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerCustomFieldEnabled")) {
                    if (syncRetailerCustomFields()) {
                        stopSelf();
                    }
                }
                break;
            case "/Retailers/GetRetailerCustomFieldValues":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerCustomFieldEnabled")) {
                    if (syncRetailerCustomFieldValues()) {
                        stopSelf();
                    }
                }
                break;
            case "/Retailers/RetailerCombineAPI":
                if (syncRetailerCombineApi()) {
                    stopSelf();
                }
                break;

            case "/expenseReport/getExpenseReport":
                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled")) {
                    if (syncExpenseReport()) {
                        stopSelf();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Unlike the other expense syncs, this one stores "lastsyncdate" itself and catches every
     * Exception. Any crash, including a null table, therefore yields false.
     */
    public final boolean syncExpenseReport() {
        ExpenseReportRequest expenseReportRequest = new ExpenseReportRequest("expenseReportLastSync");
        captureResultReceiver(2045, "DASHBOARD-RECEIVER");
        boolean status = false;
        try {
            Hashtable<String, Object> table = expenseReportRequest.handleResponse(expenseReportRequest.getParams(),
                    CommonUtils.getServerUrl() + "/expenseReport/getExpenseReport");
            boolean responseStatus = (Boolean) table.get("keyStatus");
            Bundle bundle = new Bundle();
            if (responseStatus) {
                // toString on a missing "lastsyncdate" throws and is swallowed by the catch, so
                // the result is never sent and false is returned even though the server reported
                // success.
                AppPreferences.getInstance().saveString("expenseReportLastSync", table.get("lastsyncdate").toString());
                // The "resetstatus" bundle is never sent or returned.
                bundle.putInt("resetstatus", 0);
                sendResult(2046, 0, "", "");
                MonefsmApp.getDataManager().saveWhenValid("/expenseReport/getExpenseReport", true,
                        AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "expenseReportLastSync"), 0, true);
            } else {
                bundle.putInt("resetstatus", -1);
                int httpErrorCode = 0;
                // The null check on table comes too late to matter: the earlier keyStatus read
                // already threw when table is null.
                if (table != null && table.containsKey("httpcode")) {
                    httpErrorCode = (int) table.get("httpcode");
                } else {
                    httpErrorCode = 0;
                }
                if (httpErrorCode == 404) {
                    CommonUtils.showError403(MainIntentService.this);
                } else if (httpErrorCode == 503) {
                    CommonUtils.showError503(MainIntentService.this);
                } else {
                    stopServiceWithMessage((String) table.get("techMsgKey"), getString(R.string.msg_fail_refresh_again, getString(R.string.downloading), getString(R.string.title_activity_expense_report)));
                }
                sendResult(2046, -1, (String) table.get("techMsgKey"),
                        getString(R.string.msg_fail_refresh_again, getString(R.string.downloading), getString(R.string.title_activity_expense_report)));
                MonefsmApp.getDataManager().saveWhenValid("/expenseReport/getExpenseReport", false,
                        AppPreferences.getInstance().getDecodedString("expenseReportLastSync", ""), 0, true);

            }
            // status is assigned only after every step above succeeds; any exception leaves it
            // false.
            status = responseStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


    /**
     * will start the Sync
     */
    public final void performSync() {
        // A random notification id keeps concurrent syncs from overwriting each other's progress
        // notification; the same id is reused for the final update below.
        int notificationId = CommonUtils.generateRandomNumber();
        Notification.Builder notificationBuilder = NotificationHelper.getInstance(MainIntentService.this)
                .createOngoingBuilder(getString(R.string.sync), getString(R.string.please_wait_data_being_msg, getString(R.string.data), getString(R.string.invoicehistory_tag_synced)), "Sync Data", false, true);
        NotificationHelper.getInstance(MainIntentService.this).notifyBuilder(notificationId, notificationBuilder);

        // Settings must succeed first because the feature flags read later come from preferences.
        // On failure the service stops, but the completion update at the end still runs.
        boolean status = syncSettings().first;

        // Required steps are nested: the first failure abandons every later step silently, with no
        // notification of which step failed. Optional steps in between do not break the chain.
        if (status) {
            if (syncManufacturers()) {
                if (syncDistributors()) {
                    if (syncStocks()) {
                        if (syncOrderStatus()) {
                            if (syncRetailerCombineApi()) {
                                boolean isRetailerCustomFieldEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerCustomFieldEnabled");
                                if (isRetailerCustomFieldEnabled) {
                                    // Custom field definitions are fetched before retailers and
                                    // values after, so values always follow both their definitions
                                    // and the retailer list.
                                    syncRetailerCustomFields();
                                }
                                if (downloadRetailers()) {
                                    if (isRetailerCustomFieldEnabled) {
                                        syncRetailerCustomFieldValues();
                                    }
                                    if (MonefsmApp.getInstance().isTestBuild()) {
                                        syncModernTradeRetailers();
                                    }
                                    if (downloadStockists()) {
                                        if (downloadRoutes()) {
                                            if (syncProductCategories()) {
                                                if (syncProducts()) {
                                                    if (syncProductDetails()) {
                                                        // Survey forms are required even when IsSurveyEnable
                                                        // is false; only the history fetch is gated.
                                                        if (syncSurveyForms()) {
                                                            if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable")) {
                                                                syncSurveyHistory();
                                                            }
                                                            if (syncTerritories()) {
                                                                final boolean includeStockPayment = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsPaymentModuleEnabled");
                                                                final boolean isMelveroAppEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsMelveroAppEnabled");
                                                                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "attendance_tatus")) {
                                                                    downloadAttendanceHistory();
                                                                }
                                                                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled")) {
                                                                    // Collections are fetched only after outstandings
                                                                    // succeed.
                                                                    if (downloadRetailerOutstandings()) {
                                                                        syncRetailerOutstandingCollections();
                                                                    }
                                                                }
                                                                // Both branches of includeStockPayment are
                                                                // identical, so the payment flag currently has no
                                                                // effect. Invoices, when enabled, must succeed
                                                                // before order history, and order history must
                                                                // succeed before no-order history.
                                                                if (includeStockPayment) {
                                                                    if (isMelveroAppEnabled) {
                                                                        if (syncInvoices()) {
                                                                            if (syncOrderHistory()) {
                                                                                syncNoOrderHistory();
                                                                            }
                                                                        }
                                                                    } else {
                                                                        if (syncOrderHistory()) {
                                                                            syncNoOrderHistory();
                                                                        }

                                                                    }
                                                                } else {
                                                                    if (isMelveroAppEnabled) {
                                                                        if (syncInvoices()) {
                                                                            if (syncOrderHistory()) {
                                                                                syncNoOrderHistory();
                                                                            }
                                                                        }
                                                                    } else {
                                                                        if (syncOrderHistory()) {
                                                                            syncNoOrderHistory();
                                                                        }

                                                                    }
                                                                }
                                                                //sync Scheme
                                                                syncSchemes();
                                                                //sync No order Types.
                                                                syncNoOrderTypes();
                                                                syncComplaintTypes();

                                                                if ((MonefsmApp.getInstance().isTestBuild() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable"))
                                                                        || (MonefsmApp.getInstance().isEnabled() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable") && AppPreferences.getInstance().getBooleanOrDefault("IsJointVisitEnable", false))) {
                                                                    syncJointVisitHistory(0, false, false);
                                                                }
                                                                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable")) {
                                                                    syncVisitHistory();
                                                                }

                                                                syncComplaintHistory();

                                                                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsTargetEnabled")) {
                                                                    syncTargets();
                                                                }
                                                                /* OrderofulfillMent History */
                                                                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOrderFulfillmentEnabled")) {
                                                                    syncOrderFulfillmentHistory();
                                                                }
                                                                // Expense syncs run in the order categories,
                                                                // policies, expenses, report, and each runs
                                                                // regardless of whether the previous one failed.
                                                                if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled")) {
                                                                    syncExpenseCategories();
                                                                    syncExpensePolicies();
                                                                    syncExpenses();
                                                                    syncExpenseReport();
                                                                }
                                                                fetchNotifications(true);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } else {
            stopSelf();

        }
        // Always reports 100% and "all synced", even when the chain stopped early or settings
        // failed.
        NotificationHelper.getInstance(MainIntentService.this).updateProgress(getString(R.string.sync), getString(R.string.all_data_are_synced), 100, false, notificationId, notificationBuilder);
    }


	/**
	 * Downloads joint visit history. With isSingleSyncRequest false it pages from the last synced
	 * page and records sync status. With it true it fetches one visit by jointVisitId and reports
	 * through RxBus, or uploads the visit when isSurvey is set. Returns true only when a page
	 * shorter than the page size arrives.
	 */
	public final boolean syncJointVisitHistory(int jointVisitId, boolean isSingleSyncRequest, boolean isSurvey) {
		boolean status = false;
		int page;
		int apiPageSize;
		boolean isMore = true;

		// Test builds read their own page size key, so paging can be tried with small pages
		// without changing the size other syncs use.
		if (MonefsmApp.getInstance().isTestBuild()) {
			apiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "jvHistoryAPIPageSize");
		} else {
			apiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
		}
		String url_sync_api = "/JointVisit/JointVisitHistory";
		// Resumes from the page stored by a failed run, since the failure path saves the page it
		// stopped at. A stored 0 means no resume point, and paging starts at 1.
		page = MonefsmApp.getDataManager().getApiPageNo(url_sync_api);
		if (page == 0) {
			page = 1;
		}

		captureResultReceiver(2082, "DASHBOARD-RECEIVER");
		while (isMore) {
			ApiRequest request;
			// The single-visit request is built with the same constructor on every pass. It leaves
			// the loop through the short-page check or the failure break, not through paging.
			if(!isSingleSyncRequest){
				request = new JointVisitHistorySync(page, apiPageSize, "joint_visit_history_lastsync");
			} else {
				request = new JointVisitHistorySync("jointVisitId", jointVisitId, isSingleSyncRequest, isSurvey);
			}

			String url = CommonUtils.getServerUrl() + url_sync_api;
			Hashtable<String, Object> httpStatus = request.handleResponse(request.getParams(), url);
			// A missing response or missing "keyStatus" leaves isMore as it was. On the first pass
			// that is true, so a null response is treated as success with a zero count, ends as a
			// short page and reports success.
			if (httpStatus != null && httpStatus.containsKey("keyStatus")) {
				isMore = (boolean) httpStatus.get("keyStatus");
			}
			if (httpStatus != null && httpStatus.containsKey("keyStatus")) {
				isMore = (boolean) httpStatus.get("keyStatus");
			}
			String msg = "callGetJointVisitHistory with page & status = " + page + " " + isMore;
			if (isMore) {
				// The page is advanced before the count check, so the progress message and the
				// resume point already name the next page to fetch.
				++page;
				int jvHistoryListCount = 0;
				if (httpStatus != null) {
					if (httpStatus.containsKey("key_joint_visit_history_count")) {
						jvHistoryListCount = (int) httpStatus.get("key_joint_visit_history_count");
					}
				}
				// A page shorter than apiPageSize marks the end of the data. For example, with a
				// page size of 50, a count of 50 fetches another page and a count of 12 stops. An
				// exactly full last page costs one extra request that returns 0.
				if (jvHistoryListCount < apiPageSize) {
					isMore = false;
					String lastSyncDate = "";
					// Only a full paged sync moves the last-sync date forward, so fetching a
					// single visit does not hide other unsynced history.
					if (!isSingleSyncRequest) {
						if (httpStatus != null) {
							if (httpStatus.containsKey("lastsyncdate")) {
								lastSyncDate = (String) httpStatus.get("lastsyncdate");
							}
						}
						// An empty or sanitized-empty date never overwrites the stored one.
						if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
							AppPreferences.getInstance().saveString("joint_visit_history_lastsync", lastSyncDate);
						}
					}
					status = true;
					if (!isSingleSyncRequest) {
						sendResult(2083, 0, "", "");
						// The success record uses page 0, which clears the resume point for the
						// next run.
						MonefsmApp.getDataManager().saveWhenValid(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "joint_visit_history_lastsync"), 0, true);
					} else {
						if(!isSurvey) {
							Bundle bndl = new Bundle();
							bndl.putInt("joint_visit_id", jointVisitId);
							bndl.putBoolean("single_joint_visit_download_status", true);
							RxBus.getInstance().publish(bndl);
						} else {
							uploadJointVisit(jointVisitId, true);
						}
					}
				} else {
					if (!isSingleSyncRequest) {
						sendApiProgress(2075, url_sync_api, page);
					}
				}
				msg = "callGetJointVisitHistory worked for page with count = " + page+" "+jvHistoryListCount;
			} else {
				msg = "callGetJointVisitHistory not work at page ="+page;
				String techMsg;
				int httpCode = 0;
				if (httpStatus != null) {
						if (httpStatus.containsKey("httpcode")) {
							httpCode = (int) httpStatus.get("httpcode");
						}
					}

					// A 404 from the server is shown with the 403 message and dialog. Only the
					// remaining codes stop the service through reportFailureAndStop.
					if (httpCode == 404) {
						techMsg = getResources().getString(R.string.err_code_403_msg);
						CommonUtils.showError403(MainIntentService.this);
					} else if (httpCode == 503) {
						techMsg = getResources().getString(R.string.err_code_503_msg);
						CommonUtils.showError503(MainIntentService.this);
					} else {
						techMsg = getString(R.string.intentservice_error_joint_visit);
						if (httpStatus != null) {
						if (httpStatus.containsKey("techMsgKey")) {
								techMsg = (String) httpStatus.get("techMsgKey");
							}
						}
						stopServiceWithMessage(techMsg, techMsg);
					}
					// Any exception carried in the response is forwarded, so the receiver can show
					// more than the text message.
					Throwable exceThrowable = null;
					if (httpStatus != null) {
					if (httpStatus.containsKey("exception_type")) {
							exceThrowable = (Throwable) httpStatus.get("exception_type");
						}
					}
					if (!isSingleSyncRequest) {
						if (exceThrowable != null) {
							sendResultWithException(2083, -1, techMsg, getString(R.string.intentservice_error_joint_visit), exceThrowable);
					} else {
						sendResult(2083, -1, techMsg, getString(R.string.intentservice_error_joint_visit));
					}
				} else {
					if(!isSurvey) {
						Bundle bndl = new Bundle();
						bndl.putInt("joint_visit_id", jointVisitId);
						bndl.putBoolean("single_joint_visit_download_status", false);
						bndl.putString("techincallIssue", techMsg);
						RxBus.getInstance().publish(bndl);
					}
				}

				if (!isSingleSyncRequest) {
					// On failure the current page is stored, so the next run resumes there through
					// getLastSyncedPage instead of refetching earlier pages.
					MonefsmApp.getDataManager().saveWhenValid(url_sync_api, false, AppPreferences.getInstance().getDecodedString("joint_visit_history_lastsync", ""), page, true);
				}
				// Stops paging after the first failed page. Without this, a failed page would
				// still leave the loop, but only because isMore is false.
				break;
			}
		}
		return status;
	}

	@Override
	public void onDestroy() {
		// Announces the stop before teardown, while the receiver and result receiver are still
		// set.
		broadcastServiceStopped();
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dropping the receiver reference stops later results from reaching a screen that may be
		// gone.
		resultReceiver = null;
		try {
			// Subscriptions are disposed and the container is nulled. The subscribe callbacks
			// recreate it when it is null, so work started late still has a place to register.
			disposables.dispose();
			disposables = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Pages the leave list from the last stored page until a short page arrives. It has the same
	 * resume and last-sync rules as the joint visit history sync.
	 */
	public final boolean syncLeaveHistory() {
		boolean status = false;
		int page;
		int apiPageSize;
		boolean isMore = true;

		apiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
		String url_sync_api = "/Leave/LeaveList";
		page = MonefsmApp.getDataManager().getApiPageNo(url_sync_api);
		if (page == 0) {
			page = 1;
		}

		captureResultReceiver(2084, "DASHBOARD-RECEIVER");

		while (isMore) {
			ApiRequest request;
			request = new LeaveHistorySync(page, apiPageSize, "leave_history_list_lastsync");
			String url = CommonUtils.getServerUrl() + url_sync_api;
			Hashtable<String, Object> httpStatus = request.handleResponse(request.getParams(), url);
			// As above, a null response keeps isMore true and ends as a short page with success.
			if (httpStatus != null && httpStatus.containsKey("keyStatus")) {
				isMore = (boolean) httpStatus.get("keyStatus");
			}
			if (httpStatus != null && httpStatus.containsKey("keyStatus")) {
				isMore = (boolean) httpStatus.get("keyStatus");
			}
			String msg = "callGetLeaveHistory with page & status = " + page + " " + isMore;
			if (isMore) {
				++page;
				int apiLeaveListCount = 0;
				if (httpStatus != null) {
					if (httpStatus.containsKey("key_leave_history_count")) {
						apiLeaveListCount = (int) httpStatus.get("key_leave_history_count");
					}
				}
				if (apiLeaveListCount < apiPageSize) {
					isMore = false;
					String lastSyncDate = "";
					if (httpStatus != null) {
						if (httpStatus.containsKey("lastsyncdate")) {
							lastSyncDate = (String) httpStatus.get("lastsyncdate");
						}
					}
					if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
						AppPreferences.getInstance().saveString("leave_history_list_lastsync", lastSyncDate);
					}
					status = true;
					sendResult(2085, 0, "", "");
					MonefsmApp.getDataManager().saveWhenValid(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "leave_history_list_lastsync"), 0, true);
				} else {
					sendApiProgress(2075, url_sync_api, page);
				}
				msg = "callGetLeaveHistory worked for page with count = " + page+" "+apiLeaveListCount;
			} else {
				msg = "callGetLeaveHistory not work at page ="+page;
				String techMsg;
				int httpCode = 0;
				if (httpStatus != null) {
					if (httpStatus.containsKey("httpcode")) {
						httpCode = (int) httpStatus.get("httpcode");
					}
				}

				if (httpCode == 404) {
					techMsg = getResources().getString(R.string.err_code_403_msg);
					CommonUtils.showError403(MainIntentService.this);
				} else if (httpCode == 503) {
					techMsg = getResources().getString(R.string.err_code_503_msg);
					CommonUtils.showError503(MainIntentService.this);
				} else {
					techMsg = getString(R.string.intentservice_error_leave_history);
					if (httpStatus != null) {
						if (httpStatus.containsKey("techMsgKey")) {
							techMsg = (String) httpStatus.get("techMsgKey");
						}
					}
					stopServiceWithMessage(techMsg, techMsg);
				}
				Throwable exceThrowable = null;
				if (httpStatus != null) {
					if (httpStatus.containsKey("exception_type")) {
						exceThrowable = (Throwable) httpStatus.get("exception_type");
					}
				}
					if (exceThrowable != null) {
						sendResultWithException(2085, -1, techMsg, getString(R.string.intentservice_error_leave_history), exceThrowable);
					} else {
						sendResult(2085, -1, techMsg, getString(R.string.intentservice_error_leave_history));
					}
				// This failure path has no break. The loop still ends because isMore is false when
				// this branch runs.
				MonefsmApp.getDataManager().saveWhenValid(url_sync_api, false, AppPreferences.getInstance().getDecodedString("leave_history_list_lastsync", ""), page, true);
			}
		}
		return status;
	}

	/**
	 * Fills in the check-in address (type 1) or check-out address (type 2) from coordinates, then
	 * counts down the latch the caller waits on. When the address is null, the latch is handed to
	 * proceedAttendanceExitUpload instead of being counted down here, and the count down is left
	 * to that path.
	 */
	public final void resolveAttendanceLocation(final AttendanceDetail attendanceDetail, final double lat, final double lng, final int type, CountDownLatch countDownLatch) {
		// The geocoder lookup runs on a background scheduler, so the network or disk work stays
		// off the calling thread.
		Observable.fromCallable(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return AppUtils.getAddressFromLocation(context, lat, lng);
			}
		}).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<String>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onSubscribe(Disposable d) {
				if (disposables == null) {
					disposables = new CompositeDisposable();
				}
				disposables.add(d);
			}

			@Override
			public void onNext(String s) {
				// A type other than 1 or 2 sets nothing but still releases the latch.
				if (s != null) {
					if (type == 1) {
						attendanceDetail.setInLocation(s);
						String inAddress = "IN Location :" + s;
					} else if (type == 2) {
						attendanceDetail.setOutLocation(s);
						String OutAddress = "OUT Location :" + s;
					}
					String isSuccess = "Attendance Capture Geocoder isSuccess" + s;
					countDownLatch.countDown();
				} else {
					String isFailour = "Attendance Capture Geocoder Fail " + s;
					retryAttendanceLocation(attendanceDetail, lat, lng, type, countDownLatch);
				}

			}

			@Override
			public void onError(Throwable e) {
				String isError = "Attendance Capture Geocoder Error" + e.getMessage();
				countDownLatch.countDown();
			}
		});
	}

	/**
	 * A single request with no paging. It starts out true, so a missing or null response counts as
	 * success, and the last-sync date is kept unless the response gives a new one.
	 */
	public final boolean syncLeaveTypeList() {
		boolean status = true;
		captureResultReceiver(2086, "DASHBOARD-RECEIVER");
		String url_sync_api = "/Leave/LeaveTypeList";
		LeaveTypeSync request = new LeaveTypeSync("leave_type_list_lastsync");
		String url = CommonUtils.getServerUrl() + url_sync_api;
		Hashtable<String, Object> httpStatus = request.handleResponse(request.getParams(), url);
		if (httpStatus != null && httpStatus.containsKey("keyStatus")) {
			status = (boolean) httpStatus.get("keyStatus");
		}
		if (httpStatus != null && httpStatus.containsKey("keyStatus")) {
			status = (boolean) httpStatus.get("keyStatus");
		}
		String msg = "callGetLeaveTypeList with status = " + status ;
		if (status) {
			int apiLeaveTypeListCount = 0;
			if (httpStatus != null) {
				if (httpStatus.containsKey("key_leave_type_history_count")) {
					apiLeaveTypeListCount = (int) httpStatus.get("key_leave_type_history_count");
				}
			}
			String lastSyncDate = "";
			if (httpStatus != null) {
				if (httpStatus.containsKey("lastsyncdate")) {
					lastSyncDate = (String) httpStatus.get("lastsyncdate");
				}
			}
			if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
				AppPreferences.getInstance().saveString("leave_type_list_lastsync", lastSyncDate);
			}
			status = true;
			sendResult(2087, 0, "", "");
			MonefsmApp.getDataManager().saveWhenValid(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "leave_type_list_lastsync"), 0, true);
			msg = "callGetLeaveTypeList worked for page with count =  "+apiLeaveTypeListCount ;
		} else {
			String techMsg;
			int httpCode = 0;
			if (httpStatus != null) {
				if (httpStatus.containsKey("httpcode")) {
					httpCode = (int) httpStatus.get("httpcode");
				}
			}

			if (httpCode == 404) {
				techMsg = getResources().getString(R.string.err_code_403_msg);
				CommonUtils.showError403(MainIntentService.this);
			} else if (httpCode == 503) {
				techMsg = getResources().getString(R.string.err_code_503_msg);
				CommonUtils.showError503(MainIntentService.this);
			} else {
				techMsg = getString(R.string.intentservice_error_leave_type);
				if (httpStatus != null) {
					if (httpStatus.containsKey("techMsgKey")) {
						techMsg = (String) httpStatus.get("techMsgKey");
					}
				}
				stopServiceWithMessage(techMsg, techMsg);
			}
			Throwable exceThrowable = null;
			if (httpStatus != null) {
				if (httpStatus.containsKey("exception_type")) {
					exceThrowable = (Throwable) httpStatus.get("exception_type");
				}
			}
				if (exceThrowable != null) {
					sendResultWithException(2087, -1, techMsg, getString(R.string.intentservice_error_leave_type), exceThrowable);
				} else {
					sendResult(2087, -1, techMsg, getString(R.string.intentservice_error_leave_type));
				}
			// Page 0 here, since this endpoint has no pages to resume.
			MonefsmApp.getDataManager().saveWhenValid(url_sync_api, false, AppPreferences.getInstance().getDecodedString("leave_type_list_lastsync", ""), 0, true);
		}
		return status;
	}

	/**
	 * The second geocoding attempt. Unlike the first, it counts the latch down on every outcome,
	 * null address included, so the caller is always released after this try.
	 */
	public final void retryAttendanceLocation(final AttendanceDetail attendanceDetail, final double lat, final double lng, final int type, CountDownLatch countDownLatch) {
		Observable.fromCallable(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return AppUtils.getAddressFromLocation(context, lat, lng);
			}
		}).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<String>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onSubscribe(Disposable d) {
				if (disposables == null) {
					disposables = new CompositeDisposable();
				}
				disposables.add(d);
			}

			@Override
			public void onNext(String s) {
				if (s != null) {
					if (type == 1) {
						attendanceDetail.setInLocation(s);
						String inAddress = "IN Location :" + s;
					} else if (type == 2) {
						attendanceDetail.setOutLocation(s);
						String OutAddress = "OUT Location :" + s;
					}
					String isSuccess = "Attendance Capture Geocoder isSuccess second time >>>" + s;
				} else {
					String isFailour = "Attendance Capture Geocoder faliour second time >>>> " + type;
				}
				countDownLatch.countDown();
			}

			@Override
			public void onError(Throwable e) {
				String isError = "Attendance Capture Geocoder Error" + e.getMessage();
				countDownLatch.countDown();
			}
		});
	}

	/**
	 * A single manufacturer download. The response and its "keyStatus", "httpcode" and
	 * "techMsgKey" entries are read without null checks, so a null response or a missing key
	 * throws here rather than reporting failure.
	 */
	public final boolean syncManufacturers() {
		boolean status = false;
		captureResultReceiver(2024, "DASHBOARD-RECEIVER");
		String url_sync_api = "/Manufacturer/GetManufacturer";
		ManufacturerSync request = new ManufacturerSync("manufacturerLastSync");
		String url = CommonUtils.getServerUrl() + url_sync_api;
		Hashtable<String, Object> httpStatus = request.handleResponse(request.getParams(), url);
		status = (Boolean) httpStatus.get("keyStatus");
		if (status) {
			sendResult(2025, 0, "", "");
			MonefsmApp.getDataManager().saveWhenValid(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "manufacturerLastSync"), 0, true);
		} else {
			int httpCode = (int) httpStatus.get("httpcode");

			if (httpCode == 404) {
				CommonUtils.showError403(MainIntentService.this);
			} else if (httpCode == 503) {
				CommonUtils.showError503(MainIntentService.this);
			} else {
				stopServiceWithMessage((String) httpStatus.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_manufacturer_detail)));
			}

			sendResult(2025, -1, (String) httpStatus.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_manufacturer_detail)));
			MonefsmApp.getDataManager().saveWhenValid(url_sync_api, false, AppPreferences.getInstance().getDecodedString("manufacturerLastSync", ""), 0, true);
		}
		return status;
	}


	/**
	 * Acts only when the bundle names a download API, but reads the values from the intent field,
	 * so that field must hold the intent the bundle came from. It does nothing offline or without
	 * a stored token.
	 */
	public final void handleDownloadRequest(Bundle bundle) {
		if (bundle != null && bundle.containsKey("download_api_name")) {
			String apiName = intent.getStringExtra("download_api_name");
			APIDetail apiDetail = (APIDetail) intent.getParcelableExtra("api_detail");
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (AppPreferences.getInstance().hasPreference("token")) {
					// The settings API triggers a full upload of pending data. Every other API
					// goes through checkSyncCompletion.
					if (apiDetail != null && apiDetail.getApiUrl().equalsIgnoreCase("/setting/getsettings")) {
						uploadAllData();
					} else if (apiDetail != null) {
						checkSyncCompletion(apiDetail);
					}
				}
			}
		}
	}

	/**
	 * Pages modern trade retailers. It reads "keyStatus" once and, on failure, reads "techMsgKey"
	 * from httpStatus without a null check. A null response, though, keeps isMore true and goes
	 * down the success path.
	 */
	public final boolean syncModernTradeRetailers() {
		boolean status = false;
		int page;
		int apiPageSize;
		boolean isMore = true;

		apiPageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
		String url_sync_api = "/MTRetailer/GetMTRetailers";
		page = MonefsmApp.getDataManager().getApiPageNo(url_sync_api);
		if (page == 0) {
			page = 1;
		}

		captureResultReceiver(2079, "DASHBOARD-RECEIVER");

		while (isMore) {
			ApiRequest request;
			request = new ModernTradeRetailerSync(page, apiPageSize);
			String url = CommonUtils.getServerUrl() + url_sync_api;
			Hashtable<String, Object> httpStatus = request.handleResponse(request.getParams(), url);
			if (httpStatus != null && httpStatus.containsKey("keyStatus")) {
				isMore = (boolean) httpStatus.get("keyStatus");
			}
			String msg = "callGetRetailer with page & status = " + page + " " + isMore;
			if (isMore) {
				++page;
				int mtRetailerresponsecount = 0;
				if (httpStatus != null) {
					if (httpStatus.containsKey("retailerresponsecount")) {
						mtRetailerresponsecount = (int) httpStatus.get("retailerresponsecount");
					}
				}
				// A count below the page size ends paging. Success is signalled with result code
				// 2078, and the stored page is reset to 0.
				if (mtRetailerresponsecount < apiPageSize) {
					if (httpStatus != null) {
						if (httpStatus.containsKey("lastsyncdate")) {
							String lastSyncDate = (String) httpStatus.get("lastsyncdate");
							if (!StringUtils.sanitize(lastSyncDate).equalsIgnoreCase("")) {
								AppPreferences.getInstance().saveString("modernTradeRetailerLastSync", lastSyncDate);
							}
						}
					}
					sendResult(2078, 0, "", "");
					MonefsmApp.getDataManager().saveWhenValid(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "modernTradeRetailerLastSync"), 0, true);
					status = true;
					isMore = false;
				} else {
					sendApiProgress(2075, url_sync_api, page);
				}
				msg = "callGetRetailer worked for page with count = " + page + " " + mtRetailerresponsecount;
			} else {
				msg = "callGetRetailer not work at page =" + page;
				int httpCode = 0;
				if (httpStatus != null) {
					if (httpStatus.containsKey("httpcode")) {
						httpCode = (int) httpStatus.get("httpcode");
					}
				}

				if (httpCode == 404) {
					CommonUtils.showError403(MainIntentService.this);
				} else if (httpCode == 503) {
					CommonUtils.showError503(MainIntentService.this);
				} else {
					stopServiceWithMessage((String) httpStatus.get("techMsgKey"),
							getString(R.string.unable_to_download_msg, getString(R.string.retailer)));
				}
				sendResult(2078, -1, (String) httpStatus.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.retailer)));
				MonefsmApp.getDataManager().saveWhenValid(url_sync_api, false, AppPreferences.getInstance().getDecodedString("modernTradeRetailerLastSync", ""), page, true);

				break;
			}
		}
		return status;
	}

	public final boolean processRetailer(Retailer retailer, int modelType, Notification.Builder notificationBuilder, int countOfAddedRetailer, int countCurrentRetailers) {
		return uploadRetailerRecord(retailer, modelType, notificationBuilder, countOfAddedRetailer, countCurrentRetailers);
	}




    public final boolean syncNoOrderHistory(){
        boolean isSyncFinished = false;
        // The page size comes from stored preferences and is compared against each page's item
        // count to detect the last page.
        int downloadSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
        // Pages are 1-based. A stored page of 0 means no partial sync is pending, so the sync
        // starts from page 1.
        int PageNo = MonefsmApp.getDataManager().getApiPageNo("/NoOrder/NoOrderHistory");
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
                            MonefsmApp.getDataManager().saveWhenValid("/NoOrder/NoOrderHistory", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","noOrderHistoryLastSync") , 0, true);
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
                            stopServiceWithMessage((String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, (getString(R.string.lbl_noOrder_history))));
                        }
                        if (hashtableResponse != null && hashtableResponse.containsKey("techMsgKey")) {
                            sendResult(1023, -1, (String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, (getString(R.string.lbl_noOrder_history))));
                        }else{
                            sendResult(1023, -1, getString(R.string.unable_to_download_msg, (getString(R.string.lbl_noOrder_history))), getString(R.string.unable_to_download_msg, (getString(R.string.lbl_noOrder_history))));
                        }
                        // On failure the current page is stored, so the next run resumes from the
                        // page that failed instead of page 1.
                        MonefsmApp.getDataManager().saveWhenValid("/NoOrder/NoOrderHistory",false, AppPreferences.getInstance().getDecodedString("noOrderHistoryLastSync",""), PageNo, true);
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
        int PageNo = MonefsmApp.getDataManager().getApiPageNo("/Notification/GetNotifications");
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
                        MonefsmApp.getDataManager().saveWhenValid("/Notification/GetNotifications", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","notification_listing_LastSync"), 0, true);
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
                        stopServiceWithMessage((String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.notifications)));
                    sendResult(2068, -1, (String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.notifications)));
                    // A failure stores the page that failed as the resume point, so the next run
                    // continues from that page.
                    MonefsmApp.getDataManager().saveWhenValid("/Notification/GetNotifications", false, AppPreferences.getInstance().getDecodedString("notification_listing_LastSync", ""), PageNo, true);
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
        int PageNo = MonefsmApp.getDataManager().getApiPageNo("/OrderFulfillment/OrderFulFillmentHistory");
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
                    MonefsmApp.getDataManager().saveWhenValid("/OrderFulfillment/OrderFulFillmentHistory", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","orderFulfillmentHistoryLastSync"), 0, true);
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
                        stopServiceWithMessage(tempTechMessage, getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_order_fulfillment_history)));
                    } else {
                        stopServiceWithMessage(getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_order_fulfillment_history)), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_order_fulfillment_history)));
                    }
                }

                sendResult(2038, -1, (String) hashtableResponse.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_order_fulfillment_history)));
                MonefsmApp.getDataManager().saveWhenValid("/OrderFulfillment/OrderFulFillmentHistory",false, AppPreferences.getInstance().getDecodedString("orderFulfillmentHistoryLastSync",""), PageNo, true);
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
        int PageNo = MonefsmApp.getDataManager().getApiPageNo("/Order/OrderHistory");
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
                            MonefsmApp.getDataManager().saveWhenValid("/Order/OrderHistory", true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "orderHistoryLastSync"), 0, true);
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
                            stopServiceWithMessage((String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.Retailer_order_history)));
                        }
                    }
                    if (hashtableResponse != null) {
                        if (hashtableResponse.containsKey("techMsgKey")) {
                            sendResult(1024, -1, (String) hashtableResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.Retailer_order_history)));
                        }
                    }
                    // The page that failed is kept as the resume point for the next run.
                    MonefsmApp.getDataManager().saveWhenValid("/Order/OrderHistory", false, AppPreferences.getInstance().getDecodedString("orderHistoryLastSync", ""), PageNo, true);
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
            // uploadAttendanceAsync or gives up.
            final CountDownLatch latchAttendance = new CountDownLatch(1);
            // The callback path must release latchAttendance, either through uploadAttendanceAsync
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
                        for (Attendance attendance : attendanceUploadList) {
                            List<AttendanceDetail> attendanceDetailList = attendance.getAttendanceDetailList();
                            if (attendanceDetailList != null && !attendanceDetailList.isEmpty()) {
                                // Each detail's in- and out-uploads are awaited before the next
                                // detail starts, so entries upload one at a time.
                                for(int index = 0;index < attendanceDetailList.size();index++) {
                                    // One count for the in-entry and one for the out-entry
                                    final CountDownLatch latch = new CountDownLatch(1 * 2);
                                    AttendanceDetail attendanceDetail = attendanceDetailList.get(index);
                                    imageIn = attendanceDetail.getInImage();
                                    imageOut = attendanceDetail.getOutImage();
                                    String inTime = attendanceDetail.getInTime();
                                    String outTime = attendanceDetail.getOutTime();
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
                                            resolveAttendanceLocation(attendanceDetail, attendanceDetail.getInLatitude(), attendanceDetail.getInLongitude(), 1, latch);
                                        else
                                            latch.countDown();
                                        if (!StringUtils.sanitize(outTime).equalsIgnoreCase(""))
                                            resolveAttendanceLocation(attendanceDetail, attendanceDetail.getOutLatitude(), attendanceDetail.getOutLongitude(), 2, latch);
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
                                    attendances.add(attendance);
                                if(inoutStatus == 2 && !StringUtils.sanitize(imageIn).equalsIgnoreCase("") && !StringUtils.sanitize(imageOut).equalsIgnoreCase(""))
                                    attendances.add(attendance);
                            }
                        }
                        if (!attendances.isEmpty()) {
                            uploadAttendanceAsync(attendances, mode, builder, latchAttendance);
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
            MonefsmApp.getDataManager().saveWhenValid("/OrderStatus/GetOrderStatus", true,AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "key_order_status_last_sync_date"), 0, true);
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
                stopServiceWithMessage((String) hashtable.get("techMsgKey"), getString(R.string.unable_to_download_msg, (getString(R.string.order_status))));
            sendResult(2019, -1, (String) hashtable.get("techMsgKey"), getString(R.string.unable_to_download_msg, (getString(R.string.order_status))));
            // Page 0 is stored on both outcomes because this endpoint has no pages to resume.
            MonefsmApp.getDataManager().saveWhenValid("/OrderStatus/GetOrderStatus", false, AppPreferences.getInstance().getDecodedString("key_order_status_last_sync_date",""), 0, true);
        }
        return hasMorePage;
    }



    public final void broadcastVisitUpload(boolean isUploaded){
        Bundle bundle = new Bundle();
        bundle.putBoolean("visit_upload", isUploaded);
        // Subscribers tell this event apart from others on the bus by its "visit_upload" key.
        RxBus.getInstance().publish(bundle);
    }


    public final boolean uploadAttendanceRecords(List<Attendance> attendances,int nId,Notification.Builder notificationBuilder) {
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
            RetailerSyncTask retailerSyncTask = new RetailerSyncTask(page, totalDataPages);
            Hashtable httpResponse = retailerSyncTask.handleResponse(retailerSyncTask.getParams(), CommonUtils.getServerUrl() + "/Retailers/GetRetailers");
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
                stopServiceWithMessage((String)httpResponse.get("techMsgKey"), getString(R.string.unable_to_download_msg,getString(R.string.retailer)));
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
        Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                // restore db
                FileHelper.restoreDatabase(MainIntentService.this, "acme_fieldsales.db-shm");
                FileHelper.restoreDatabase(MainIntentService.this, "acme_fieldsales.db-wal");

              // Only the main database file and the shared preferences decide success; the result
              // of restoring the side files is ignored.
              boolean isRestore =  FileHelper.restoreDatabase(MainIntentService.this, "acme_fieldsales.db");
              boolean isPrefRestore = FileHelper.importSharedPrefsFromBackup(MainIntentService.this);
                return Observable.just(isRestore&&isPrefRestore);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean status) {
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
            public void onError(Throwable e) {
                getTag(MainIntentService.this);
                String restoreData = "Mobile Data Restore Upload Data Exception"+e.getMessage();
                // The latch is released on error as well as on completion, so a thread waiting on
                // it is not blocked forever.
                latch.countDown();
                broadcastSyncRunning(false);
            }

            @Override
            public void onComplete() {

                getTag(MainIntentService.this);
                latch.countDown();
            }
        });
    }

    public final void uploadOutstandingCollectionImages(OutstandingCollection outstandingCollection,int updateCount,int nId,ArrayList<OutstandingCollection> outstandingCollectionsList) {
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
                        uploadOutstandingCollection(outstandingCollection,updateCount,nId,outstandingCollectionsList);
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
        Hashtable<String, Object> httpResponse = httpRequest.execute(httpRequest.request, CommonUtils.getServerUrl() + "/RetailerCategory/GetRetailerCategories");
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
                stopServiceWithMessage((String)httpResponse.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_retailer_category)));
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
