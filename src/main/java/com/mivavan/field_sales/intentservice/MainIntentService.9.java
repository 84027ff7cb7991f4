package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseReport;
import com.mivavan.field_sales.httpmodel.MarketCapture;
import com.mivavan.field_sales.httpmodel.SelfProductCapture;
import com.mivavan.field_sales.httpmodel.UpdateBillingOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusRequest;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusResponse;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import com.mivavan.field_sales.importexportdata.model.MobileData;

import app.database.DatabaseHelper;

import app.sync.ExpenseReportRequest;
import app.sync.SubmitCommandRequest;
import app.sync.UpdateExpenseReportStatusTask;
import app.sync.ExpenseStatusSync;
import app.sync.ExpenseReportUploadTask;
import app.sync.ExpenseSyncTask;
import app.sync.ExpenseByIdSyncTask;
import app.sync.ExpenseReportSync;

import app.util.SharedPrefs;
import app.util.StringUtils;
import app.util.AppUtils;
import app.util.SyncPrefsReset;
import app.util.FileHelper;
import app.util.AppConstants;
import app.util.CommonUtils;

import app.net.ApiClient;
import app.net.GuestApiClient;
import app.net.TokenApiClient;
import app.notification.NotificationHelper;
import app.upload.CloudUploader;
import app.upload.UploadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

public class MainIntentService extends e_2 {
 
 
	public String tag = "MainIntentService";
    public ResultReceiver resultReceiver;
	public  Context context;
	public  Intent intent;
	public DatabaseHelper dataManager;

	/**
	 * Registered only by the login, push-message and network branches, on the local broadcast
	 * manager.
	 */
	public BroadcastReceiver actionReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					if (intent != null && intent.getAction() != null)
					{
						if (intent.getAction().equals(AppConstants.ServiceActions.pingMainServiceAction))
						{
							// Answers a ping by re-broadcasting that the service is running.
							MainIntentService.triggerServiceRunningBroadcast(MainIntentService.this);
						}
					}
				}
	};

    @Override
    public void g(Intent intent)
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
			SharedPrefs.getInstance().resetPreservingConfig();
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				refreshDashboardData();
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
					if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				uploadLocations();
			}

			// Location uploads stop the service here, and again at the end of the method.
			stopSelf();
        }
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionPlaceNoOrder))
		{
			// No-orders are uploaded only when a token exists and a receiver was supplied.
			if (SharedPrefs.getInstance().hasPreference("token") && intent.getParcelableExtra("PLACENORDER-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("PLACENORDER-RECEIVER");
				uploadNoOrders();
			}
		}
		else if (intent != null && intent.getExtras().containsKey(AppConstants.actionPayment))
		{
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				// Invoices are uploaded only when the check reports pending work. The receiver
				// gets 142 either way.
				if(uploadInvoices2Check())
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				// Same pattern as customer payments: upload only when the check passes, then reply
				// 142.
				if(uploadPaymentsCheck())
					uploadPayments();
				if (intent.getParcelableExtra("PAYMENT-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("PAYMENT-RECEIVER");
					Bundle b = new Bundle();
					resultReceiver.send(142, b);
				}
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionOutstandingCollection))
		{
			if (SharedPrefs.getInstance().hasPreference("token"))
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
					SharedPrefs.getInstance().remove("token");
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

			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				// The receiver and the complaint may be absent. Both are passed on as they are.
				resultReceiver = intent.getParcelableExtra("COMPLAIN-RECEIVER");
				complain = intent.getExtras().getParcelable("Complain");
				submitComplain(complain);
			}
		}
		else if (intent.getExtras().containsKey(AppConstants.actionAddUpdateRetailer))
		{
			if (intent.getParcelableExtra("RETAILER-RECEIVER") != null)
			{
				resultReceiver = intent.getParcelableExtra("RETAILER-RECEIVER");
			}

			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				syncRetailers();
			}

		}
		else if (intent.getExtras().containsKey("actionNotification"))
		{
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				Bundle fetchNotificationBundle;
				if (intent.getExtras().getParcelable("NOTIFICATION-LISTING-RECEIVER") != null)
				{
					resultReceiver = intent.getParcelableExtra("NOTIFICATION-LISTING-RECEIVER");
					// Repeats the outer token check. The else branch below only sends 2071 with a
					// null bundle.
					if (SharedPrefs.getInstance().hasPreference("token"))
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
					if (SharedPrefs.getInstance().hasPreference("token"))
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
					if (SharedPrefs.getInstance().hasPreference("token"))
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

				if (SharedPrefs.getInstance().hasPreference("token"))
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

				if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				// Attendance is synced before locations are uploaded.
				syncAttendance();
				uploadLocations();
			}

		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionSurveyFeedback))
		{
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
				if (SharedPrefs.getInstance().hasPreference("token"))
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
				if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("EXPENSE-RECEIVER");
				// The key passed in names the preference that holds this feed's last-sync date. It
				// is saved again after a successful response.
				ExpenseSyncTask syncTask=new ExpenseSyncTask("expenseLastSync");
				try
				{
					Hashtable<String, Object> requestHashtable = syncTask.getParams();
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
						SharedPrefs.getInstance().saveString("expenseLastSync",responseHashTable.get("lastsyncdate").toString());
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("GET-EXPENSE-BY-ID-RECEIVER");
				int expenseId = intent.getIntExtra("ExpenseId", 0);
				ExpenseByIdSyncTask syncTask = new ExpenseByIdSyncTask(expenseId);
				try
				{
					Hashtable<String, Object> requestHashtable = syncTask.getParams();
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("EXPENSE-REPORT-RECEIVER");
				ExpenseReportRequest syncTask=new ExpenseReportRequest("expenseReportLastSync");
				try
				{
					Hashtable<String, Object> requestHashtable = syncTask.getParams();
					String serverUrl = CommonUtils.getServerUrl() + "/expenseReport/getExpenseReport";
					Hashtable<String, Object> responseHashTable = syncTask.handleResponse(requestHashtable, serverUrl);
					boolean status;
					status = (boolean) responseHashTable.get("keyStatus");
					Bundle bundle = new Bundle();
					if(status)
					{
						// Saved under its own key, separate from the expense list's last-sync
						// date.
						SharedPrefs.getInstance().saveString("expenseReportLastSync",responseHashTable.get("lastsyncdate").toString());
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("GET-EXPENSE-REPORT-BY-ID-RECEIVER");
				int expenseId = intent.getIntExtra("ExpenseReportId", 0);
				ExpenseReportSync syncTask = new ExpenseReportSync(expenseId);
				try
				{
					Hashtable<String, Object> requestHashtable = syncTask.getParams();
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("ADD-UPDATE-EXPENSE-REPORT-RECEIVER");

				boolean isEditExpense = intent.getBooleanExtra("update_expense_report", false);
				ExpenseReport expenseReport = intent.getParcelableExtra("ExpenseReport");
				ExpenseReportUploadTask task=new ExpenseReportUploadTask(expenseReport,isEditExpense);
				try
				{
					Hashtable<String, Object> requestHashtable = task.requestParams;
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("UPDATE-EXPENSE-STATUS-RECEIVER");
				int expenseId = intent.getIntExtra("ExpenseId", 0);
				// Status defaults to 0 when the caller leaves it out.
				int expenseStatus = intent.getIntExtra("Status", 0);
				ExpenseStatusSync statusSyncTask = new ExpenseStatusSync(expenseId, expenseStatus);
				try
				{
					Hashtable<String, Object> requestHashtable = statusSyncTask.requestParams;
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				resultReceiver = intent.getParcelableExtra("UPDATE-EXPENSE-REPORT-STATUS-RECEIVER");
				int expenseReportId = intent.getIntExtra("ExpenseReportId", 0);
				// Id and status both default to 0 when absent.
				int expenseReportStatus = intent.getIntExtra("Status", 0);
				UpdateExpenseReportStatusTask statusTask=new UpdateExpenseReportStatusTask(expenseReportId,expenseReportStatus);
				try
				{
					Hashtable<String, Object> requestHashtable = statusTask.requestParams;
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
			if (SharedPrefs.getInstance().hasPreference("token"))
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
						boolean mobileDbSHMFileBackupSuccess = FileHelper.backupDatabase(this, "acmesoft_fieldsales.db-shm");
						boolean mobileDbWalFileBackupSuccess = FileHelper.backupDatabase(this, "acmesoft_fieldsales.db-wal");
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

							final File externalStorage = Environment.getExternalStorageDirectory();
							//check for writable permission for external SDCard
							if (externalStorage.canWrite())
							{
								File mobileDatabaseDirectoryPath = new File(externalStorage + "/.CFS_Backup/databases");
								File mobileAppDatabase = new File(mobileDatabaseDirectoryPath, "acmesoft_fieldsales.db");
								if (mobileDatabaseDirectoryPath.exists())
								{
									mobileDatabaseFilePath = mobileAppDatabase.getAbsolutePath();
								}

								File mobileDbSHMFile = new File(mobileDatabaseDirectoryPath, "acmesoft_fieldsales.db-shm");
								// The -shm companion file is listed only if its own backup
								// succeeded, so a stale file in the backup folder is never sent.
								if (mobileDatabaseDirectoryPath.exists() && mobileDbSHMFileBackupSuccess)
								{
									mobileDbSHMFilePath = mobileDbSHMFile.getAbsolutePath();
								}


								File mobileDbWalFile = new File(mobileDatabaseDirectoryPath, "acmesoft_fieldsales.db-wal");
								// The -wal file is handled the same way as -shm: attached only
								// when this run's backup of it succeeded.
								if (mobileDatabaseDirectoryPath.exists() && mobileDbWalFileBackupSuccess)
								{
									mobileDbWalFilePath = mobileDbWalFile.getAbsolutePath();
								}

								File mobileSharedPreferenceFile = new File(externalStorage,
										"/.CFS_Backup/shared_prefs/acmesoft_shared_pref.xml");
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
			if (SharedPrefs.getInstance().hasPreference("token"))
			{
				// Without a token, the error is broadcast with the descendant-user-list path.
				fetchDescendantUsers();
			}
			else
			{
				broadcastApiError("/JointVisit/DescendantUserList", -1, getString(R.string.token_expire_please_login_again));
			}
		}
		else if (intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(AppConstants.actionSendRequestToFo))
		{
			if (SharedPrefs.getInstance().hasPreference("token"))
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

			if (SharedPrefs.getInstance().hasPreference("token"))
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
					userSendMapper.setUserId(SharedPrefs.getInstance().getIntOrDefault("userId", 0));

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
}
