package image.compress;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import g.a.e_2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class ImageCompressor {
    public static final String TAG = "a";
    /**
     * The defaults form a 3:4 box. BitmapUtils fits each image inside this box and keeps the
     * image's own aspect ratio.
     */
    public float maxWidth = 612.0F;
    public float maxHeight = 816.0F;
    public String directory;
    public Bitmap.CompressFormat compressFormat;
    public int quality;
    public boolean keepOrientation;
    public Context context;
    public boolean deleteOriginal;

    public ImageCompressor(Context context) {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.quality = 80;
        this.context = context;
        ContextWrapper cw = new ContextWrapper(context);
        // Output goes to an app-private directory named after the files directory, not into
        // filesDir itself.
        File directory = cw.getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE);

        if (!directory.exists()) {
            directory.mkdir();
        }

        String absolutePath = directory.getAbsolutePath();
        this.directory = absolutePath;
    }
    public File compressToFile(File file,String filePath) throws IOException {

       return BitmapUtils.compressImage(this.context, file, this.maxWidth, this.maxHeight, this.compressFormat, this.quality, this.directory + File.separator + filePath, this.keepOrientation);
    }
    /**
     * The output keeps the source's file name, so sources with the same name overwrite each
     * other's output.
     */
    public e_2<File> compressAsync(final File source) {

        return compressAsyncTo(source, source.getName());
    }

    public e_2<File> compressAsyncTo(final File source, final String target) {
        return e_2.c(new Callable<e_2<File>>() {
            @Override
            public e_2<File> call() {
                try {
                    File compressedFile = compressToFile(source, target);
                    // An empty or missing output counts as failure, so the original is deleted
                    // only after a non-empty file exists.
                    if (compressedFile != null && compressedFile.length() > 0) {
                        if (deleteOriginal) {
                            deleteFile(source.getAbsolutePath());
                        }
                        return e_2.h(compressedFile);
                    }
                    // Fall back to the original file when compression produced nothing
                    return e_2.h(source);

                } catch (IOException e) {
                    // Only IOException becomes an error value; other exceptions propagate out of
                    // call().
                    return e_2.f(e);
                }
            }
        }).o(g.a.y.a.a()).i(g.a.r.b.a.a());
    }

    /**
     * Returns false both when the file is absent and when deletion fails.
     */
    public boolean deleteFile(String sourcePath) {
        boolean fileDeleted=false;
        File ofile = new File(sourcePath);
        if (ofile.exists()) {
            fileDeleted = ofile.delete();
        }
        return fileDeleted;
    }

    public ImageCompressor setDeleteOriginal(boolean deleteOriginal) {
        this.deleteOriginal = deleteOriginal;
        return this;
    }
    public ImageCompressor setKeepOrientation(boolean keepOrientation) {
        this.keepOrientation = keepOrientation;
        return this;
    }
}
