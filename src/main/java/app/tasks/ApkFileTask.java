/*
 * Loads an image from a path on a background thread, decodes it with rotation at size parameter
 * 900, writes it back to the same path through FileHelper and reports the result to a
 * DownloadCallback on the UI thread. The activity is held weakly; if it has been collected by the
 * time the work ends, neither callback fires.
 */
package app.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.util.FileHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class ApkFileTask extends AsyncTask<Void, Void, File> {

    private String filePath;
    private WeakReference<Activity> activityRef;
    private DownloadCallback listener;

    public ApkFileTask(String filePath, Activity context, DownloadCallback listener) {
        super();
        this.filePath = filePath;
        this.activityRef = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected File doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        try {
            File file = new File(filePath);
            Bitmap scaledBitmap = FileHelper.decodeRotatedBitmap(file, 900);
            File savedFile = FileHelper.saveBitmapToFile(scaledBitmap, filePath);
            // A zero-length saved file counts as failure, like null or an exception; all three
            // reach onPostExecute as null, which goes to onFailure.
            if (savedFile != null && savedFile.length() > 0) {
                return savedFile;
            }
            return null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);

        if (activityRef.get() != null && listener != null) {
            if (result != null && result.length() > 0) {
                listener.onSuccess(result);
            } else {
                listener.onFailure();
            }
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


}
