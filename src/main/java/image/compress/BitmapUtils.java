/*
 * Shrinks an image file to fit a target box and writes it out in a chosen format and quality.
 * compressImage opens the destination and calls decodeScaledBitmap. That method first reads only
 * the bounds and computes the fitted size. It then decodes with a power-of-two sample size from
 * calculateInSampleSize and draws the sampled bitmap into an exact-size ARGB_8888 canvas. When
 * orientation is kept, the EXIF rotation from readExifRotation is applied last through
 * rotateBitmap.
 */
package image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static final String TAG = "b";

    public BitmapUtils() {
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Returns 1 when the source already fits. Otherwise it starts at 2 and keeps doubling
        // while half the height and half the width, each divided by the current value, still reach
        // the request. Example: a 4000x3000 source with request 612x459 passes 1500/2=750>=459 and
        // 2000/2=1000>=612, moves to 4, then fails at 1500/4=375, giving 4.
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = 2;

            for(int halfHeight = height / 2; halfHeight / inSampleSize >= reqHeight && width / 2 / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }

    public static boolean canReuseBitmap(Bitmap bitmap, BitmapFactory.Options options) {
        boolean canUseForInBitmap = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The decoded size at the chosen sample size must fit the candidate's allocation; for
            // example, 1000x750 at 4 bytes needs 3,000,000 bytes. The else branch instead needs an
            // exact size match with no sampling.
            int width = options.outWidth / options.inSampleSize;
            int height = options.outHeight / options.inSampleSize;
            int bytesPerPixel = getBytesPerPixel(bitmap.getConfig());
            canUseForInBitmap =  (width * height * bytesPerPixel) <= bitmap.getAllocationByteCount();
        }else {
            canUseForInBitmap = bitmap.getWidth() == options.outWidth && bitmap.getHeight() == options.outHeight && options.inSampleSize == 1;
        }

        return canUseForInBitmap;
    }

    public static File compressImage(Context context, File imageFile, float reqWidth, float reqHeight, Bitmap.CompressFormat compressFormat, int quality, String destinationPath, boolean shouldKeepOrientation) throws IOException {
        File destFile = new File(destinationPath);
        File destFolder = destFile.getParentFile();
        // Missing parent folders are created first; FileOutputStream then overwrites any existing
        // file at the path.
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            BitmapUtils.decodeScaledBitmap(context, imageFile, reqWidth, reqHeight,shouldKeepOrientation).compress(compressFormat, quality, fileOutputStream);
        } catch (Throwable throwable) {
            // On any failure the stream, if it was opened, is flushed and closed before the same
            // error is rethrown.
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }

            throw throwable;
        }

        fileOutputStream.flush();
        fileOutputStream.close();

        return new File(destinationPath);
    }

    public static Bitmap decodeScaledBitmap(Context context, File imageFile, float maxWidth, float maxHeight, boolean shouldKeepOrientation) {
        Bitmap scaledBitmap;
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        // The first pass only fills options with the stored width and height; no pixels are
        // decoded.
        options.inJustDecodeBounds = true;
        scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        float imgRatio = actualWidth / (float) actualHeight;

        float maxRatio = maxWidth / maxHeight;
        // Fit the image inside maxWidth x maxHeight while keeping its aspect ratio
        if (actualHeight > maxHeight  || actualWidth > maxWidth) {
            // Example with a 612x816 box: a 4000x3000 landscape has ratio 1.33, above 0.75, so its
            // width is pinned to 612 and its height becomes (int)(3000*612/4000)=459. A source
            // already inside the box keeps its size.
            if (imgRatio < maxRatio) {
                   imgRatio = maxHeight / actualHeight;
                  actualWidth = (int) (imgRatio * actualWidth);
                  actualHeight = (int) maxHeight;

            } else if (imgRatio > maxRatio) {
                   imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                  actualWidth = (int) maxWidth;

            } else {
                    actualHeight = (int) maxHeight;
                  actualWidth = (int) maxWidth;

            }
        }


        // The fitted size is the sampling request, so the decode stays at about that size or
        // larger; the 4000x3000 example decodes at 1000x750.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;

        if (scaledBitmap != null) {
            if (canReuseBitmap(scaledBitmap, options)) {
                options.inMutable = true;
                options.inBitmap = scaledBitmap;
            }
        }
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            // An OutOfMemoryError here is logged and not rethrown.
            scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(actualWidth, actualHeight,Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }


        // After the decode, outWidth and outHeight hold the sampled size, so these factors map it
        // onto the fitted size: 612/1000 and 459/750 both give 0.612.
        float scaleX = (float)actualWidth / (float)options.outWidth;
        float scaleY = (float)actualHeight / (float)options.outHeight;
        float pivotX = (float)actualWidth / 2.0F;
        float pivotY = (float)actualHeight / 2.0F;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(scaleMatrix);
        // The sampled bitmap is centred on the pivot and the matrix scales it about that point, so
        // its edges land on the canvas edges. Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths
        // the scaling.
        canvas.drawBitmap(scaledBitmap, pivotX - (float)(scaledBitmap.getWidth()/2), pivotY - (float)(scaledBitmap.getHeight()/2), new Paint(2));
        // Only the canvas bitmap is returned, so the sampled one is recycled once drawn.
        scaledBitmap.recycle();

        try {
            // A rotation failure is logged, and the unrotated bitmap is returned.
            int orientation = getImageRotation(context,imageFile.getAbsolutePath(),shouldKeepOrientation);
            bitmap= rotateBitmap(bitmap,orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        // Configs not listed fall back to 1 byte per pixel.
        return 1;
    }

    public static int getImageRotation(Context context,String imagePath, boolean shouldKeepOrientation) {
        // Without rotation (a gallery pick) the pixels are kept as stored.
        if (!shouldKeepOrientation) {
            return 0;
        }
        int rotation = readExifRotation(context,imagePath);
        Log.i(TAG,"Image rotation: " + rotation);
        return rotation;
    }

    public static int readExifRotation(Context context,String imagePath){
        int rotate = 0;
        try{
            ExifInterface exif = new ExifInterface(imagePath);
            // Orientation defaults to 1 when absent. Any value other than 3, 6 or 8, including
            // mirrored ones, and any read error give 0.
            int orientation = exif.getAttributeInt("Orientation", 1);

            // EXIF orientation: 8 = rotated 270, 3 = rotated 180, 6 = rotated 90
            switch (orientation) {
                case 8:
                    rotate = 270;
                    break;
                case 3:
                    rotate = 180;
                    break;
                case 6:
                    rotate = 90;
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return rotate;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // A null bitmap or zero angle returns the input as is. Otherwise a new filtered bitmap is
        // built; 90 or 270 swaps the sides, so 612x459 becomes 459x612.
        if (bitmap != null & degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float)degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
