package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.os.Bundle;

import c.h.j.e_2;

import app.database.DatabaseHelper;
import app.visit.db.JointVisitDao;
import app.leave.db.LeaveDatabase;
import app.leavetype.store.LeaveTypeStore;
import app.user.store.UserDetailStore;
import app.notification.NotificationHelper;
import app.sync.ApiRequest;
import app.sync.DataReSync;
import app.sync.ExpenseCategorySyncTask;
import app.sync.ExpensePolicyRequest;
import app.sync.ExpenseReportRequest;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.APIDetail;

import java.util.Hashtable;

/**
 * Background sync service. Each sync method below returns true only when the server reported
 * success, and the callers use that flag to decide whether to continue the chain or stop the
 * service.
 */
public class MainIntentService extends e_2 {

    public DatabaseHelper dataManager;

    /**
     * will update the last sync time
     */
    public final boolean updateUserLastSync(boolean status) {
        boolean valid = false;
        DataReSync dataReSync = new DataReSync(status);
        try {
            Hashtable<String, Object> hashtable = dataReSync.execute(
                    dataReSync.params, CommonUtils.getServerUrl()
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
                errorLog((String) table.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_expense_category)));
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
        dataManager.clearAllRecords2();
        dataManager.deleteAllMelveroRecords();
        dataManager.clearTable();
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
        dataManager.clearTempOrders2();
        dataManager.deleteSurveys();
        dataManager.deleteAllSurveyQuestions();
        dataManager.deleteAllSurveyFeedbacks();
        dataManager.deleteAllSurveyFeedbacks2();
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

        dataManager.getAppConfig().clear();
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
                errorLog((String) table.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_expense_policies)));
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
                if (syncStockists2()) {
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
                    if (syncAttendance2()) {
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
                if (syncRetailerTypes()) {
                    stopSelf();
                }
                break;
            case "/RetailerCategory/GetRetailerCategories":
                if (syncRetailerCategories()) {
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
        ExpenseReportRequest expenseCategorySyncTask = new ExpenseReportRequest("expenseReportLastSync");
        captureResultReceiver(2045, "DASHBOARD-RECEIVER");
        boolean status = false;
        try {
            Hashtable<String, Object> table = expenseCategorySyncTask.handleResponse(expenseCategorySyncTask.getParams(),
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
                    errorLog((String) table.get("techMsgKey"), getString(R.string.msg_fail_refresh_again, getString(R.string.downloading), getString(R.string.title_activity_expense_report)));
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
                                    if (syncStockists2()) {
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
                                                                    syncAttendance2();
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

}
