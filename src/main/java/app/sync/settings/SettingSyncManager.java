/*
 * Runs a one-shot data sync: it stores a fixed catalogue of download APIs through the data
 * manager, queues a settings request on MainIntentService, turns the reply into a filtered list of
 * APIDetail records, and hands that list to DownloadSyncIntentService. Control goes from
 * startSyncProcess through saveApiDetailsAsync to startApiDownload. The settings reply arrives as
 * a Bundle on the RxBus subject at syncObserver, and service-stopped broadcasts arrive at
 * settingReceiver. Either service may already be busy, so the flags pendingGetSettings and
 * syncRunning record which step waits for the next stopped broadcast. stopSyncAndRelease ends the
 * sync by notifying the FinishListener once and releasing subscriptions and the receiver.
 */
package app.sync.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.APIDetail;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.location.service.BackgroundLocationHelper;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util2.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class SettingSyncManager {

    /**
     * Used to register the local receiver, to check which services are running and to start them.
     */
    public Context context;
    /**
     * Called at most once, because stopSyncAndRelease sets it to null right after calling it.
     */
    public FinishListener finishListener;
    /**
     * Index 0 must stay the Settings record (id 1001), because the settings fetch is given
     * apiDetails.get(0); buildApiDetailList replaces the whole list.
     */
    public List<APIDetail> apiDetails = new ArrayList();
    /**
     * Subscription of the download-list build; releaseResources disposes it.
     */
    public Disposable settingDisposable;
    /**
     * Subscription of the catalogue save; startApiDownload disposes it once the settings request
     * is queued.
     */
    public Disposable serviceDisposable;
    /**
     * Last list built by buildDownloadApiList; settingReceiver starts the download service with it
     * when a busy service reports that it stopped.
     */
    public ArrayList<APIDetail> downloadList = new ArrayList<>();
    /**
     * Holds the bus subscription and the Rx subscriptions, so disposing it also detaches
     * syncObserver from the RxBus subject. disposeComposite sets it to null, and only
     * buildDownloadApiList's onSubscribe creates a new one.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * True once the settings step is over and the next stopped broadcast must act: start the
     * download service with downloadList, or finish if that list is empty.
     */
    public boolean syncRunning = false;
    /**
     * True when the settings fetch was put off because a service was running; settingReceiver
     * starts the fetch on the next stopped broadcast and then clears this flag.
     */
    public boolean pendingGetSettings = false;
    /**
     * This flag and reloadRequested are read when the settings reply arrives and when the download
     * service starts, so set both through their setters before startSyncProcess.
     */
    public boolean deleteAllData = false;
    public boolean reloadRequested = false;
    /**
     * Notified when the sync hands off to the download service or gives up.
     */
    public interface FinishListener {
        void onFinish();
    }

    public SettingSyncManager(Context context, FinishListener finishListener) {
        this.context = context;
        this.finishListener = finishListener;
    }

    /**
     * Can run more than once: each step checks for a null or disposed state, and removing the
     * receiver is wrapped in a try.
     */
    public void releaseResources() {
        if (settingDisposable != null && !settingDisposable.isDisposed()) {
            settingDisposable.dispose();
        }
        disposeComposite();
        unregisterReceiver();
    }


    /**
     * Listens only on the local broadcast manager, and only for the service status action;
     * unregisterReceiver undoes it.
     */
    public final void registerReceiver() {
        LocalBroadcastManager.getInstance(context).registerReceiver(settingReceiver,
                new IntentFilter(AppConstants.ServiceActions.serviceStatusAction));
    }

    /**
     * syncObserver's onSubscribe adds this subscription to compositeDisposable, so
     * releaseResources ends it.
     */
    public void subscribeEventBus() {
        RxBus.getInstance().getPublishSubject().subscribe(syncObserver);
    }

    /**
     * Saves apiDetails through the data manager, then starts or defers the settings fetch once the
     * save completes. No scheduler is set, so Observable.create runs the save on the calling
     * thread, and this call returns only after the save and the onComplete step.
     */
    public final void saveApiDetailsAsync() {
        Observable
                .create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(ObservableEmitter<Void> emitter) {
                        System.out.println("Observable thread Save API Detail Using RxJava: "
                                + Thread.currentThread().getName());
                        // The records are stored here so that buildDownloadApiList can look them
                        // up by id later.
                        MonefsmApp.getDataManager().saveApiDetails(apiDetails, false);
                        emitter.onComplete();
                    }
                })
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                    }

                    @Override
                    public void onComplete() {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            // The receiver and the bus observer are attached before the fetch
                            // starts, so its status broadcast and result bundle are not missed.
                            // Without network, nothing further starts and the sync ends (below).
                            registerReceiver();
                            subscribeEventBus();

                            // MainIntentService runs the settings fetch and
                            // DownloadSyncIntentService runs the data download; the fetch is
                            // queued now only when neither of them is running.
                            boolean serviceRunning = BackgroundLocationHelper.hasRunningService(context, MainIntentService.class);
                            boolean downLoadRServiceRunning = BackgroundLocationHelper.hasRunningService(context, DownloadSyncIntentService.class);
                            if (!downLoadRServiceRunning && !serviceRunning) {
                                // syncObserver reacts only to bundles whose operation_type is
                                // 1001, which is the id of the Settings record at index 0.
                                startApiDownload("/setting/getsettings", "actionGetSettings", "SETTING-RECEIVER", apiDetails.get(0), 3001);
                            } else {
                                // Another service is busy; fetch the settings once it reports that it stopped
                                pendingGetSettings = true;
                            }
                        } else {
                            // Nothing starts without a network, so the sync ends here and the
                            // waiting worker is released.
                            stopSyncAndRelease();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the save fails, no fetch is started from here.
                        String error = "Download Data Error" + e.getMessage();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that startApiDownload can dispose it after queuing the fetch.
                        // The try covers add on a composite that disposeComposite has set to null.
                        serviceDisposable = d;
                        try {
                            compositeDisposable.add(serviceDisposable);
                        } catch (Exception v) {
                            v.printStackTrace();
                        }
                        String subscriber = "Alarm Sync All Data Save All API In Database Received  on thread " + Thread.currentThread().getName();

                    }

                });

    }

    /**
     * Rebuilds the full catalogue of id, name, URL and flag entries; the settings reply refers to
     * entries by these ids. Ids 39, 40 and 41 point to different endpoints depending on
     * isTestBuild and isEnabled, and a non-test build without isEnabled adds none of them.
     */
    public final void buildApiDetailList() {
        apiDetails = new ArrayList();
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

        // Test builds store the Modern Trade retailer list under id 39; other builds use id 39 for
        // leave history, and only when isEnabled is true.
        if (MonefsmApp.getInstance().isTestBuild()) {
            apiDetails.add(new APIDetail(39, "Modern Trade Retailer", "/MTRetailer/GetMTRetailers", true));
        } else {
            if (MonefsmApp.getInstance().isEnabled()) {
                apiDetails.add(new APIDetail(39, "Leave History", "/Leave/LeaveList", true));
            }
        }
        apiDetails.add(new APIDetail(18, "Visit History", "/Visit/VisitHistory", false));
        // Joint Visit History is id 40 in test builds and id 41 otherwise, where id 40 becomes
        // Leave Type.
        if (MonefsmApp.getInstance().isTestBuild()) {
            apiDetails.add(new APIDetail(40, "Joint Visit History", "/JointVisit/JointVisitHistory", true));
        } else {
            if (MonefsmApp.getInstance().isEnabled()) {
                apiDetails.add(new APIDetail(40, "Leave Type", "/Leave/LeaveTypeList", true));
                apiDetails.add(new APIDetail(41, "Joint Visit History", "/JointVisit/JointVisitHistory", true));
            }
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

    public BroadcastReceiver settingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored.
            if ((intent != null) && (intent.getExtras() != null)) {
                Bundle bundle = intent.getExtras();
                // Bundle.getBoolean returns false for a missing key, so a status broadcast without
                // service_status counts as a stop report.
                boolean status = bundle.getBoolean("service_status");
                if ((AppConstants.ServiceActions.serviceStatusAction).equals(intent.getAction())) {
                    // Only a stop report (false) triggers work, so the deferred step runs after
                    // the busy service has finished.
                    if (!status) {
                        // A postponed settings fetch is checked before a waiting download list.
                        if (pendingGetSettings) {
                            startApiDownload("/setting/getsettings", "actionGetSettings", "SETTING-RECEIVER", apiDetails.get(0), 3001);
                            pendingGetSettings = false;
                        } else if (syncRunning) {
                            // A non-empty list is handed to the download service, which also ends
                            // the sync; an empty list ends it directly.
                            if ((downloadList != null) && (!downloadList.isEmpty())) {
                                startDownloadSyncService(downloadList);
                            } else {
                                stopSyncAndRelease();
                            }
                            // Cleared after either branch so a later stop report does not repeat
                            // the step.
                            syncRunning = false;
                        }
                    }
                }
            }
        }
    };


    /**
     * Receives every object published on the shared RxBus subject while subscribed; only the
     * settings reply is acted on.
     */
    public Observer<Object> syncObserver = new Observer<Object>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            String error = "RxJava Event Bus Error" + e.getMessage();

        }

        @Override
        public void onNext(Object object) {
            // Non-Bundle events and bundles with any other operation_type are ignored.
            if (object instanceof Bundle) {
                Bundle bundle = (Bundle) object;
                if ((bundle.containsKey("operation_type"))
                        && (bundle.getInt("operation_type") == 1001)) {
                    int errorCode = bundle.getInt("errorCode");
                    // errorCode 0 means success. The reply's id list is used, and a null list
                    // becomes empty, so ids from getMissedApiIds can still fill the download list.
                    if (errorCode == 0) {
                        ArrayList<Integer> settingDownloadList = bundle.getIntegerArrayList("setting_sync_api_no_list");
                        if ((settingDownloadList != null) && (!settingDownloadList.isEmpty())) {
                            prepareDownloadList(settingDownloadList, deleteAllData, reloadRequested);
                        } else {
                            if (settingDownloadList == null) {
                                settingDownloadList = new ArrayList();
                            }
                            prepareDownloadList(settingDownloadList, deleteAllData, reloadRequested);
                        }

                    } else {
                        // On failure, a delete-all or reload run ends here, while a plain run goes
                        // on with an empty list, so only previously missed ids can be downloaded.
                        ArrayList<Integer> settingDownloadList = new ArrayList();
                        if (deleteAllData || reloadRequested) {
                            syncRunning = false;
                            stopSyncAndRelease();
                        } else {
                            prepareDownloadList(settingDownloadList, deleteAllData, reloadRequested);
                        }
                    }
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Adding the bus subscription to compositeDisposable lets releaseResources detach this
            // observer.
            compositeDisposable.add(d);
            String subscriber = "Alarm Sync All Data Setting Observer Received  on thread " + Thread.currentThread().getName();
        }
    };

    public void setDeleteAllData(boolean deleteAllData) {
        this.deleteAllData = deleteAllData;
    }

    public void setReloadRequested(boolean reloadRequested) {
        this.reloadRequested = reloadRequested;
    }

    /**
     * Entry point. The catalogue must be built before the save, because saveApiDetailsAsync stores
     * apiDetails and the fetch uses its first entry. The save and the start of the fetch run on
     * the calling thread.
     */
    public void startSyncProcess() {
        buildApiDetailList();
        saveApiDetailsAsync();

    }

    /**
     * Notifies the listener, nulls it so a second stop does not notify again, then releases
     * subscriptions and the receiver. After this, bus events and status broadcasts are no longer
     * handled.
     */
    public final void stopSyncAndRelease() {
        if (finishListener != null) {
            finishListener.onFinish();
            finishListener = null;
        }
        releaseResources();
    }


    /**
     * The field is nulled after disposing, because a disposed CompositeDisposable would dispose
     * anything added later straight away; buildDownloadApiList makes a new one when it finds null.
     */
    public void disposeComposite() {
        try {
            if ((compositeDisposable != null) && (!compositeDisposable.isDisposed())) {
                compositeDisposable.dispose();
                compositeDisposable = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The try keeps releaseResources going if removing the receiver throws.
     */
    public final void unregisterReceiver() {
        try {
            if (settingReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(settingReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Download Data Activity UnRegister Broadcast Exception" + e.getMessage();
        }
    }

    /**
     * Queues a single-API request on MainIntentService under job id 3001. It carries the action
     * name as both key and value, the URL and the APIDetail record, and always sets
     * deleteAllDatabaseDownloadData to false.
     */
    public final void startApiDownload(String downloadApiName, String actionName, String screenName, APIDetail apiDetail, int requestType) {
        Intent mainIntent = new Intent(context, MainIntentService.class);
        mainIntent.putExtra(actionName, actionName);
        mainIntent.putExtra("download_api_name", downloadApiName);
        mainIntent.putExtra("api_detail", apiDetail);
        mainIntent.putExtra("deleteAllDatabaseDownloadData", false);
        MainIntentService.enqueueMainWork(context, mainIntent, 3001);
        // The save subscription has finished its work once the fetch is queued, so it is disposed
        // here.
        if ((serviceDisposable != null) && (!serviceDisposable.isDisposed())) {
            serviceDisposable.dispose();
        }
    }

    /**
     * Hands the filtered list and the deleteAllData flag to DownloadSyncIntentService, then ends
     * this manager's part at once; the service carries out the download itself.
     */
    public final void startDownloadSyncService(ArrayList<APIDetail> apiList) {
        Intent downloadSyncIntent = new Intent(context, DownloadSyncIntentService.class);
        downloadSyncIntent.putParcelableArrayListExtra("download_api_list", apiList);
        downloadSyncIntent.putExtra("deleteAllDatabaseDownloadData", deleteAllData);
        downloadSyncIntent.putExtra(AppConstants.actionSyncAllData, AppConstants.actionSyncAllData);
        // From Android O on, apps are restricted in starting background services, so
        // startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(downloadSyncIntent);
        } else {
            context.startService(downloadSyncIntent);
        }
        stopSyncAndRelease();
    }

    // Whether the saved settings allow downloading the given API
    public boolean isApiEnabled(APIDetail api) {
        // Any URL not listed reaches return false after the switch, so buildDownloadApiList drops
        // that entry until its URL is added here.
        switch (StringUtils.sanitize(api.getApiUrl())) {
            case "/OrderStatus/GetOrderStatus":
                // Allowed by the order flag alone or by both modern-trade flags together: for
                // example, isOrderEnabled false with IsModernTradeEnabled and IsModernTradeUser
                // both true gives true.
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled") ||
                        (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") &&
                                AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser"));
            case "/Order/OrderHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled") ||
                        (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") &&
                                AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser"));
            case "/OrderFulfillment/OrderFulFillmentHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOrderFulfillmentEnabled") ||
                        (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") &&
                                AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser"));
            // Both modern-trade flags must be true.
            case "/MTRetailer/GetMTRetailers":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeEnabled") &&
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsModernTradeUser");
            case "/Visit/VisitHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable");
            case "/JointVisit/JointVisitHistory":
                // Either isTestBuild or isEnabled must be true, and both visit flags must be set,
                // before joint visits are downloaded.
                return (MonefsmApp.getInstance().isTestBuild() || MonefsmApp.getInstance().isEnabled()) &&
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable") &&
                        AppPreferences.getInstance().getBooleanOrDefault("IsJointVisitEnable", false);
            case "/ComplaintType/GetComplaintTypes":
            case "/Complain/DorraRo":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isComplaintEnabled");
            case "/Forms/FormsResponseHistory":
            case "/Forms/GetForms":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable");
            case "/Expense/GetExpenses":
            case "/expenseReport/getExpenseReport":
            case "/ExpensePolicy/GetExpensePolicies":
            case "/ExpenseCategory/GetExpenseCategories":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsExpenseEnabled");
            case "/outstandingcollection/GetRetailerOutstandingCollections":
            case "/retaileroutstanding/getretaileroutstandings":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled");
            case "/InvoiceDatas/MelveroInvoiceListing":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsMelveroAppEnabled");
            case "/Target/GetTargets":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsTargetEnabled");
            case "/stocks/getstocks":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowShowStock");
            // The leave entries also need isEnabled, which matches buildApiDetailList adding them
            // only when isEnabled holds in a non-test build.
            case "/Leave/LeaveList":
                return MonefsmApp.getInstance().isEnabled() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsLeaveApplicationEnabled");
            case "/Leave/LeaveTypeList":
                return MonefsmApp.getInstance().isEnabled() && AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsLeaveApplicationEnabled");
            case "/NoOrderType/GetNoOrderTypes":
            case "/NoOrder/NoOrderHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsNoOrderEnabled");
            case "/Attendance/AttendanceHistory":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "attendance_tatus");
            case "/Retailers/GetRetailerCustomFieldValues":
            case "/Retailers/GetRetailerCustomFields":
                return AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerCustomFieldEnabled");
            // Core lists, including the settings URL, are always allowed.
            case "/Route/GetUserRoute":
            case "/Retailers/RetailerCombineAPI":
            case "/Retailers/GetRetailers":
            case "/Stockists/GetStockists":
            case "/Territory/GetTerritories":
            case "/ProductDetails/GetFocusProductDetails":
            case "/Product/GetProducts":
            case "/ProductCategory/GetProductCategories":
            case "/Notification/GetNotifications":
            case "/Manufacturer/GetManufacturer":
            case "/Scheme/GetSchemes":
            case "/AuthorizeDistributor/GetDistributors":
            case "/setting/getsettings":
                return true;
        }
        return false;
    }

    public final void prepareDownloadList(ArrayList<Integer> settingDownloadList, boolean deleteAllData, boolean refresh) {
        buildDownloadApiList(settingDownloadList);
    }

    /**
     * Turns setting ids into APIDetail records in request order, then starts or defers the
     * download. Observable.defer runs the callable on the thread that subscribes, so the database
     * reads happen on the thread that delivered the RxBus event. apiIdList is changed in place.
     */
    public void buildDownloadApiList(ArrayList<Integer> apiIdList) {
        Observable
                .defer(new Callable<ObservableSource<ArrayList<APIDetail>>>() {
                    @Override
                    public ObservableSource<ArrayList<APIDetail>> call() {
                        System.out.println("Observable thread Make Download API List: " + Thread.currentThread().getName());
                        ArrayList<APIDetail> sortedList = new ArrayList();
                        List<Integer> missedApiList = MonefsmApp.getDataManager().getMissedApiIds();
                        if ((missedApiList != null) && (!missedApiList.isEmpty())) {
                            // Merge the previously missed APIs and drop duplicates, keeping the order
                            apiIdList.addAll(missedApiList);
                            // Missed ids are appended after the reply's ids, and the LinkedHashSet
                            // keeps each id at its first position. For example, reply [3, 5] with
                            // missed [5, 7] gives [3, 5, 5, 7] and then [3, 5, 7].
                            Set<Integer> set = new LinkedHashSet<>();
                            if (set.addAll(apiIdList)) {
                                apiIdList.clear();
                                apiIdList.addAll(set);
                            }
                        }

                        if ((apiIdList != null) && (!apiIdList.isEmpty())) {
                            // With both delete and reload set, every stored status is reset; with
                            // neither set, only the listed ids are reset; with just one of the two
                            // set, no status changes.
                            if (deleteAllData && reloadRequested) {
                                MonefsmApp.getDataManager().updateAllApiStatus(false, "");
                            }


                            if (!deleteAllData && !reloadRequested) {
                                MonefsmApp.getDataManager().updateApiStatus(apiIdList, false);
                            }
                            // Ids with no saved record, or whose feature is turned off by
                            // isApiEnabled, are dropped; the rest keep the order of apiIdList.
                            for (Integer apiId : apiIdList) {
                                APIDetail apiDetail = MonefsmApp.getDataManager().getApiDetailById(apiId);
                                if ((apiDetail != null) && (isApiEnabled(apiDetail))) {
                                    apiDetail.isApiMandatory();
                                    sortedList.add(apiDetail);
                                }
                            }
                        }
                        // An empty list is emitted as well, so onNext always runs and chooses the
                        // next step.
                        if (!sortedList.isEmpty()) {
                            return Observable.just(sortedList);
                        }
                        return Observable.just(sortedList);
                    }
                })
                .subscribe(new Observer<ArrayList<APIDetail>>() {
                    @Override
                    public void onNext(ArrayList<APIDetail> downloadList) {
                        SettingSyncManager.this.downloadList = downloadList;
                        if ((downloadList != null) && (!downloadList.isEmpty())) {
                            boolean downLoadRServiceRunning = BackgroundLocationHelper.hasRunningService(context, DownloadSyncIntentService.class);
                            boolean serviceRunning = BackgroundLocationHelper.hasRunningService(context, MainIntentService.class);
                            if (!downLoadRServiceRunning && !serviceRunning) {
                                syncRunning = false;
                                startDownloadSyncService(SettingSyncManager.this.downloadList);
                            } else {
                                syncRunning = true;
                            }
                        } else {
                            syncRunning = true;
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        syncRunning = false;
                        stopSyncAndRelease();
                        String error = "Download Data Exception" + e.getMessage();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Creates a new composite if disposeComposite has nulled it, so this
                        // subscription can still be released.
                        settingDisposable = d;
                        try {
                            if (compositeDisposable == null) {
                                compositeDisposable = new CompositeDisposable();
                            }
                            if (compositeDisposable != null) {
                                compositeDisposable.add(settingDisposable);
                            }
                        } catch (Exception v) {
                            v.printStackTrace();
                        }

                    }
                });


    }
}
