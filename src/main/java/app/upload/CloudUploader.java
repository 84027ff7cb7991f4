/*
 * Moves the app's record files between the device and an S3 bucket through the AWS
 * TransferUtility, and after each transfer it changes the record's file fields to bucket keys or
 * local paths. Callers pass any record as Object. uploadCapturedImages and uploadMobileDataFiles
 * each choose a branch with instanceof, and notifyCallback later reports success for the same set
 * of types. Some branches block the calling thread on a CountDownLatch until a TransferListener
 * sees a final state. Other branches return as soon as their transfers are queued. Failures reach
 * the caller through UploadCallback.onError and are also recorded in two instance flags that every
 * transfer run by the same object shares.
 */
package app.upload;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Attendance;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplainImageDetail;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.MarketCapture;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Receipt;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.SelfProductCapture;
import com.mivavan.field_sales.importexportdata.model.MobileData;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.notification.NotificationHelper;
import app.database.model.RetailerImage;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileHelper;
import app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * One instance owns one TransferUtility and one pair of failure flags for its whole life. Several
 * transfers started from different entry points, or from an UploadTask and the caller at once,
 * therefore share those flags and the Context.
 */
public class CloudUploader {

    private static final String TAG = CloudUploader.class.getName();

    private Context context;
    /**
     * Built once in the constructor and used for every upload and download this instance starts.
     * All transfers from one uploader go through the same utility object.
     */
    private TransferUtility transferUtility;
    /**
     * Kept after the constructor because createFolder asks it for an S3 client before most
     * uploads. The TransferUtility, by contrast, is fetched from it only once.
     */
    private AwsClientProvider clientFactory;

    /**
     * Set to true on cancellation, on listener errors, on exceptions inside progress handlers and
     * when starting a transfer throws. No shown code sets it back to false, so once raised it
     * stays raised for every later transfer on this instance. The Melvero and Retailer branches
     * read it after their latch wait to decide whether to keep the new path.
     */
    private boolean hasFailed = false;
    /**
     * Set on the FAILED state, and on any error that is a TimeoutException or an IOException. Like
     * hasFailed, it is only ever set to true in the shown code.
     */
    private boolean hasNetworkError = false;

    /**
     * The Context is stored and read later from inside transfer listeners, for string resources
     * and notifications. It is held for as long as this uploader and its pending listeners exist.
     */
    public CloudUploader(Context context) {
        this.context = context;
        clientFactory = new AwsClientProvider();
        transferUtility = clientFactory.getTransferUtility(context);
    }


    /*Create a Folder Inside the S3 Bucket*/
    public static void createFolder(String bucketName, String folderName, AmazonS3 client) {
        // Writes a zero-byte object whose key is folderName plus a trailing slash. S3 has no real
        // directories, and consoles show a key ending in a slash as a folder. For example,
        // folderName 'uploads' gives the key 'uploads/'. Calling this again for the same name just
        // puts the same empty object under the same key.
        try {
            ObjectMetadata metadata = new ObjectMetadata();
            // The content length is set to zero up front, so the client knows the stream size
            // without reading the empty stream to measure it.
            metadata.setContentLength(0);
            // Create empty content
            InputStream emptyContent = new ByteArrayInputStream(new byte[0]);
            // Create a PutObjectRequest passing the folder name suffixed by /
            PutObjectRequest putObjectRequest =
                    new PutObjectRequest(bucketName, folderName + "/", emptyContent, metadata);
            // Send request to S3 to create folder
            client.putObject(putObjectRequest);
        } catch (AmazonClientException ace) {
            // Client errors are printed and then swallowed. A failed marker write never stops the
            // upload that the caller starts right after.
            ace.printStackTrace();
            StringBuilder amazonClientExceptionMessage = new StringBuilder();
            amazonClientExceptionMessage.append("Amazon Client Exception");
            amazonClientExceptionMessage.append(ace.getMessage());

        }
    }

    /**
     * Runs on the caller's thread. uploadMobileDataFiles returns only after each of its transfers
     * has released its latch, so onSuccess comes after all of them finish. onSuccess depends only
     * on the object's type, so it is still sent after individual files have already reported
     * onError. Only MobileData does transfer work here; other recognised types go straight to
     * notifyCallback.
     */
    public void uploadAndNotify(Object object, final int notificationId, String basePath, final UploadCallback callback) {
        uploadMobileDataFiles(object, notificationId, basePath, callback);
        // A null object skips the callback entirely, so the caller hears nothing for a null
        // record.
        if (object != null) {
            notifyCallback(object, callback);
        }
    }

    /**
     * Returns at once. The AsyncTask runs uploadCapturedImages off the main thread and calls
     * notifyCallback back on the main thread in onPostExecute. The notificationId is stored in the
     * task's kind field and passed on unchanged.
     */
    public void uploadAsync(Object object, int notificationId, String basePath, UploadCallback callback) {
        new UploadTask(object, notificationId, basePath, callback).execute();
    }

    /**
     * Does the same work as uploadAsync but on the caller's thread. The Melvero, Retailer,
     * Attendance and MobileData branches wait on latches, so this call blocks until those
     * transfers reach a final state. For the other types it returns as soon as their uploads are
     * queued.
     */
    public void uploadOnce(Object object, int notificationId, String basePath, UploadCallback callback) {
        uploadCapturedImages(object, notificationId, basePath, callback);
        if (object != null) {
            notifyCallback(object, callback);
        }
    }

    /**
     * Performs a download. It fetches the bucket object whose key is filePath, without its leading
     * slash, into a fixed-name file under the app's files directory. On completion it points the
     * matching MobileData field at that local copy. A one-count latch keeps the method blocked
     * until the listener sees COMPLETED, FAILED or CANCELED, onError fires, a progress handler
     * throws, or starting the transfer throws. Only then can the next file be fetched.
     */
    private void backupAndUploadFile(final int notificationId, final String basePath, final MobileData mobileData, String filePath, final String fileName, final UploadCallback callback) {
        final CountDownLatch latch = new CountDownLatch(1);

        // dbFilePath is the copy whose leading slash is stripped for use as the key. filePath
        // keeps its original form for the extension tests below.
        String dbFilePath = filePath;
        File sdCardPath;
        File sharedPrefFile = null;
        File dbFile = null;
        File dbWALFile = null;
        File dbSHMFile = null;

        // The backups go under the app's private files directory from getFilesDir, so sdCardPath
        // names that internal directory and not external storage.
        sdCardPath = getContext().getFilesDir();

        // The extension tests run from most to least specific. A name like x.db-shm or x.db-wal
        // also contains .db, so testing .db first would send the SQLite side files to the main
        // database backup. The same order is repeated when dbSaveFile is picked, inside the
        // listener and in resetFilePath.
        if (filePath.contains(".db-shm")) {

            // If the directory cannot be written, the matching File variable stays null and later
            // becomes the download target. The same happens when filePath has none of the four
            // extensions.
            if (sdCardPath.canWrite()) {
                // The path is built by string concatenation. mkdirs below creates every missing
                // level, including the hidden .CFS_Backup parent.
                File backupFolder = new File(sdCardPath + "/" + ".CFS_Backup/databases/");

                if (!backupFolder.exists()) {
                    // The backup File below is built whether or not mkdirs succeeded. A failed
                    // mkdirs only changes which message is assembled.
                    if (backupFolder.mkdirs()) {
                        StringBuilder saveInfoSuccessMessage = new StringBuilder();
                        saveInfoSuccessMessage.append("Successfully created the Backup Folder:");
                        saveInfoSuccessMessage.append(backupFolder.getName());
                    } else {
                        StringBuilder saveInfoFailureMessage = new StringBuilder();
                        saveInfoFailureMessage.append("Failed to create the Backup Folder:");
                        saveInfoFailureMessage.append(backupFolder.getName());
                    }
                }
                // The local name is fixed, so each download of this kind replaces the previous
                // backup instead of adding another copy beside it.
                dbSHMFile = new File(backupFolder, "acme_fieldsales.db-shm");

                // delete previous saved backup data
                if (dbSHMFile.exists()) {
                    // Any older backup is removed before the download, so the destination ends up
                    // holding only the fresh copy. The boolean returned by delete is not checked.
                    dbSHMFile.delete();
                }
            }
        } else if (filePath.contains(".db-wal")) {

            if (sdCardPath.canWrite()) {
                File backupFolder = new File(sdCardPath + "/" + ".CFS_Backup/databases/");

                if (!backupFolder.exists()) {
                    if (backupFolder.mkdirs()) {
                        StringBuilder saveInfoSuccessMessage = new StringBuilder();
                        saveInfoSuccessMessage.append("Successfully created the Backup Folder:");
                        saveInfoSuccessMessage.append(backupFolder.getName());
                    } else {
                        StringBuilder saveInfoFailureMessage = new StringBuilder();
                        saveInfoFailureMessage.append("Failed to create the Backup Folder:");
                        saveInfoFailureMessage.append(backupFolder.getName());
                    }
                }
                // Uses the same fixed-name scheme for the write-ahead log copy, in the same
                // databases backup folder.
                dbWALFile = new File(backupFolder, "acme_fieldsales.db-wal");

                // delete previous saved backup data
                if (dbWALFile.exists()) {
                    // As in the -shm branch, the old WAL copy is removed first. A stale file does
                    // not stay next to a new main database.
                    dbWALFile.delete();
                }
            }
        } else if (filePath.contains(".db")) {

            if (sdCardPath.canWrite()) {
                File backupFolder = new File(sdCardPath + "/" + ".CFS_Backup/databases/");

                if (!backupFolder.exists()) {
                    if (backupFolder.mkdirs()) {
                        StringBuilder saveInfoSuccessMessage = new StringBuilder();
                        saveInfoSuccessMessage.append("Successfully created the Backup Folder:");
                        saveInfoSuccessMessage.append(backupFolder.getName());
                    } else {
                        StringBuilder saveInfoFailureMessage = new StringBuilder();
                        saveInfoFailureMessage.append("Failed to create the Backup Folder:");
                        saveInfoFailureMessage.append(backupFolder.getName());
                    }
                }
                // The main database backup. This branch is reached only after the -shm and -wal
                // tests have both failed.
                dbFile = new File(backupFolder, "acme_fieldsales.db");

                // delete previous saved backup data
                if (dbFile.exists()) {
                    dbFile.delete();
                }
            }
        } else if (filePath.contains(".xml")) {

            // Shared preferences go into a sibling shared_prefs folder beside databases under
            // .CFS_Backup. This branch runs only when the name has no .db at all.
            if (sdCardPath.canWrite()) {
                //Save File
                File backupFolder = new File(sdCardPath + "/" + ".CFS_Backup/shared_prefs");

                if (!backupFolder.exists()) {
                    if (backupFolder.mkdirs()) {
                        StringBuilder saveInfoSuccessMessage = new StringBuilder();
                        saveInfoSuccessMessage.append("Successfully created the SharedPref Folder:");
                        saveInfoSuccessMessage.append(backupFolder.getName());
                    } else {
                        StringBuilder saveInfoFailureMessage = new StringBuilder();
                        saveInfoFailureMessage.append("Failed to create the SharedPref Folder:");
                        saveInfoFailureMessage.append(backupFolder.getName());
                    }
                }
                // Backup of sharedPref data
                sharedPrefFile = new File(backupFolder, "mivavan_shared_pref.xml");

                // delete previous saved backup data
                if (sharedPrefFile.exists()) {
                    sharedPrefFile.delete();
                }
            }
        }

        // Backup of database as .CFS_Backup File
        final File dbSaveFile;
        // Picks the destination prepared above, using the same extension order. The final else
        // covers .xml and any other name, and takes sharedPrefFile, which is null unless the .xml
        // branch ran.
        if (filePath.contains(".db-shm")) {
            dbSaveFile = dbSHMFile;
        } else if (filePath.contains(".db-wal")) {
            dbSaveFile = dbWALFile;
        } else if (filePath.contains(".db")) {
            dbSaveFile = dbFile;
        } else {
            dbSaveFile = sharedPrefFile;
        }

        AppPreferences.getInstance().getIntOrDefault("userId", 0);
        AppPreferences.getInstance().getDecodedString("OrganizationName", "");

        //To Start With "/",Remove"/"
        if (dbFilePath.startsWith("/")) {
            // Keys are used without a leading slash, while MobileData paths written by
            // uploadFileToBucket carry one. For example, '/backups/Org_7_mivavan_fieldsales.db'
            // becomes the key 'backups/Org_7_mivavan_fieldsales.db'.
            dbFilePath = dbFilePath.substring(1);
        }

        // Start the transfer between the bucket key and the local backup file
        try {
            // download queues the transfer and returns an observer, and the listener is attached
            // to that observer straight away. The latch is released only from the listener or from
            // the catch below, so one of those paths must run for the method to return.
            final TransferObserver observer = transferUtility.download(MonefsmApp.bucketName, dbFilePath, dbSaveFile);
            observer.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {

                    String message = String.format(Locale.ENGLISH, "Amazon onStateChanged: Transfer ID: %d | New State: %s", id, state);

                    StringBuilder amazonFileStateChangedMessage = new StringBuilder();
                    amazonFileStateChangedMessage.append("Amazon onStateChanged");
                    amazonFileStateChangedMessage.append(id);
                    amazonFileStateChangedMessage.append(state.name());


                    // Only COMPLETED, FAILED and CANCELED count the latch down.
                    // WAITING_FOR_NETWORK, PAUSED, WAITING and the other states leave the caller
                    // blocked until the transfer moves on to a final state or onError fires.
                    switch (state) {
                        case COMPLETED:
                            StringBuilder etagMessage = new StringBuilder();
                            etagMessage.append("Amazon onStateChanged");
                            etagMessage.append(String.format(Locale.ENGLISH, "Transfer ID %d has completed", id));

                            final String key = observer.getKey();
                            String url = AwsClientProvider.objectUrl(key);

                            StringBuilder directAwsUrl = new StringBuilder();
                            directAwsUrl.append("Amazon onStateChanged Url");
                            directAwsUrl.append(url);
                            // fileName chooses the field here, not filePath, again testing -shm
                            // and -wal before .db. The chosen field receives the absolute local
                            // path of the downloaded copy in place of the bucket key it held
                            // before.
                            if (fileName.contains(".db-shm")) {
                                mobileData.setDbSHMFilePath(dbSaveFile.getAbsolutePath());
                            } else if (fileName.contains(".db-wal")) {
                                mobileData.setDbWalFilePath(dbSaveFile.getAbsolutePath());
                            } else if (fileName.contains(".db")) {
                                mobileData.setDbFilePath(dbSaveFile.getAbsolutePath());
                            } else if (fileName.contains(".xml")) {
                                mobileData.setSharedPrefFilePath(dbSaveFile.getAbsolutePath());
                            }

                            // Counted down after the field update. CountDownLatch guarantees that
                            // the thread returning from await sees the new path.
                            latch.countDown();
                            break;
                        case WAITING_FOR_NETWORK:
                            // While the transfer waits for connectivity, this builds a progress
                            // notification with the value 50 and passes it to notifyBuilder under
                            // notificationId. The IN_PROGRESS case uses the same id.
                            Notification.Builder notification = NotificationHelper.getInstance(getContext())
                                    .createProgressBuilder(getContext().getString(R.string.lbl_mobile_data_upload),
                                            "Mobile Data upload waiting for Network ", "Sync Data", false, 50, false);
                            NotificationHelper.getInstance(getContext()).notifyBuilder(notificationId, notification);

                            StringBuilder waitingForNetworkMessage = new StringBuilder();
                            waitingForNetworkMessage.append("Amazon onStateChanged ");
                            waitingForNetworkMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Waiting For Network", id));

                            break;
                        case FAILED:
                            StringBuilder failedMessage = new StringBuilder();
                            failedMessage.append("Amazon onStateChanged ");
                            failedMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been failed", id));

                            // FAILED sets hasNetworkError only and leaves hasFailed untouched. It
                            // then releases the waiter and clears this file's field.
                            hasNetworkError = true;
                            latch.countDown();
                            // Sets the field matching fileName to an empty string. The record then
                            // holds no path for this file, and later sanitize checks see it as
                            // empty.
                            resetFilePath(fileName, mobileData);
                            if (callback != null) {
                                // The caller gets the generic failed-upload string resource, not a
                                // transfer-specific message, because FAILED carries no exception.
                                callback.onError(getContext().getString(R.string.file_upload_failed));
                            }
                            break;
                        case PAUSED:
                            StringBuilder pausedMessage = new StringBuilder();
                            pausedMessage.append("Amazon onStateChanged");
                            pausedMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Paused", id));

                            break;
                        case CANCELED:
                            StringBuilder canceledMessage = new StringBuilder();
                            canceledMessage.append("Amazon onStateChanged");
                            canceledMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been cancelled", id));

                            // CANCELED sets hasFailed only, the reverse of FAILED, and reports the
                            // cancelled-upload string instead.
                            hasFailed = true;
                            latch.countDown();
                            resetFilePath(fileName, mobileData);
                            if (callback != null) {
                                callback.onError(getContext().getString(R.string.file_upload_canceled));
                            }
                            break;
                        case IN_PROGRESS:
                            StringBuilder inProgressNotification = new StringBuilder();
                            inProgressNotification.append("Amazon onStateChanged In Progress State");
                            inProgressNotification.append(state);
                            inProgressNotification.append(String.format(Locale.ENGLISH, "Transfer ID %d has begun", id));

                            // The mobile-data label is used both as the title and as the first
                            // format argument of the wait message. The 'updated' string fills the
                            // second argument.
                            String ongoingMessage = getContext().getString(R.string.please_wait_data_being_msg, getContext().getString(R.string.lbl_mobile_data_upload), getContext().getString(R.string.updated));
                            String ongoingTitle = getContext().getString(R.string.lbl_mobile_data_upload);
                            Notification.Builder notificationBuilder = NotificationHelper.getInstance(getContext())
                                    .createOngoingBuilder(ongoingTitle, ongoingMessage, "Sync Data", false, true);
                            NotificationHelper.getInstance(getContext()).notifyBuilder(notificationId, notificationBuilder);


                            break;
                        case PENDING_NETWORK_DISCONNECT:
                            StringBuilder pendingNetworkDisconnectMessage = new StringBuilder();
                            pendingNetworkDisconnectMessage.append("Amazon onStateChanged");
                            pendingNetworkDisconnectMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Pending Network Disconnect", id));

                            break;
                        case RESUMED_WAITING:
                            StringBuilder resumedWaitingMessage = new StringBuilder();
                            resumedWaitingMessage.append("Amazon onStateChanged In Image");
                            resumedWaitingMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Resumed Waiting", id));

                            break;
                        case WAITING:
                            StringBuilder waitingMessage = new StringBuilder();
                            waitingMessage.append("Amazon onStateChanged");
                            waitingMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Waiting", id));

                            break;
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // bytesTotal is checked to be positive before it is used as a divisor. A zero
                    // long divisor would throw ArithmeticException.
                    if (bytesTotal > 0) {

                        try {
                            int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);

                            StringBuilder progressMessage = new StringBuilder();
                            progressMessage.append("Amazon File Upload Progress: ");
                            progressMessage.append("\nbytesCurrent = ");
                            progressMessage.append(bytesCurrent);

                            progressMessage.append("; ");
                            progressMessage.append("\nbytesTotal = ");
                            progressMessage.append(bytesTotal);

                            progressMessage.append("; ");
                            progressMessage.append("\nProgress = ");
                            progressMessage.append(progressPercentage);

                        } catch (Exception e) {
                            // Any exception while the progress text is built is treated as a
                            // failed transfer. It raises hasFailed, releases the latch, clears the
                            // field and reports onError with the exception's message.
                            e.printStackTrace();

                            hasFailed = true;
                            latch.countDown();

                            resetFilePath(fileName, mobileData);
                            if (callback != null) {
                                callback.onError(e.getMessage());
                            }

                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon File Upload Exception");
                            invalidMessage.append(e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    StringBuilder errorMessage = new StringBuilder();
                    errorMessage.append("Image Upload Error Exception");
                    errorMessage.append(ex.getMessage());

                    // onError always raises hasFailed, whatever the cause.
                    hasFailed = true;

                    // ProtocolException, SocketTimeoutException, SSLHandshakeException and
                    // UnknownHostException are all IOException subclasses. This test therefore
                    // amounts to TimeoutException or any IOException.
                    if (
                            ex instanceof java.util.concurrent.TimeoutException
                                    || ex instanceof java.net.ProtocolException
                                    || ex instanceof java.net.SocketTimeoutException
                                    || ex instanceof javax.net.ssl.SSLHandshakeException
                                    || ex instanceof java.net.UnknownHostException
                                    || ex instanceof java.io.IOException
                            ) {
                        hasNetworkError = true;
                    }
                    // The latch is released before resetFilePath and onError, in the same order as
                    // the state-based failure cases.
                    latch.countDown();
                    resetFilePath(fileName, mobileData);

                    if (callback != null) {
                        callback.onError(ex.getMessage());
                    }
                }
            });
        } catch (Exception cause) {
            // Reached when download or setTransferListener throws synchronously. The same network
            // classification and field reset run here, and the latch is counted down so that the
            // await below does not block for ever.
            cause.printStackTrace();

            if (
                    cause instanceof java.util.concurrent.TimeoutException
                            || cause instanceof java.net.ProtocolException
                            || cause instanceof java.net.SocketTimeoutException
                            || cause instanceof javax.net.ssl.SSLHandshakeException
                            || cause instanceof java.net.UnknownHostException
                            || cause instanceof java.io.IOException
                    ) {
                hasNetworkError = true;
            }

            hasFailed = true;
            StringBuilder invalidMessage = new StringBuilder();
            invalidMessage.append("Amazon File Upload Exception Invalid Image");
            invalidMessage.append(cause.getMessage());

            latch.countDown();
            resetFilePath(fileName, mobileData);
            if (callback != null) {
                callback.onError(cause.getMessage());
            }
        }

        try {
            // Blocks until the first count-down. If more than one failure path fires, the extra
            // countDown calls have no effect because a CountDownLatch cannot go below zero.
            latch.await();
        } catch (InterruptedException e) {

            StringBuilder invalidMessage = new StringBuilder();
            invalidMessage.append("Amazon File Upload InterruptedException Exception");
            invalidMessage.append(e.getMessage());

            // On interruption the field is cleared and onError reported, as for a failed transfer.
            resetFilePath(fileName, mobileData);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }


    /**
     * For a MobileData record, fetches the main database, its -shm and -wal files and, when set,
     * the shared preferences, each through backupAndUploadFile. The fetches run one after another
     * because each call waits on its own latch. Returns the same object, whose fields now hold
     * local backup paths or have been emptied by failures. Any other type is returned unchanged.
     */
    private Object uploadMobileDataFiles(Object object, final int notificationId, final String basePath, final UploadCallback callback) {
        if (object instanceof MobileData) {
            final MobileData mobileData = (MobileData) object;
            // The main database key comes from the record itself. The -shm and -wal keys are
            // rebuilt below from basePath and stored preferences.
            String dbFilePath = mobileData.getDbFilePath();//db File
            String dbSHMFilePath;
            String dbWALFilePath;
            String sharedPrefFilePath;

            // Skips the fetch when the stored path sanitizes to empty. In that case the record has
            // no database key to fetch.
            if (!StringUtils.sanitize(dbFilePath).equalsIgnoreCase("")) {
                backupAndUploadFile(notificationId, basePath, mobileData, dbFilePath, "mivavan_fieldsales.db", callback);
            }

            // These give the key the same prefix_userId_name form that uploadFileToBucket writes.
            // A missing userId falls back to 0.
            int userId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
            String prefix = AppPreferences.getInstance().getDecodedString("OrganizationName", "");

            // For example, basePath 'backups', organization 'Org' and userId 7 give
            // 'backups/Org_7_mivavan_fieldsales.db-shm'. With no stored userId the same key would
            // read 'backups/Org_0_mivavan_fieldsales.db-shm'.
            dbSHMFilePath = basePath + "/" + prefix + "_" + userId + "_" + "mivavan_fieldsales.db-shm";//db File -shm
            dbWALFilePath = basePath + "/" + prefix + "_" + userId + "_" + "mivavan_fieldsales.db-wal";//db File -wal


            if (!StringUtils.sanitize(dbSHMFilePath).equalsIgnoreCase("")) {
                // The -shm file is fetched before the -wal file. Each call has finished, with
                // success or failure, before the next one starts.
                backupAndUploadFile(notificationId, basePath, mobileData, dbSHMFilePath, "mivavan_fieldsales.db-shm", callback);
            }

            if (!StringUtils.sanitize(dbWALFilePath).equalsIgnoreCase("")) {
                backupAndUploadFile(notificationId, basePath, mobileData, dbWALFilePath, "mivavan_fieldsales.db-wal", callback);
            }

            // The preference key is read from the record as passed in. The earlier fetches change
            // only their own database fields, so this value is unaffected by them.
            sharedPrefFilePath = mobileData.getSharedPrefFilePath();//Shared Preference

            if (!StringUtils.sanitize(sharedPrefFilePath).equalsIgnoreCase("")) {
                backupAndUploadFile(notificationId, basePath, mobileData, sharedPrefFilePath, "mivavan_shared_pref.xml", callback);
            }

        }
        return object;
    }

    /**
     * Clears the one MobileData field that fileName names. The -shm, -wal, .db, .xml order keeps
     * side files from being mistaken for the main database. A name that matches none of them
     * leaves the record untouched.
     */
    private void resetFilePath(String fileName, MobileData mobileData) {
        if (fileName.contains(".db-shm")) {
            mobileData.setDbSHMFilePath("");
        } else if (fileName.contains(".db-wal")) {
            mobileData.setDbWalFilePath("");
        } else if (fileName.contains(".db")) {
            mobileData.setDbFilePath("");
        } else if (fileName.contains(".xml")) {
            mobileData.setSharedPrefFilePath("");
        }
    }

    /**
     * Calls onSuccess for exactly the types the upload branches handle. Any other object, or null,
     * produces no call. callback is used here without a null check, so a matching object with a
     * null callback throws NullPointerException.
     */
    private void notifyCallback(Object object, UploadCallback callback) {

        if (object instanceof SelfProductCapture) {
            callback.onSuccess(object);
        } else if (object instanceof MarketCapture) {
            callback.onSuccess(object);
        } else if (object instanceof OutstandingCollection) {
            callback.onSuccess(object);
        } else if (object instanceof Expense) {
            callback.onSuccess(object);
        } else if (object instanceof Melvero) {
            callback.onSuccess(object);
        } else if (object instanceof Complain) {
            callback.onSuccess(object);
        } else if (object instanceof Retailer) {
            callback.onSuccess(object);
        } else if (object instanceof Attendance) {
            callback.onSuccess(object);
        } else if (object instanceof MobileData) {
            callback.onSuccess(object);
        }

    }

    /**
     * Picks a branch by the object's runtime type, uploads each local file path it finds and
     * changes that field to a slash plus the bucket key. SelfProductCapture, MarketCapture,
     * OutstandingCollection, Expense and Complain only queue transfers and change paths at once.
     * Their records can therefore point to a key whose upload fails later. Melvero, Retailer,
     * Attendance and MobileData wait on latches and update paths from the listener. Returns the
     * same object.
     */
    private Object uploadCapturedImages(Object object, final int notificationId, final String basePath, final UploadCallback callback) {
        if (object instanceof SelfProductCapture) {
            final SelfProductCapture capture = (SelfProductCapture) object;
            // The list is read again through the getter on every step, and entries are replaced in
            // place, so the index stays within the same list size throughout the loop.
            if (capture.getSKUImageArray() != null) {
                for (int index = 0; index < capture.getSKUImageArray().size(); index++) {
                    String filePath = capture.getSKUImageArray().get(index);
                    // Null or empty entries are skipped and left as they are.
                    if (!TextUtils.isEmpty(filePath)) {
                        try {
                            File file = new File(filePath);
                            // For example, basePath 'sp' at millisecond value 1000 gives
                            // 'sp/SelfProduct_SkuImage_1000.png'. The two literal pieces join into
                            // SkuImage.
                            long date = System.currentTimeMillis();
                            final String fullPathName = basePath + "/" + "SelfProduct_Sku" + "Image_" + date + ".png";
                            // A folder marker for basePath is written before every image, even
                            // when several images share the same folder.
                            createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                            try {
                                // With PublicRead, each image can be read without credentials. The
                                // mobile-data files uploaded by uploadFileToBucket are Private
                                // instead.
                                final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                                        fullPathName, file, CannedAccessControlList.PublicRead);

                                observer.setTransferListener(new TransferListener() {

                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        StringBuilder onStateChangedMessage = new StringBuilder();
                                        onStateChangedMessage.append("Amazon onStateChanged");
                                        onStateChangedMessage.append(id);
                                        onStateChangedMessage.append(state.name());

                                        if (state == TransferState.COMPLETED) {
                                            final String key = observer.getKey();
                                            String url = AwsClientProvider.objectUrl(key);

                                            StringBuilder directAwsUrl = new StringBuilder();
                                            directAwsUrl.append("Amazon onStateChanged Url");
                                            directAwsUrl.append(url);
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                        // bytesTotal is scaled to megabytes only so it can be
                                        // tested for zero. Any positive byte count gives a
                                        // non-zero double, so this acts like the bytesTotal
                                        // greater-than-zero checks elsewhere.
                                        double mBytesTotal = bytesTotal / 1048576.0;
                                        if (mBytesTotal != 0) {
                                            try {
                                                int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);

                                                StringBuilder progressMessage = new StringBuilder();
                                                progressMessage.append("Amazon Image Upload Progress");
                                                progressMessage.append(progressPercentage);
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                                StringBuilder exceptionMessage = new StringBuilder();
                                                exceptionMessage.append("On Progress Changed Divide By Exception");
                                                exceptionMessage.append(e.getMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                        StringBuilder errorMessage = new StringBuilder();
                                        errorMessage.append("Image Upload Error Exception");
                                        errorMessage.append(ex.getMessage());
                                        // Errors go to the caller's callback without a null check
                                        // and without changing either flag. They do not stop the
                                        // onSuccess sent later for the same record.
                                        callback.onError(ex.getMessage());
                                    }
                                });

                                // Read right after scheduling. The path change below happens
                                // whatever state this shows.
                                if (TransferState.COMPLETED == observer.getState()) {
                                    final String key = observer.getKey();
                                    String url = AwsClientProvider.objectUrl(key);

                                    StringBuilder directAwsUrl = new StringBuilder();

                                    directAwsUrl.append("Amazon onStateChanged Url");
                                    directAwsUrl.append(url);
                                }
                                // Remove followed by add at the same index keeps the list length,
                                // so the loop bound does not change. The single SKU image field
                                // ends up holding the key of the last non-empty entry.
                                capture.getSKUImageArray().remove(index);
                                capture.getSKUImageArray().add(index, "/" + fullPathName);
                                capture.setSKUImage("/" + fullPathName);
                            } catch (Exception e) {
                                e.printStackTrace();

                                StringBuilder invalidMessage = new StringBuilder();
                                invalidMessage.append("Amazon Image Upload Exception Invalid Image");
                                invalidMessage.append(e.getMessage());
                                callback.onError(e.getMessage());
                            }
                        } catch (Exception error) {
                            // This outer catch covers File creation and the folder call, and the
                            // inner catch covers the transfer. Both report through onError and
                            // then let the loop go on to the next image, leaving the failed
                            // entry's path as it was.
                            error.printStackTrace();

                            StringBuilder errorMessage = new StringBuilder();
                            errorMessage.append("Amazon Image Upload Exception");
                            errorMessage.append(error.getMessage());
                            callback.onError(error.getMessage());
                        }
                    }
                }
            }


            // Showcase images follow the same pattern, but with reportTransferFailure instead of a
            // full listener, so only onError reaches the caller.
            if (capture.getShowcaseImageArray() != null) {
                for (int index = 0; index < capture.getShowcaseImageArray().size(); index++) {
                    String filePath = capture.getShowcaseImageArray().get(index);
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        try {
                            final String fullPathName = basePath + "/" + "SelfProduct_ShowcaseImage_" + System.currentTimeMillis() + ".png";
                            createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                            final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                                    fullPathName, file, CannedAccessControlList.PublicRead);
                            reportTransferFailure(observer, callback);
                            // Replaced by its key at the same index. The showcase field receives
                            // the key of the last uploaded entry, as the SKU field does above.
                            capture.getShowcaseImageArray().remove(index);
                            capture.getShowcaseImageArray().add(index, "/" + fullPathName);
                            capture.setShowcaseImage("/" + fullPathName);
                        } catch (Exception e) {
                            e.printStackTrace();

                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon Image Upload Exception");
                            invalidMessage.append(e.getMessage());
                            callback.onError(e.getMessage());
                        }
                    }
                }
            }

            // Branding images are the third list, handled the same way as the showcase list. Each
            // one gets its own timestamped key and its own folder marker.
            if (capture.getBrandingImageArray() != null) {

                for (int index = 0; index < capture.getBrandingImageArray().size(); index++) {
                    String filePath = capture.getBrandingImageArray().get(index);

                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        try {
                            long date = System.currentTimeMillis();
                            final String fullPathName = basePath + "/" + "SelfProduct_Brand" + "Image_" + date + ".png";
                            createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                            final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                                    fullPathName, file, CannedAccessControlList.PublicRead);
                            reportTransferFailure(observer, callback);
                            capture.getBrandingImageArray().remove(index);
                            capture.getBrandingImageArray().add(index, "/" + fullPathName);
                            // After the loop, setBrandingImage holds only the key of the last
                            // branding entry that was queued.
                            capture.setBrandingImage("/" + fullPathName);
                        } catch (Exception e) {
                            e.printStackTrace();

                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon Image Upload Exception");
                            invalidMessage.append(e.getMessage());
                            callback.onError(e.getMessage());
                        }
                    }
                }
            }

        } else if (object instanceof MarketCapture) {
            // Each of the three single image fields is uploaded at most once and replaced with its
            // key. The branding key reuses the SelfProduct_BrandImage_ prefix and not a
            // Competitor_ one.
            MarketCapture capture = (MarketCapture) object;
            // The null test and the isEmpty test together skip both a missing path and an empty
            // one.
            if (capture.getSKUImage() != null) {
                String filePath = capture.getSKUImage();
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        File file = new File(filePath);
                        final String fullPathName = basePath + "/" + "Competitor_SkuImage_" + System.currentTimeMillis() + ".png";
                        createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                        try {
                            final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                                    fullPathName, file, CannedAccessControlList.PublicRead);
                            observer.setTransferListener(new TransferListener() {

                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    StringBuilder onStateChangedMessage = new StringBuilder();
                                    onStateChangedMessage.append("Amazon onStateChanged");
                                    onStateChangedMessage.append(id);
                                    onStateChangedMessage.append(state.name());

                                    if (state == TransferState.COMPLETED) {
                                        final String key = observer.getKey();
                                        String url = AwsClientProvider.objectUrl(key);

                                        StringBuilder directAwsUrl = new StringBuilder();
                                        directAwsUrl.append("Amazon onStateChanged Url");
                                        directAwsUrl.append(url);
                                    }
                                }

                                @Override
                                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                    double mBytesTotal = bytesTotal / 1048576.0;
                                    if (mBytesTotal != 0) {
                                        try {
                                            int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);

                                            StringBuilder progressMessage = new StringBuilder();
                                            progressMessage.append("Amazon Image Upload Progress");
                                            progressMessage.append(progressPercentage);
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            StringBuilder exceptionMessage = new StringBuilder();
                                            exceptionMessage.append("On Progress Changed Divide By Exception");
                                            exceptionMessage.append(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(int id, Exception ex) {
                                    StringBuilder errorMessage = new StringBuilder();
                                    errorMessage.append("Image Upload Error Exception");
                                    errorMessage.append(ex.getMessage());
                                    callback.onError(ex.getMessage());
                                }
                            });

                            if (TransferState.COMPLETED == observer.getState()) {
                                final String key = observer.getKey();
                                String url = AwsClientProvider.objectUrl(key);

                                StringBuilder directAwsUrl = new StringBuilder();
                                directAwsUrl.append("Amazon onStateChanged Url");
                                directAwsUrl.append(url);
                            }

                            // Set right after scheduling, whether or not the upload later
                            // succeeds. A later failure arrives only through onError.
                            capture.setSKUImage("/" + fullPathName);
                        } catch (Exception e) {
                            e.printStackTrace();


                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon Image Upload Exception Invalid Image");
                            invalidMessage.append(e.getMessage());
                            callback.onError(e.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();


                        StringBuilder invalidMessage = new StringBuilder();
                        invalidMessage.append("Amazon Image Upload Exception");
                        invalidMessage.append(e.getMessage());
                        callback.onError(e.getMessage());
                    }
                }
            }


            if (capture.getShowcaseImage() != null) {
                String filePath = capture.getShowcaseImage();
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    try {
                        final String fullPathName = basePath + "/" + "Competitor_ShowcaseImage_" + System.currentTimeMillis() + ".png";
                        createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                        final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                                fullPathName, file, CannedAccessControlList.PublicRead);
                        reportTransferFailure(observer, callback);

                        // Changed straight after queuing. reportTransferFailure adds no waiting,
                        // so this runs before the upload has finished.
                        capture.setShowcaseImage("/" + fullPathName);
                    } catch (Exception e) {
                        e.printStackTrace();


                        StringBuilder invalidMessage = new StringBuilder();
                        invalidMessage.append("Amazon Image Upload Exception");
                        invalidMessage.append(e.getMessage());
                        callback.onError(e.getMessage());
                    }
                }
            }

            if (capture.getBrandingImage() != null) {
                String filePath = capture.getBrandingImage();
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    try {
                        final String fullPathName = basePath + "/" + "SelfProduct_BrandImage_" + System.currentTimeMillis() + ".png";
                        createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                        final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                                fullPathName, file, CannedAccessControlList.PublicRead);
                        reportTransferFailure(observer, callback);
                        capture.setBrandingImage("/" + fullPathName);
                    } catch (Exception e) {
                        e.printStackTrace();

                        StringBuilder invalidMessage = new StringBuilder();
                        invalidMessage.append("Amazon Image Upload Exception");
                        invalidMessage.append(e.getMessage());
                        callback.onError(e.getMessage());
                    }
                }
            }

        } else if (object instanceof OutstandingCollection) {
            // Two optional images, each uploaded under its own numbered prefix. TextUtils.isEmpty
            // covers null and empty, so an absent image keeps its field unchanged.
            OutstandingCollection capture = (OutstandingCollection) object;
            if (!TextUtils.isEmpty(capture.getImage1())) {
                String filePath = capture.getImage1();
                File file = new File(filePath);
                // The key is built outside the try, so only the folder marker and the transfer are
                // guarded. A failure there leaves image1 pointing at the local file.
                String fullPathName = basePath + "/" + "RetailerOutStandingCollection1_" + System.currentTimeMillis() + ".png";
                try {
                    createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                    final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                            fullPathName, file, CannedAccessControlList.PublicRead);
                    reportTransferFailure(observer, callback);
                    capture.setImage1("/" + fullPathName);
                } catch (Exception e) {
                    e.printStackTrace();

                    StringBuilder invalidMessage = new StringBuilder();
                    invalidMessage.append("Amazon Image Upload Exception");
                    invalidMessage.append(e.getMessage());
                    callback.onError(e.getMessage());
                }
            }

            if (!TextUtils.isEmpty(capture.getImage2())) {
                String filePath = capture.getImage2();
                File file = new File(filePath);
                // The second image has its own key and its own folder marker call. It is
                // independent of whether the first upload was queued.
                String fullPathName = basePath + "/" + "RetailerOutStandingCollection2_" + System.currentTimeMillis() + ".png";
                try {
                    createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                    final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                            fullPathName, file, CannedAccessControlList.PublicRead);
                    reportTransferFailure(observer, callback);
                    capture.setImage2("/" + fullPathName);
                } catch (Exception e) {
                    e.printStackTrace();

                    StringBuilder invalidMessage = new StringBuilder();
                    invalidMessage.append("Amazon Image Upload Exception");
                    invalidMessage.append(e.getMessage());
                    callback.onError(e.getMessage());
                }
            }

        } else if (object instanceof Expense) {
            // getReceipts is iterated directly, so it must return a non-null list. A null list
            // would throw NullPointerException here, outside any try.
            Expense capture = (Expense) object;

            for (Receipt receipt : capture.getReceipts()) {
                Uri imageUri = receipt.getUri();

                // A receipt is uploaded only when it has both a Uri and a non-empty url. The Uri
                // is used only to find the file extension, and the url holds the local path. The
                // url is then overwritten with a slash plus the key.
                if (imageUri != null) {
                    String filePath = receipt.getUrl();
                    if (!StringUtils.sanitize(filePath).equalsIgnoreCase("")) {
                        File file = new File(filePath);
                        // The extension comes from FileHelper for the Uri. For example, 'jpg' with
                        // basePath 'expenses' at millisecond 1000 gives
                        // 'expenses/ExpenseReceipt1000.jpg', with no underscore before the time.
                        final String fullPathName = basePath + "/" + "ExpenseReceipt" + System.currentTimeMillis() + "." + FileHelper.getFileExtension(context, imageUri);
                        try {
                            createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                            final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                                    fullPathName, file, CannedAccessControlList.PublicRead);
                            observer.setTransferListener(new TransferListener() {
                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    StringBuilder onStateChangedMessage = new StringBuilder();
                                    onStateChangedMessage.append("Amazon onStateChanged");
                                    onStateChangedMessage.append(id);
                                    onStateChangedMessage.append(state.name());

                                    if (state == TransferState.COMPLETED) {
                                        final String key = observer.getKey();
                                        String url = AwsClientProvider.objectUrl(key);

                                        StringBuilder directAwsUrl = new StringBuilder();

                                        directAwsUrl.append("Amazon onStateChanged Expense Url");
                                        directAwsUrl.append(url);
                                    }
                                }

                                @Override
                                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                    StringBuilder source = new StringBuilder();
                                    source.append(fullPathName);
                                    source.append(" ");
                                    source.append(bytesCurrent);
                                    source.append(" ");
                                    source.append(bytesTotal);

                                    String percentage_string = source.toString();
                                    double mBytesTotal = bytesTotal / 1048576.0;
                                    if (mBytesTotal != 0) {
                                        try {
                                            int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);

                                            StringBuilder progressMessage = new StringBuilder();
                                            progressMessage.append("Amazon Image Upload Progress");
                                            progressMessage.append(progressPercentage);
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            StringBuilder exceptionMessage = new StringBuilder();
                                            exceptionMessage.append("On Progress Changed Divide By Exception");
                                            exceptionMessage.append(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(int id, Exception ex) {
                                    ex.printStackTrace();

                                    StringBuilder errorMessage = new StringBuilder();
                                    errorMessage.append("Amazon Image Upload Exception");
                                    errorMessage.append(ex.getMessage());
                                    callback.onError(ex.getMessage());
                                }
                            });

                            if (TransferState.COMPLETED == observer.getState()) {
                                final String key = observer.getKey();
                                String url = AwsClientProvider.objectUrl(key);

                                StringBuilder directAwsUrl = new StringBuilder();
                                directAwsUrl.append("Amazon onStateChanged Url");
                                directAwsUrl.append(url);
                            }

                            // Changed right after scheduling. Upload errors arrive later through
                            // onError and do not undo this change.
                            receipt.setUrl("/" + fullPathName);
                        } catch (Exception e) {
                            e.printStackTrace();


                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon Image Upload Exception");
                            invalidMessage.append(e.getMessage());
                            callback.onError(e.getMessage());
                        }
                    }
                }
            }
        } else if (object instanceof Melvero) {
            // The whole branch sits inside one try. An unexpected exception here reports onError
            // and leaves the image field as it was.
            try {
                final Melvero melvero = (Melvero) object;
                String stockimgPath = melvero.getImage();

                // An empty image path means there is nothing to send, and the record passes
                // through unchanged.
                if (!StringUtils.sanitize(stockimgPath).equalsIgnoreCase("")) {
                    final File stockFile = new File(stockimgPath);
                    // One count. The thread waits below until COMPLETED, FAILED, CANCELED, an
                    // exception in the progress handler, onError, or a synchronous start failure.
                    final CountDownLatch latch = new CountDownLatch(1);
                    // The time and randomNumber(4) are combined inside the parentheses before
                    // being joined into the path. No folder marker is written in this branch.
                    final String melveroImageRemotePath = basePath + "/" + "Melvero_Image_" + (System.currentTimeMillis() + AppUtils.randomNumber(4)) + ".png";

                    try {
                        final TransferObserver transferObserver = transferUtility.upload(MonefsmApp.bucketName,
                                melveroImageRemotePath, stockFile, CannedAccessControlList.PublicRead);

                        transferObserver.setTransferListener(new TransferListener() {

                            @Override
                            public void onStateChanged(int id, TransferState state) {

                                String message = String.format(Locale.ENGLISH, "Amazon onStateChanged: Transfer ID Melvero Image: %d | New State: %s", id, state);

                                StringBuilder amazonMelveroStateChangedMessage = new StringBuilder();
                                amazonMelveroStateChangedMessage.append("Amazon onStateChanged Melvero Image");
                                amazonMelveroStateChangedMessage.append(id);
                                amazonMelveroStateChangedMessage.append(state.name());

                                switch (state) {
                                    case COMPLETED:
                                        StringBuilder etagMessage = new StringBuilder();
                                        etagMessage.append("Amazon onStateChanged");
                                        etagMessage.append(String.format(Locale.ENGLISH, "Transfer ID Melvero Image %d has completed", id));

                                        StringBuilder etag = new StringBuilder();
                                        etag.append("Amazon onStateChanged Melvero Image Completed");
                                        etag.append(state);

                                        final String key = transferObserver.getKey();
                                        String url = AwsClientProvider.objectUrl(key);
                                        StringBuilder directAwsUrl = new StringBuilder();
                                        directAwsUrl.append("Amazon onStateChanged Url");
                                        directAwsUrl.append(url);

                                        // The local file is deleted only after a completed upload.
                                        // The record then points at the key and is marked as no
                                        // longer needing upload.
                                        if (stockFile.exists()) {
                                            stockFile.delete();
                                        }

                                        melvero.setImage("/" + melveroImageRemotePath);
                                        melvero.setImageUploadRequired(false);
                                        // Counted down after the record is updated, so the waiting
                                        // thread sees the new image and flag when await returns.
                                        latch.countDown();
                                        break;
                                    case WAITING_FOR_NETWORK:
                                        Notification.Builder builder = NotificationHelper.getInstance(getContext())
                                                .createProgressBuilder(getContext().getString(R.string.retailerdetails_lable_melvero),
                                                        "Melvero upload waiting for Network ", "Sync Data", false, 50, false);

                                        // Uses the same notificationId as the IN_PROGRESS case
                                        // below, so the waiting and progress notifications share
                                        // one id.
                                        NotificationHelper.getInstance(getContext()).notifyBuilder(notificationId, builder);

                                        StringBuilder waitingForNetworkMessage = new StringBuilder();
                                        waitingForNetworkMessage.append("Amazon onStateChanged Melvero Image ");
                                        waitingForNetworkMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Waiting For Network", id));

                                        break;
                                    case FAILED:
                                        StringBuilder failedMessage = new StringBuilder();
                                        failedMessage.append("Amazon onStateChanged Melvero Image ");
                                        failedMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been failed", id));


                                        // FAILED sets hasNetworkError and releases the latch, but
                                        // it does not call onError.
                                        hasNetworkError = true;
                                        latch.countDown();
                                        break;
                                    case CANCELED:
                                        // CANCELED sets hasFailed and releases the latch. Like
                                        // FAILED, it sends no onError.
                                        hasFailed = true;
                                        latch.countDown();
                                        StringBuilder canceledMessage = new StringBuilder();
                                        canceledMessage.append("Amazon onStateChanged Retailer Image");
                                        canceledMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been cancelled", id));

                                        break;
                                    case IN_PROGRESS:
                                        StringBuilder inProgressNotification = new StringBuilder();
                                        inProgressNotification.append("Amazon onStateChanged Melvero Image In Progress State");
                                        inProgressNotification.append(state);
                                        inProgressNotification.append(String.format(Locale.ENGLISH, "Transfer ID %d has begun", id));

                                        String title = "";

                                        title = getContext().getString(R.string.retailerdetails_lable_melvero);
                                        String waitMessage = getContext().getString(R.string.please_wait_melvero_is_updating);

                                        Notification.Builder notificationBuilder = NotificationHelper.getInstance(getContext())
                                                .createOngoingBuilder(title, waitMessage, "Sync Data", false, true);
                                        NotificationHelper.getInstance(getContext()).notifyBuilder(notificationId, notificationBuilder);

                                        break;
                                    case PENDING_NETWORK_DISCONNECT:
                                        StringBuilder pendingNetworkDisconnectError = new StringBuilder();
                                        pendingNetworkDisconnectError.append("Amazon onStateChanged Melvero Image");
                                        pendingNetworkDisconnectError.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Pending Network Disconnect", id));

                                        break;
                                    case RESUMED_WAITING:
                                        StringBuilder resumedWaitingMessage = new StringBuilder();
                                        resumedWaitingMessage.append("Amazon onStateChanged Melvero Image");
                                        resumedWaitingMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Resumed Waiting", id));

                                        break;
                                    case WAITING:
                                        StringBuilder waitingMessage = new StringBuilder();
                                        waitingMessage.append("Amazon onStateChanged Melvero Image ");
                                        waitingMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Waiting", id));

                                        break;
                                }
                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                if (bytesTotal > 0) {
                                    try {
                                        int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);

                                        StringBuilder progressMessage = new StringBuilder();
                                        progressMessage.append("Amazon Image Upload Progress Progress: ");
                                        progressMessage.append("\nbytesCurrent = ");
                                        progressMessage.append(bytesCurrent);

                                        progressMessage.append("; ");
                                        progressMessage.append("\nbytesTotal = ");
                                        progressMessage.append(bytesTotal);

                                        progressMessage.append("; ");
                                        progressMessage.append("\nProgress = ");
                                        progressMessage.append(progressPercentage);
                                    } catch (Exception e) {
                                        // An exception while the progress text is built counts as
                                        // a failure here. It raises hasFailed and frees the
                                        // waiting thread, but sends no callback.
                                        hasFailed = true;
                                        latch.countDown();
                                        e.printStackTrace();
                                        StringBuilder errorMessage = new StringBuilder();
                                        errorMessage.append("Amazon Image Upload Exception");
                                        errorMessage.append(e.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(int id, Exception ex) {
                                StringBuilder errorMessage = new StringBuilder();
                                errorMessage.append("Image Upload Error Exception");
                                errorMessage.append(ex.getMessage());

                                // hasFailed is always raised. hasNetworkError is added when the
                                // exception is a TimeoutException or any IOException.
                                hasFailed = true;

                                /*Check If the exception is from Network Error Exception*/
                                if (
                                        ex instanceof java.util.concurrent.TimeoutException
                                                || ex instanceof java.net.ProtocolException
                                                || ex instanceof java.net.SocketTimeoutException
                                                || ex instanceof javax.net.ssl.SSLHandshakeException
                                                || ex instanceof java.net.UnknownHostException
                                                || ex instanceof java.io.IOException
                                        ) {
                                    hasNetworkError = true;
                                }
                                latch.countDown();
                            }
                        });
                    } catch (Exception e) {
                        // A synchronous failure to start the upload gets the same network
                        // classification. The latch is counted down so the await below returns at
                        // once.
                        e.printStackTrace();

                        StringBuilder error = new StringBuilder();
                        error.append("Amazon Image Upload Exception");
                        error.append(e.getMessage());

                        /*Check If the exception is from Network Error Exception*/
                        if (
                                e instanceof java.util.concurrent.TimeoutException
                                        || e instanceof java.net.ProtocolException
                                        || e instanceof java.net.SocketTimeoutException
                                        || e instanceof javax.net.ssl.SSLHandshakeException
                                        || e instanceof java.net.UnknownHostException
                                        || e instanceof java.io.IOException
                                ) {
                            hasNetworkError = true;
                        }
                        e.printStackTrace();
                        hasFailed = true;
                        StringBuilder invalidMessage = new StringBuilder();
                        invalidMessage.append("Amazon Image Upload Exception Invalid Image");
                        invalidMessage.append(e.getMessage());
                        latch.countDown();
                    }

                    try {
                        // On interruption the thread stops waiting and goes on to the flag check
                        // below.
                        latch.await();
                    } catch (InterruptedException e) {
                        StringBuilder invalidMessage = new StringBuilder();
                        invalidMessage.append("Amazon Image Upload InterruptedException Exception");
                        invalidMessage.append(e.getMessage());
                    }
                    // The flags belong to the whole instance, so a failure recorded by any earlier
                    // transfer on this uploader also keeps these fields unchanged. On success the
                    // listener has already set the same values, so this repeats them.
                    if (!hasNetworkError && !hasFailed) {
                        melvero.setImage("/" + melveroImageRemotePath);
                        melvero.setImageUploadRequired(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                StringBuilder error = new StringBuilder();
                error.append("Amazon Image Upload Exception");
                error.append(e.getMessage());
                callback.onError(e.getMessage());
            }


        } else if (object instanceof Complain) {
            // Each non-empty image url is uploaded after a folder marker. The detail entry is
            // changed to the key right after scheduling, without waiting for the transfer.
            Complain melvero = (Complain) object;
            List<ComplainImageDetail> imageUrlList = melvero.getComplainImageDetailList();
            if (imageUrlList != null && !imageUrlList.isEmpty()) {

                for (int index = 0; index < imageUrlList.size(); index++) {

                    ComplainImageDetail retailerImage = imageUrlList.get(index);
                    String filePath = imageUrlList.get(index).getImageUrl();
                    // The path is sanitized before it is tested, and the File below is built from
                    // the sanitized value.
                    filePath = StringUtils.sanitize(filePath);

                    if (!filePath.equalsIgnoreCase("")) {
                        File complainImageFile = new File(filePath);
                        final String melveroImageRemotePath = basePath + "/" + "Complain_Image" + System.currentTimeMillis() + ".png";

                        try {
                            createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
                            final TransferObserver transferObserver = transferUtility.upload(MonefsmApp.bucketName,
                                    melveroImageRemotePath, complainImageFile, CannedAccessControlList.PublicRead);
                            transferObserver.setTransferListener(new TransferListener() {
                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    StringBuilder onStateChangedMessage = new StringBuilder();
                                    onStateChangedMessage.append("Amazon onStateChanged");
                                    onStateChangedMessage.append(id);
                                    onStateChangedMessage.append(state.name());

                                    if (state == TransferState.COMPLETED) {
                                        final String key = transferObserver.getKey();
                                        String url = AwsClientProvider.objectUrl(key);

                                        StringBuilder directAwsUrl = new StringBuilder();
                                        directAwsUrl.append("Amazon onStateChanged Url");
                                        directAwsUrl.append(url);
                                    }
                                }

                                @Override
                                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                    if (bytesTotal > 0) {
                                        try {

                                            int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);
                                            StringBuilder percentage_string = new StringBuilder();
                                            percentage_string.append(melveroImageRemotePath);
                                            percentage_string.append(" ");
                                            percentage_string.append(bytesCurrent);
                                            percentage_string.append(" ");
                                            percentage_string.append(bytesTotal);
                                            String logMessage = percentage_string.toString();
                                            StringBuilder progressMessage = new StringBuilder();
                                            progressMessage.append("Amazon Image Upload Progress");
                                            progressMessage.append(progressPercentage);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            StringBuilder errorMessage = new StringBuilder();
                                            errorMessage.append("Amazon Image Upload Exception");
                                            errorMessage.append(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(int id, Exception ex) {
                                    StringBuilder errorMessage = new StringBuilder();
                                    errorMessage.append("Image Upload Error Exception");
                                    errorMessage.append(ex.getMessage());
                                    callback.onError(ex.getMessage());
                                }
                            });

                            retailerImage.setImageUrl("/" + melveroImageRemotePath);
                            // set at the same index stores the object the list already holds. The
                            // real change is the setImageUrl call on that object.
                            melvero.getComplainImageDetailList().set(index, retailerImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon Image Upload Exception");
                            invalidMessage.append(e.getMessage());
                            callback.onError(e.getMessage());
                        }
                    }

                }
            }

        } else if (object instanceof Retailer) {
            // Retailer images are uploaded one at a time, each with its own latch, and the thread
            // waits for every one before moving on.
            Retailer melvero = (Retailer) object;
            List<RetailerImage> imageUrlList = melvero.getRetailerImageDetailList();

            if (imageUrlList != null && !imageUrlList.isEmpty()) {
                for (int index = 0; index < imageUrlList.size(); index++) {

                    final RetailerImage retailerImage = imageUrlList.get(index);
                    String filePath = imageUrlList.get(index).getImagePath();
                    filePath = StringUtils.sanitize(filePath);

                    // Images whose uploadStatus is already 2 are skipped. 2 is the value the
                    // COMPLETED case writes, so images finished in an earlier run are not sent
                    // again.
                    if (!filePath.equalsIgnoreCase("") && retailerImage.getUploadStatus() != 2) {
                        final CountDownLatch latch = new CountDownLatch(1);
                        final File retailerImageFile = new File(filePath);
                        // No folder marker is written for retailer images. For example, basePath
                        // 'r' at millisecond 1000 gives 'r/Retailers1000.png'.
                        final String retailerImageRemotePath = basePath + "/" + "Retailers" + System.currentTimeMillis() + ".png";
                        try {
                            final TransferObserver transferObserver = transferUtility.upload(MonefsmApp.bucketName,
                                    retailerImageRemotePath, retailerImageFile, CannedAccessControlList.PublicRead);

                            transferObserver.setTransferListener(new TransferListener() {
                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    String message = String.format(Locale.ENGLISH, "Amazon onStateChanged: Transfer ID Retailer Image: %d | New State: %s", id, state);
                                    StringBuilder message1 = new StringBuilder();
                                    message1.append("Amazon onStateChanged Retailer Image");
                                    message1.append(id);
                                    message1.append(state.name());

                                    switch (state) {
                                        case FAILED:
                                            StringBuilder failedMessage = new StringBuilder();
                                            failedMessage.append("Amazon onStateChanged Retailer Image ");
                                            failedMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been failed", id));

                                            // FAILED sets hasNetworkError and frees the waiting
                                            // thread, and leaves the image entry unchanged.
                                            hasNetworkError = true;
                                            latch.countDown();
                                            break;
                                        case COMPLETED:
                                            StringBuilder etagMessage = new StringBuilder();
                                            etagMessage.append("Amazon onStateChanged");
                                            etagMessage.append(String.format(Locale.ENGLISH, "Transfer ID Retailer Image %d has completed", id));

                                            StringBuilder etag = new StringBuilder();
                                            etag.append("Amazon onStateChanged Retailer Image Completed");
                                            etag.append(state);
                                            final String key = transferObserver.getKey();
                                            String url = AwsClientProvider.objectUrl(key);

                                            StringBuilder directAwsUrl = new StringBuilder();
                                            directAwsUrl.append("Amazon onStateChanged Url");
                                            directAwsUrl.append(url);

                                            // On completion the local file is removed and the
                                            // entry is changed to the key with status 2, which
                                            // keeps it out of later runs.
                                            if (retailerImageFile.exists()) {
                                                retailerImageFile.delete();
                                            }

                                            retailerImage.setImagePath("/" + retailerImageRemotePath);
                                            retailerImage.setUploadStatus(2);
                                            latch.countDown();
                                            break;
                                        case CANCELED:
                                            hasFailed = true;
                                            latch.countDown();
                                            StringBuilder canceledMessage = new StringBuilder();
                                            canceledMessage.append("Amazon onStateChanged Retailer Image");
                                            canceledMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been cancelled", id));

                                            break;
                                        case IN_PROGRESS:
                                            StringBuilder inProgressMessage = new StringBuilder();
                                            inProgressMessage.append("Amazon onStateChanged Retailer Image In Progress State");
                                            inProgressMessage.append(state);
                                            inProgressMessage.append(String.format(Locale.ENGLISH, "Transfer ID %d has begun", id));

                                            String title = "";

                                            title = getContext().getString(R.string.retailer);
                                            String waitMessage = getContext().getString(R.string.please_wait_retailer_is_adding);
                                            Notification.Builder notificationBuilder = NotificationHelper.getInstance(getContext())
                                                    .createOngoingBuilder(title, waitMessage, "Sync Data", false, true);
                                            NotificationHelper.getInstance(getContext()).notifyBuilder(notificationId, notificationBuilder);

                                            break;
                                        case PENDING_NETWORK_DISCONNECT:
                                            StringBuilder pendingNetworkDisconnectError = new StringBuilder();
                                            pendingNetworkDisconnectError.append("Amazon onStateChanged Retailer Image");
                                            pendingNetworkDisconnectError.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Pending Network Disconnect", id));

                                            break;
                                        case RESUMED_WAITING:
                                            StringBuilder resumedWaitingMessage = new StringBuilder();
                                            resumedWaitingMessage.append("Amazon onStateChanged Retailer Image");
                                            resumedWaitingMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Resumed Waiting", id));

                                            break;
                                        case WAITING:
                                            StringBuilder waitingMessage = new StringBuilder();
                                            waitingMessage.append("Amazon onStateChanged Retailer Image ");
                                            waitingMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Waiting", id));

                                            break;
                                        case WAITING_FOR_NETWORK:
                                            Notification.Builder notification = NotificationHelper.getInstance(getContext())
                                                    .createProgressBuilder(getContext().getString(R.string.retailer),
                                                            "Retailer upload waiting for Network ", "Sync Data", false, 50, false);
                                            NotificationHelper.getInstance(getContext()).notifyBuilder(notificationId, notification);

                                            StringBuilder waitingForNetworkMessage = new StringBuilder();
                                            waitingForNetworkMessage.append("Amazon onStateChanged Retailer Image ");
                                            waitingForNetworkMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Waiting For Network", id));

                                            break;
                                    }
                                }

                                @Override
                                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                    if (bytesTotal > 0) {
                                        try {
                                            int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);

                                            StringBuilder progressMessage = new StringBuilder();
                                            progressMessage.append("Amazon Image Upload Progress Progress: ");
                                            progressMessage.append("\nbytesCurrent = ");
                                            progressMessage.append(bytesCurrent);

                                            progressMessage.append("; ");
                                            progressMessage.append("\nbytesTotal = ");
                                            progressMessage.append(bytesTotal);

                                            progressMessage.append("; ");
                                            progressMessage.append("\nProgress = ");
                                            progressMessage.append(progressPercentage);
                                        } catch (Exception e) {
                                            hasFailed = true;
                                            latch.countDown();
                                            e.printStackTrace();
                                            StringBuilder errorMessage = new StringBuilder();
                                            errorMessage.append("Amazon Image Upload Exception");
                                            errorMessage.append(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(int id, Exception ex) {
                                    StringBuilder errorMessage = new StringBuilder();
                                    errorMessage.append("Image Upload Error Exception");
                                    errorMessage.append(ex.getMessage());
                                    // Raises hasFailed for any error, and hasNetworkError as well
                                    // for TimeoutException or any IOException.
                                    hasFailed = true;

                                    /*Check If the exception is from Network Error Exception*/
                                    if (
                                            ex instanceof java.util.concurrent.TimeoutException
                                                    || ex instanceof java.net.ProtocolException
                                                    || ex instanceof java.net.SocketTimeoutException
                                                    || ex instanceof javax.net.ssl.SSLHandshakeException
                                                    || ex instanceof java.net.UnknownHostException
                                                    || ex instanceof java.io.IOException
                                            ) {
                                        hasNetworkError = true;
                                    }
                                    latch.countDown();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();

                            StringBuilder error = new StringBuilder();
                            error.append("Amazon Image Upload Exception");
                            error.append(e.getMessage());
                            /*Check If the exception is from Network Error Exception*/
                            if (
                                    e instanceof java.util.concurrent.TimeoutException
                                            || e instanceof java.net.ProtocolException
                                            || e instanceof java.net.SocketTimeoutException
                                            || e instanceof javax.net.ssl.SSLHandshakeException
                                            || e instanceof java.net.UnknownHostException
                                            || e instanceof java.io.IOException
                                    ) {
                                // A synchronous start failure is classified the same way, and it
                                // releases the latch so the loop can go on.
                                hasNetworkError = true;
                            }
                            e.printStackTrace();
                            hasFailed = true;

                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon Image Upload Exception Invalid Image");
                            invalidMessage.append(e.getMessage());
                            latch.countDown();
                        }

                        try {
                            // Waits for this one image before the next index is processed, so
                            // retailer images upload strictly in sequence.
                            latch.await();
                        } catch (InterruptedException e) {

                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon Image Upload InterruptedException Exception");
                            invalidMessage.append(e.getMessage());
                        }
                        // Keeps the list entry only when no failure has been recorded on this
                        // instance. The entry is the same object the listener has already updated.
                        if (!hasNetworkError && !hasFailed) {
                            melvero.getRetailerImageDetailList().set(index, retailerImage);
                        }
                    }

                }
            }

        } else if (object instanceof Attendance) {
            // Each detail may need two uploads, the punch-in image and the punch-out image. The
            // thread waits for both sections before moving to the next detail.
            final Attendance melvero = (Attendance) object;
            List<AttendanceDetail> imageUrlList = melvero.getAttendanceDetailList();

            if (imageUrlList != null && !imageUrlList.isEmpty()) {
                for (int index = 0; index < imageUrlList.size(); index++) {
                    // Copied into a final local so that the anonymous listeners can capture the
                    // index.
                    final int detailIndex = index;

                    final AttendanceDetail attendanceDetail = imageUrlList.get(index);
                    int punchInImageUploaded = attendanceDetail.getPunchInImageType();
                    String attendanceImage = attendanceDetail.getInImage();
                    boolean attendanceSyncStatus = attendanceDetail.isPunchInSync();
                    // Count of two, one per section. Each section counts down once: from its
                    // listener on a final state, from its catch, or from its else branch when
                    // nothing needs sending.
                    final CountDownLatch latch = new CountDownLatch(2);

                    // The punch-in image is sent only for an open session: in-time set, out-time
                    // still empty, an in-image path, image type 1 and not yet synced. For example,
                    // inTime '09:00' with outTime empty qualifies. Once an out-time exists, this
                    // branch is skipped.
                    if (!StringUtils.sanitize(attendanceDetail.getInTime()).equalsIgnoreCase("") &&
                            StringUtils.sanitize(attendanceDetail.getOutTime()).equalsIgnoreCase("") &&
                            !StringUtils.sanitize(attendanceImage).equalsIgnoreCase("") &&
                            punchInImageUploaded == 1 &&
                            !attendanceSyncStatus) {
                        final File attendanceImageFile = new File(attendanceImage);
                        // The key pattern is the same as for Melvero, with the time and
                        // randomNumber(4) combined inside the parentheses. No folder marker is
                        // written first.
                        final String attendanceImageRemotePath = basePath + "/" + "Attendance_Image_" + (System.currentTimeMillis() + AppUtils.randomNumber(4)) + ".png";
                        try {
                            final TransferObserver transferObserver = transferUtility.upload(MonefsmApp.bucketName,
                                    attendanceImageRemotePath, attendanceImageFile, CannedAccessControlList.PublicRead);
                            transferObserver.setTransferListener(new TransferListener() {
                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    StringBuilder onStateChangedMessage = new StringBuilder();
                                    onStateChangedMessage.append("Amazon onStateChanged");
                                    onStateChangedMessage.append(id);
                                    onStateChangedMessage.append(state.name());

                                    if (state == TransferState.COMPLETED) {
                                        final String key = transferObserver.getKey();
                                        String url = AwsClientProvider.objectUrl(key);

                                        StringBuilder directAwsUrl = new StringBuilder();
                                        directAwsUrl.append("Amazon onStateChanged Url");
                                        directAwsUrl.append(url);

                                        if (attendanceImageFile.exists()) {
                                            attendanceImageFile.delete();
                                        }
                                        // On completion the local file is removed, the in-image
                                        // becomes the key and the type moves from 1 to 2, so this
                                        // detail fails the type test in later runs.
                                        attendanceDetail.setInImage("/" + attendanceImageRemotePath);
                                        attendanceDetail.setPunchInImageType(2);
                                        melvero.getAttendanceDetailList().set(detailIndex, attendanceDetail);
                                    }
                                    // Only COMPLETED and FAILED count down this section's share of
                                    // the latch.
                                    if (state == TransferState.COMPLETED || state == TransferState.FAILED) {
                                        latch.countDown();
                                    }
                                }

                                @Override
                                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                    if (bytesTotal > 0) {
                                        try {
                                            int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);
                                            StringBuilder percentage_string = new StringBuilder();
                                            percentage_string.append(attendanceImageRemotePath);
                                            percentage_string.append(" ");
                                            percentage_string.append(bytesCurrent);
                                            percentage_string.append(" ");
                                            percentage_string.append(bytesTotal);
                                            String logMessage = percentage_string.toString();
                                            StringBuilder progressMessage = new StringBuilder();
                                            progressMessage.append("Amazon Image Upload Progress");
                                            progressMessage.append(progressPercentage);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            StringBuilder errorMessage = new StringBuilder();
                                            errorMessage.append("Amazon Image Upload Exception");
                                            errorMessage.append(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(int id, Exception ex) {
                                    StringBuilder errorMessage = new StringBuilder();
                                    errorMessage.append("Image Upload Error Exception");
                                    errorMessage.append(ex.getMessage());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A synchronous failure reports onError and releases this section's
                            // count, so the wait below can still end.
                            callback.onError(e.getMessage());
                            StringBuilder error = new StringBuilder();
                            error.append("Amazon Image Upload Exception Invalid Image");
                            error.append(e.getMessage());
                            latch.countDown();
                        }
                    } else {
                        // Nothing to send for punch-in, so its count is released at once.
                        latch.countDown();
                    }

                    int punchOutImageUploaded = attendanceDetail.getPunchOutImageType();
                    String attendancePunchOutImage = attendanceDetail.getOutImage();
                    boolean attendanceSyncOutStatus = attendanceDetail.isPunchOutSync();

                    // The punch-out image needs both times, both the punch-in and punch-out image
                    // paths, out type 1 and not out-synced. Only the out type is tested, so a
                    // detail whose punch-in type is already 2 still qualifies.
                    if (!StringUtils.sanitize(attendanceDetail.getInTime()).equalsIgnoreCase("") &&
                            !StringUtils.sanitize(attendanceDetail.getOutTime()).equalsIgnoreCase("") &&
                            !StringUtils.sanitize(attendanceImage).equalsIgnoreCase("") &&
                            !StringUtils.sanitize(attendancePunchOutImage).equalsIgnoreCase("") &&
                            punchOutImageUploaded == 1 &&
                            !attendanceSyncOutStatus) {
                        final File attendanceImageFile = new File(attendancePunchOutImage);
                        // Built separately from the punch-in key. Both images of one detail are
                        // stored under the same basePath with the Attendance_Image_ prefix.
                        final String attendanceImageRemotePath = basePath + "/" + "Attendance_Image_" + (System.currentTimeMillis() + AppUtils.randomNumber(4)) + ".png";
                        try {
                            final TransferObserver transferObserver = transferUtility.upload(MonefsmApp.bucketName,
                                    attendanceImageRemotePath, attendanceImageFile, CannedAccessControlList.PublicRead);

                            transferObserver.setTransferListener(new TransferListener() {
                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    StringBuilder onStateChangedMessage = new StringBuilder();
                                    onStateChangedMessage.append("Amazon onStateChanged");
                                    onStateChangedMessage.append(id);
                                    onStateChangedMessage.append(state.name());

                                    if (state == TransferState.COMPLETED) {
                                        final String key = transferObserver.getKey();
                                        String url = AwsClientProvider.objectUrl(key);

                                        StringBuilder directAwsUrl = new StringBuilder();
                                        directAwsUrl.append("Amazon onStateChanged Url");
                                        directAwsUrl.append(url);

                                        if (attendanceImageFile.exists()) {
                                            attendanceImageFile.delete();
                                        }
                                        // Mirrors the punch-in completion: the local file is
                                        // deleted, and the out-image becomes the key with type 2.
                                        attendanceDetail.setOutImage("/" + attendanceImageRemotePath);
                                        attendanceDetail.setPunchOutImageType(2);
                                        melvero.getAttendanceDetailList().set(detailIndex, attendanceDetail);
                                    }
                                    if (state == TransferState.COMPLETED || state == TransferState.FAILED) {
                                        latch.countDown();
                                    }
                                }

                                @Override
                                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                    if (bytesTotal > 0) {
                                        try {
                                            int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);
                                            StringBuilder percentage_string = new StringBuilder();
                                            percentage_string.append(attendanceImageRemotePath);
                                            percentage_string.append(" ");
                                            percentage_string.append(bytesCurrent);
                                            percentage_string.append(" ");
                                            percentage_string.append(bytesTotal);
                                            String logMessage = percentage_string.toString();
                                            StringBuilder progressMessage = new StringBuilder();
                                            progressMessage.append("Amazon Image Upload Progress");
                                            progressMessage.append(progressPercentage);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            StringBuilder errorMessage = new StringBuilder();
                                            errorMessage.append("Amazon Image Upload Exception");
                                            errorMessage.append(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onError(int id, Exception ex) {
                                    StringBuilder errorMessage = new StringBuilder();
                                    errorMessage.append("Image Upload Error Exception");
                                    errorMessage.append(ex.getMessage());
                                    // Here onError also counts down, in addition to the COMPLETED
                                    // and FAILED states handled in onStateChanged.
                                    latch.countDown();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(e.getMessage());
                            StringBuilder error = new StringBuilder();
                            error.append("Amazon Image Upload Exception Invalid Image");
                            error.append(e.getMessage());
                            latch.countDown();
                        }
                    } else {
                        // No punch-out upload is needed, so this section's count is released at
                        // once.
                        latch.countDown();
                    }
                    try {
                        // Both sections have counted down by the time this returns, unless the
                        // thread is interrupted first.
                        latch.await();
                    } catch (InterruptedException e) {

                        StringBuilder invalidMessage = new StringBuilder();
                        invalidMessage.append("Amazon Image Upload InterruptedException Exception");
                        invalidMessage.append(e.getMessage());
                    }
                }
            }
        } else if (object instanceof MobileData) {
            // Uploads the database, its -shm and -wal files and the preferences file, in that
            // order, each one blocking inside uploadFileToBucket. All four paths come from the
            // record, while the download path rebuilds the side-file keys.
            final MobileData mobileData = (MobileData) object;
            String dbFilePath = mobileData.getDbFilePath();//db File
            String dbSHMFilePath;
            String dbWALFilePath;
            String sharedPrefFilePath;

            if (!StringUtils.sanitize(dbFilePath).equalsIgnoreCase("")) {
                // The fixed fileName, not the local name, decides both the key and which field is
                // changed afterwards.
                uploadFileToBucket(notificationId, basePath, mobileData, dbFilePath, "mivavan_fieldsales.db", callback);
            }

            dbSHMFilePath = mobileData.getDbSHMFilePath();//db File -shm

            if (!StringUtils.sanitize(dbSHMFilePath).equalsIgnoreCase("")) {
                uploadFileToBucket(notificationId, basePath, mobileData, dbSHMFilePath, "mivavan_fieldsales.db-shm", callback);
            }

            dbWALFilePath = mobileData.getDbWalFilePath();//db File -wal

            if (!StringUtils.sanitize(dbWALFilePath).equalsIgnoreCase("")) {
                uploadFileToBucket(notificationId, basePath, mobileData, dbWALFilePath, "mivavan_fieldsales.db-wal", callback);
            }

            sharedPrefFilePath = mobileData.getSharedPrefFilePath();//Shared Preference

            if (!StringUtils.sanitize(sharedPrefFilePath).equalsIgnoreCase("")) {
                uploadFileToBucket(notificationId, basePath, mobileData, sharedPrefFilePath, "mivavan_shared_pref.xml", callback);
            }
        }
        return object;
    }

    /**
     * Uploads one local file as a Private object under basePath/prefix_userId_fileName, for
     * example 'backups/Org_7_mivavan_fieldsales.db', and then waits on a latch. On COMPLETED the
     * local file is deleted and the matching field becomes a slash plus that key. On FAILED,
     * CANCELED, onError or a thrown start, the field is emptied and onError reported.
     */
    private void uploadFileToBucket(final int notificationId, final String basePath, final MobileData mobileData, String filePath, final String fileName, final UploadCallback callback) {
        // The folder marker is written first, even when the upload itself fails afterwards.
        createFolder(MonefsmApp.bucketName, basePath, clientFactory.getS3Client(context));
        final CountDownLatch latch = new CountDownLatch(1);
        // destFile is the local file being uploaded, which is deleted once the upload completes.
        final File destFile = new File(filePath);
        int userId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
        String prefix = AppPreferences.getInstance().getDecodedString("OrganizationName", "");
        // The key ignores the local file name. Each user and organization therefore has one fixed
        // key per fileName, and a later upload puts a new object under that same key.
        final String fullPathName = basePath + "/" + prefix + "_" + userId + "_" + fileName;

        try {
            final TransferObserver observer = transferUtility.upload(MonefsmApp.bucketName,
                    fullPathName, destFile, CannedAccessControlList.Private);
            observer.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {

                    String message = String.format(Locale.ENGLISH, "Amazon onStateChanged: Transfer ID: %d | New State: %s", id, state);

                    StringBuilder amazonFileStateChangedMessage = new StringBuilder();
                    amazonFileStateChangedMessage.append("Amazon onStateChanged");
                    amazonFileStateChangedMessage.append(id);
                    amazonFileStateChangedMessage.append(state.name());


                    // As in the download listener, only COMPLETED, FAILED and CANCELED release the
                    // latch. Waiting and paused states keep the caller blocked.
                    switch (state) {
                        case COMPLETED:
                            StringBuilder completedMessage = new StringBuilder();
                            completedMessage.append("Amazon onStateChanged");
                            completedMessage.append(String.format(Locale.ENGLISH, "Transfer ID %d has completed", id));

                            final String key = observer.getKey();
                            String url = AwsClientProvider.objectUrl(key);

                            StringBuilder getUrlMessage = new StringBuilder();
                            getUrlMessage.append("Amazon onStateChanged Url");
                            getUrlMessage.append(url);
                            // The local file is removed only after a completed upload. A failed
                            // upload leaves it in place while the record field is emptied.
                            if (destFile.exists()) {
                                destFile.delete();
                            }

                            // The field changes from a local path to a slash plus the key. This is
                            // the form the download path strips before it uses the value as a key.
                            if (fileName.contains(".db-shm")) {
                                mobileData.setDbSHMFilePath("/" + fullPathName);
                            } else if (fileName.contains(".db-wal")) {
                                mobileData.setDbWalFilePath("/" + fullPathName);
                            } else if (fileName.contains(".db")) {
                                mobileData.setDbFilePath("/" + fullPathName);
                            } else if (fileName.contains(".xml")) {
                                mobileData.setSharedPrefFilePath("/" + fullPathName);
                            }

                            // Counted down after the field is updated, so the caller sees the new
                            // path once await returns.
                            latch.countDown();
                            break;
                        case WAITING_FOR_NETWORK:
                            Notification.Builder notification = NotificationHelper.getInstance(getContext())
                                    .createProgressBuilder(getContext().getString(R.string.lbl_mobile_data_upload),
                                            "Mobile Data upload waiting for Network ", "Sync Data", false, 50, false);
                            NotificationHelper.getInstance(getContext()).notifyBuilder(notificationId, notification);

                            StringBuilder waitingForNetworkMessage = new StringBuilder();
                            waitingForNetworkMessage.append("Amazon onStateChanged ");
                            waitingForNetworkMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Waiting For Network", id));

                            break;
                        case FAILED:
                            StringBuilder failedMessage = new StringBuilder();
                            failedMessage.append("Amazon onStateChanged ");
                            failedMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been failed", id));


                            // FAILED sets hasNetworkError, frees the caller, empties the field and
                            // reports the failed-upload string.
                            hasNetworkError = true;
                            latch.countDown();
                            resetFilePath(fileName, mobileData);
                            if (callback != null) {
                                callback.onError(getContext().getString(R.string.file_upload_failed));
                            }
                            break;
                        case PAUSED:
                            StringBuilder pausedMessage = new StringBuilder();
                            pausedMessage.append("Amazon onStateChanged");
                            pausedMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Paused", id));

                            break;
                        case CANCELED:
                            StringBuilder canceledMessage = new StringBuilder();
                            canceledMessage.append("Amazon onStateChanged");
                            canceledMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been cancelled", id));

                            // CANCELED sets hasFailed and reports the cancelled-upload string
                            // instead. The field is emptied here too.
                            hasFailed = true;
                            latch.countDown();
                            resetFilePath(fileName, mobileData);
                            if (callback != null) {
                                callback.onError(getContext().getString(R.string.file_upload_canceled));
                            }
                            break;
                        case IN_PROGRESS:
                            StringBuilder inProgressNotification = new StringBuilder();
                            inProgressNotification.append("Amazon onStateChanged In Progress State");
                            inProgressNotification.append(state);
                            inProgressNotification.append(String.format(Locale.ENGLISH, "Transfer ID %d has begun", id));

                            String ongoingmessage = getContext().getString(R.string.please_wait_data_being_msg, getContext().getString(R.string.lbl_mobile_data_upload), getContext().getString(R.string.updated));
                            String ongoingTitle = getContext().getString(R.string.lbl_mobile_data_upload);
                            Notification.Builder notificationBuilder = NotificationHelper.getInstance(getContext())
                                    .createOngoingBuilder(ongoingTitle, ongoingmessage, "Sync Data", false, true);
                            NotificationHelper.getInstance(getContext()).notifyBuilder(notificationId, notificationBuilder);


                            break;
                        case PENDING_NETWORK_DISCONNECT:
                            StringBuilder pendingNetworkDisconnectError = new StringBuilder();
                            pendingNetworkDisconnectError.append("Amazon onStateChanged");
                            pendingNetworkDisconnectError.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Pending Network Disconnect", id));

                            break;
                        case RESUMED_WAITING:
                            StringBuilder resumedWaitingMessage = new StringBuilder();
                            resumedWaitingMessage.append("Amazon onStateChanged In Image");
                            resumedWaitingMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Resumed Waiting", id));

                            break;
                        case WAITING:
                            StringBuilder waitingMessage = new StringBuilder();
                            waitingMessage.append("Amazon onStateChanged");
                            waitingMessage.append(String.format(Locale.ENGLISH, "Amazon Transfer ID %d has been Waiting", id));

                            break;
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    if (bytesTotal > 0) {

                        try {
                            int progressPercentage = (int) ((bytesCurrent / bytesTotal) * 100);

                            StringBuilder progressMessage = new StringBuilder();
                            progressMessage.append("Amazon File Upload Progress: ");
                            progressMessage.append("\nbytesCurrent = ");
                            progressMessage.append(bytesCurrent);

                            progressMessage.append("; ");
                            progressMessage.append("\nbytesTotal = ");
                            progressMessage.append(bytesTotal);

                            progressMessage.append("; ");
                            progressMessage.append("\nProgress = ");
                            progressMessage.append(progressPercentage);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception while the progress text is built counts as a failed
                            // upload, with the same flag, latch, reset and callback steps as
                            // onError.
                            hasFailed = true;
                            latch.countDown();

                            resetFilePath(fileName, mobileData);
                            if (callback != null) {
                                callback.onError(e.getMessage());
                            }

                            StringBuilder invalidMessage = new StringBuilder();
                            invalidMessage.append("Amazon File Upload Exception");
                            invalidMessage.append(e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    StringBuilder errorMessage = new StringBuilder();
                    errorMessage.append("Image Upload Error Exception");
                    errorMessage.append(ex.getMessage());

                    // hasFailed is always raised, and hasNetworkError is added for
                    // TimeoutException or any IOException.
                    hasFailed = true;

                    if (
                            ex instanceof java.util.concurrent.TimeoutException
                                    || ex instanceof java.net.ProtocolException
                                    || ex instanceof java.net.SocketTimeoutException
                                    || ex instanceof javax.net.ssl.SSLHandshakeException
                                    || ex instanceof java.net.UnknownHostException
                                    || ex instanceof java.io.IOException
                            ) {
                        hasNetworkError = true;
                    }
                    latch.countDown();
                    resetFilePath(fileName, mobileData);

                    if (callback != null) {
                        callback.onError(ex.getMessage());
                    }
                }
            });
        } catch (Exception error) {
            // A synchronous failure to start the upload still releases the latch, so the await
            // below returns at once.
            error.printStackTrace();

            if (
                    error instanceof java.util.concurrent.TimeoutException
                            || error instanceof java.net.ProtocolException
                            || error instanceof java.net.SocketTimeoutException
                            || error instanceof javax.net.ssl.SSLHandshakeException
                            || error instanceof java.net.UnknownHostException
                            || error instanceof java.io.IOException
                    ) {
                hasNetworkError = true;
            }

            hasFailed = true;

            StringBuilder invalidMessage = new StringBuilder();
            invalidMessage.append("Amazon File Upload Exception Invalid Image");
            invalidMessage.append(error.getMessage());

            latch.countDown();
            resetFilePath(fileName, mobileData);
            if (callback != null) {
                callback.onError(error.getMessage());
            }
        }

        try {
            // Blocks until one of the final-state paths counts down. Each upload in the MobileData
            // branch finishes before the next one starts.
            latch.await();
        } catch (InterruptedException e) {

            StringBuilder invalidMessage = new StringBuilder();
            invalidMessage.append("Amazon File Upload InterruptedException Exception");
            invalidMessage.append(e.getMessage());

            // Interruption is treated like a failed upload: the field is emptied and onError is
            // called.
            resetFilePath(fileName, mobileData);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }

    }

    /**
     * Attaches a listener that ignores state and progress changes and forwards only onError
     * messages. Nothing waits on it, so callers continue as soon as it is set. callback must be
     * non-null by the time an error arrives.
     */
    private void reportTransferFailure(TransferObserver observer, final UploadCallback callback) {
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                callback.onError(ex.getMessage());
            }
        });
    }

    private Context getContext() {
        return context;
    }


    /**
     * Runs uploadCapturedImages on the AsyncTask background thread and passes its result to
     * notifyCallback on the main thread. As an inner class, it uses the outer instance's
     * transferUtility, context and failure flags.
     */
    private class UploadTask extends AsyncTask<Void, Void, Object> {

        private Object value;
        private UploadCallback callback;
        private String folder;
        /**
         * Holds the notificationId from uploadAsync. It is passed back to uploadCapturedImages in
         * the notificationId position.
         */
        private int kind;

        UploadTask(Object value, int kind, String folder, UploadCallback callback) {

            this.value = value;
            this.folder = folder;
            this.callback = callback;
            this.kind = kind;
        }

        @Override
        protected Object doInBackground(final Void... voids) {
            // May block here on the latches of the waiting branches. That waiting happens on the
            // background thread.
            return uploadCapturedImages(value, kind, folder, callback);
        }


        @Override
        protected void onPostExecute(Object value) {
            super.onPostExecute(value);
            // value is the object passed in, now with its paths changed. A null value, or a type
            // notifyCallback does not list, produces no callback.
            notifyCallback(value, callback);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
