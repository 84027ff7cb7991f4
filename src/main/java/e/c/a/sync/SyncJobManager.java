/*
 * Schedules background work through WorkManager: a one-shot sync job that needs a network
 * connection, and a one-shot special-day notification job. Each is enqueued as unique work named
 * after its tag. getInstance lazily creates the singleton, and the constructor stores WorkManager
 * in a static field, which both schedule methods use without a null check. The IfRegistered
 * variants schedule only when the stored MobileNumber preference is non-empty. isWorkScheduled
 * checks whether work with a given tag is pending or running.
 */
package e.c.a.sync;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.apiSync.DownloadSyncWorker;
import com.mivavan.field_sales.workManager.RetailerBirthdayNotificationWorker;

import app.util.AppPreferences;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class SyncJobManager {

  public static SyncJobManager instance;
  public static WorkManager workManager;

  /**
   * Creates the instance on first call; construction also assigns the shared static workManager.
   */
  public static SyncJobManager getInstance() {
    if (instance == null) {
      instance = new SyncJobManager();
    }
    return instance;
  }

  /**
   * Uses the application instance as context; each construction overwrites the static field.
   */
  public SyncJobManager() {
    workManager = WorkManager.getInstance(MonefsmApp.getInstance());
  }

  /**
   * Cancels work tagged "connectivity-job"; neither schedule method here uses that tag.
   */
  public void cancelConnectivityJob() {
    if (workManager != null) {
      workManager.cancelAllWorkByTag("connectivity-job");
    }
  }

  /**
   * The keys are "isDownloadData" and "isResyncAllData"; for example, (true, false) yields
   * isDownloadData=true and isResyncAllData=false.
   */
  public final Data buildSyncInputData(boolean isDownLoadAllData, boolean isResyncAllData) {
    Data.Builder builder = new Data.Builder();
    builder.putBoolean("isDownloadData", isDownLoadAllData);
    builder.putBoolean("isResyncAllData", isResyncAllData);
    return builder.build();
  }

  public WorkManager getWorkManager() {
    return workManager;
  }

  /**
   * Blocks the calling thread on Future.get until WorkManager answers. RUNNING, ENQUEUED or
   * BLOCKED count as scheduled, and an empty list or an exception returns false.
   */
  public boolean isWorkScheduled(String tag) {
    if (workManager == null)
      return false;
    Future<List<WorkInfo>> statuses = workManager.getWorkInfosByTag(tag);

    boolean running = false;
    try {
      List<WorkInfo> workInfoList = statuses.get();
      if (workInfoList != null && !workInfoList.isEmpty()) {
        // the state of the last listed work decides the result
        for (WorkInfo workInfo : workInfoList) {
          running =  workInfo.getState() == WorkInfo.State.RUNNING | workInfo.getState() == WorkInfo.State.ENQUEUED ||
                  workInfo.getState() == WorkInfo.State.BLOCKED;
        }
      } else {
        running = false;
      }

    } catch (ExecutionException | InterruptedException e) {
      e.printStackTrace();
    }

    String status = "NetworkSchedulerService Work Scheduled Status WorkManager " + running;

    return running;

  }

  public void scheduleSyncAllDataIfRegistered(boolean isDownLoadAllData, boolean isResyncAllData) {
    // Scheduling is skipped unless a non-empty MobileNumber is stored.
    if(!AppPreferences.getInstance().getPreferences().getString("MobileNumber", "").equalsIgnoreCase("")){
      scheduleSyncAllData(isDownLoadAllData,  isResyncAllData);
    }

  }

  /**
   * Under KEEP, if unique work with this name is still pending or running, the new request and its
   * input flags are dropped. getResult only returns the operation's future and is not waited on.
   */
  public final void scheduleSyncAllData( boolean isDownLoadAllData, boolean isResyncAllData) {
    OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DownloadSyncWorker.class);
    builder.setInputData(buildSyncInputData(isDownLoadAllData, isResyncAllData));
    Constraints.Builder constraint = new Constraints.Builder();
    constraint.setRequiresCharging(false);
    // The worker runs only while a network connection is available.
    constraint.setRequiredNetworkType(NetworkType.CONNECTED);

    builder.setConstraints(constraint.build());
    builder.addTag("sync_all_data_wipe_out_job");

    OneTimeWorkRequest work = builder.build();
    workManager.enqueueUniqueWork("sync_all_data_wipe_out_job",
          ExistingWorkPolicy.KEEP, work).getResult();
  }

  public void scheduleSpecialDayIfRegistered() {
    if(!AppPreferences.getInstance().getPreferences().getString("MobileNumber", "").equalsIgnoreCase("")){
      scheduleSpecialDayJob();
    }

  }

  /**
   * Has no network constraint. REPLACE cancels any pending or running special-day work and
   * enqueues this request in its place.
   */
  public final void scheduleSpecialDayJob() {

    OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(RetailerBirthdayNotificationWorker.class);

      Constraints.Builder constraint = new Constraints.Builder();
      constraint.setRequiresCharging(false);

    builder.setConstraints(constraint.build());

    builder.addTag("special_day_job");

    OneTimeWorkRequest work = builder.build();
      workManager.enqueueUniqueWork("special_day_job",
              ExistingWorkPolicy.REPLACE, work).getResult();

  }

}
