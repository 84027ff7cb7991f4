/*
 * Drives the catalogue screens end to end under Robolectric, against a backend server that
 * TestSession starts and downloads from before each test and stops after it. Most tests reach a
 * product's info through shared helpers. lemonSodaInfo opens the catalogue from Home's drawer,
 * opens the first category and presses a product row's button, and moreOpensInfo checks the intent
 * that press started. lemonSodaWithMedia also stores the image server address and grants
 * permissions before it builds the info screen. The download test then feeds ConnectivityManager
 * callbacks until WorkManager finishes the PDF job, and compares the saved file with the server's
 * object store.
 */
package com.mivavan.field_sales.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mivavan.field_sales.CaptureDevice;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeShellTest;
import com.mivavan.field_sales.TestSession;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.NewProductActivity;
import com.mivavan.field_sales.activities.ProductInfoActivity;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.utils.TouchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.tasks.AppVersionCheckTask;
import app.util.AppUtils;
import app.util.CommonUtils;
import stubs.backend.BackendServer;

/**
 * The catalogue from Home's drawer: the downloaded categories are listed, a category opens to its
 * products, and a product's "more" opens its product info, which shows the product. The new
 * products (created within the settings' new-product days) open a list of their own. A product's
 * info shows its media, opens its image and downloads its PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.QueuedWork.class, TestSession.PostedResult.class})
public class CatalogueFragmentTest {

    // Set in signIn and read by the media tests, both to build the config request URL and to fetch
    // the expected PDF bytes.
    private BackendServer server;

    // Each test starts from a new session with the downloaded data, so the counts asserted below
    // (two categories, four rows after a category is opened, one new product) come from that
    // download.
    @Before
    public void signIn() throws Exception {
        server = TestSession.start();
        TestSession.download();
    }

    // JUnit runs this after every test, whatever its result, so the session started in signIn is
    // always stopped.
    @After
    public void stopBackend() throws Exception {
        TestSession.stop();
    }

    // RecyclerView only binds and attaches child views after a measure and layout pass, and
    // without one getChildAt returns null. Measuring with 0 is an unspecified spec, and the 1000
    // by 3000 box leaves room for the rows the tests read by index.
    private static void layout(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
    }

    /** A product row's "more", which opens the product's info from the screen. */
    private static Intent moreOpensInfo(Activity screen, View row, int productId) {
        // Clicks the row's product_btn_qty view, which acts as its "more" control, then takes the
        // next activity the given screen started.
        row.findViewById(R.id.product_btn_qty).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), info.getComponent().getClassName());
        // With a default of 0, a missing extra fails the comparison instead of matching; callers
        // pass 202 for Lemon Soda and 203 for Salted Chips.
        assertEquals(productId, info.getIntExtra("selectedproductid", 0));
        return info;
    }

    /**
     * The catalogue from the drawer: its categories, the first (Beverages) opened to its products,
     * and Lemon Soda's "more", which opens its info.
     */
    private static Intent lemonSodaInfo() {
        // Home is opened through the drawer item nav_catelog, and the fragment is then looked up
        // by its tag rather than taken from the call.
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_catelog);

        CatalogueFragment catalogue = (CatalogueFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getCatalogueTag());
        RecyclerView rows = catalogue.getView().findViewById(R.id.rvCatalogue);
        layout(rows);
        // Two category rows come from the downloaded data, and Beverages must be the first.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Beverages", ((TextView) rows.getChildAt(0).findViewById(R.id.placeordercategory_adapter_txt_itemname)).getText().toString());

        // The category tap changes what the list holds. TestSession.idle(10) lets the tap's
        // follow-up work run, and a second layout pass binds the new rows before they are read.
        rows.getChildAt(0).performClick();
        TestSession.idle(10);
        layout(rows);
        // After Beverages is opened the list holds four rows, and Lemon Soda is read at index 1,
        // not index 0.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Lemon Soda 300ml", ((TextView) rows.getChildAt(1).findViewById(R.id.product_name)).getText().toString());

        return moreOpensInfo(home, rows.getChildAt(1), 202);
    }

    /**
     * Lemon Soda's info as the catalogue opens it, with the image server's address stored by the
     * launcher's config task from the stand-in's config and storage permission granted.
     */
    private ProductInfoActivity lemonSodaWithMedia() {
        // Only the intent is kept here. ProductInfoActivity is built below once the config is in
        // place, so its media URLs use the image server address.
        Intent info = lemonSodaInfo();
        // The task is never executed. Its responseMap is filled with the answer to a direct
        // request to the server's config path, and onPostExecute is then called by reflection with
        // a null Void, so the config is handled on the test's thread.
        AppVersionCheckTask config = new AppVersionCheckTask(Robolectric.buildActivity(Activity.class).setup().get());
        ReflectionHelpers.setField(config, "responseMap", AppUtils.getRequest(server.baseUrl() + BackendServer.CONFIG_PATH));
        ReflectionHelpers.callInstanceMethod(config, "onPostExecute", ClassParameter.from(Void.class, null));
        // Permissions are granted before the screen is built, so they are already in place when it
        // starts.
        CaptureDevice.grantPermissions();
        return Robolectric.buildActivity(ProductInfoActivity.class, info).setup().get();
    }

    @Test
    public void aCategoryOpensToItsProductsAndAProductToItsInfo() {
        // Builds the info screen from the intent the catalogue started, as the system would launch
        // it.
        ProductInfoActivity product = Robolectric.buildActivity(ProductInfoActivity.class, lemonSodaInfo()).setup().get();
        // trim() drops any whitespace around the shown name before the comparison.
        assertEquals("Lemon Soda 300ml", ((TextView) product.findViewById(R.id.apiCTVProductName)).getText().toString().trim());
    }

    /**
     * Lemon Soda's media (an image and a PDF at the stand-in's object store): the pager shows both,
     * the image opens the full-screen viewer, and the PDF is downloaded by FileDownloaderWorker
     * into Downloads, after which the screen tells where it is.
     */
    @Test
    public void productInfoShowsItsMediaOpensTheImageAndDownloadsThePdf() throws Exception {
        ProductInfoActivity product = lemonSodaWithMedia();
        ViewPager media = product.findViewById(R.id.pager);
        // The pager has two pages, the image at index 0 and the PDF at index 1; both are found
        // below by view tag.
        assertEquals(2, media.getAdapter().getCount());

        // findViewWithTag(0) relies on each pager page being tagged with its position.
        media.findViewWithTag(0).findViewById(R.id.rlMediaShow).performClick();
        Intent viewer = shadowOf(product).getNextStartedActivity();
        // The full-screen viewer is built from the intent the image tap started.
        ImageViewPagerActivity images = Robolectric.buildActivity(ImageViewPagerActivity.class, viewer).setup().get();
        assertEquals(2, images.adapter.getCount());
        TouchImageView shown = images.findViewById(R.id.imgDisplay);
        assertNotNull(shown);
        // The current image's name is its path on the image server, without the server address.
        assertEquals("/products/lemon-soda.png", images.images.get(images.viewPager.getCurrentItem()).getName());

        media.findViewWithTag(1).findViewById(R.id.rlMediaShow).performClick();
        // Tapping the PDF shows the progress bar at once, while the download itself runs as queued
        // work.
        assertEquals(View.VISIBLE, product.findViewById(R.id.progressBar).getVisibility());
        // The download work is tagged with the PDF's full URL, so this same string is used to look
        // it up.
        String url = CommonUtils.getImageServerUrl() + "/products/lemon-soda.pdf";
        // WorkManager runs the queued FileDownloaderWorker once Android tells the network callbacks
        // it registers of the validated, unblocked network the device is on; its end is the screen's.
        ConnectivityManager network = product.getSystemService(ConnectivityManager.class);
        // These capabilities are handed to each registered callback as those of the active
        // network.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        for (int capability : new int[] {NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) {
            shadowOf(validated).addCapability(capability);
        }
        // Holds the callbacks already told. Each callback gets its available, capabilities and
        // unblocked events once, although the loop can run up to 300 times.
        Set<ConnectivityManager.NetworkCallback> told = new HashSet<>();
        WorkInfo work = null;
        // Polls for at most 300 rounds. Each round tells any newly registered callbacks, idles one
        // step and rereads the work info, and the loop stops once the state is finished
        // (succeeded, failed or cancelled).
        for (int i = 0; i < 300 && (work == null || !work.getState().isFinished()); i++) {
            // The callbacks are copied into a new list, so callbacks registered or removed during
            // these calls don't disturb the iteration.
            for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(network).getNetworkCallbacks())) {
                if (told.add(callback)) {
                    callback.onAvailable(network.getActiveNetwork());
                    callback.onCapabilitiesChanged(network.getActiveNetwork(), validated);
                    callback.onBlockedStatusChanged(network.getActiveNetwork(), false);
                }
            }
            TestSession.idle(1);
            // Takes the first work request tagged with the PDF's URL.
            work = WorkManager.getInstance(product).getWorkInfosByTag(url).get().get(0);
        }
        // If all 300 rounds pass without the work finishing, the state is whatever it last was,
        // and this assertion fails.
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
        // Lets the screen handle the finished work's result before its toast and progress bar are
        // checked.
        TestSession.idle(10);

        // The worker's output data carries the content URI of the saved file under
        // key_download_uri_name.
        Uri pdf = Uri.parse(work.getOutputData().getString("key_download_uri_name"));
        try (InputStream in = product.getContentResolver().openInputStream(pdf)) {
            // The saved bytes must equal the object the server holds under m1fsmline2 and
            // products/lemon-soda.pdf.
            assertArrayEquals(server.objectStore().get("m1fsmline2", "products/lemon-soda.pdf"), in.readAllBytes());
        }
        assertEquals("File download success in Download Folder", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, product.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void withoutANetworkThePdfIsNotQueuedAndTheScreenSaysSo() throws Exception {
        ProductInfoActivity product = lemonSodaWithMedia();
        ConnectivityManager network = product.getSystemService(ConnectivityManager.class);
        // With the active network info cleared, the app's connectivity check sees no network when
        // the PDF is tapped.
        shadowOf(network).setActiveNetworkInfo(null);

        ViewPager media = product.findViewById(R.id.pager);
        media.findViewWithTag(1).findViewById(R.id.rlMediaShow).performClick();
        // The screen shows the network error string instead of queuing the download.
        assertEquals(product.getString(R.string.login_error_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, product.findViewById(R.id.progressBar).getVisibility());
        // No work info for the URL's tag shows that nothing was queued.
        assertEquals(0, WorkManager.getInstance(product).getWorkInfosByTag(CommonUtils.getImageServerUrl() + "/products/lemon-soda.pdf").get().size());
    }

    @Test
    public void theNewProductsAreListedAndOpenTheirInfo() {
        HomeActivity home = HomeShellTest.openFromDrawer(R.id.nav_catelog);

        CatalogueFragment catalogue = (CatalogueFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeActivity.FragmentTags.getCatalogueTag());
        // The new-products link starts NewProductActivity instead of changing the fragment.
        catalogue.getView().findViewById(R.id.tvCatalogueNewProducts).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NewProductActivity.class.getName(), opened.getComponent().getClassName());
        NewProductActivity newProducts = Robolectric.buildActivity(NewProductActivity.class, opened).setup().get();
        RecyclerView rows = newProducts.rcl_newProducts;
        layout(rows);
        // A single new product, Salted Chips, is expected from the downloaded data.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Salted Chips 50g", ((TextView) rows.getChildAt(0).findViewById(R.id.product_name)).getText().toString());

        // The same row button opens a product's info from this list too, here for product id 203.
        moreOpensInfo(newProducts, rows.getChildAt(0), 203);
    }
}
