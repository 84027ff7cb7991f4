package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import app.retailer.RetailerImage;
import app.upload.CloudUploader;
import app.upload.UploadCallback;
import app.notification.NotificationHelper;
import app.util2.RxBus;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;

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
  public g.a.s.a disposables = new g.a.s.a();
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
          hashTable = uploadOutstandingCollection.sendRequest(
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
            Melvero melvero1 = (Melvero) entity;
            melvero1.setImageUploadRequired(false);
            uploadMelveroAsync(melvero1, notificationId, builder, countDownLatch);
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
    c.q.a.a.b(this).e(intent);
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
    c.q.a.a.b(this).e(intent);
  }
}
