/*
 * Configures and runs image compression through BitmapUtils, writing the results into an
 * app-private directory. Setters return the same instance, so options can be chained before
 * compress or compressAsyncTo. compressToFile turns the resize and compress switches into a box
 * size and a quality. The async path runs that work off the main thread and emits the written
 * file, the source as a fallback, or an error.
 */
package image.compress;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class ImageCompressor {
    public static final String TAG = "a";
    /**
     * Together with maxHeight this sets the default fit box of 612x816, which is used only while
     * resizeEnabled is on.
     */
    public float maxWidth = 612.0F;
    public float maxHeight = 816.0F;
    public String directory;
    public Bitmap.CompressFormat compressFormat;
    public int quality;
    public boolean keepOrientation;
    public Context context;
    public boolean deleteOriginal;
    // Off: the image keeps its own size instead of being fitted into maxWidth x maxHeight.
    public boolean resizeEnabled = true;
    // Off: the image is written at full quality instead of the quality setting.
    public boolean compressEnabled = true;

    public ImageCompressor(Context context) {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.quality = 80;
        // Photos are turned upright unless a caller turns rotation off.
        this.keepOrientation = true;
        this.context = context;
        ContextWrapper cw = new ContextWrapper(context);
        // Output goes into a private directory returned by getDir, named after the app's files
        // directory; the mkdir covers the case where it is missing.
        File directory = cw.getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE);

        if (!directory.exists()) {
            directory.mkdir();
        }

        String absolutePath = directory.getAbsolutePath();
        this.directory = absolutePath;
    }
    public File compressToFile(File file,String filePath) throws IOException {

       // Float.MAX_VALUE makes the box check in decodeScaledBitmap fail, so the fitted size equals
       // the source and the sample size stays 1.
       float width = resizeEnabled ? this.maxWidth : Float.MAX_VALUE;
       float height = resizeEnabled ? this.maxHeight : Float.MAX_VALUE;
       int outQuality = compressEnabled ? this.quality : 100;
       // The target is a name relative to directory, and an existing file with that name is
       // overwritten.
       return BitmapUtils.compressImage(this.context, file, width, height, this.compressFormat, outQuality, this.directory + File.separator + filePath, this.keepOrientation);
    }
    public Flowable<File> compress(final File source) {

        // Uses the source's own file name, so the compressed copy lands in directory under the
        // same name.
        return compressAsyncTo(source, source.getName());
    }

    public Flowable<File> compressAsyncTo(final File source, final String target) {
        // defer postpones the work until subscription, so each subscriber triggers a fresh
        // compression. The work runs on the computation scheduler, and results arrive on the main
        // thread.
        return Flowable.defer(new Callable<Flowable<File>>() {
            @Override
            public Flowable<File> call() {
                try {
                    File compressedFile = compressToFile(source, target);
                    // Only a non-empty output counts as success, and only then is the original
                    // deleted when deleteOriginal is set.
                    if (compressedFile != null && compressedFile.length() > 0) {
                        if (deleteOriginal) {
                            deleteFile(source.getAbsolutePath());
                        }
                        return Flowable.just(compressedFile);
                    }
                    // Fall back to the original file when compression produced nothing
                    return Flowable.just(source);

                } catch (IOException e) {
                    // An IOException becomes an error signal on the stream instead of being thrown
                    // to the caller.
                    return Flowable.error(e);
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean deleteFile(String sourcePath) {
        // Returns false when the file is missing or the delete fails.
        boolean fileDeleted=false;
        File ofile = new File(sourcePath);
        if (ofile.exists()) {
            fileDeleted = ofile.delete();
        }
        return fileDeleted;
    }

    /** A captured (camera) file is a temporary copy: it is deleted once compressed. */
    public ImageCompressor setCaptured(boolean deleteOriginal) {
        this.deleteOriginal = deleteOriginal;
        return this;
    }
    /** On: the image is turned upright as its EXIF orientation says. */
    public ImageCompressor setRotateEnabled(boolean keepOrientation) {
        this.keepOrientation = keepOrientation;
        return this;
    }

    public ImageCompressor setResizeEnabled(boolean resizeEnabled) {
        this.resizeEnabled = resizeEnabled;
        return this;
    }

    public ImageCompressor setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
        return this;
    }
}
