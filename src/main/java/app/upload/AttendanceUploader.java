/*
 * Uploads the punch-in and punch-out photos of each attendance record's details to S3, then splits
 * the details into a list to save locally and a list to keep on the record. For each detail it
 * starts at most two uploads, each with its own TransferListener, and blocks on a latch of count
 * two until both slots have ended or been skipped. On success the listeners rewrite the detail's
 * image path and type; on trouble they set the shared uploadFailed and networkError flags. After
 * each wait the detail joins the local list, and also the remote list when no network error was
 * flagged. The local list is saved per record, the remote list replaces the record's details, and
 * uploadImages finally hands the list to the callback when it holds Attendance items.
 */
package app.upload;

import android.app.Notification;
import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;

import app.notification.NotificationHelper;
import app.util.AppUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

/**
 * T is expected to be Attendance: uploadPunchImages casts the list unchecked, so items of another
 * type throw ClassCastException as soon as the loop reads them.
 */
public class AttendanceUploader<T>{
    /**
     * Built once in the constructor and shared by every upload this instance starts.
     */
    public TransferUtility transferUtility;

    /**
     * Both flags are reset at the start of each detail, written from listener callbacks and read
     * after the latch wait; countDown before await returning gives the needed visibility without
     * volatile.
     */
    public boolean uploadFailed = false;
    public boolean networkError = false;
    /**
     * errorMessage collects punch-in failures and errorDetail punch-out ones; neither is reset
     * between details, so each holds the latest message seen.
     */
    public String errorMessage = "";
    public String errorDetail = "";

    public AttendanceUploader(Context context) {
        transferUtility = new AwsClientProvider().getTransferUtility(context);
    }

    /**
     * Blocks the calling thread until every upload in the list has ended; a null list passes
     * through, so the callback is not called.
     */
    public void uploadImages(List<T> list, final int notificationId, final Context context, final String folder, AttendanceSyncCallback<T> callback) {
        list = uploadPunchImages(list, notificationId, context, folder, callback);
        if (list != null)
            notifyListReady(list, callback);
    }

    /**
     * Only the first element's type is checked, so a null or empty list, or one starting with
     * another type, never reaches the callback.
     */
    public final void notifyListReady(List<T> list, AttendanceSyncCallback<T> callback) {
        // Notify only when the list holds Attendance items
        if (list != null && !list.isEmpty() && list.get(0) instanceof Attendance) {
            callback.onAttendanceSynced(list);
        }
    }

    /**
     * Works in place: details are changed directly, each record's detail list is replaced, and the
     * same list reference is returned.
     */
    public final List<T> uploadPunchImages(List<T> list, final int notificationId, final Context context, final String folder, AttendanceSyncCallback<T> callback) {
        if (list != null && !list.isEmpty()) {
            for (Attendance attendance : (List<Attendance>) list) {

                // Records with a null or empty detail list are left untouched and nothing is saved
                // for them.
                if (attendance.getAttendanceDetailList() != null && !attendance.getAttendanceDetailList().isEmpty()) {
                    List<AttendanceDetail> attendanceDetailList = attendance.getAttendanceDetailList();
                    // The local list gets every detail processed below; the remote list gets only
                    // those without a network error.
                    List<AttendanceDetail> localAttendanceDetailList = new ArrayList<>();
                    List<AttendanceDetail> remoteAttendanceDetailList = new ArrayList<>();

                    for (int j = 0; j < attendanceDetailList.size(); j++) {
                        // Reset per detail so that a failure on one detail is not carried over to
                        // the next.
                        uploadFailed = false;
                        networkError = false;
                        final AttendanceDetail detailObj = attendanceDetailList.get(j);

                        // Punch In Part
                        int imageTypePunchIn = detailObj.getPunchInImageType();
                        final String strImagePathPunchIn = detailObj.getInImage();
                        final boolean punchInSync = detailObj.isPunchInSync();
                        // One count per photo slot: each slot counts down once, either in its skip
                        // branch, in a listener's end state or in the catch around the upload
                        // call, and the await below returns only when both have done so.
                        final CountDownLatch countDownLatch = new CountDownLatch(2);
                        // The punch-in photo is uploaded only when its path is non-blank, its type
                        // is 1 and it is not yet synced; a successful upload switches the type to
                        // 2, so the same photo is not sent again on a later pass.
                        if (!StringUtils.sanitize(strImagePathPunchIn).equalsIgnoreCase("") && imageTypePunchIn == 1 && !punchInSync) {
                            final File fileToUpload = new File(strImagePathPunchIn);
                            // The name joins the current milliseconds and
                            // AppUtils.randomNumber(4), which lowers the chance of two uploads
                            // made in the same millisecond sharing a key.
                            String fileName = "Attendance_Image_" + (System.currentTimeMillis() + AppUtils.randomNumber(4)) + ".png";
                            final String keyFileName = folder + "/" + fileName;
                            try {
                                // The upload starts asynchronously with a private ACL; the
                                // listener set just below receives its state changes.
                                final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName, keyFileName, fileToUpload, CannedAccessControlList.Private);
                                observer.setTransferListener(new TransferListener() {
                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        String msg = String.format(Locale.ENGLISH, "Amazon onStateChanged: Transfer ID: %d | New State: %s", id, state);

                                        switch (state) {
                                            case CANCELED:
                                                uploadFailed = true;
                                                countDownLatch.countDown();
                                                break;
                                            case COMPLETED:
                                                String url = AwsClientProvider.objectUrl(observer.getKey());
                                                // The local photo is deleted only after the upload
                                                // has completed.
                                                if (fileToUpload.exists()) {
                                                    fileToUpload.delete();
                                                }
                                                // Stores the object key with a leading slash; for
                                                // folder "att" the path becomes
                                                // "/att/Attendance_Image_<name>.png".
                                                detailObj.setInImage("/" + keyFileName);
                                                detailObj.setPunchInImageType(2);
                                                countDownLatch.countDown();
                                                break;
                                            case FAILED:
                                                // A failed transfer counts as a network error, which
                                                // keeps the detail out of the remote list;
                                                // uploadFailed is not touched here.
                                                networkError = true;
                                                countDownLatch.countDown();
                                                break;
                                            // Other states are passing ones; the latch is released
                                            // by a final state, an error, a pause or a wait for network.
                                            case PENDING_NETWORK_DISCONNECT:
                                                break;
                                            // A paused transfer is cancelled rather than left to
                                            // resume, so the wait can end; it is counted as a
                                            // network error.
                                            case PAUSED:
                                                networkError = true;
                                                transferUtility.cancel(id);
                                                countDownLatch.countDown();
                                                break;
                                            case RESUMED_WAITING:
                                                break;
                                            case WAITING:
                                                break;
                                            case IN_PROGRESS:
                                                // Each IN_PROGRESS event refreshes the ongoing
                                                // notification under the caller's notification id.
                                                Notification.Builder builder = NotificationHelper.getInstance(context).createOngoingBuilder(context.getString(R.string.lbl_attendance), context.getString(R.string.please_wait_data_being_msg, context.getString(R.string.lbl_attendance), context.getString(R.string.updated)), "Sync Data", false, true);
                                                NotificationHelper.getInstance(context).notifyBuilder(notificationId, builder);
                                                break;
                                            // Instead of waiting for the network, the transfer is
                                            // cancelled and the slot is released, after a progress
                                            // notification is shown under the same id.
                                            case WAITING_FOR_NETWORK:
                                                Notification.Builder waitingBuilder = NotificationHelper.getInstance(context).createProgressBuilder(context.getString(R.string.lbl_attendance), "Attendance upload waiting for Network ", "Sync Data", false, 50, false);
                                                NotificationHelper.getInstance(context).notifyBuilder(notificationId, waitingBuilder);
                                                networkError = true;
                                                transferUtility.cancel(id);
                                                countDownLatch.countDown();
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                        // A zero or unknown total is skipped, so the division
                                        // below never divides by zero.
                                        if (bytesTotal > 0) {
                                            try {
                                                final int progress = (int) ((bytesCurrent / bytesTotal) * 100);
                                                String prr = "Amazon Image Upload Progress Progress: \nbytesCurrent = " + bytesCurrent + "; \nbytesTotal = " + bytesTotal + "; \nProgress = " + progress;
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                uploadFailed = true;
                                                countDownLatch.countDown();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                        String strError = "Image Upload Error Exception" + ex.getMessage();
                                        uploadFailed = true;
                                        // ProtocolException, SocketTimeoutException,
                                        // SSLHandshakeException and UnknownHostException are all
                                        // IOException subclasses; TimeoutException is the one
                                        // listed class outside that family.
                                        if (ex instanceof TimeoutException || ex instanceof ProtocolException || ex instanceof SocketTimeoutException || ex instanceof SSLHandshakeException || ex instanceof UnknownHostException || ex instanceof IOException) {
                                            networkError = true;
                                        }
                                        errorMessage = ex.getMessage();
                                        countDownLatch.countDown();
                                    }
                                });
                            } catch (Exception ex) {
                                // Catches exceptions thrown by the upload call itself; no listener
                                // was attached to count down, so the slot is released here.
                                if (ex instanceof TimeoutException || ex instanceof ProtocolException || ex instanceof SocketTimeoutException || ex instanceof SSLHandshakeException || ex instanceof UnknownHostException || ex instanceof IOException) {
                                    networkError = true;
                                }
                                ex.printStackTrace();
                                uploadFailed = true;
                                errorMessage = ex.getMessage();
                                String strError = "Amazon Image Upload Exception Invalid Image" + ex.getMessage();
                                countDownLatch.countDown();
                            }
                        } else {
                            countDownLatch.countDown();
                        }

                        // Punch Out Part
                        int imageTypePunchOut = detailObj.getPunchOutImageType();
                        final String strImagePathPunchOut = detailObj.getOutImage();
                        final boolean punchOutSync = detailObj.isPunchOutSync();
                        // The punch-out photo goes only when in and out times and both image paths
                        // are non-blank, its type is 1 and it is not synced; the punch-in path was
                        // read before its own upload, so a punch-in upload in this same pass still
                        // satisfies the check.
                        if (!StringUtils.sanitize(detailObj.getInTime()).equalsIgnoreCase("") && !StringUtils.sanitize(detailObj.getOutTime()).equalsIgnoreCase("") && !StringUtils.sanitize(strImagePathPunchIn).equalsIgnoreCase("") &&
                                !StringUtils.sanitize(strImagePathPunchOut).equalsIgnoreCase("") && imageTypePunchOut == 1 && !punchOutSync) {
                            final File fileToUploadPunchOut = new File(strImagePathPunchOut);
                            String fileName = "Attendance_Image_" + (System.currentTimeMillis() + AppUtils.randomNumber(4)) + ".png";
                            final String keyFileName = folder + "/" + fileName;
                            try {
                                // Copies for the anonymous listener; they refer to the same detail
                                // and the same latch.
                                final AttendanceDetail finalDetailObj = detailObj;
                                final CountDownLatch finalCountDownLatch = countDownLatch;
                                final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName, keyFileName, fileToUploadPunchOut, CannedAccessControlList.Private);
                                observer.setTransferListener(new TransferListener() {
                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        String msg = String.format(Locale.ENGLISH, "Amazon onStateChanged: Transfer ID Out Image: %d | New State: %s", id, state);

                                        switch (state) {
                                            case CANCELED:
                                                uploadFailed = true;
                                                finalCountDownLatch.countDown();
                                                break;
                                            case COMPLETED:
                                                String url = AwsClientProvider.objectUrl(observer.getKey());
                                                if (fileToUploadPunchOut.exists()) {
                                                    fileToUploadPunchOut.delete();
                                                }
                                                // Same key format as for punch-in, e.g.
                                                // "/att/Attendance_Image_<name>.png".
                                                finalDetailObj.setOutImage("/" + keyFileName);
                                                finalDetailObj.setPunchOutImageType(2);
                                                finalCountDownLatch.countDown();
                                                break;
                                            case FAILED:
                                                networkError = true;
                                                finalCountDownLatch.countDown();
                                                break;
                                            case PENDING_NETWORK_DISCONNECT:
                                                break;
                                            case PAUSED:
                                                networkError = true;
                                                transferUtility.cancel(id);
                                                finalCountDownLatch.countDown();
                                                break;
                                            case RESUMED_WAITING:
                                                break;
                                            case WAITING:
                                                break;
                                            case IN_PROGRESS:
                                                Notification.Builder builder = NotificationHelper.getInstance(context).createOngoingBuilder(context.getString(R.string.lbl_attendance), context.getString(R.string.please_wait_data_being_msg, context.getString(R.string.lbl_attendance), context.getString(R.string.updated)), "Sync Data", false, true);
                                                NotificationHelper.getInstance(context).notifyBuilder(notificationId, builder);
                                                break;
                                            case WAITING_FOR_NETWORK:
                                                Notification.Builder waitingBuilder = NotificationHelper.getInstance(context).createProgressBuilder(context.getString(R.string.lbl_attendance), "Attendance upload waiting for Network ", "Sync Data", false, 50, false);
                                                NotificationHelper.getInstance(context).notifyBuilder(notificationId, waitingBuilder);
                                                networkError = true;
                                                transferUtility.cancel(id);
                                                finalCountDownLatch.countDown();
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                        if (bytesTotal > 0) {
                                            try {
                                                final int progress = (int) ((bytesCurrent / bytesTotal) * 100);
                                                String prr = "Amazon Image Upload Progress Progress: \nbytesCurrent = " + bytesCurrent + "; \nbytesTotal = " + bytesTotal + "; \nProgress = " + progress;
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                uploadFailed = true;
                                                finalCountDownLatch.countDown();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                        String strError = "Amazon Image Upload Error Exception" + ex.getMessage();
                                        uploadFailed = true;
                                        if (ex instanceof TimeoutException || ex instanceof ProtocolException || ex instanceof SocketTimeoutException || ex instanceof SSLHandshakeException || ex instanceof UnknownHostException || ex instanceof IOException) {
                                            networkError = true;
                                        }
                                        // Punch-out errors go to errorDetail, keeping them apart
                                        // from punch-in errors in errorMessage.
                                        errorDetail = ex.getMessage();
                                        finalCountDownLatch.countDown();
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                uploadFailed = true;
                                if (ex instanceof TimeoutException || ex instanceof ProtocolException || ex instanceof SocketTimeoutException || ex instanceof SSLHandshakeException || ex instanceof UnknownHostException || ex instanceof IOException) {
                                    networkError = true;
                                }
                                errorDetail = ex.getMessage();
                                // Releases the punch-out slot, since no listener was attached.
                                countDownLatch.countDown();
                                String strError = "Amazon Image Upload Exception Invalid Image" + ex.getMessage();
                            }
                        } else {
                            // A skipped punch-out slot is released at once.
                            countDownLatch.countDown();
                        }

                        try {
                            // Waits until both slots are released; with both skipped this returns
                            // at once.
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            String strError = "Amazon Image Upload InterruptedException Exception" + e.getMessage();
                        }
                        // Both branches add the detail, so every processed detail is saved locally
                        // with whatever paths it holds, uploaded or not.
                        if (!uploadFailed) {
                            localAttendanceDetailList.add(detailObj);
                        } else {
                            if (!StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                            }
                            if (!StringUtils.sanitize(errorDetail).equalsIgnoreCase("")) {
                            }
                            localAttendanceDetailList.add(detailObj);
                        }
                        // A detail with a network error is still saved locally but left off the
                        // record; for example, a punch-out that hit WAITING_FOR_NETWORK keeps its
                        // detail out of the remote list.
                        if (!networkError) {
                            remoteAttendanceDetailList.add(detailObj);
                        }
                    }
                    // Saved once per record, after all of its details have been processed.
                    MonefsmApp.getDataManager().updateAttendanceDetails(localAttendanceDetailList);
                    // The record keeps only the details that had no network error.
                    attendance.setAttendanceDetailList(remoteAttendanceDetailList);
                }
            }
        }
        return list;
    }

    /**
     * Called at most once per uploadImages call, with the whole list.
     */
    public interface AttendanceSyncCallback<T> {
        void onAttendanceSynced(List<T> attendanceList);
    }
}
