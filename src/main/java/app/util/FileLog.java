/*
 * Appends timestamped entries to one text file per day in a log folder. Each writer builds the
 * folder with getLogDirectory, gets or creates the day's file with createLogFile, and opens it for
 * appending. It then writes an optional dashed separator, a "time : title" line and the message.
 * Where the folder goes depends on the API level and on whether storage is mounted: app-specific
 * external storage, internal files, or the external storage root. d and writeFieldSalesLogSafely
 * are shorthand for the field-sales writer with the separator.
 */
package app.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.mivavan.field_sales.MonefsmApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FileLog {

    public static void writeDistributorLog(String title, String message, Boolean clearFile) {
        BufferedWriter bufferedWriter = null;
        File file = null;
        try {
            // On the pre-Q branch mkdir creates only one level, so the parent folder has to exist
            // before the nested Log folder is made.
            @SuppressWarnings("unused") File folder = getLogDirectory("MivavanDistributor");
            folder = getLogDirectory("MivavanDistributor" + "/" + "Log");
            // The file name is the date stamp with its underscores removed plus the suffix, so
            // MM_dd_yyyy becomes MMddyyyy_heha.txt.
            file = createLogFile(folder, "_heha", ".txt");
            if (clearFile) {
                // Both branches open the file for appending, so existing entries are kept;
                // clearFile only decides whether the separator line is written.
                bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            } else {
                bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                bufferedWriter.flush();
                bufferedWriter.append("------------------------------------------------------------");
                bufferedWriter.newLine();
            }
            // Entry layout: "H:m:s : title", a newline, the message, then a newline.
            bufferedWriter.append(getTimeStamp()).append(" : ").append(title);
            bufferedWriter.newLine();
            bufferedWriter.append(message);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (Throwable e) {

            // Any Throwable, including a failed folder or file creation, is printed and swallowed,
            // so logging errors never reach the caller.
            e.printStackTrace();
        }
    }
    /**
     * Same entry layout as the distributor log, but under MivavanFieldSales with a "_log" suffix.
     */
    public static void writeFieldSalesLog(String title, String message, Boolean clearFile) {
        BufferedWriter bufferedWriter = null;
        File file = null;
            try {
                @SuppressWarnings("unused") File folder = getLogDirectory("MivavanFieldSales");
                folder = getLogDirectory("MivavanFieldSales" + "/" + "Log");
                file = createLogFile(folder,"_log",".txt");
                if (clearFile) {
                    bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                } else {
                    bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                    bufferedWriter.append("------------------------------------------------------------");
                    bufferedWriter.newLine();
                }
                bufferedWriter.append(getTimeStamp()).append(" : ").append(title);
                bufferedWriter.newLine();
                bufferedWriter.append(message);
                bufferedWriter.newLine();
                bufferedWriter.close();
        } catch (Throwable e) {
                e.printStackTrace();
        }
    }

    /**
     * Returns the day's file in logDir and creates it empty if it is absent; an existing file is
     * reused, so all entries from one day share it. If the folder is missing, createNewFile throws
     * IOException to the caller.
     */
    public static File createLogFile(File logDir, String seperator,String extension) throws IOException {
        File file = null;
        String fileName = getDateStamp().replace("_","") + seperator + extension;
        if (!TextUtils.isEmpty(fileName)) {
            file = new File(logDir.getPath(), fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        }
        return file;
    }

    public static File getLogDirectory(String folderName) {
        File folder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // On this branch the folder name appears twice in the path, e.g.
                // files/MivavanFieldSales/MivavanFieldSales.
                String logPath = MonefsmApp.getInstance().getExternalFilesDir("") + File.separator + folderName;
                folder = new File(logPath, folderName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            } else {
                // Used when external storage is not mounted: the internal files directory, with
                // the folder name used once.
                String logPath = MonefsmApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + folderName;
                folder = new File(logPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        } else {
            folder = new File(Environment.getExternalStorageDirectory() + "/", folderName);
            if (!folder.exists()) {
                folder.mkdir();
            }
        }
        return folder;
    }

    /**
     * Writes a field-sales entry with the dashed separator, because clearFile is false.
     */
    public static void writeFieldSalesLogSafely(String title, String message) {
        try {
            writeFieldSalesLog(title, message, false);
        }catch (Exception e){
            e.printStackTrace();
            String errorLog ="Helper Write API Log in file Permission Error" + e.getMessage();

        }
    }

    /** Log-style entry: the tag is the title. */
    public static void d(String tag, String message) {
        writeFieldSalesLogSafely(tag, message);
    }

    /**
     * Builds today's date as MM_dd_yyyy; Locale.ENGLISH keeps the digits ASCII, since they end up
     * in the daily file name.
     */
    public static String getDateStamp() {
        Calendar calendar = null;
        SimpleDateFormat simpleDateFormat = null;
        try {
            calendar = Calendar.getInstance();
            simpleDateFormat = new SimpleDateFormat("MM_dd_yyyy", Locale.ENGLISH);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getTimeStamp(){
        Calendar now = Calendar.getInstance();

        // The fields are not zero-padded, so 9:05:03 prints as 9:5:3.
        return now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND);
    }

}
