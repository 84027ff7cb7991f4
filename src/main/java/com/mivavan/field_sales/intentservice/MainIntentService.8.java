package com.mivavan.field_sales.intentservice;

import android.app.Notification;
import android.os.Bundle;
import android.os.ResultReceiver;

import c.h.j.e_2;

import app.database.DatabaseHelper;
import app.notification.NotificationHelper;
import app.sync.AddVisitTask;
import app.sync.ApiRequest;
import app.sync.ComplainSubmitTask;
import app.sync.ComplaintTypeSync;
import app.sync.GeoActivityUploadTask;
import app.sync.PaymentSyncTask;
import app.sync.MelveroInvoiceUploadTask;
import app.sync.SurveyFeedbackSync;
import app.sync.SurveyFeedbackSyncTask;
import app.sync.SurveySync;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.FileHelper;
import app.core.main.util.StringUtils;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class MainIntentService extends e_2 {
    /**
     * Upper limit on the number of location entries sent in one upload request.
     */
    private static final int GEO_ACTIVITY_CHUNK_SIZE = 100;
    public DatabaseHelper dataManager;
    public ResultReceiver resultReceiver;

    /**
     * Uploads unsynced melvero invoices to the server and shows the result in a notification.
     */
    public final boolean uploadInvoices() {
        int getInvoiceUnSyncCount = dataManager.countUnsyncedInvoices();
        // there is at least one invoice to upload
        if (getInvoiceUnSyncCount > 0) {
            // A random id gives each run its own notification, so later progress updates change
            // this entry and not one left by an earlier sync.
            int notificationIdForCreateVisit = CommonUtils.generateRandomNumber();
            Notification.Builder mBuilderForCreateVisit = NotificationHelper.getInstance(this).createOngoingBuilder(getString(
                    R.string.add_melvero_invoice), getString(R.string.please_wait_data_being_msg, getString(R.string.stockistinvoice_titile), getString(R.string.added)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationIdForCreateVisit, mBuilderForCreateVisit);
            MelveroInvoiceUploadTask getGeoActivity = new MelveroInvoiceUploadTask();
            Hashtable<String, Object> hashtablegeoactivity = null;
            boolean AddinvoiceStatus = false;
            try {
                // The NullPointerException catch only covers the request and the status read. A
                // failure there leaves the status false and falls through to the failure
                // notification.
                hashtablegeoactivity = getGeoActivity.sendRequest(getGeoActivity.request, CommonUtils.getServerUrl()
                        + "/invoiceDatas/AddMelveroInvoice");
                if (hashtablegeoactivity != null && hashtablegeoactivity.containsKey("keyStatus")) {
                    // Unboxing a null Boolean here throws a NullPointerException, which the catch
                    // turns into a failed upload.
                    AddinvoiceStatus = (Boolean) hashtablegeoactivity.get("keyStatus");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (AddinvoiceStatus) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.add_melvero_invoice), getString(R.string.msg_uploaded_successfully, getString(R.string.stockistinvoice_titile), getString(R.string.added)), 100, true, notificationIdForCreateVisit, mBuilderForCreateVisit);

            } else {
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.add_melvero_invoice),
                        getString(R.string.unable_to_upload, getString(R.string.add), getString(R.string.stockistinvoice_titile)), mBuilderForCreateVisit, notificationIdForCreateVisit);
                int responseCodeServer = 0;
                if (hashtablegeoactivity != null && hashtablegeoactivity.containsKey("httpcode")) {
                    responseCodeServer = (int) hashtablegeoactivity.get("httpcode");
                }
                // A 404 response is routed to the 403 error display. Only 503 has its own handler.
                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);
                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                } else if (hashtablegeoactivity != null && hashtablegeoactivity.containsKey("techMsgKey")) {
                    String techmsg = (String) hashtablegeoactivity.get("techMsgKey");
                    reportFailureAndStop(techmsg, getString(R.string.msg_fail_refresh_again, getString(R.string.upload),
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
                        Hashtable<String, Object> hashtablegeoactivity = task.sendRequest(task.request, CommonUtils.getServerUrl()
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
                                reportFailureAndStop(techmsg, getString(R.string.upload_fail_try_again_msg, getString(R.string.lbl_userGeoActivity)));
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
            int notificationId2 = CommonUtils.generateRandomNumber();
            // The ongoing notification is shown before the request, so the user sees progress
            // while the blocking call runs.
            Notification.Builder mBuilderForCreateVisit2 = NotificationHelper.getInstance(this).createOngoingBuilder(
                    getString(R.string.payment_collection), getString(R.string.please_wait_data_being_msg,
                            getString(R.string.lbl_melvero_payment), getString(R.string.updated)),
                    "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationId2, mBuilderForCreateVisit2);
            PaymentSyncTask uploadMelveroPaymentData = new PaymentSyncTask();
            Hashtable<String, Object> hashtableMelveroPayment = null;
            boolean paymentStatus = false;
            try {
                hashtableMelveroPayment = uploadMelveroPaymentData.sendRequest(uploadMelveroPaymentData.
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
                                getString(R.string.updated)), 100, true, notificationId2, mBuilderForCreateVisit2);
            } else {
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.payment_collection),
                        getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.lbl_melvero_payment)), mBuilderForCreateVisit2, notificationId2);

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
                    reportFailureAndStop(techmsg, getString(R.string.msg_fail_refresh_again, getString(R.string.upload),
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
                    for (AddVisit addVisit1 : addVisitList) {
                        // A joint visit id of 0 means the visit is not part of a joint visit, so
                        // no joint-visit sync is started for it.
                        if (addVisit1.getJointVisitId() != 0) {
                            syncJointVisitHistory(addVisit1.getJointVisitId(), true, false);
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
                    reportFailureAndStop(techmsg, getString(R.string.update_visit_fail_please_try_again));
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
                reportFailureAndStop((String) hashtableSurveyForm.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_survey)));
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
    public final boolean uploadSurveyFeedback2() {
        int getUnSyncCount2 = dataManager.countUnsyncedSurveyFeedbacks2();
        if (getUnSyncCount2 > 0) {
            int notificationIdForCreateVisit2 = CommonUtils.generateRandomNumber();
            Notification.Builder mBuilderForCreateVisit2 = NotificationHelper.getInstance(this).createOngoingBuilder(getString(
                    R.string.survey_feedback), getString(R.string.please_wait_data_being_msg, getString(R.string.survey_feedback), getString(R.string.uploaded)), "Sync Data", false, true);
            NotificationHelper.getInstance(this).notifyBuilder(notificationIdForCreateVisit2, mBuilderForCreateVisit2);
            SurveyFeedbackSync surveyFeedBack = new SurveyFeedbackSync();
            Hashtable<String, Object> hashtableVisit2 = surveyFeedBack.sendRequest(surveyFeedBack.request, CommonUtils.getServerUrl()
                    + "/Forms/submitsurveyfeedBack");
            boolean keyStatus1 = false;
            if (hashtableVisit2 != null && hashtableVisit2.containsKey("keyStatus")) {
                keyStatus1 = (Boolean) hashtableVisit2.get("keyStatus");
            }
            if (keyStatus1) {
                NotificationHelper.getInstance(this).updateProgress(getString(R.string.survey_feedback), getString(R.string.msg_uploaded_successfully,
                        getString(R.string.survey_feedback), getString(R.string.uploaded)), 100, true, notificationIdForCreateVisit2, mBuilderForCreateVisit2);
            } else {
                NotificationHelper.getInstance(this).updateProgressNotification(getString(R.string.survey_feedback), getString(R.string.unable_to_upload,
                        getString(R.string.upload), getString(R.string.survey_feedback)), mBuilderForCreateVisit2, notificationIdForCreateVisit2);

                int responseCodeServer = 0;
                if (hashtableVisit2 != null && hashtableVisit2.containsKey("httpcode")) {
                    responseCodeServer = (int) hashtableVisit2.get("httpcode");
                }
                if (responseCodeServer == 404) {
                    CommonUtils.showError403(this);
                } else if (responseCodeServer == 503) {
                    CommonUtils.showError503(this);
                } else if (hashtableVisit2 != null && hashtableVisit2.containsKey("techMsgKey")) {
                    String techmsg = (String) hashtableVisit2.get("techMsgKey");
                    reportFailureAndStop(techmsg, getString(R.string.unable_to_download_msg, getString(R.string.retailerdetails_lable_melvero)));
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
                        reportFailureAndStop(techmsg, getString(R.string.unable_to_download_msg, getString(R.string.complain_type_dialog_message)));

                    } else {
                        reportFailureAndStop(getString(R.string.unable_to_download_msg, getString(R.string.complain_type_dialog_message)), getString(R.string.unable_to_download_msg, getString(R.string.complain_type_dialog_message)));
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
        int getUnSyncCount1;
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
                getUnSyncCount1 = 0;
                if (hashtableSurveyFeedback != null && hashtableSurveyFeedback.containsKey("surveyfeedbackHistorycount")) {
                    getUnSyncCount1 = (int) hashtableSurveyFeedback.get("surveyfeedbackHistorycount");
                }
                // A page holding fewer records than the page size is taken as the last page. For
                // example, with a page size of 50, a count of 50 fetches the next page and a count
                // of 12 ends the loop. If the page size preference is 0, no count is below it, so
                // only a failed response ends the loop.
                if (getUnSyncCount1 < getPageSizePreference) {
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
                    reportFailureAndStop((String) hashtableSurveyFeedback.get("techMsgKey"), getString(R.string.upload_fail_try_again_msg, getString(R.string.intentservice_msg_survey_feedback)));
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
}
