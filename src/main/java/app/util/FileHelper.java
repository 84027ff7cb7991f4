/*
 * Copies files through one stream helper shared by the backup, restore, URI and image code. The
 * database backup sits under BACKUP_DIR in the files folder, and the preferences backup sits in a
 * shared_prefs folder beside that databases folder, so backup and import mirror each other. The
 * URI helpers ask the content resolver for a type, a display name or a DATA path, and fall back to
 * the URI itself. The image helpers decode at a power-of-two sample size, then scale by matrix to
 * a size limit, rotate by the EXIF orientation, and write the result as JPEG at quality 80.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.mivavan.field_sales.MonefsmApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File work of the app: captured and picked images (decode, rotate upright, scale, save as JPEG),
 * content URIs (name, extension, path, copy), and the backup copies of the database and the
 * shared preferences that an upgrade or a reinstall can fall back on.
 */
public class FileHelper {

    /** The file name DatabaseHelper opens. */
    private static final String DATABASE_NAME = "acme_fieldsales.db";

    /**
     * Relative to getFilesDir(); its parent folder, .CFS_Backup, also holds the preferences
     * backup.
     */
    private static final String BACKUP_DIR = ".CFS_Backup/databases";

    /**
     * Same name as the live preferences folder, which getSharedPrefsDir spells out again as a
     * literal.
     */
    private static final String PREFS_BACKUP_DIR = "shared_prefs";

    /**
     * Subfolder of the app's pictures storage where newImageFile places images.
     */
    private static final String IMAGE_DIR = "images";

    private FileHelper() {
    }

    // ---------------------------------------------------------------- database and preferences

    /**
     * Where the backup copies of the database are kept: .CFS_Backup/databases in the app's files
     * folder, the folder the mobile-data upload and restore in MainIntentService and CloudUploader
     * use.
     */
    private static File getBackupDir(Context context) {
        // Created on demand; a failed mkdirs is not reported here and only shows up later as a
        // failed copy.
        File dir = new File(context.getFilesDir(), BACKUP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean copyFile(File source, File target) {
        // A missing source returns false without touching the target, so a restore with no backup
        // leaves the live file as it is.
        if (source == null || !source.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        // Creates the target's folders, for example .CFS_Backup/shared_prefs on the first
        // preferences backup.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Try-with-resources closes both streams even on error; FileOutputStream overwrites an
        // existing target from the start.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // 8 KB buffer; read returns -1 only at the end of the stream, and each write passes
        // exactly the bytes that were read.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /** Copies the database file, as it is before an upgrade, to the backup folder. */
    public static void exportDatabase() {
        // Uses the application instance as the context, so it can be called without a screen.
        backupFieldSalesDatabase(MonefsmApp.getInstance());
    }

    /** Copies the app's database file to the backup folder. */
    public static boolean backupFieldSalesDatabase(Context context) {
        return backupDatabase(context, DATABASE_NAME);
    }

    /** Copies one file of the databases folder (the database, its -shm or -wal) to the backup folder. */
    public static boolean backupDatabase(Context context, String fileName) {
        // Example: fileName "x.db" copies databases/x.db to files/.CFS_Backup/databases/x.db.
        return copyFile(context.getDatabasePath(fileName), new File(getBackupDir(context), fileName));
    }

    /** Puts a backed-up database file back in the databases folder. False when there is no backup. */
    public static boolean restoreDatabase(Context context, String fileName) {
        // The reverse of backupDatabase over the same two paths; the live file is overwritten.
        return copyFile(new File(getBackupDir(context), fileName), context.getDatabasePath(fileName));
    }

    private static File getSharedPrefsDir(Context context) {
        // dataDir/shared_prefs is the folder where SharedPreferences keeps its XML files.
        return new File(context.getApplicationInfo().dataDir, "shared_prefs");
    }

    /** Copies every shared-preferences file to the backup folder. */
    public static boolean backupSharedPrefs(Context context) {
        File[] files = getSharedPrefsDir(context).listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        // &= keeps going after a failed copy, so one bad file does not stop the others, and the
        // result is false if any copy failed.
        boolean success = true;
        // The preferences go beside the databases backup folder, into .CFS_Backup/shared_prefs,
        // not inside databases.
        File target = new File(getBackupDir(context).getParentFile(), PREFS_BACKUP_DIR);
        for (File file : files) {
            success &= copyFile(file, new File(target, file.getName()));
        }
        return success;
    }

    /**
     * Puts the backed-up shared-preferences files back. Preferences already loaded in memory keep
     * their values until the process restarts.
     */
    public static boolean importSharedPrefsFromBackup(Context context) {
        // Reads the same .CFS_Backup/shared_prefs folder that backupSharedPrefs writes; returns
        // false when it is absent or empty.
        File[] files = new File(getBackupDir(context).getParentFile(), PREFS_BACKUP_DIR).listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        boolean success = true;
        File target = getSharedPrefsDir(context);
        for (File file : files) {
            success &= copyFile(file, new File(target, file.getName()));
        }
        return success;
    }

    // ---------------------------------------------------------------- files and URIs

    /** Deletes the file at path, if there is one. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // exists() short-circuits, so delete is tried only on a file that is present; the result
        // is false when there was no file or delete failed.
        return file.exists() && file.delete();
    }

    /** The plain path of a "file://" URI string; other strings come back as they are. */
    public static String removeFilePrefix(String path) {
        if (path != null && path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }

    /** The MIME type that the extension of fileName stands for, or null. */
    public static String getMimeType(String fileName) {
        // When getFileExtensionFromUrl finds no extension, the text after the last dot is used
        // instead. Example: "report.PDF" is lowercased to "pdf" before the lookup.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        if (TextUtils.isEmpty(extension) && fileName != null && fileName.lastIndexOf('.') >= 0) {
            extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        }
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
    }

    /** The extension of the file behind uri, from its content type or else from its name. */
    public static String getFileExtension(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String type = context.getContentResolver().getType(uri);
            // The content type takes priority; a type with no known extension falls through to the
            // name.
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (!TextUtils.isEmpty(extension)) {
                return extension;
            }
        }
        String name = getFileName(context, uri);
        if (name != null && name.lastIndexOf('.') >= 0) {
            // Lowercased, so "Photo.JPG" gives "jpg"; a name with no dot gives "".
            return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        }
        return "";
    }

    /** The display name of the file behind uri, or the last segment of its path. */
    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Asks only for DISPLAY_NAME; query errors are printed, and the URI's last path
            // segment is used instead.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also the result for file URIs and for content URIs whose provider gives no name.
        return uri.getLastPathSegment();
    }

    /** The file-system path behind uri where one can be had, else null. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI, or a bare path with no scheme, is already a path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // Other URIs are asked for the DATA column; a provider without that column, or one that
        // returns null for it, ends in null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** An intent that opens uri in an app that shows its type. */
    public static Intent openFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Content URIs take their type from the resolver; other URIs use the extension of the
        // whole URI string.
        String type = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? context.getContentResolver().getType(uri) : getMimeType(uri.toString());
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // Read permission lets the chosen app open a content URI it cannot reach on its own, and
        // NEW_TASK allows starting it from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens uri in an app that shows its type; returns the intent it started, or null when no app
     * can open it.
     */
    public static Intent startOpenFileActivity(Context context, Uri uri) {
        Intent intent = openFile(context, uri);
        try {
            context.startActivity(intent);
            return intent;
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Uri findByDisplayName(Context context, Uri collection, String displayName) {
        // Selects by exact display name through a bound argument, then appends the _ID of the
        // first matching row to the collection URI.
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[]{displayName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The media-store URI of the image saved under displayName, or null. */
    public static Uri getImageUriByName(Context context, String displayName) {
        return findByDisplayName(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, displayName);
    }

    /** The media-store URI of the download saved under displayName, or null. */
    public static Uri getDownloadUriByName(Context context, String displayName) {
        // MediaStore.Downloads exists only from API 29; older versions search the general external
        // files table.
        Uri collection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        return findByDisplayName(context, collection, displayName);
    }

    private static File newImageFile(Context context) {
        File dir = new File(AppConstants.getStorageDir(context, Environment.DIRECTORY_PICTURES), IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the path is built here; the file itself is created when something writes to it.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** imageFile itself, or a new file in the app's picture folder when it is null. */
    public static File getOrCreateImageFile(File imageFile) {
        if (imageFile != null) {
            return imageFile;
        }
        // Uses the application instance, so the caller needs no context.
        return newImageFile(MonefsmApp.getInstance());
    }

    /** Copies the content behind uri to a new file of the app and returns its path, or null. */
    public static String saveUriToTempFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File target = newImageFile(context);
        // Always saves under a new IMG_...jpg name in the images folder, whatever the content's
        // type.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------------------------------------------------------------- images

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while another halving would still meet both required sizes. Example: 4000x3000
        // for 900x900: 2 gives 2000x1500; 4 would give 1000x750, below 900 in height, so the loop
        // stops at 2.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** Decodes the image at path at no less than reqWidth x reqHeight, sampled down in powers of two. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    private static int exifDegrees(String path) {
        try {
            // Only the three plain rotation tags are handled; mirrored orientations and unreadable
            // files count as 0 degrees.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Scales bitmap so that its longer side is at most maxSize and turns it by degrees. */
    private static Bitmap scaleAndRotate(Bitmap bitmap, int maxSize, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A maxSize of 0 or less skips scaling. Example: 2000x1500 with 900 gives scale 0.45,
        // which makes 900x675.
        if (maxSize > 0 && longer > maxSize) {
            float scale = maxSize / (float) longer;
            matrix.postScale(scale, scale);
        }
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        // With no scaling and no rotation, the same bitmap is returned rather than a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        // Filtering set to true smooths the scaled result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The image in file, upright by its EXIF orientation, its longer side at most maxSize. */
    public static Bitmap decodeRotatedBitmap(File file, int maxSize) {
        if (file == null || !file.exists()) {
            return null;
        }
        String path = file.getAbsolutePath();
        // Sampling only gets within a factor of two of the limit; scaleAndRotate then brings the
        // longer side down to exactly maxSize.
        Bitmap bitmap = decodeSampledBitmap(path, maxSize, maxSize);
        return scaleAndRotate(bitmap, maxSize, exifDegrees(path));
    }

    /** Writes bitmap to path as a JPEG and returns the file, or null when it cannot. */
    public static File saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(removeFilePrefix(path));
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80; the file is returned once the stream closes without an
            // IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The image at path, upright, saved into file; returns it, or null. */
    public static Bitmap decodeAndSaveRotatedBitmap(File file, String path) {
        if (file == null || TextUtils.isEmpty(path)) {
            return null;
        }
        // The image is read from path, and file only receives the result; 900 is the limit on the
        // longer side.
        Bitmap bitmap = decodeRotatedBitmap(new File(path), 900);
        if (bitmap != null) {
            saveBitmapToFile(bitmap, file.getAbsolutePath());
        }
        return bitmap;
    }

    /** The image behind uri, upright and at most 900 pixels on its longer side, saved into file. */
    public static Bitmap saveBitmapFromUri(File file, Context context, Uri uri) {
        if (file == null || uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // The raw bytes are copied into file first so EXIF can be read from a real path; the
            // try block closes both streams before decoding starts.
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The raw copy in file is then overwritten with the upright, resized JPEG.
        Bitmap bitmap = decodeRotatedBitmap(file, 900);
        if (bitmap != null) {
            saveBitmapToFile(bitmap, file.getAbsolutePath());
        }
        return bitmap;
    }
}
