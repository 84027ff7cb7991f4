/*
 * Drives PermissionActivity's result handling directly with a recording callback. It checks that a
 * camera denial is reported as missing and a later grant as granted.
 */
package e.c.a.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.mivavan.field_sales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Records each callback as a string in call order. The missing callback also records its
     * permission list, so the assert can check which permission was named.
     */
    static class Recorder implements PermissionCallback {
        final List<String> calls = new ArrayList<>();
        public void onPermissionsGranted() { calls.add("granted"); }
        public void onPermissionsDenied(List<String> p) { calls.add("denied"); }
        public void onPermissionsMissing(List<String> p) { calls.add("missing:" + p); }
    }

    // A permission refused for good (no rationale any more) is reported as missing, so the screen
    // can send the user to the app settings; a granted result is reported as granted.
    @Test
    public void blockedPermissionIsReportedMissing() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        Recorder recorder = new Recorder();
        activity.permissionCallback = recorder;

        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The list must hold only the missing entry, so a denied call alongside it would fail the
        // equality check.
        assertEquals(Collections.singletonList("missing:[" + Manifest.permission.CAMERA + "]"), recorder.calls);

        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // This uses contains rather than equals because the earlier missing entry stays in the
        // list.
        assertTrue(recorder.calls.contains("granted"));
    }
}
