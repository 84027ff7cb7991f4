package com.mivavan.field_sales;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.util.AppConstants;

/**
 * The capture screens hand the camera a FileProvider uri (authority packageName + ".provider") for
 * a file they create under AppConstants.getStorageDir(.., DIRECTORY_PICTURES): the manifest's
 * provider answers for that uri.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class CameraFileProviderTest {

    @Test
    public void providerAnswersForThePicturesFile() throws Exception {
        // FileProvider keeps the folders of an earlier test's app.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Context context = RuntimeEnvironment.getApplication();
        // This is the folder the capture screens use. mkdirs is needed because createTempFile does
        // not create it.
        File dir = new File(AppConstants.getStorageDir(context, Environment.DIRECTORY_PICTURES));
        dir.mkdirs();
        File picture = File.createTempFile("Image_", ".png", dir);
        Uri uri = FileProvider.getUriForFile(context, AppConstants.packageName + ".provider", picture);
        // getUriForFile throws when the authority or the folder is not covered by the provider, so
        // reaching this check already shows the manifest covers both. A .png name gives image/png.
        assertEquals("image/png", context.getContentResolver().getType(uri));
    }
}
