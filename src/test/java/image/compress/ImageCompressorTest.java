/*
 * Writes a blank JPEG into the cache and runs ImageCompressor on it with resizing on and off. It
 * reads back only the output dimensions to check the fit.
 */
package image.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressorTest {

    /**
     * The image is written at full JPEG quality, and every call overwrites the same capture.jpg in
     * the cache directory.
     */
    private File photo(Context context, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), "capture.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Setting inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
     * building a bitmap.
     */
    private BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    // A camera photo is fitted into the 612 x 816 box with its aspect ratio kept; a gallery pick
    // (resize off) keeps its own size.
    @Test
    public void cameraPhotoIsFittedIntoTheBoxGalleryPickKeepsItsSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = photo(context, 1600, 1200);

        File fitted = new ImageCompressor(context).compressToFile(source, "fitted.jpg");
        assertEquals(612, bounds(fitted).outWidth);
        // Width is the limiting side: 612 / 1600 = 0.3825, and 1200 x 0.3825 = 459. That is under
        // 816, so the box's height does not bind.
        assertEquals(459, bounds(fitted).outHeight);

        File kept = new ImageCompressor(context).setResizeEnabled(false).compressToFile(source, "kept.jpg");
        assertEquals(1600, bounds(kept).outWidth);
        assertEquals(1200, bounds(kept).outHeight);
        // Distinct output names keep the two results as separate files.
        assertFalse(kept.getAbsolutePath().equals(fitted.getAbsolutePath()));
    }
}
