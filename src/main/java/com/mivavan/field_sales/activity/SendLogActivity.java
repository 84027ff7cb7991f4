/*
 * On creation, the activity shows its layout, then dumps the current logcat buffer into log.txt in
 * a MyLogs folder on external storage, after a header giving SDK level, device name and app
 * version code. The file is overwritten on each run. The activity finishes itself only when the
 * write succeeds; after an IOException it closes whatever streams are open and stays on screen.
 */
package com.mivavan.field_sales.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.mivavan.field_sales.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SendLogActivity extends Activity {

    public String tag = SendLogActivity.class.getSimpleName();

    public final void writeLogToFile() {
        String model = null, appVersionCode = null;
        int deviceSdkVersion;
        Process process = null;
        InputStreamReader inputStreamReader = null;
        FileWriter fileWriter = null;
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // Case-sensitive prefix check: manufacturer "Acme" with model "X1" becomes "Acme X1",
        // while model "Acme X1" is left as it is.
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }

        try {
            String folderName = Environment.getExternalStorageDirectory() + "/MyLogs/";
            File folder = new File(folderName);
            if (!folder.exists())
                folder.mkdirs();
            File logFile = new File(folderName + "log.txt");

            // On API 15 and below, only the MyApp, dalvikvm and System.err tags are kept at
            // verbose level and all others are silenced. Newer versions dump the whole buffer. The
            // -d flag makes logcat exit after dumping, so the read loop below reaches end of
            // stream.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                //using different type of String argument for filtering corresponding logs
                process = Runtime.getRuntime().exec("logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s");

            } else {
                process = Runtime.getRuntime().exec("logcat -d -v time");
            }

            inputStreamReader = new InputStreamReader(process.getInputStream());

            char[] buffer = new char[1000];
            fileWriter = new FileWriter(logFile);

            // writing the header info in the file
            deviceSdkVersion = Build.VERSION.SDK_INT;
            fileWriter.write("Android version: " + deviceSdkVersion + "\n");
            fileWriter.write("Device: " + model + "\n");
            // If the package lookup above threw, packageInfo is still null and the header reads
            // "(null)".
            appVersionCode = packageInfo == null ? "(null)" : String.valueOf(packageInfo.versionCode);
            fileWriter.write("App version: " + appVersionCode + "\n");

            // writing the log info in the file
            while (true) {
                int read = inputStreamReader.read(buffer, 0, 1000);
                if (read == -1) break;
                // Only read chars are written, so a final partial chunk does not write stale
                // characters left in the buffer.
                fileWriter.write(buffer, 0, read);
            }

            inputStreamReader.close();
            fileWriter.close();

        } catch (IOException e) {
            if (fileWriter != null)
                try {
                    fileWriter.close();
                } catch (IOException ex) { }
            if (inputStreamReader != null)
                try {
                    inputStreamReader.close();
                } catch (IOException ex) { }

            return;
        }
        finish();
    }

    public final void exportLog() {
        writeLogToFile();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_log);

        // Runs synchronously during onCreate, before the activity has returned from creation.
        exportLog();

    }

}
