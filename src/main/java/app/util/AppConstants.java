/*
 * Holds the app's shared string keys, action names, request codes, storage paths and status-label
 * lookups in static fields and nested holders. Most values are plain literals. The storage paths
 * are built at class load from the external storage directory. The intent, service and foreground
 * action names are all formed by prefixing packageName, and they are read once when each nested
 * interface is first initialized. getStorageDir picks a writable directory at run time from the
 * API level and the mount state, and the three label methods turn numeric status codes into
 * display text.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

/**
 * All members are static, so callers read them through the class name and never need an instance.
 */
public class AppConstants
{
    /**
     * These keys differ in letter case, for example "responsecode" against "responseString", so
     * lookups must use these constants rather than retyped text.
     */
    public static String responseCodeKey = "responsecode";
    public static String responseStringKey = "responseString";
    public static String statusCodeKey = "statusCode";
    /**
     * Action identifiers do not share one naming style: some are snake case (action_sync_all_data)
     * and some start with a capital (ActionGetTarget), so they must be matched exactly.
     */
    public static String actionDashboard = "actionDashboard";
    public static String actionSyncAllData = "action_sync_all_data";
    public static String actionLogin = "actionLogin";
    public static String actionGcm = "actionGCM";
    public static String addUserGeoActivity = "AddUserGeoActivity";

    public static String actionPlaceOrder = "actionPlaceOrder";
    public static String actionPlaceNoOrder = "actionPlaceNoOrder";
    public static String actionNetwork = "actionNetwork";

    public static String actionAddUpdateRetailer = "action_add_update_retailer";
    public static String actionAddUpdateMelvero = "actionAddUpdateMelvero";
    public static String actionComplain = "actionComplain";
    public static String actionSurveyFeedback = "actionSurveyFeedback";
    public static String actionProductStocks = "actionProductStocks";
    public static String actionWipeout = "actionWipeout";
    public static String submitCommandData = "submitcommanddata";
    public static String actionResetPin = "actionresetpin";
    public static String actionPayment = "actionPayment";
    public static String actionPaymentMelvero = "actionPaymentMelvero";
    public static String actionUpdateRetailerLatLong = "actionUpdateRetailerLatLong";

    public static String actionAddAttendance = "actionAddAttendance";
    public static String actionMarketCapture = "actionMarketCapture";
    public static String actionSelfProductCapture = "actionSelfProductCapture";

    public static String actionUpdateOrderStatus = "actionUpdateOrderStatus";
    public static String actionUpdateOrderBilling = "actionUpdateOrderBilling";
    public static String actionGetRetailer = "actionGetRetailer";
    public static String actionOutstandingCollection = "actionOutstandingCollection";
    public static String actionUpdateStock = "actionUpdateStock";
    public static String actionUpdateMelveroStock = "actionUpdateMelveroStock";
    public static String actionGetTarget = "ActionGetTarget";
    public static String actionSubmitFulfillment = "ActionSubmitFulfillment";
    public static String actionUpdateFulfillment = "ActionUpdateFulfillment";

    public static String actionExpense = "actionExpense";
    public static String actionExpenseById = "actionExpenseById";
    public static String actionExpenseReport = "actionExpenseReport";
    public static String actionExpenseReportById = "actionExpenseReportById";
    public static String actionAddUpdateExpense = "actionAddUpdateExpense";
    public static String actionAddUpdateExpenseReport = "actionAddUpdateExpenseReport";
    public static String actionUpdateExpenseStatus = "actionUpdateExpenseStatus";
    public static String actionUpdateExpenseReportStatus = "actionUpdateExpenseReportStatus";

    public static String actionAddVisit = "actionAddVisit";
    public static String actionAddJointVisit = "actionAddJointVisit";
    public static String actionFetchSingleJointVisit = "actionFetchSingleJointVisit";

    public static String actionUpdateComplainStatus = "actionUpdateComplainStatus";
    public static String imeiVerificationLink = "IMEIVerificationLink";

    public static String actionFetchManagerWiseUserDetail = "actionFetchManagerWiseUserDetail";

    public static String actionSendRequestToFo = "actionSendRequestToFO";

    public static String actionSendLeaveRequestToManager = "actionSendLeaveRequestToManager";

    public static String actionCancelledLeaveRequest = "actionCancelledLeaveRequest";

    public static String actionMelveroProductShowStock = "actionMelveroProductShowStock";

    /**
     * Every intent, foreground and service action string below uses this as its prefix. Those
     * strings are copied when their holder initializes, so reassigning this non-final field later
     * does not change them.
     */
    public static String packageName = "com.samplevendor.field_sales";
    public static String fragmentKey = "Fragment";
    public static String complainKey = "complain";
    public static String invoiceKey = "invoice";
    public static String melveroInvoiceNoKey = "melveroInvoiceNo";
    public static String orderIdKey = "orderId";
    public static String orderNoKey = "orderNo";
    public static String reasonKey = "reason";
    public static String reasonPositionKey = "reasonPosition";
    public static String retailerKey = "retailer";
    public static String melveroKey = "melvero";
    public static int flag = 0;

    public static int maxAttempts = 2;
    /**
     * Read once at class load. appDataDir and the ImagePaths entries are built from it, and Java
     * runs static initializers in textual order, so this line must stay above appDataDir.
     */
    public static String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    /**
     * A dot-prefixed folder under external storage. If external storage is /storage/emulated/0,
     * this is that path plus "/" and appDataDirName. It is also what getStorageDir returns below
     * API 29.
     */
    public static String appDataDir = externalStorageDir + "/.samplevendor";
    public static String appDataDirName = ".samplevendor";
    private static String logsDir = externalStorageDir + "/logs";

    /*
     **********************************************************************************************
     * Intent Actions & Keys
     */
    public interface RequestCodes{
        /**
         * Interface fields are implicitly public static final. 1001 does not collide with the
         * other request codes in this class (102, 504, 506, 511).
         */
        Integer defaultRequestCode = 1001;
    }

    /**
     * Each action is namespaced under packageName, so it cannot clash with action strings that use
     * a different prefix.
     */
    public interface IntentActions{
        String startJobFirstTimeAction = AppConstants.packageName + ".intent.action.START_JOB_FIRSTTIME";
        String locationDeniedAction = AppConstants.packageName + ".location.denied";
        String flightModeDisabledAction = AppConstants.packageName + ".flight_mode.disabled";
        String locationSettingChangeAction = AppConstants.packageName + ".location.setting.change";
        String locationHighAccuracyAction = AppConstants.packageName + ".location.high.accuracy";
        String startedFromNotificationAction = AppConstants.packageName + ".started_from_notification";
        String broadcastAction = AppConstants.packageName + ".broadcast";
        String broadcastExpenseAction = AppConstants.packageName + ".broadcast.expense";
    }

    public interface ForegroundActions{
        String startForegroundAction = packageName + ".action.start_foreground_action";
    }



    /**
     * Four of these names come from the private builders below, which run once when this interface
     * is first initialized.
     */
    public interface ServiceActions{
        String startForegroundServiceAction = buildStartForegroundServiceAction();
        String retailerBirthdayAlarmAction = AppConstants.packageName + ".utils.action.retailer_birthday_anniversary_alarm";
        String syncWipeOutAction = AppConstants.packageName + ".utils.action.sync_wipe_out_action";
        String stopForegroundAction = packageName + ".utils.action.stopforeground";
        String serviceStatusAction = buildServiceStatusAction();
        String pingMainServiceAction = AppConstants.packageName + ".service.ping.main.service";
        String uploadDataAction = buildUploadDataAction();
        String callBroadcastAction = AppConstants.packageName + ".action_call_broadcast";
        String smsBroadcastAction = AppConstants.packageName + ".action_sms_broadcast";
        String whatsappBroadcastAction = AppConstants.packageName + ".action_whatsapp_broadcast";
        String jointVisitAcceptRejectAction = buildJointVisitAcceptRejectAction();

        /**
         * Returns packageName followed by ".utils.action.startforeground".
         */
        private static  String buildStartForegroundServiceAction(){
            String name = packageName + ".utils.action.start";
            return packageName+".utils.action.startforeground";
        }

        /**
         * Returns packageName followed by ".service.status".
         */
        private static  String buildServiceStatusAction(){
            String startRepeatLocationForegroundAction =  packageName+".utils.action.start_repeat_location_foreground";
            String stopAction =  packageName+".utils.action.stop";
            String startRepeatLocationAction =   packageName+".utils.action.startrepeatLocation";
            String startMainServiceAction =  packageName+".start.main.service";
            String startMainParallelServiceAction =  packageName+".start.main.parallel.service";
            String stopMainServiceAction =  packageName+".main.stop.main.service";
            String stopMainParallelServiceAction =  packageName+".main.stop.main.parallel.service";
            return packageName+".service.status";
        }

        /**
         * Returns packageName followed by ".service.upload.data".
         */
        private static  String buildUploadDataAction() {
            String pingMainParallelServiceAction =  packageName+".service.ping.main.parallel.service";
            return packageName + ".service.upload.data";
        }

        /**
         * Returns packageName followed by ".action_joint_visit_accept_reject".
         */
        private static  String buildJointVisitAcceptRejectAction(){
            String visitBroadcastAction =   packageName+".action_visit_broadcast";
            return packageName+".action_joint_visit_accept_reject";
        }
    }



    /**
     * Returns an absolute directory path. On API 29 and above it prefers the app-specific external
     * directory named directoryName when storage is mounted and that directory is writable;
     * otherwise it uses the internal files directory. Below API 29 it returns appDataDir and
     * ignores directoryName.
     */
    public static String getStorageDir(Context context, String directoryName) {

        // Every branch overwrites this, so the empty starting value is never returned.
        String storageDir = "";
//we proceed only if API level is Android Q or above
        if ((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.Q) {
            // Only MEDIA_MOUNTED means reading and writing are possible. A read-only mount or
            // missing storage falls to the internal-storage branch.
            String extState = Environment.getExternalStorageState();
            if (extState.equals(Environment.MEDIA_MOUNTED)) {
                // getExternalFilesDir returns null when shared storage is unavailable, which the
                // null check below covers. Example: for "logs" on writable storage, the result is
                // the app's external files dir with a logs subfolder. If that dir is null or
                // read-only, the result is the internal files dir, with no logs subfolder.
                File myExternalFilesDir = context.getExternalFilesDir(directoryName);
                if (myExternalFilesDir != null &&
                        myExternalFilesDir.canWrite()) {
                    storageDir = myExternalFilesDir.getAbsolutePath();
                } else {
                    storageDir = context.getFilesDir().getAbsolutePath();
                }
            } else {
                //if we cannot read/write to external, we store in internal app storage
                storageDir = context.getFilesDir().getAbsolutePath();
            }
        }else{
            // getAbsolutePath only resolves the path; it does not create the folder, so callers
            // must make sure it exists before writing.
            storageDir = new File(appDataDir).getAbsolutePath();
        }
        return storageDir;
    }

    /**
     * The values are distinct, so a result handler comparing request codes can tell these requests
     * apart.
     */
    public static int locationRequestCode = 102;
    public static int cameraRequestCode = 504;
    public static int storageRequestCode = 506;
    public static int galleryRequestCode = 511;
    ;

    public static final String visitActionName = AppConstants.packageName + ".utils.action.visit";

    /**
     * File paths under appDataDir, fixed when ImagePaths is first initialized. defaultImagePath
     * starts as null and stays null until some code assigns it.
     */
    public static class ImagePaths {
        public static String defaultImagePath;
        public static String image1Path = appDataDir + "/image1.png";
        public static String selfProductSkuImagePath = appDataDir + "/SelfProductImageSku.png";
        public static String selfProductShowcaseImagePath = appDataDir + "/SelfProductImageShowcase.png";
        public static String selfProductBrandImagePath = appDataDir + "/SelfProductImageBrand.png";

        public static String competitorSkuImagePath = appDataDir + "/CompetitorImageSku.png";
        public static String competitorShowcaseImagePath = appDataDir + "/CompetitorImageShowcase.png";
        public static String competitorBrandImagePath = appDataDir + "/CompetitorImageBrand.png";

        public static String fileUriPrefix = "file://";
    }

    ;

    public static class TimeZones {
        /**
         * TimeZone.getTimeZone falls back to GMT for unknown IDs, so this lookup never yields
         * null.
         */
        public static TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        /**
         * Assigned once when TimeZones initializes and never recomputed afterwards.
         */
        public static TimeZone localTimeZone = DateTimeUtils.getDefaultTimeZone();
    }


    /**
     * 2 maps to In Progress, 3 to Answered, 4 to On Hold and 5 to Closed. Any other value,
     * including 0, 1 or a negative, falls to default and reads "Open".
     */
    public static String getComplainStatusLabel(int status) {
        switch (status) {
            case 2:
                return "In Progress";
            case 3:
                return "Answered";
            case 4:
                return "On Hold";
            case 5:
                return "Closed";
            default:
                return "Open";
        }
    }

    /**
     * Codes 1 to 6 map to labels. Anything else, such as 0 or 7, returns an empty string rather
     * than null, so the result can be shown without a null check.
     */
    public static String getExpenseStatusLabel(int status) {
        switch (status) {
            case 1:
                return "Not submitted";
            case 2:
                return "Submitted";
            case 3:
                return "Rejected";
            case 4:
                return "Approved";
            case 5:
                return "Reimbursed";
            case 6:
                return "Recall";
            default:
                return "";
        }
    }

    /**
     * Report codes are numbered separately from getExpenseStatusLabel: here 3 is "Submitted",
     * while there 3 is "Rejected". Values outside 1 to 8 return an empty string.
     */
    public static String getExpenseReportStatusLabel(int status) {
        switch (status) {
            case 1:
                return "Not Reported";
            case 2:
                return "Not Submitted";
            case 3:
                return "Submitted";
            case 4:
                return "Rejected";
            case 5:
                return "Not categorized";
            case 6:
                return "Reported";
            case 7:
                return "Approved";
            case 8:
                return "Reimbursed";
            default:
                return "";
        }
    }
}
