/*
 * Runs the app inside Robolectric against a local backend and reports what its launcher screen
 * shows. start keeps the backend up only while show runs and stops it in a finally, even when show
 * throws. show resolves the launch intent from the package manager, builds that activity through
 * its lifecycle and drains the main looper. It then walks the view tree for visible texts and
 * renders the decor view into a fixed-size bitmap saved as a PNG.
 */
package com.mivavan.field_sales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendServer;

/**
 * The start, not a test (surefire leaves it out; README: mvn -q test -Dtest=AppStart):
 * starts the backend stand-in on loopback, creates the Application from the manifest, starts the
 * manifest's launcher activity, prints the texts shown on its screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Uses the fixed default port, while TestSession starts its server on port 0.
        BackendServer backend = new BackendServer(new File("stubs/backend/seed.json")).start(BackendServer.DEFAULT_PORT);
        try {
            show();
        } finally {
            backend.stop();
        }
    }

    private void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends early without an error when the manifest declares no launcher activity.
        if (launch == null) {
            System.out.println("No launcher activity is declared in the manifest yet.");
            return;
        }
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Runs the tasks the activity posted during startup, so views they fill hold their texts
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getName());
        printTexts(root);
        // Measured and laid out by hand at 480x800, the same size as the bitmap, so draw has
        // bounds to paint into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with its whole subtree, so children inside it are not
        // printed even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons are TextViews, so their labels print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
