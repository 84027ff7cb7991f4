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
 * The capture screens hand the camera a FileProvider uri for a file they create under
 * AppConstants.getStorageDir(.., DIRECTORY_PICTURES), naming the authority three ways
 * (AddComplainFragment and others: packageName + ".provider"; SelfProductCaptureActivity:
 * "com.mivavan.field_sales.provider"; CompetitorsInfoActivity: appDataDirName + ".provider").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class CameraFileProviderTest {

    @Test
    public void everyCaptureAuthorityServesThePicturesFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(AppConstants.getStorageDir(context, Environment.DIRECTORY_PICTURES));
        dir.mkdirs();
        File picture = File.createTempFile("Image_", ".png", dir);
        for (String authority : new String[]{AppConstants.packageName + ".provider",
                "com.mivavan.field_sales.provider", AppConstants.appDataDirName + ".provider"}) {
            Uri uri = FileProvider.getUriForFile(context, authority, picture);
            assertEquals("content", uri.getScheme());
            assertEquals(authority, uri.getAuthority());
        }
    }
}
