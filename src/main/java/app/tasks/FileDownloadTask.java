package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import app.util.AppConstants;
import app.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the file at the first URL argument into external storage and reports its path to the
 * activity, which must implement DownloadListener or the constructor throws ClassCastException.
 */
public class FileDownloadTask extends AsyncTask<String, String, String> {
    private String tag = FileDownloadTask.class.getSimpleName();

    private WeakReference<Activity> activityRef;
    protected DownloadListener listener;

    private String fileName;

    public FileDownloadTask(Activity context) {
        super();

        this.activityRef = new WeakReference<>(context);
        // The listener is a strong reference to the same activity, so it is kept alive until the
        // task ends.
        this.listener = (DownloadListener) context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (activityRef.get() != null)
            CommonUtils.showProgressDialog(MonefsmApp.getInstance(), MonefsmApp.getInstance().getString(R.string.dialog_progress_update));

    }

    @Override
    protected String doInBackground(String... f_url) {
        int count=0;
        try {
            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenght = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream());

            // The file name is everything after the last slash, so a URL ending in "/" gives an
            // empty name.
            fileName = f_url[0].substring(f_url[0].lastIndexOf('/')+1);

            // No separator is added after the prefix, so "a.pdf" is saved as ".../m1-fsma.pdf".
            OutputStream output = new FileOutputStream(AppConstants.externalStorageDir + "/m1-fsm" + fileName);

            byte data[] = new byte[1024];

            long total = 0;

            // Each read fills at most 1024 bytes; total counts the bytes written so far, e.g. 512
            // of 2048 gives 25 percent.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (lenght > 0)
                    CommonUtils.setProgress( (int)((total*100)/lenght) );

                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // A failed download leaves no partial file, so the listener finds no file to install.
            new File(AppConstants.externalStorageDir + "/m1-fsm" + fileName).delete();
        }

        return null;
    }

    protected void onPostExecute(String file_url) {
        if (activityRef.get() != null)
            CommonUtils.dismissProgressDialog();

        // The path is reported even when the download threw; the file is then missing, which the
        // listener takes as a failure.
        listener.onDownloaded(AppConstants.externalStorageDir + "/m1-fsm" + fileName);
    }


    public interface DownloadListener {
        void onDownloaded(String route);
    }

}
