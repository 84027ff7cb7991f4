/*
 * Drives the add-retailer form through its real views inside a Robolectric HomeActivity.
 * TestSession supplies the signed-in session and the downloaded data, and it holds back queued
 * background work until a test runs it. The helpers build on each other: openFromDrawer finds the
 * fragment by its tag, fillContact types the text fields, fillRequired also picks the first route
 * and the first stockist through their dialogs, and send taps the button. Each test runs between a
 * fresh start and download and a stop, so a retailer saved by one test is not counted by the next.
 */
package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.routes.dialog.RoutesSearchDialog;
import app.search.core.SearchFilter;

/**
 * Add Retailer from Home's drawer with the seeded user: a filled form with a photo is saved,
 * uploaded to /retailers by the sync engine and comes back from the stand-in on the next download;
 * empty required fields are refused with the app's messages and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class AddRetailerFragmentTest {

    @Before
    public void signIn() throws Exception {
        // The session must exist before download runs, and both finish before any test opens the
        // screen that reads the downloaded data.
        TestSession.start();
        TestSession.download();
    }

    @After
    public void stop() throws Exception {
        // Ends the session started in signIn, so each test begins from scratch.
        TestSession.stop();
    }

    // Goes through HomeShellTest's drawer helper and looks the fragment up by the tag HomeActivity
    // uses for it. A missing fragment fails here instead of as a NullPointerException at the first
    // use of viewHolder.
    public static AddRetailerFragment openFromDrawer() {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_add_retailer);
        AddRetailerFragment fragment = (AddRetailerFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getAddRetailerTag());
        assertNotNull(fragment);
        return fragment;
    }

    // Fills only the text fields and leaves the route and stockist pickers untouched; the refusal
    // test relies on that to reach the route error.
    static void fillContact(AddRetailerFragment.AddRetailerViewHolder form, String name) {
        form.farEdtRetailerName.setText(name);
        form.farEdtContactPerson.setText("K. Rao");
        form.farEdtContactNumber.setText("9833333333");
        form.farEdtPincode.setText("110002");
    }

    // Makes one linear pass over the active retailers and counts exact name matches. equals is
    // called on the argument, so a retailer with a null name just does not match.
    static int retailersNamed(String name) {
        int count = 0;
        for (Retailer retailer : MonefsmApp.getDataManager().getActiveRetailers()) {
            if (name.equals(retailer.getName())) {
                count++;
            }
        }
        return count;
    }


    /** The required fields: contact, the first route and the first stockist from their pickers. */
    public static void fillRequired(AddRetailerFragment.AddRetailerViewHolder form, String name) {
        fillContact(form, name);

        // The tap opens a RoutesSearchDialog; the idle lets it appear before
        // ShadowDialog.getLatestDialog returns it as the latest dialog.
        form.farSpnRoutes.performClick();
        TestSession.idle(10);
        RoutesSearchDialog<?> routes = (RoutesSearchDialog<?>) ShadowDialog.getLatestDialog();
        RecyclerView routeList = routes.findViewById(R.id.rv_items);
        // Taps the route row at adapter position 0. findViewHolderForAdapterPosition returns null
        // for a row with no bound view, and this line would then throw.
        routeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        routes.findViewById(R.id.dialog_melvero_done).performClick();

        // The stockist picker is a SearchFilter. Its first item is marked selected on the model
        // itself rather than by tapping a row, and Done then applies that selection.
        form.farTVMelvero.performClick();
        TestSession.idle(2);
        SearchFilter<?> stockists = (SearchFilter<?>) ShadowDialog.getLatestDialog();
        ((Melvero) stockists.getItems().get(0)).setSelectedMelvero(true);
        stockists.findViewById(R.id.dialog_melvero_done).performClick();
    }

    /** A tap on Send; the button ignores taps less than a second apart (wall clock). */
    public static void send(AddRetailerFragment.AddRetailerViewHolder form) throws InterruptedException {
        // Waiting a full second means no tap is dropped by the button's guard, even when send is
        // called several times in a row, as in the refusal test.
        Thread.sleep(1000);
        form.farBtnSendRequest.performClick();
        TestSession.idle(2);
    }

    @Test
    public void filledFormWithPhotoIsUploadedAndComesBackAfterSync() throws Exception {
        AddRetailerFragment fragment = openFromDrawer();
        AddRetailerFragment.AddRetailerViewHolder form = fragment.viewHolder;
        fillRequired(form, "Rao Kirana");
        // The first route in the downloaded data is shown by name once Done has applied it.
        assertEquals("Market Road", form.farSpnRoutes.getText().toString());

        // the camera is handed in as its result: the picture it wrote where the screen asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the permissions granted, the tap records an ACTION_IMAGE_CAPTURE intent that
        // carries an EXTRA_OUTPUT target. Robolectric launches nothing; it only records the
        // intent.
        form.rlAddImage.performClick();
        TestSession.idle(2);
        Intent camera = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes a 40×30 PNG to the path the fragment kept in capturedImagePath, so a picture file
        // exists there when the result arrives.
        try (FileOutputStream out = new FileOutputStream(new File(fragment.capturedImagePath))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result comes with request code 307 and a null data Intent, so the image counted
        // below can only come from the file written above.
        fragment.onActivityResult(307, Activity.RESULT_OK, null);
        TestSession.idle(20);
        assertEquals(1, fragment.imageAdapter.getItemCount());

        send(form);
        TestSession.idle(20);
        // Right after send the retailer is stored locally, exactly once.
        assertEquals(1, retailersNamed("Rao Kirana"));
        // Runs the work the sync engine queued. Before this the retailer has not left the device.
        TestSession.runQueuedWorkOnWorker();

        // After the next download exactly one retailer carries the name, so the uploaded row and
        // the downloaded one do not both remain. The checks then read its non-zero retailerId and
        // its route id.
        TestSession.download();
        ArrayList<Retailer> saved = new ArrayList<>();
        for (Retailer retailer : MonefsmApp.getDataManager().getActiveRetailers()) {
            if ("Rao Kirana".equals(retailer.getName())) {
                saved.add(retailer);
            }
        }
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getRetailerId() != 0);
        assertEquals(21, saved.get(0).getRouteId());
    }

    @Test
    public void emptyRequiredFieldsAreRefusedWithTheAppsMessages() throws Exception {
        AddRetailerFragment fragment = openFromDrawer();
        AddRetailerFragment.AddRetailerViewHolder form = fragment.viewHolder;

        // The untouched form stops at the name check, and the error appears on tilRetailerName.
        send(form);
        assertEquals(fragment.getString(R.string.addretailer_error_name_invalid), String.valueOf(form.tilRetailerName.getError()));

        // With every text field filled except the contact number, the refusal moves to that field,
        // so the name is checked before the contact number.
        fillContact(form, "Rao Kirana");
        form.farEdtContactNumber.setText("");
        send(form);
        assertEquals(fragment.getString(R.string.addretailer_error_contactnumber_invalid), String.valueOf(form.tilContactNumber.getError()));

        // Once all text fields are valid, the routes picker is the first unfilled field. Its
        // message is choose_msg formatted with the routes label.
        form.farEdtContactNumber.setText("9833333333");
        send(form);
        assertEquals(fragment.getString(R.string.choose_msg, fragment.getString(R.string.dashboard_btn_routes)), String.valueOf(form.tilRouteList.getError()));
        // None of the three attempts saved a row, and the fragment's view is still visible.
        assertEquals(0, retailersNamed("Rao Kirana"));
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
    }

    // The rating field has no hint of its own: a tap lists the ratings, and the one picked shows.
    @Test
    public void ratingIsPickedFromItsList() {
        AddRetailerFragment.AddRetailerViewHolder form = openFromDrawer().viewHolder;
        form.spRetailerRating.performClick();
        Dialog ratings = ShadowDialog.getLatestDialog();
        RecyclerView list = ratings.findViewById(R.id.dialog_type_list);
        // Measure and layout are forced at 1000×2000 so that row 1 has a bound view holder to tap.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 1 is the second rating in the list, which shows as B after Done.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ratings.findViewById(R.id.dialog_type_done).performClick();
        assertEquals("B", form.spRetailerRating.getText().toString());
    }
}
