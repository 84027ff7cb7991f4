package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import c.h.j.e_2;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.IMEIVerificationRequest;
import com.mivavan.field_sales.httpmodel.MarketCapture;
import com.mivavan.field_sales.httpmodel.MarketCaptureResponse;
import com.mivavan.field_sales.httpmodel.ResetPinRequest;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;

import app.util2.RxBus;
import app.leave.db.LeaveDatabase;
import app.resource.Resource;
import app.notification.NotificationHelper;
import app.sync.ImeiVerificationTask;
import app.sync.LeaveSync;
import app.sync.MarketCaptureUploader;
import app.sync.NoOrderTypeRequest;
import app.sync.PinResetTask;
import app.sync.TerritorySyncTask;
import app.sync.UserSendSync;
import app.sync.VisitHistorySyncTask;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.FileHelper;
import app.core.shared.util.StringUtils;
import java.util.ArrayList;
import java.util.Hashtable;

public class MainIntentService extends e_2 {

	public ResultReceiver resultReceiver;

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
		int lastPage=MonefsmApp.getDataManager().getLastSyncedPage("/Territory/GetTerritories");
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
					MonefsmApp.getDataManager().saveApiSyncStatus("/Territory/GetTerritories", true,AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","getTerritoriesLastSync"),0,true);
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
						reportFailureAndStop(techMsg,getString(R.string.upload_fail_try_again_msg,getString(R.string.intentservice_msg_territories)));
					}
				}

				sendResult(1026, -1, techMsg, getString(R.string.upload_fail_try_again_msg,getString(R.string.intentservice_msg_territories)));
				// On failure the current page number is stored, so the next run resumes from that
				// page instead of page 1.
				MonefsmApp.getDataManager().saveApiSyncStatus("/Territory/GetTerritories", false,AppPreferences.getInstance().getDecodedString("getTerritoriesLastSync",""),pageCount,true);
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
		int lastPage=MonefsmApp.getDataManager().getLastSyncedPage("/Visit/VisitHistory");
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
			result = visitHistorySyncTask.handleResponse(visitHistorySyncTask.buildRequest(), CommonUtils.getServerUrl()+"/Visit/VisitHistory");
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
					MonefsmApp.getDataManager().saveApiSyncStatus("/Visit/VisitHistory", true,AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","visithistory_lastsync"),0,true);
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
					reportFailureAndStop((String) result.get("techMsgKey"),getString(R.string.unable_to_download_msg,getString(R.string.visit)));
				}
				sendResult(2062, -1, (String)result.get("techMsgKey"),getString(R.string.unable_to_download_msg,getString(R.string.visit)));
				MonefsmApp.getDataManager().saveApiSyncStatus("/Visit/VisitHistory", false,AppPreferences.getInstance().getDecodedString("visithistory_lastsync",""),pageCount,true);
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
			Hashtable<String, Object> result=noOrderTypeRequest.handleResponse(noOrderTypeRequest.buildRequest(),CommonUtils.getServerUrl()+"/NoOrderType/GetNoOrderTypes");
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
				MonefsmApp.getDataManager().saveApiSyncStatus("/NoOrderType/GetNoOrderTypes", true,AppPreferences.getInstance().getStringFrom("mivavan_shared_pref","noOrderTypeLastSync"),0,true);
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
						reportFailureAndStop(techMsg,getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)));
						sendResult(2032, -1, techMsg,getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)));
					}
					else
					{
						reportFailureAndStop(getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)),getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)));
						sendResult(2032, -1, getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)),getString(R.string.unable_to_download_msg,getString(R.string.lbl_noOrder_type)));
					}
				}
				// This call has no paging, so 0 is stored as the page on both success and failure.
				MonefsmApp.getDataManager().saveApiSyncStatus("/NoOrderType/GetNoOrderTypes", false,AppPreferences.getInstance().getDecodedString("noOrderTypeLastSync",""),0,true);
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




}
