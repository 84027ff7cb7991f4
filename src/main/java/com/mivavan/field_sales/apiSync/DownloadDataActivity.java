/*
 * Runs the data download screen. It saves a fixed catalogue of server APIs, asks the main intent
 * service for settings, and turns the API ids in that result into a filtered list shown in a
 * RecyclerView. The list then goes to the sync service, or is downloaded one row at a time when
 * manual sync is on; both services report through a MyResultReceiver whose result codes onResult
 * maps to API URLs. Progress flows through updateApiStatus, updateApiProgress and updateApiItem,
 * which also count mandatory and successful downloads and decide when to leave the screen. A local
 * service-status broadcast restarts deferred steps once a running service stops, while
 * isDownloadData, isResyncAllData and isManualSyncEnabled choose where the user goes next and
 * whether back is blocked.
 */
package com.mivavan.field_sales.apiSync;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ChangePasswordActivity;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.recyclerView.LinearLayoutManagerWithSmoothScroller;

import app.base.BaseLocationActivity;
import app.location.service.BackgroundLocationHelper;
import app.nav.Navigator;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import ui.textinput.SpacingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public class DownloadDataActivity extends BaseLocationActivity implements ResultListener {

    public static final String TAG = DownloadDataActivity.class.getSimpleName();

    /**
     * Catalogue built by buildApiDetailList; index 0 must be the Settings entry, because every
     * settings request passes apiDetails.get(0), which throws on the initial empty list.
     */
    public List<APIDetail> apiDetails = new ArrayList<>();

    public DownloadViewHolder viewHolder;

    /**
     * Created in onCreate and put into every service intent, so service results come back to
     * onResult on the main thread.
     */
    public MyResultReceiver resultReceiver;

    public boolean isFromLogin = false;
    public boolean isDownloadData = false;
    public boolean isForcePassword = false;
    public boolean isResyncAllData = false;
    /**
     * Number of enabled mandatory APIs in the current list; together with completedApiCount it
     * decides when the background-sync panel is enabled.
     */
    public int expectedApiCount = 0;
    /**
     * Mandatory APIs that reached 100 percent; only updateApiStatus increments it.
     */
    public int completedApiCount = 0;
    /**
     * startedApiCount counts each enabled API queued by loadDownloadApiList, and
     * successfulApiCount counts each result with errorCode 0. When the two match, the screen
     * finishes or moves on; two zero counters also match.
     */
    public int startedApiCount = 0, successfulApiCount = 0;
    /**
     * When true, onBackPressed lets the screen finish; it is false while a full download or
     * automatic sync is running.
     */
    public boolean isIdle = true;

    /**
     * Copied from preferences in readIntentExtras; when it is on and no full download runs, the
     * list waits for the user to start each API instead of syncing at once.
     */
    public boolean isManualSyncEnabled = false;

    /**
     * Subscription of loadDownloadApiList, disposed in onDestroy.
     */
    public Disposable syncDisposable;

    public APIDownloadAdapter apiAdapter;

    /**
     * Set when an API reports failure and cleared once all mandatory APIs have completed; while it
     * is set, onBackPressed lets a plain automatic sync be left.
     */
    public boolean hasPendingRetry = false;

    /**
     * Marks the sync of downloadedApiList as deferred because a service was still running; the
     * status receiver starts it when that service stops.
     */
    public boolean isServiceRunning = false;

    /**
     * Subscription of saveApiDetailsAndSync; startMainService disposes it if it is still live.
     */
    public Disposable downloadDisposable;

    /**
     * Marks the settings request as deferred until the running service stops.
     */
    public boolean isSettingsRequested = false;

    /**
     * Set once the settings request has been resent after a network error, so it is resent only
     * once.
     */
    public boolean isSettingsRetried = false;

    /**
     * Set while a settings result is being turned into a list; the status receiver leaves the
     * screen only when this is false.
     */
    public boolean isLoading = false;

    /**
     * The filtered, de-duplicated list from loadDownloadApiList, handed whole to the sync service.
     */
    public ArrayList<APIDetail> downloadedApiList = new ArrayList<>();

    /**
     * When set, the settings request never asks the service to delete downloaded data, and three
     * order-related API rows are updated before that request.
     */
    public boolean isModernTradeSync = false;

    /**
     * Shows the running total only for a nonzero count: page 3 with 40 items and a page size of 50
     * shows 140. A zero count leaves the row's count views unchanged.
     */
    public final void showDownloadCount(int pageNo, int downloadCount, APIDownloadAdapter.APIDownloadViewHolder apiViewHolder) {
        int totalCount = getDownloadCount(pageNo, downloadCount);
        if (downloadCount != 0) {
            apiViewHolder.llDownloadCount.setVisibility(View.VISIBLE);
            apiViewHolder.tvAPIDownloadCount.setVisibility(View.VISIBLE);
            apiViewHolder.tvAPIDownloadCount.setText(String.format(Locale.ENGLISH, "%d", totalCount));
        }
    }

    @Override
    public void onNavigationBackPressed() {
        this.onBackPressed();
    }

    /**
     * Its branches are checked in order, so a deferred settings request wins over a deferred sync,
     * and the counter checks run only when neither is pending.
     */
    public BroadcastReceiver syncStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A missing status extra reads as false and so counts as stopped.
                    boolean isServiceActive = extras.getBoolean("service_status");

                    // Acts only once the sync service reports that it has stopped
                    if (AppConstants.ServiceActions.serviceStatusAction.equals(intent.getAction()) && !isServiceActive) {
                        if (isSettingsRequested) {
                            // The request waited for this broadcast because another service was
                            // running when the catalogue was saved.
                            startMainService("/setting/getsettings", "actionGetSettings", "SETTING-RECEIVER", apiDetails.get(0), 3001);
                            isSettingsRequested = false;
                        } else if (isServiceRunning) {
                            if (downloadedApiList != null && !downloadedApiList.isEmpty()) {
                                startSyncAllData(downloadedApiList);
                                // isLoading is cleared only when a sync is actually started; with
                                // an empty list it keeps its value.
                                isLoading = false;
                            }
                            isServiceRunning = false;
                        } else if (startedApiCount == successfulApiCount) {
                            // Every started API succeeded; only a full resync leaves the screen
                            // here, and only once no settings result is still being processed.
                            if (!isLoading && isDownloadData && isResyncAllData) {
                                onBackPressed();
                            }
                        } else if (expectedApiCount != 0 && completedApiCount != 0 && expectedApiCount == completedApiCount) {
                            hasPendingRetry = false;
                            showSyncButton();
                        }
                    }

                }
            }
        }
    };

    /**
     * Downloads a single API when a row asks for it. Unlike startMainService, it adds no action
     * extra and no delete flag, and it passes the receiver under the dashboard key.
     */
    public final void startApiDownload(String apiName, APIDetail apiDetail) {
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra("download_api_name", apiName);
        intent.putExtra("api_detail", apiDetail);
        intent.putExtra("DASHBOARD-RECEIVER", this.resultReceiver);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * The action string is stored as both the key and the value of one extra. receiverKey names
     * the extra that carries the result receiver.
     */
    public final void startMainService(String apiName, String action, String receiverKey, APIDetail apiDetail, int jobId) {
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra(action, action);
        intent.putExtra("download_api_name", apiName);
        intent.putExtra("api_detail", apiDetail);
        intent.putExtra(receiverKey, this.resultReceiver);
        // A modern-trade sync never clears downloaded data; otherwise a full download does.
        if (isModernTradeSync) {
            intent.putExtra("deleteAllDatabaseDownloadData", false);
        } else {
            intent.putExtra("deleteAllDatabaseDownloadData", isDownloadData);
        }
        MainIntentService.enqueueMainWork(this, intent, 3001);
        // Once the settings request is queued, the save subscription is disposed if it is still
        // live.
        Disposable disposable = this.downloadDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.downloadDisposable.dispose();
        }
    }

    /**
     * Hands the whole list to DownloadSyncIntentService in one intent, and a full download decides
     * whether stored data is cleared.
     */
    public final void startSyncAllData(ArrayList<APIDetail> apiDetailList) {
        Intent intent = new Intent(this, DownloadSyncIntentService.class);
        intent.putParcelableArrayListExtra("download_api_list", apiDetailList);
        intent.putExtra("deleteAllDatabaseDownloadData", this.isDownloadData);
        String action = AppConstants.actionSyncAllData;
        intent.putExtra(action, action);
        intent.putExtra("DASHBOARD-RECEIVER", this.resultReceiver);
        // From Android O, background apps may not start services freely, so startForegroundService
        // is used; the service must then call startForeground within the platform's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Decides whether an API from the settings list is downloaded for this user. Some URLs always
     * are, others depend on feature flags in the shared preferences, and any URL not listed here
     * returns false, so that API is left out of the download list.
     */
    public boolean isApiEnabled(APIDetail apiDetail) {
        String apiUrl = StringUtils.sanitize(apiDetail.getApiUrl());
        switch (apiUrl) {
            case "/Route/GetUserRoute":
            case "/Notification/GetNotifications":
                return true;
            case "/Leave/LeaveList":
                // Leave APIs also require the application-level isEnabled check, not only the
                // preference.
                return MonefsmApp.getInstance().isEnabled() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsLeaveApplicationEnabled");
            case "/ExpenseCategory/GetExpenseCategories":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled");
            case "/ProductCategory/GetProductCategories":
                return true;
            case "/ExpensePolicy/GetExpensePolicies":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled");
            case "/Retailers/GetRetailerCustomFields":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerCustomFieldEnabled");
            case "/Order/OrderHistory":
                // Needed when ordering is on, or when modern trade is enabled and the user is a
                // modern-trade user.
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled") || (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser"));
            case "/Forms/FormsResponseHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable");
            case "/ComplaintType/GetComplaintTypes":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isComplaintEnabled");
            case "/Stockists/GetStockists":
                return true;
            case "/Leave/LeaveTypeList":
                return MonefsmApp.getInstance().isEnabled() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsLeaveApplicationEnabled");
            case "/Retailers/GetRetailerCustomFieldValues":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerCustomFieldEnabled");
            case "/JointVisit/JointVisitHistory":
                // By operator precedence this reads (isAppReady and visits enabled) or
                // (isSyncEnabled and joint visits enabled); the joint-visit preference is read
                // with a default of false.
                return isAppReady() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable") || isSyncEnabled() && AppPreferences.getInstance().getBooleanOrDefault("IsJointVisitEnable", false);
            case "/Forms/GetForms":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable");
            case "/Product/GetProducts":
            case "/ProductDetails/GetFocusProductDetails":
                return true;
            case "/expenseReport/getExpenseReport":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled");
            case "/Visit/VisitHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable");
            case "/InvoiceDatas/MelveroInvoiceListing":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsMelveroAppEnabled");
            case "/Scheme/GetSchemes":
            case "/Retailers/GetRetailers":
                return true;
            case "/Target/GetTargets":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsTargetEnabled");
            case "/Manufacturer/GetManufacturer":
                return true;
            case "/NoOrderType/GetNoOrderTypes":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsNoOrderEnabled");
            case "/OrderFulfillment/OrderFulFillmentHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOrderFulfillmentEnabled") || (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser"));
            case "/AuthorizeDistributor/GetDistributors":
                return true;
            case "/OrderStatus/GetOrderStatus":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled") || (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser"));
            case "/setting/getsettings":
                return true;
            case "/Complain/DorraRo":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isComplaintEnabled");
            case "/stocks/getstocks":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowShowStock");
            case "/outstandingcollection/GetRetailerOutstandingCollections":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled");
            case "/NoOrder/NoOrderHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsNoOrderEnabled");
            case "/Expense/GetExpenses":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled");
            case "/MTRetailer/GetMTRetailers":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser");
            case "/retaileroutstanding/getretaileroutstandings":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled");
            case "/Territory/GetTerritories":
                return true;
            case "/Attendance/AttendanceHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "attendance_tatus");
            case "/Retailers/RetailerCombineAPI":
                return true;
            default:
                return false;
        }
    }

    /**
     * If either service is running, the method only sets isServiceRunning, and the status receiver
     * starts the sync when that service stops.
     */
    public void startSyncIfServicesIdle() {
        boolean isSyncServiceRunning = BackgroundLocationHelper.hasRunningService(this, DownloadSyncIntentService.class);
        boolean isMainServiceRunning = BackgroundLocationHelper.hasRunningService(this, MainIntentService.class);
        if (!isSyncServiceRunning && !isMainServiceRunning) {
            this.isServiceRunning = false;
            startSyncAllData(this.downloadedApiList);
            this.isLoading = false;
            return;
        }
        this.isServiceRunning = true;
    }

    // Adds the items of the pages already downloaded to the count of the current page
    public final int getDownloadCount(int pageNo, int downloadCount) {
        if (downloadCount != 0) {
            // Example: page 3 with 40 items and a page size of 50 gives 40 + 2 × 50 = 140; page 0
            // or 1 leaves 40 unchanged.
            int pageSize = AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
            if (pageNo != 0) {
                downloadCount += (pageNo - 1) * pageSize;
            }
        } else {
            downloadCount = 0;
        }
        return downloadCount;
    }

    /**
     * updateApiStatus dims this panel to half opacity and disables it while mandatory APIs remain.
     */
    public final void showSyncButton() {
        this.viewHolder.llBackgroundAPISync.setEnabled(true);
        this.viewHolder.llBackgroundAPISync.setVisibility(View.VISIBLE);
        this.viewHolder.llBackgroundAPISync.setAlpha(1.0f);
    }

    /**
     * Matches the URL ignoring case and returns null when the adapter is missing or empty or
     * nothing matches. Streams need API 24, so older devices use the loop, which returns the first
     * match.
     */
    public final APIDetail findApiDetail(final String apiUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            APIDownloadAdapter adapter = this.apiAdapter;
            if (adapter == null || adapter.getDetails() == null || this.apiAdapter.getDetails().isEmpty()) {
                return null;
            }
            // With more than one matching entry, findAny does not specify which one it returns.
            return this.apiAdapter.getDetails().stream().filter(new Predicate<APIDetail>() {
                @Override
                public boolean test(APIDetail apiDetail) {
                    return apiDetail.getApiUrl().equalsIgnoreCase(apiUrl);
                }
            }).findAny().orElse(null);
        }
        APIDownloadAdapter adapter = this.apiAdapter;
        if (adapter != null && adapter.getDetails() != null && !this.apiAdapter.getDetails().isEmpty()) {
            for (APIDetail apiDetail : this.apiAdapter.getDetails()) {
                if (apiDetail.getApiUrl().equalsIgnoreCase(apiUrl)) {
                    return apiDetail;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Absent keys read as false or 0, except the modern-trade and resync flags, which keep their
     * current values when absent.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.isFromLogin = extras.getBoolean("isFromLogin");
            this.isDownloadData = extras.getBoolean("isDownloadData");
            this.isForcePassword = extras.getBoolean("isForcePassword");
            if (extras.containsKey("is_modern_trade_sync_required")) {
                this.isModernTradeSync = extras.getBoolean("is_modern_trade_sync_required");
            }
            if (extras.containsKey("isResyncAllData")) {
                this.isResyncAllData = extras.getBoolean("isResyncAllData");
            }
            boolean manualSyncEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsManualSyncEnabled");
            this.isManualSyncEnabled = manualSyncEnabled;
            // Only a manual-sync screen without a full download starts idle, so back is allowed
            // until work begins.
            if (!this.isDownloadData && manualSyncEnabled) {
                this.isIdle = true;
            } else {
                this.isIdle = false;
            }
            // Notification details are read only when one of the two keys is present; absent
            // route, retailer and visit ids then read as 0.
            if (extras.containsKey("come_from_notification") || extras.containsKey("joint_visit_request_accept_status")) {
                if (extras.containsKey("come_from_notification")) {
                    this.openedFromNotification = extras.getBoolean("come_from_notification", false);
                }
                this.jointVisitAccepted = extras.getBoolean("joint_visit_request_accept_status", false);
                this.jointRouteId = extras.getInt("routeId");
                this.jointRetailerId = extras.getInt("retailerId");
                if (extras.containsKey("message_text")) {
                    this.jointMessage = extras.getString("message_text");
                }
                this.jointVisitId = extras.getInt("joint_visit_id");
            }
        }
        String message = "isForcePassword=" + this.isForcePassword;
    }

    /**
     * sync_status_all_api is true only when at least one API started and all of them succeeded;
     * zero started counts as not synced.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int started = this.startedApiCount;
        // The non-short-circuit & gives the same result here, since both sides are plain
        // comparisons.
        if ((started != 0) & (started == this.successfulApiCount)) {
            bundle.putBoolean("sync_status_all_api", true);
        } else {
            bundle.putBoolean("sync_status_all_api", false);
        }
        if (this.openedFromNotification || jointVisitAccepted) {
            putNotificationExtras(bundle);
        }

        intent.putExtras(bundle);
        // Counters are reset after their values have been copied into the result.
        resetApiCounters();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * errorCode 0, which is also what a missing key reads as, counts as success at 100 percent;
     * any other code marks the row for retry at 0 percent. Missing page and count extras become 0.
     */
    public final void handleDownloadResult(Bundle bundle, String apiUrl) {
        int errorCode = bundle.getInt("errorCode");
        int downloadCount = bundle.containsKey("download_count") ? bundle.getInt("download_count") : 0;
        int pageNo = bundle.containsKey("page_no") ? bundle.getInt("page_no") : 0;
        if (errorCode == 0) {
            this.successfulApiCount++;
            updateApiStatus(apiUrl, 100, false, false, pageNo, downloadCount);
            return;
        }
        updateApiStatus(apiUrl, 0, false, true, pageNo, downloadCount);
        bundle.getString("userMessage");
    }

    public final void initResultReceiver() {
        // Handler() binds to the calling thread's looper, and this runs from onCreate on the main
        // thread, so onResult is called there.
        MyResultReceiver myResultReceiver = new MyResultReceiver(new Handler());
        this.resultReceiver = myResultReceiver;
        myResultReceiver.setListener(this);
    }

    /**
     * Delegates to loadDownloadApiList, which reads the download and resync flags from the
     * instance fields.
     */
    public final void prepareDownloadApiList(ArrayList<Integer> apiIdList, boolean downloadAll, boolean resyncAll)
    {
        loadDownloadApiList(apiIdList);
    }

    /**
     * Builds the download list off the main thread from the settings ids plus any ids still
     * pending in the database, then shows it and starts the sync on the main thread. The list
     * passed in is changed in place.
     */
    public void loadDownloadApiList(final ArrayList<Integer> apiIdList) {
        Observable.defer(new Callable<ObservableSource<ArrayList<APIDetail>>>() {
            @Override
            public ObservableSource<ArrayList<APIDetail>> call() {
                System.out.println("Observable thread Make Download API List: " + Thread.currentThread().getName());
                ArrayList<APIDetail> downloadList = new ArrayList<>();
                List<Integer> pendingApiIds = MonefsmApp.getDataManager().getPendingSyncApiIds();
                // Pending ids are merged and de-duplicated in first-seen order: [1, 4, 2] plus
                // pending [4, 9] becomes [1, 4, 2, 9].
                if (pendingApiIds != null && !pendingApiIds.isEmpty()) {
                    apiIdList.addAll(pendingApiIds);
                    LinkedHashSet uniqueIds = new LinkedHashSet();
                    // The set starts empty, so addAll reports a change whenever the list has any
                    // element, and the list is rebuilt from the set.
                    if (uniqueIds.addAll(apiIdList)) {
                        apiIdList.clear();
                        apiIdList.addAll(uniqueIds);
                    }
                }
                // Counters are reset before being rebuilt from the new list; this runs on the io
                // thread.
                resetApiCounters();
                if (apiIdList != null && !apiIdList.isEmpty()) {
                    // A full resync clears the sync flag of every stored API, and a plain sync
                    // clears only those in this list; download without resync, or resync without
                    // download, changes no flags.
                    if (isDownloadData && isResyncAllData) {
                        MonefsmApp.getDataManager().updateAllApiSyncFlags(false, "");
                    }
                    if (!isDownloadData && !isResyncAllData) {
                        MonefsmApp.getDataManager().updateApiSyncFlags(apiIdList, false);
                    }
                    Iterator<Integer> iterator = apiIdList.iterator();
                    while (iterator.hasNext()) {
                        // Ids with no stored entry, or whose API isApiEnabled rejects, are skipped
                        // and not counted.
                        APIDetail apiDetail = MonefsmApp.getDataManager().getApiDetailById(iterator.next());
                        if (apiDetail != null && isApiEnabled(apiDetail)) {
                            if (apiDetail.isApiMandatory()) {
                                // Only mandatory APIs count toward expectedApiCount, but every
                                // enabled one counts toward startedApiCount, even when an equal
                                // entry is already in the list.
                                expectedApiCount++;
                            }
                            startedApiCount++;
                            if (!downloadList.contains(apiDetail)) {
                                downloadList.add(apiDetail);
                            }
                        }
                    }
                }
                if (!downloadList.isEmpty()) {
                    return Observable.just(downloadList);
                }
                return Observable.just(downloadList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<APIDetail>>() {

            @Override
            public void onNext(ArrayList<APIDetail> apiDetailList) {
                // An empty list shows the empty state and marks the screen idle so it can be left.
                downloadedApiList = apiDetailList;
                if (downloadedApiList == null || downloadedApiList.isEmpty()) {
                    isServiceRunning = false;
                    isIdle = true;
                    viewHolder.rvAPIListing.setVisibility(View.GONE);
                    viewHolder.stateful.showEmpty(R.drawable.ic_empty_data, getString(R.string.no_msg_found, getString(R.string.action_sync)), getString(R.string.tvNoAPIFound));
                    return;
                }
                viewHolder.rvAPIListing.setVisibility(View.VISIBLE);
                viewHolder.stateful.showContent();
                // A new adapter is created for each non-empty list before the entries are added to
                // it.
                setupApiList();
                viewHolder.tvAllAPIUpTODate.setVisibility(View.GONE);
                if (apiAdapter != null) {
                    apiAdapter.addDetails(downloadedApiList);
                }
                // Sync starts at once for a full download or when manual sync is off; otherwise
                // the user starts each API from its row.
                if (isDownloadData || !isManualSyncEnabled) {
                    startSyncIfServicesIdle();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Adding the subscription to compositeDisposable lets onDestroy dispose it
                // together with the save subscription.
                syncDisposable = disposable;
                try {
                    if (compositeDisposable == null)
                        compositeDisposable = new CompositeDisposable();
                    compositeDisposable.add(syncDisposable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure while building the list clears the pending flags and hides the
                // progress bar; no sync starts.
                isServiceRunning = false;
                isLoading = false;
                String unused = DownloadDataActivity.TAG;
                String message = "Download Data Exception" + e.getMessage();
                viewHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                isLoading = false;
            }
        });
    }

    /**
     * Code 1007 in onResult unregisters before calling this again, so only one registration stays
     * active.
     */
    public final void registerSyncReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(this.syncStatusReceiver, new IntentFilter(AppConstants.ServiceActions.serviceStatusAction));
    }

    /**
     * Called before a list is built, when finishing, and when moving home after a full download.
     */
    public final void resetApiCounters() {
        this.expectedApiCount = 0;
        this.completedApiCount = 0;
        this.startedApiCount = 0;
        this.successfulApiCount = 0;
    }

    /**
     * Persists the catalogue off the main thread. Then, if a network connection exists, it
     * registers the status receiver and asks for settings; without a connection onComplete does
     * nothing, so no download starts.
     */
    public void saveApiDetailsAndSync() {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                System.out.println("Observable thread Save API Detail Using RxJava: " + Thread.currentThread().getName());
                MonefsmApp.getDataManager().saveApiDetailList(apiDetails, false);
                // For a modern-trade sync, these three API rows are updated before the settings
                // request is made.
                if (isModernTradeSync) {
                    MonefsmApp.getDataManager().updateApiDetail("/MTRetailer/GetMTRetailers", false, "", 0, true);
                    MonefsmApp.getDataManager().updateApiDetail("/Order/OrderHistory", false, "", 0, true);
                    MonefsmApp.getDataManager().updateApiDetail("/OrderFulfillment/OrderFulFillmentHistory", false, "", 0, true);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
            @Override
            public void onNext(Void unused) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                downloadDisposable = disposable;
                try {
                    if (compositeDisposable == null)
                        compositeDisposable = new CompositeDisposable();
                    compositeDisposable.add(downloadDisposable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                String unused = DownloadDataActivity.TAG;
                String message = "Download Data Error" + e.getMessage();
                // A failed save only hides the progress bar; the settings request is not made.
                viewHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                if (NetworkUtils.isNetworkAvailable(DownloadDataActivity.this)) {
                    registerSyncReceiver();
                    boolean isMainServiceRunning = BackgroundLocationHelper.hasRunningService(DownloadDataActivity.this, MainIntentService.class);
                    // Settings are requested at once only when neither service is running;
                    // otherwise the request waits for the status receiver.
                    if (!BackgroundLocationHelper.hasRunningService(DownloadDataActivity.this, DownloadSyncIntentService.class) && !isMainServiceRunning) {
                        startMainService("/setting/getsettings", "actionGetSettings", "SETTING-RECEIVER", apiDetails.get(0), 3001);
                        return;
                    } else {
                        // The settings are requested once the running service has stopped
                        isSettingsRequested = true;
                        return;
                    }
                }


            }
        });
    }

    /**
     * Rebuilds the catalogue in a fixed order; the Settings entry must stay first because settings
     * requests pass apiDetails.get(0).
     */
    public final void buildApiDetailList() {
        apiDetails = new ArrayList<>();


        apiDetails.add(new APIDetail(1001, "Settings", "/setting/getsettings", true));
        apiDetails.add(new APIDetail(1, "Routes", "/Route/GetUserRoute", true));
        apiDetails.add(new APIDetail(2, "Territories", "/Territory/GetTerritories", true));
        apiDetails.add(new APIDetail(3, "Melvero", "/Stockists/GetStockists", true));
        apiDetails.add(new APIDetail(4, "Retailer", "/Retailers/GetRetailers", true));
        apiDetails.add(new APIDetail(5, "Retailer Custom Field", "/Retailers/GetRetailerCustomFields", true));
        apiDetails.add(new APIDetail(6, "Retailer Custom Field Value", "/Retailers/GetRetailerCustomFieldValues", true));
        apiDetails.add(new APIDetail(37, "Retailer Combine", "/Retailers/RetailerCombineAPI", true));
        apiDetails.add(new APIDetail(10, "Product Categories", "/ProductCategory/GetProductCategories", true));
        apiDetails.add(new APIDetail(11, "Product Listing", "/Product/GetProducts", true));
        apiDetails.add(new APIDetail(12, "Order Status", "/OrderStatus/GetOrderStatus", true));
        apiDetails.add(new APIDetail(13, "No Order Types", "/NoOrderType/GetNoOrderTypes", true));
        apiDetails.add(new APIDetail(14, "Attendance", "/Attendance/AttendanceHistory", true));
        apiDetails.add(new APIDetail(15, "Scheme", "/Scheme/GetSchemes", true));
        apiDetails.add(new APIDetail(16, "Order History", "/Order/OrderHistory", true));
        apiDetails.add(new APIDetail(17, "No Order History", "/NoOrder/NoOrderHistory", true));
        // Id 39 names a different API depending on which check holds; isAppReady is tested first,
        // and neither entry is added when both checks are false.
        if (isAppReady()) {
            apiDetails.add(new APIDetail(39, "Modern Trade Retailer", "/MTRetailer/GetMTRetailers", true));
        } else if (isSyncEnabled()) {
            apiDetails.add(new APIDetail(39, "Leave History", "/Leave/LeaveList", true));
        }
        apiDetails.add(new APIDetail(18, "Visit History", "/Visit/VisitHistory", false));
        // Likewise for id 40: joint visit history when isAppReady holds, otherwise leave types,
        // plus joint visit history under id 41.
        if (isAppReady()) {
            apiDetails.add(new APIDetail(40, "Joint Visit History", "/JointVisit/JointVisitHistory", true));
        } else if (isSyncEnabled()) {
            apiDetails.add(new APIDetail(40, "Leave Type", "/Leave/LeaveTypeList", true));
            apiDetails.add(new APIDetail(41, "Joint Visit History", "/JointVisit/JointVisitHistory", true));
        }
        apiDetails.add(new APIDetail(19, "Manufacturer", "/Manufacturer/GetManufacturer", false));
        apiDetails.add(new APIDetail(20, "Distributor", "/AuthorizeDistributor/GetDistributors", false));
        apiDetails.add(new APIDetail(21, "Stock", "/stocks/getstocks", false));
        apiDetails.add(new APIDetail(22, "Product Detail", "/ProductDetails/GetFocusProductDetails", false));
        apiDetails.add(new APIDetail(23, "Complaint History", "/Complain/DorraRo", false));
        apiDetails.add(new APIDetail(24, "Complaint Types", "/ComplaintType/GetComplaintTypes", false));
        apiDetails.add(new APIDetail(25, "Retailer Outstanding", "/retaileroutstanding/getretaileroutstandings", false));
        apiDetails.add(new APIDetail(26, "Retailer Outstanding collection", "/outstandingcollection/GetRetailerOutstandingCollections", false));
        apiDetails.add(new APIDetail(27, "Form", "/Forms/GetForms", false));
        apiDetails.add(new APIDetail(28, "Form Feedback", "/Forms/FormsResponseHistory", false));
        apiDetails.add(new APIDetail(29, "Expense Categotory", "/ExpenseCategory/GetExpenseCategories", false));
        apiDetails.add(new APIDetail(30, "Expense Policies", "/ExpensePolicy/GetExpensePolicies", false));
        apiDetails.add(new APIDetail(31, "Expense", "/Expense/GetExpenses", false));
        apiDetails.add(new APIDetail(32, "Expense Report", "/expenseReport/getExpenseReport", false));
        apiDetails.add(new APIDetail(33, "Target", "/Target/GetTargets", false));
        apiDetails.add(new APIDetail(34, "Order Fulfillment", "/OrderFulfillment/OrderFulFillmentHistory", false));
        apiDetails.add(new APIDetail(35, "Melvero Invoice", "/InvoiceDatas/MelveroInvoiceListing", false));
        apiDetails.add(new APIDetail(36, "Notification", "/Notification/GetNotifications", false));
    }

    /**
     * Copies the notification and joint-visit details into an outgoing bundle so the next screen
     * receives them.
     */
    public final void putNotificationExtras(Bundle bundle) {
        bundle.putBoolean("come_from_notification", this.openedFromNotification);
        bundle.putInt("routeId", this.jointRouteId);
        bundle.putInt("retailerId", this.jointRetailerId);
        bundle.putInt("joint_visit_id", this.jointVisitId);
        bundle.putString("message_text", this.jointMessage);
        bundle.putBoolean("joint_visit_request_accept_status", this.jointVisitAccepted);
    }

    public final void setupApiList() {
        // When isActivityRunning is false, nothing is built and apiAdapter keeps its previous
        // value.
        if (isActivityRunning()) {
            APIDownloadAdapter adapter = new APIDownloadAdapter(this, Glide.with(this));
            this.apiAdapter = adapter;
            adapter.setListener(new APIDownloadAdapter.OnItemActionListener() {
                @Override
                public void onItemAction(int position, APIDetail apiDetail) {
                    // A row action downloads that single API through MainIntentService.
                    DownloadDataActivity.this.startApiDownload(StringUtils.sanitize(apiDetail.getApiUrl()), apiDetail);
                }
            });
            // Update mode is used for the manual flow, in which the user starts downloads from the
            // rows.
            if (!this.isDownloadData && this.isManualSyncEnabled) {
                this.apiAdapter.setUpdateMode(true);
            } else {
                this.apiAdapter.setUpdateMode(false);
            }
            LinearLayoutManagerWithSmoothScroller layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
            this.viewHolder.rvAPIListing.setLayoutManager(layoutManager);
            this.viewHolder.rvAPIListing.addItemDecoration(new SpacingItemDecoration(this));
            DownloadViewHolder downloadViewHolder = this.viewHolder;
            downloadViewHolder.rvAPIListing.setStatefulLayout(downloadViewHolder.stateful);
            this.viewHolder.rvAPIListing.setEmptyState(R.drawable.ic_empty_data, getString(R.string.no_msg_found, getString(R.string.action_sync)), getString(R.string.tvNoAPIFound));
            this.viewHolder.rvAPIListing.setAdapter(this.apiAdapter);
        }
    }

    /**
     * Shows a paging count of pageNo × page size; for example, page 3 with a page size of 50 shows
     * 150. The count is also stored on the entry and pushed to the adapter.
     */
    public final void updatePageDownloadCount(int pageNo, String apiUrl) {
        APIDetail apiDetail = findApiDetail(apiUrl);
        if (apiDetail != null) {
            APIDownloadAdapter adapter = this.apiAdapter;
            if (adapter != null && adapter.getDetails() != null && !this.apiAdapter.getDetails().isEmpty()) {
                int indexOf = this.apiAdapter.getDetails().indexOf(apiDetail);
                if (indexOf != -1) {
                    int downloadCount = pageNo * AppPreferences.getInstance().getIntFrom("mivavan_shared_pref", "ApiPageSize");
                    // The holder is null when the row is off screen; then only the stored count,
                    // the adapter update and the scroll apply.
                    RecyclerView.ViewHolder itemHolder = this.viewHolder.rvAPIListing.findViewHolderForAdapterPosition(indexOf);
                    if (itemHolder instanceof APIDownloadAdapter.APIDownloadViewHolder) {
                        APIDownloadAdapter.APIDownloadViewHolder apiViewHolder = (APIDownloadAdapter.APIDownloadViewHolder) itemHolder;
                        apiViewHolder.llDownloadCount.setVisibility(View.VISIBLE);
                        apiViewHolder.tvAPIDownloadCount.setVisibility(View.VISIBLE);
                        TextView textView = apiViewHolder.tvAPIDownloadCount;
                        Locale locale = Locale.ENGLISH;
                        textView.setText(String.format(locale, "%d", Integer.valueOf(downloadCount)));
                        if (apiDetail != null) {
                            apiDetail.setDownloadCount(downloadCount);
                        }
                        if (apiDetail != null) {
                            this.apiAdapter.updateDetail(indexOf, apiDetail, true);
                        }
                        this.viewHolder.rvAPIListing.smoothScrollToPosition(indexOf);
                        return;
                    } else if (apiDetail != null) {
                        apiDetail.setDownloadCount(downloadCount);
                        this.apiAdapter.updateDetail(indexOf, apiDetail, true);
                        this.viewHolder.rvAPIListing.smoothScrollToPosition(indexOf);
                        return;
                    } else {
                        this.viewHolder.rvAPIListing.smoothScrollToPosition(indexOf);
                        return;
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Exceptions from building or showing the dialog are caught and printed, so they do not escape
     * the result callback.
     */
    public final void showSyncErrorDialog(String message) {
        try {
            showErrorDialog(getString(R.string.error_alert), message);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "Download Data ProgressDialog Exception" + e.getMessage();
        }
    }

    /**
     * The catalogue must be built before it is saved and before any settings request reads its
     * first entry.
     */
    public final void startDownload() {
        buildApiDetailList();
        saveApiDetailsAndSync();
    }

    /**
     * Also runs from onDestroy, where the receiver may never have been registered, for example
     * when no network was available after saving; any exception is caught and printed.
     */
    public final void unregisterSyncReceiver() {
        try {
            if (syncStatusReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.syncStatusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Download Data Activity UnRegister Broadcast Exception" + e.getMessage();
        }
    }

    /**
     * Picks a status flag: retry at 0 percent sets 5, 100 percent sets 3, non-retry at 0 percent
     * sets 1, and any other progress keeps the old flag. The position must be valid for the
     * adapter's list.
     */
    public final void updateApiItem(int position, int progress, boolean isIndeterminate, boolean isRetry, int pageNo, int downloadCount) {
        APIDetail apiDetail = this.apiAdapter.getDetails().get(position);
        // Stores the running total from getDownloadCount, for example 140 for page 3 with 40 items
        // and a page size of 50.
        apiDetail.setDownloadCount(getDownloadCount(pageNo, downloadCount));
        apiDetail.setProgress(progress);
        apiDetail.setIndeterminate(isIndeterminate);
        apiDetail.setRetryAPI(isRetry);
        if (isRetry && progress == 0) {
            apiDetail.setApiStatusFlag(5);
        } else if (progress == 100) {
            apiDetail.setApiStatusFlag(3);
        } else if (!isRetry && progress == 0) {
            apiDetail.setApiStatusFlag(1);
        }
        this.apiAdapter.updateDetail(position, apiDetail, true);
        this.viewHolder.rvAPIListing.smoothScrollToPosition(position);
    }

    /**
     * Entry point for start and finish events. For a mandatory API without retry, reaching 100
     * percent counts it as completed; a retry sets hasPendingRetry. URLs not found in the adapter
     * are ignored.
     */
    public final void updateApiStatus(String apiUrl, int progress, boolean isIndeterminate, boolean isRetry, int pageNo, int downloadCount) {
        APIDetail apiDetail = findApiDetail(apiUrl);
        if (apiDetail != null) {
            APIDownloadAdapter adapter = this.apiAdapter;
            if (adapter != null && adapter.getDetails() != null && !this.apiAdapter.getDetails().isEmpty()) {
                int indexOf = this.apiAdapter.getDetails().indexOf(apiDetail);
                if (indexOf != -1) {
                    if (!isRetry) {
                        if (apiDetail.isApiMandatory()) {
                            if (progress == 100) {
                                this.completedApiCount++;
                            }
                            // This check also runs on start events at 0 percent: with 3 expected
                            // and 1 completed, the panel stays dimmed, and the third completion
                            // enables it.
                            if (expectedApiCount == completedApiCount) {
                                hasPendingRetry = false;
                                showSyncButton();
                            } else if (completedApiCount < expectedApiCount) {
                                this.viewHolder.llBackgroundAPISync.setVisibility(View.GONE);
                                this.viewHolder.llBackgroundAPISync.setEnabled(false);
                                this.viewHolder.llBackgroundAPISync.setAlpha(0.5f);
                            }
                        }
                    } else {
                        hasPendingRetry = true;
                        if (apiDetail.isApiMandatory()) {
                            NetworkUtils.isNetworkAvailable(this);
                        }
                    }
                    updateApiProgress(indexOf, progress, isIndeterminate, isRetry, pageNo, downloadCount);
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Updates the on-screen row directly when visible, then the adapter entry, and finally decides
     * whether the whole run is over.
     */
    public final void updateApiProgress(int position, int progress, boolean isIndeterminate, boolean isRetry, int pageNo, int downloadCount) {
        RecyclerView.ViewHolder itemHolder = this.viewHolder.rvAPIListing.findViewHolderForAdapterPosition(position);
        if (itemHolder instanceof APIDownloadAdapter.APIDownloadViewHolder) {
            APIDownloadAdapter.APIDownloadViewHolder apiViewHolder = (APIDownloadAdapter.APIDownloadViewHolder) itemHolder;
            apiViewHolder.progressBar.setIndeterminate(isIndeterminate);
            showDownloadCount(pageNo, downloadCount, apiViewHolder);
            if (this.apiAdapter.getDetails() != null && !this.apiAdapter.getDetails().isEmpty() && position != -1) {
                updateApiItem(position, progress, isIndeterminate, isRetry, pageNo, downloadCount);
            }
        } else if (position != -1) {
            updateApiItem(position, progress, isIndeterminate, isRetry, pageNo, downloadCount);
        }
        // Reached when every started API has succeeded. With neither download nor resync, or with
        // both, the screen goes idle and back is pressed; resync without download stays here. A
        // full download without resync resets the counters, opens home with the sync dialog flag,
        // then presses back.
        if (!isRetry && this.startedApiCount == this.successfulApiCount) {
            boolean downloadAll = this.isDownloadData;
            if (!downloadAll || this.isResyncAllData) {
                if (downloadAll && this.isResyncAllData) {
                    this.isIdle = true;
                    onBackPressed();
                    return;
                } else if (!downloadAll && !this.isResyncAllData) {
                    this.isIdle = true;
                    onBackPressed();
                    return;
                } else {
                    return;
                }
            }
            resetApiCounters();
            this.isIdle = true;
            // isDownloadData is cleared before it goes into the bundle, so home receives false.
            this.isDownloadData = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromLogin", true);
            bundle.putBoolean("isForcePassword", this.isForcePassword);
            bundle.putBoolean("isDownloadData", this.isDownloadData);
            bundle.putBoolean("isShowSyncDialog", true);
            if (this.openedFromNotification || jointVisitAccepted) {
                putNotificationExtras(bundle);
            }
            Navigator.openHome(this, bundle);
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 510 is the request code of the forced password change; only a successful change starts
        // the download, so cancelling leaves the screen without one.
        if (resultCode == RESULT_OK && requestCode == 510) {
            this.isForcePassword = false;
            startDownload();
        }
    }

    @Override
    public void onBackPressed() {
        // With a connection, back is refused with a toast while the screen is not idle and
        // mandatory APIs are expected. The exception is a sync with manual sync, full download and
        // resync all off while a failed API awaits retry. Without a connection the screen always
        // finishes.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!this.isIdle && this.expectedApiCount != 0 && (this.isManualSyncEnabled || this.isDownloadData || this.isResyncAllData || !this.hasPendingRetry)) {
                CommonUtils.showToast(this, getString(R.string.please_wait_data_are_sync));
                return;
            } else {
                finishWithResult();
                return;
            }
        }
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sync);
        // The holder is bound after the layout is set, and the result receiver exists before any
        // path here can start a service.
        this.viewHolder = new DownloadViewHolder(this);
        initResultReceiver();
        resetApiCounters();
        readIntentExtras();
        this.viewHolder.toolbar.setTitle(R.string.sync);
        ViewCompat.setElevation(this.viewHolder.toolbar, 5.0f);
        setSupportActionBar(this.viewHolder.toolbar);
        // Title and home button are hidden for a full download, or for a resync when an action bar
        // exists.
        if (this.isDownloadData || (this.isResyncAllData && getSupportActionBar() != null)) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }

        }
        // A forced password change comes first; the download then starts from onActivityResult.
        if (this.isForcePassword) {
            openChangePassword(this.isForcePassword);
        } else {
            startDownload();
        }
    }

    @Override
    public void onDestroy() {
        // The Rx subscriptions are disposed so their main-thread callbacks stop reaching the
        // views; then the status receiver is removed.
        Disposable disposable = this.syncDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.syncDisposable.dispose();
        }
        CompositeDisposable compositeDisposable = this.compositeDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            this.compositeDisposable = null;
        }
        this.resultReceiver = null;
        unregisterSyncReceiver();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; readIntentExtras is called only from
        // onCreate here, so its flags are not re-read.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dispatches service results. 134 carries the settings outcome, 1000 shows progress, 1110
     * shows a user message, 1404 shows the 403 error, and most other codes come in start and
     * finish pairs per API URL. Start codes mark the row indeterminate at 0 percent, finish codes
     * go through handleDownloadResult, and unknown codes are ignored.
     */
    @Override
    public void onResult(int resultCode, Bundle bundle) {
        String str = " onReceiveResult() ok=" + resultCode;
        if (resultCode != 134) {
            if (resultCode == 1000) {
                this.isLoading = true;
                this.viewHolder.progressBar.setVisibility(View.VISIBLE);
            } else if (resultCode != 1110) {
                if (resultCode == 1404) {
                    dismissProgressDialog();
                    CommonUtils.showError403(this);
                    return;
                }
                switch (resultCode) {
                    case 1002:
                        dismissProgressDialog();
                        return;
                    case 1003:
                        updateApiStatus("/Stockists/GetStockists", 0, true, false, 0, 0);
                        return;
                    case 1004:
                        handleDownloadResult(bundle, "/Stockists/GetStockists");
                        return;
                    case 1005:
                        updateApiStatus("/Retailers/GetRetailers", 0, true, false, 0, 0);
                        return;
                    case 1006:
                        handleDownloadResult(bundle, "/Retailers/GetRetailers");
                        return;
                    case 1007:
                        // Unregistering first keeps a single registration, even though
                        // saveApiDetailsAndSync may already have registered the receiver.
                        unregisterSyncReceiver();
                        registerSyncReceiver();
                        updateApiStatus("/Route/GetUserRoute", 0, true, false, 0, 0);
                        return;
                    case 1008:
                        handleDownloadResult(bundle, "/Route/GetUserRoute");
                        return;
                    case 1009:
                        updateApiStatus("/ProductCategory/GetProductCategories", 0, true, false, 0, 0);
                        return;
                    // For order history the start code is 1021 and the finish code is 1024, not
                    // adjacent values.
                    case 1010:
                        handleDownloadResult(bundle, "/ProductCategory/GetProductCategories");
                        return;
                    case 1011:
                        updateApiStatus("/Product/GetProducts", 0, true, false, 0, 0);
                        return;
                    case 1012:
                        handleDownloadResult(bundle, "/Product/GetProducts");
                        return;
                    case 1013:
                        updateApiStatus("/ProductDetails/GetFocusProductDetails", 0, true, false, 0, 0);
                        return;
                    case 1014:
                        handleDownloadResult(bundle, "/ProductDetails/GetFocusProductDetails");
                        return;
                    case 1015:
                        updateApiStatus("/Forms/GetForms", 0, true, false, 0, 0);
                        return;
                    case 1016:
                        handleDownloadResult(bundle, "/Forms/GetForms");
                        return;
                    case 1017:
                        // Both 1017 and 1018 only show a progress message and touch no row or
                        // counter.
                        showProgressMessage(getString(R.string.intentservice_msg_assignedarea));
                        return;
                    case 1018:
                        showProgressMessage(getString(R.string.intentservice_msg_assignedarea));
                        return;
                    case 1019:
                        updateApiStatus("/InvoiceDatas/MelveroInvoiceListing", 0, true, false, 0, 0);
                        return;
                    case 1020:
                        handleDownloadResult(bundle, "/InvoiceDatas/MelveroInvoiceListing");
                        return;
                    case 1021:
                        updateApiStatus("/Order/OrderHistory", 0, true, false, 0, 0);
                        return;
                    case 1022:
                        updateApiStatus("/NoOrder/NoOrderHistory", 0, true, false, 0, 0);
                        return;
                    case 1023:
                        handleDownloadResult(bundle, "/NoOrder/NoOrderHistory");
                        return;
                    case 1024:
                        handleDownloadResult(bundle, "/Order/OrderHistory");
                        return;
                    case 1025:
                        updateApiStatus("/Territory/GetTerritories", 0, true, false, 0, 0);
                        return;
                    case 1026:
                        handleDownloadResult(bundle, "/Territory/GetTerritories");
                        return;
                    case 1027:
                        updateApiStatus("/Attendance/AttendanceHistory", 0, true, false, 0, 0);
                        return;
                    case 1028:
                        handleDownloadResult(bundle, "/Attendance/AttendanceHistory");
                        return;
                    case 1029:
                        updateApiStatus("/retaileroutstanding/getretaileroutstandings", 0, true, false, 0, 0);
                        return;
                    case 1030:
                        handleDownloadResult(bundle, "/retaileroutstanding/getretaileroutstandings");
                        return;
                    case 1031:
                        updateApiStatus("/outstandingcollection/GetRetailerOutstandingCollections", 0, true, false, 0, 0);
                        return;
                    case 1032:
                        handleDownloadResult(bundle, "/outstandingcollection/GetRetailerOutstandingCollections");
                        return;
                    case 1033:
                        updateApiStatus("/retailertype/GetRetailerTypes", 0, true, false, 0, 0);
                        return;
                    case 1034:
                        handleDownloadResult(bundle, "/retailertype/GetRetailerTypes");
                        return;
                    default:
                        switch (resultCode) {
                            case 2018:
                                updateApiStatus("/OrderStatus/GetOrderStatus", 0, true, false, 0, 0);
                                return;
                            case 2019:
                                handleDownloadResult(bundle, "/OrderStatus/GetOrderStatus");
                                return;
                            case 2020:
                                updateApiStatus("/AuthorizeDistributor/GetDistributors", 0, true, false, 0, 0);
                                return;
                            case 2021:
                                handleDownloadResult(bundle, "/AuthorizeDistributor/GetDistributors");
                                return;
                            case 2022:
                                updateApiStatus("/stocks/getstocks", 0, true, false, 0, 0);
                                return;
                            case 2023:
                                handleDownloadResult(bundle, "/stocks/getstocks");
                                return;
                            case 2024:
                                updateApiStatus("/Manufacturer/GetManufacturer", 0, true, false, 0, 0);
                                return;
                            case 2025:
                                handleDownloadResult(bundle, "/Manufacturer/GetManufacturer");
                                return;
                            default:
                                switch (resultCode) {
                                    case 2029:
                                        updateApiStatus("/Scheme/GetSchemes", 0, true, false, 0, 0);
                                        return;
                                    case 2030:
                                        handleDownloadResult(bundle, "/Scheme/GetSchemes");
                                        return;
                                    case 2031:
                                        updateApiStatus("/NoOrderType/GetNoOrderTypes", 0, true, false, 0, 0);
                                        return;
                                    case 2032:
                                        handleDownloadResult(bundle, "/NoOrderType/GetNoOrderTypes");
                                        return;
                                    case 2033:
                                        updateApiStatus("/ComplaintType/GetComplaintTypes", 0, true, false, 0, 0);
                                        return;
                                    case 2034:
                                        handleDownloadResult(bundle, "/ComplaintType/GetComplaintTypes");
                                        return;
                                    case 2035:
                                        updateApiStatus("/Target/GetTargets", 0, true, false, 0, 0);
                                        return;
                                    case 2036:
                                        handleDownloadResult(bundle, "/Target/GetTargets");
                                        return;
                                    case 2037:
                                        updateApiStatus("/OrderFulfillment/OrderFulFillmentHistory", 0, true, false, 0, 0);
                                        return;
                                    case 2038:
                                        handleDownloadResult(bundle, "/OrderFulfillment/OrderFulFillmentHistory");
                                        return;
                                    case 2039:
                                        updateApiStatus("/RetailerCategory/GetRetailerCategories", 0, true, false, 0, 0);
                                        return;
                                    case 2040:
                                        handleDownloadResult(bundle, "/RetailerCategory/GetRetailerCategories");
                                        return;
                                    case 2041:
                                        updateApiStatus("/ExpenseCategory/GetExpenseCategories", 0, true, false, 0, 0);
                                        return;
                                    case 2042:
                                        handleDownloadResult(bundle, "/ExpenseCategory/GetExpenseCategories");
                                        return;
                                    case 2043:
                                        updateApiStatus("/Expense/GetExpenses", 0, true, false, 0, 0);
                                        return;
                                    case 2044:
                                        handleDownloadResult(bundle, "/Expense/GetExpenses");
                                        return;
                                    case 2045:
                                        updateApiStatus("/expenseReport/getExpenseReport", 0, true, false, 0, 0);
                                        return;
                                    case 2046:
                                        handleDownloadResult(bundle, "/expenseReport/getExpenseReport");
                                        return;
                                    case 2047:
                                        updateApiStatus("/ExpensePolicy/GetExpensePolicies", 0, true, false, 0, 0);
                                        return;
                                    case 2048:
                                        handleDownloadResult(bundle, "/ExpensePolicy/GetExpensePolicies");
                                        return;
                                    default:
                                        switch (resultCode) {
                                            case 2055:
                                                updateApiStatus("/Retailers/GetRetailerCustomFieldValues", 0, true, false, 0, 0);
                                                return;
                                            case 2056:
                                                handleDownloadResult(bundle, "/Retailers/GetRetailerCustomFieldValues");
                                                return;
                                            case 2057:
                                                updateApiStatus("/Retailers/GetRetailerCustomFields", 0, true, false, 0, 0);
                                                return;
                                            case 2058:
                                                handleDownloadResult(bundle, "/Retailers/GetRetailerCustomFields");
                                                return;
                                            case 2059:
                                                updateApiStatus("/RetailerRating/GetRetailerRatings", 0, true, false, 0, 0);
                                                return;
                                            case 2060:
                                                handleDownloadResult(bundle, "/RetailerRating/GetRetailerRatings");
                                                return;
                                            case 2061:
                                                updateApiStatus("/Visit/VisitHistory", 0, true, false, 0, 0);
                                                return;
                                            case 2062:
                                                handleDownloadResult(bundle, "/Visit/VisitHistory");
                                                return;
                                            case 2063:
                                                updateApiStatus("/Complain/DorraRo", 0, true, false, 0, 0);
                                                return;
                                            case 2064:
                                                handleDownloadResult(bundle, "/Complain/DorraRo");
                                                return;
                                            default:
                                                switch (resultCode) {
                                                    case 2066:
                                                        dismissProgressDialog();
                                                        return;
                                                    case 2067:
                                                        updateApiStatus("/Notification/GetNotifications", 0, true, false, 0, 0);
                                                        return;
                                                    case 2068:
                                                        handleDownloadResult(bundle, "/Notification/GetNotifications");
                                                        return;
                                                    case 2069:
                                                        updateApiStatus("/Forms/FormsResponseHistory", 0, true, false, 0, 0);
                                                        return;
                                                    case 2070:
                                                        handleDownloadResult(bundle, "/Forms/FormsResponseHistory");
                                                        return;
                                                    default:
                                                        switch (resultCode) {
                                                            case 2075:
                                                                // Page events carry their own API URL; page 0, which
                                                                // is also what a missing key reads as, is ignored.
                                                                int pageNo = bundle.getInt("page_no");
                                                                String apiUrl = bundle.getString("api_url");
                                                                if (pageNo != 0) {
                                                                    updatePageDownloadCount(pageNo, apiUrl);
                                                                    return;
                                                                }
                                                                return;
                                                            case 2076:
                                                                updateApiStatus("/Retailers/RetailerCombineAPI", 0, true, false, 0, 0);
                                                                return;
                                                            case 2077:
                                                                handleDownloadResult(bundle, "/Retailers/RetailerCombineAPI");
                                                                return;
                                                            case 2078:
                                                                // Here the finish code 2078 comes before the start
                                                                // code 2079.
                                                                handleDownloadResult(bundle, "/MTRetailer/GetMTRetailers");
                                                                return;
                                                            case 2079:
                                                                updateApiStatus("/MTRetailer/GetMTRetailers", 0, true, false, 0, 0);
                                                                return;
                                                            default:
                                                                switch (resultCode) {
                                                                    case 2082:
                                                                        updateApiStatus("/JointVisit/JointVisitHistory", 0, true, false, 0, 0);
                                                                        return;
                                                                    case 2083:
                                                                        handleDownloadResult(bundle, "/JointVisit/JointVisitHistory");
                                                                        return;
                                                                    case 2084:
                                                                        updateApiStatus("/Leave/LeaveList", 0, true, false, 0, 0);
                                                                        return;
                                                                    case 2085:
                                                                        handleDownloadResult(bundle, "/Leave/LeaveList");
                                                                        return;
                                                                    case 2086:
                                                                        updateApiStatus("/Leave/LeaveTypeList", 0, true, false, 0, 0);
                                                                        return;
                                                                    case 2087:
                                                                        handleDownloadResult(bundle, "/Leave/LeaveTypeList");
                                                                        return;
                                                                    default:
                                                                        return;
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
            } else {
                dismissProgressDialog();
                String userMessage = bundle.getString("userMessage");
                showErrorDialog(getString(R.string.app_name), userMessage);
            }
        } else {
            // Settings result: the progress bar is hidden, and isLoading stays set while the list
            // is built.
            this.isLoading = true;
            this.viewHolder.progressBar.setVisibility(View.GONE);
            int errorCode = bundle.getInt("errorCode");
            if (errorCode == 0) {
                ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList("setting_sync_api_no_list");
                if (integerArrayList != null && !integerArrayList.isEmpty()) {
                    prepareDownloadApiList(integerArrayList, this.isDownloadData, this.isResyncAllData);
                    return;
                } else {
                    // A null list is replaced by an empty one, which still picks up pending ids
                    // from the database.
                    prepareDownloadApiList(integerArrayList == null ? new ArrayList<>() : integerArrayList, this.isDownloadData, this.isResyncAllData);
                    return;
                }
            }
            ArrayList<Integer> emptyApiIdList = new ArrayList<>();
            // After a failed settings request, a plain sync still builds a list from pending ids
            // alone; a download or resync stops loading instead.
            if (!this.isDownloadData && !this.isResyncAllData) {
                prepareDownloadApiList(emptyApiIdList, false, false);
            } else {
                this.isLoading = false;
            }
            if (bundle != null && bundle.containsKey("exception_type")) {
                Throwable throwable = (Throwable) bundle.getSerializable("exception_type");
                // UnknownHostException skips this block and gets the 503 message below. Of the
                // types tested next, all but TimeoutException extend IOException, so any
                // IOException or TimeoutException counts as a network error.
                if (throwable != null && !(throwable instanceof UnknownHostException)) {
                    // Non-network failures show the error. Network failures with no connection
                    // also show it. With a connection, a full download or resync retries the
                    // settings request once.
                    if (!(throwable instanceof SocketException) && !(throwable instanceof TimeoutException) && !(throwable instanceof ProtocolException) && !(throwable instanceof SocketTimeoutException) && !(throwable instanceof SSLException) && !(throwable instanceof SSLHandshakeException) && !(throwable instanceof EOFException) && !(throwable instanceof IOException)) {
                        showSyncErrorDialog(bundle.getString("userMessage"));
                        return;
                    } else if (!NetworkUtils.isNetworkAvailable(this) || this.isSettingsRetried || (!this.isDownloadData && !this.isResyncAllData)) {
                        showSyncErrorDialog(bundle.getString("userMessage"));
                        return;
                    } else {
                        // Network errors retry the settings request once
                        this.isSettingsRetried = true;
                        startMainService("/setting/getsettings", "actionGetSettings", "SETTING-RECEIVER", this.apiDetails.get(0), 3001);

                        // Cleared so the status receiver does not send the same settings request
                        // again.
                        this.isSettingsRequested = false;
                        this.isLoading = true;
                        return;
                    }
                }
                String userMessage = bundle.getString("userMessage");
                if (throwable != null && (throwable instanceof UnknownHostException)) {
                    showSyncErrorDialog(getString(R.string.err_code_503_msg));
                    return;
                } else {
                    showSyncErrorDialog(userMessage);
                    return;
                }
            }
            // Without an exception type, the service's user message is shown.
            showSyncErrorDialog(bundle.getString("userMessage"));
        }
    }

    /**
     * A forced change waits for result 510 so the download can follow; without a connection only a
     * toast appears, and nothing else starts.
     */
    public void openChangePassword(boolean isForced) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.putExtra("isForcePassword", isForced);
            if (isForced) {
                startActivityForResult(intent, 510);
            } else {
                startActivity(intent);
            }
        } else {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.login_error_network_error));
        }
    }

    /**
     * Holds the screen's views, filled by ButterKnife from the activity's layout.
     */
    public class DownloadViewHolder {
        @BindView(R.id.btnBackgroundSync)
        public Button btnBackgroundSync;
        @BindView(R.id.llBackgroundAPISync)
        public LinearLayout llBackgroundAPISync;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.rvAPIListing)
        public RecyclerViewEmptySupport rvAPIListing;
        @BindView(R.id.stateful)
        public StatefulLayout stateful;
        @BindView(R.id.toolbar)
        public Toolbar toolbar;
        @BindView(R.id.tvAllAPIUpToDate)
        public AppCompatTextView tvAllAPIUpTODate;

        public DownloadViewHolder(Activity activity) {
            try {
                // A binding failure is caught and printed, leaving the fields null.
                ButterKnife.bind(this, activity);
            } catch (Exception e) {
                e.getCause().printStackTrace();
                String message = "DownloadViewHolder Exception" + e.getCause();
            }
        }

        /**
         * Handles the background-sync button: it clears the download flag and marks the screen
         * idle, then either goes back or opens home with IsBackgroundSyncRunning set.
         */
        @OnClick(R.id.btnBackgroundSync)
        public void reDirectToDashBoardActivity() {
            // The flag is saved before being cleared, so the choice below uses its value from
            // before the tap.
            boolean wasDownloadData = isDownloadData;
            isDownloadData = false;
            isIdle = true;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromLogin", isFromLogin);
            bundle.putBoolean("isForcePassword", isForcePassword);
            bundle.putBoolean("isDownloadData", isDownloadData);
            bundle.putBoolean("isShowSyncDialog", false);
            bundle.putBoolean("IsBackgroundSyncRunning", true);
            if (openedFromNotification || jointVisitAccepted) {
                putNotificationExtras(bundle);
            }
            // Reads as (no manual sync and no full download) or resync. In those cases back is
            // pressed, and because isIdle is now true the screen finishes with a result; otherwise
            // home opens and the screen finishes without setting a result.
            if (!isManualSyncEnabled && !wasDownloadData || isResyncAllData) {
                isIdle = true;
                onBackPressed();
                return;
            }
            Navigator.openHome(DownloadDataActivity.this, bundle);
            finish();
        }
    }
}
