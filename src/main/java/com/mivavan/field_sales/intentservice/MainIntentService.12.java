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
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.Retailer;
import app.sync.ApiRequest;
import app.sync.JointVisitHistorySync;
import app.sync.LeaveHistorySync;
import app.sync.LeaveTypeSync;
import app.sync.ManufacturerSync;
import app.sync.ModernTradeRetailerSync;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.constants.Actions;
import app.util2.RxBus;
import g.a.k_2;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the paged and single-shot master-data downloads (joint visit history, leave history, leave
 * types, manufacturers, modern trade retailers) and resolves attendance addresses off the main
 * thread. Results go back through result codes, progress codes and RxBus bundles.
 */
public class MainIntentService extends e_2 {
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
		page = MonefsmApp.getDataManager().getLastSyncedPage(url_sync_api);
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
						MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "joint_visit_history_lastsync"), 0, true);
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
						reportFailureAndStop(techMsg, techMsg);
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
					MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, false, AppPreferences.getInstance().getDecodedString("joint_visit_history_lastsync", ""), page, true);
				}
				// Stops paging after the first failed page. Without this, a failed page would
				// still leave the loop, but only because isMore is false.
				break;
			}
		}
		return status;
	}

	public ResultReceiver resultReceiver;
	public Intent intent;
	public String tag = "MainIntentService";
	public g.a.s.a disposables = new g.a.s.a();
	/**
	 * Registered elsewhere and unregistered in onDestroy. It reacts only to Actions.SERVICE_ACTION
	 * and ignores null intents or actions.
	 */
	public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null && intent.getAction().equals(Actions.SERVICE_ACTION)) {
				MainIntentService.handleServiceAction(MainIntentService.this);
			}
		}
	};

	@Override
	public void onDestroy() {
		// Announces the stop before teardown, while the receiver and result receiver are still
		// set.
		broadcastServiceStopped();
		try {
			c.q.a.a.b(this).f(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dropping the receiver reference stops later results from reaching a screen that may be
		// gone.
		resultReceiver = null;
		try {
			// Subscriptions are disposed and the container is nulled. The subscribe callbacks
			// recreate it when it is null, so work started late still has a place to register.
			disposables.i();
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
		page = MonefsmApp.getDataManager().getLastSyncedPage(url_sync_api);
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
					MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "leave_history_list_lastsync"), 0, true);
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
					reportFailureAndStop(techMsg, techMsg);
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
				MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, false, AppPreferences.getInstance().getDecodedString("leave_history_list_lastsync", ""), page, true);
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
		g.a.g_2.B(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return AppUtils.getAddressFromLocation(MainIntentService.getContext(MainIntentService.this), lat, lng);
			}
		}).P(g.a.y.a.c()).F(g.a.y.a.c()).e(new k_2<String>() {
			@Override
			public void a() {

			}

			@Override
			public void d(g.a.s.b d) {
				if (disposables == null) {
					disposables = new g.a.s.a();
				}
				disposables.c(d);
			}

			@Override
			public void c(String s) {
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
					MainIntentService.proceedAttendanceExitUpload(MainIntentService.this, attendanceDetail, lat, lng, type, countDownLatch);
				}

			}

			@Override
			public void b(Throwable e) {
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
			MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "leave_type_list_lastsync"), 0, true);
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
				reportFailureAndStop(techMsg, techMsg);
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
			MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, false, AppPreferences.getInstance().getDecodedString("leave_type_list_lastsync", ""), 0, true);
		}
		return status;
	}

	/**
	 * The second geocoding attempt. Unlike the first, it counts the latch down on every outcome,
	 * null address included, so the caller is always released after this try.
	 */
	public final void retryAttendanceLocation(final AttendanceDetail attendanceDetail, final double lat, final double lng, final int type, CountDownLatch countDownLatch) {
		g.a.g_2.B(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return AppUtils.getAddressFromLocation(MainIntentService.getContext(MainIntentService.this), lat, lng);
			}
		}).P(g.a.y.a.c()).F(g.a.y.a.c()).e(new k_2<String>() {
			@Override
			public void a() {

			}

			@Override
			public void d(g.a.s.b d) {
				if (disposables == null) {
					disposables = new g.a.s.a();
				}
				disposables.c(d);
			}

			@Override
			public void c(String s) {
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
			public void b(Throwable e) {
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
			MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "manufacturerLastSync"), 0, true);
		} else {
			int httpCode = (int) httpStatus.get("httpcode");

			if (httpCode == 404) {
				CommonUtils.showError403(MainIntentService.this);
			} else if (httpCode == 503) {
				CommonUtils.showError503(MainIntentService.this);
			} else {
				reportFailureAndStop((String) httpStatus.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_manufacturer_detail)));
			}

			sendResult(2025, -1, (String) httpStatus.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentService_msg_manufacturer_detail)));
			MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, false, AppPreferences.getInstance().getDecodedString("manufacturerLastSync", ""), 0, true);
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
		page = MonefsmApp.getDataManager().getLastSyncedPage(url_sync_api);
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
					MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, true, AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "modernTradeRetailerLastSync"), 0, true);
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
					reportFailureAndStop((String) httpStatus.get("techMsgKey"),
							getString(R.string.unable_to_download_msg, getString(R.string.retailer)));
				}
				sendResult(2078, -1, (String) httpStatus.get("techMsgKey"), getString(R.string.unable_to_download_msg, getString(R.string.retailer)));
				MonefsmApp.getDataManager().updateApiSyncStatus(url_sync_api, false, AppPreferences.getInstance().getDecodedString("modernTradeRetailerLastSync", ""), page, true);

				break;
			}
		}
		return status;
	}

	public final boolean processRetailer(Retailer retailer, int modelType, Notification.Builder notificationBuilder, int countOfAddedRetailer, int countCurrentRetailers) {
		return uploadRetailerRecord(retailer, modelType, notificationBuilder, countOfAddedRetailer, countCurrentRetailers);
	}


}
