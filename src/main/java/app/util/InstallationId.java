/*
 * Supplies a per-installation identifier. It is kept in an INSTALLATION file in internal storage
 * and held in a static field after the first read. On first use the file is written with the
 * device's ANDROID_ID, or with a random UUID when that is empty, and then read back; later calls
 * return the cached string.
 */
package app.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    public static String cachedId;

    /**
     * Synchronized so that concurrent first calls do not both write the file; any I/O failure is
     * rethrown as an unchecked RuntimeException.
     */
    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {

            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists())
                    writeIdFile(context, file);
                cachedId = readIdFile(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    public static String readIdFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decoded with the platform default charset, the same one getBytes uses in writeIdFile.
        return new String(bytes);
    }

    public static void writeIdFile(Context context, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        out.write(id.getBytes());

        out.close();
    }
}
