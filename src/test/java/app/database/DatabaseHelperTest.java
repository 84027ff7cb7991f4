/*
 * Checks DatabaseHelper under Robolectric with MonefsmApp as the application. setUp takes the
 * helper from MonefsmApp, and tearDown closes it and clears the static holders. Both the default
 * time zone and the shared formatter are set to UTC, so the dates the tests write and the dates
 * the helper works out agree. Helpers build retailers, statuses and products with their list
 * fields filled. placeOrder stores an order by insert, id lookup, status update and one detail row
 * per product.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.PlaceOrder;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.Routes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The local database as the app uses it: a fresh install creates the tables, synced data is
 * saved and read back through the methods the screens and sync jobs call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class DatabaseHelperTest {

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private DatabaseHelper db;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        db = MonefsmApp.getDataManager();
    }

    @After
    public void tearDown() {
        if (db != null) {
            db.close();
        }
        DatabaseHelper.releaseHelper();
        MonefsmApp.clearDataManager();
    }

    private static String daysAgo(int days) {
        // 24L makes the product long: in int, 40 days would be 3,456,000,000 ms, past the int
        // limit of 2,147,483,647, and would wrap negative. Negative days give future times, so
        // daysAgo(-1) is this time tomorrow.
        return FORMAT.format(new Date(System.currentTimeMillis() - days * 24L * 3600L * 1000L));
    }

    /**
     * Stockiest and type lists are set empty rather than left null.
     */
    private static Retailer retailer(int id, String name, Integer... routeIds) {
        Retailer retailer = new Retailer();
        retailer.setRetailerId(id);
        retailer.setName(name);
        retailer.setActive(true);
        retailer.setRouteIds(Arrays.asList(routeIds));
        retailer.setStockiestArray(new ArrayList<Integer>());
        retailer.setRetailerTypeList(new ArrayList<Integer>());
        return retailer;
    }

    private static OrderStatus status(int id, int type) {
        OrderStatus status = new OrderStatus();
        status.setOrderStatusId(id);
        status.setOrderStatusType(type);
        status.setStatus("status " + id);
        return status;
    }

    /** Places an order the way the order summary screen does; returns its number. */
    private int placeOrder(int retailerId, String dateTime, int statusId, double amount, int... productQuantities) {
        Orders order = new Orders();
        order.setRetailerId(retailerId);
        order.setOrderDateTime(dateTime);
        order.setTotalAmount(amount);
        order.setOrderStatusId(statusId);
        order.setIsPhoneOrder(false);
        db.insertOrUpdateOrder(order, false);
        // After the insert, the local order id is looked up by app order number and date-time,
        // then used for the status and for every detail row.
        int orderId = db.getOrderIdFor(order.getAppOrderNo(), dateTime);
        db.updateOrderState(orderId, statusId);
        for (int i = 0; i < productQuantities.length; i += 2) {
            OrdersDetails detail = new OrdersDetails();
            detail.setProductId(productQuantities[i]);
            detail.setQuantity(productQuantities[i + 1]);
            detail.setAppOrderId(orderId);
            db.insertOrderDetail(detail, orderId);
        }
        return orderId;
    }

    @Test
    public void syncedRetailersComeBackByTheirRoute() {
        Routes north = new Routes();
        north.setRouteId(7);
        north.setName("North");
        north.setActive(true);
        Routes south = new Routes();
        south.setRouteId(8);
        south.setName("South");
        south.setActive(true);
        db.saveRoutes(Arrays.asList(north, south), false, true);

        db.insertRetailers(new ArrayList<>(Arrays.asList(
                retailer(101, "Beta Stores", 7),
                retailer(102, "alpha mart", 7),
                retailer(103, "Gamma", 8))), true);

        List<String> names = new ArrayList<>();
        // Only route 7 is asked for, so 103, on route 8, must not appear.
        for (Retailer retailer : db.fetchRetailersByRoute(7, 0, false, 0)) {
            names.add(retailer.getName());
        }
        // The expected order puts lower-case "alpha mart" before "Beta Stores", which a
        // case-sensitive sort would reverse since 'B' sorts before 'a'.
        assertEquals(Arrays.asList("alpha mart", "Beta Stores"), names);
        assertEquals("Gamma", db.getRetailerById(103).getName());
    }

    @Test
    public void placedOrderStaysUnsyncedUntilTheServerAnswers() {
        // One order of 250.0 with product 11 times 3 and product 12 times 2, status 1.
        int orderId = placeOrder(101, daysAgo(0), 1, 250.0, 11, 3, 12, 2);

        assertEquals(1, db.countUnsyncedOrders());
        ArrayList<PlaceOrder> toSend = db.getUnsyncedPlaceOrders();
        assertEquals(1, toSend.size());

        Orders answered = new Orders();
        // The answer carries the local order id as its app order number, a server id of 9001 and
        // the sync flag; after updateOrders the order no longer counts as unsynced.
        answered.setAppOrderNo(orderId);
        answered.setId(9001);
        answered.setRetailerId(101);
        answered.setTotalAmount(250.0);
        answered.setOrderStatusId(1);
        answered.setSync(true);
        answered.setOrderDetails(new ArrayList<OrdersDetails>());
        db.updateOrders(new ArrayList<>(Collections.singletonList(answered)));

        assertEquals(0, db.countUnsyncedOrders());
        assertTrue(db.getUnsyncedPlaceOrders().isEmpty());
    }

    @Test
    public void dashboardTotalsLeaveOutCancelledAndOtherDays() {
        db.saveOrderStatuses(new ArrayList<>(Arrays.asList(status(1, 1), status(4, 4))));
        placeOrder(101, daysAgo(0), 1, 100.0, 11, 3);
        placeOrder(102, daysAgo(0), 1, 50.5, 11, 1, 12, 4);
        placeOrder(103, daysAgo(0), 4, 999.0, 12, 50);
        placeOrder(101, daysAgo(3), 1, 70.0, 11, 7);

        // The range runs from yesterday to tomorrow at the current time of day: the three orders
        // placed now fall inside it, the one from three days ago does not.
        Pair<Integer, Pair<String, Long>> totals = db.getOrderCountAmountQuantity(daysAgo(1), daysAgo(-1), 0);

        // Worked totals: the status-4 order of 999.0 is left out, so two orders count, the amount
        // is 100.0 + 50.5 = "150.50" as a two-decimal string, and the quantity is 3 + 1 + 4 = 8.
        assertEquals(2, (int) totals.first);
        assertEquals("150.50", totals.second.first);
        assertEquals(8L, (long) totals.second.second);
    }

    @Test
    public void newProductsAreThoseAddedWithinTheSetNumberOfDays() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the 7-day limit synchronously, before any query; the product 2 days old
        // falls inside it, the one 40 days old does not.
        app.getSharedPreferences("mivavan_shared_pref", 0).edit().putInt("NewProductDaysLimit", 7).commit();
        ProductCategory category = new ProductCategory();
        category.setId(5);
        category.setName("Drinks");
        category.setIsActive(true);
        db.saveProductCategories(new ArrayList<>(Collections.singletonList(category)));
        db.saveProducts(new ArrayList<>(Arrays.asList(
                product(1, "Fresh Juice", daysAgo(2)),
                product(2, "Old Soda", daysAgo(40)))));

        assertEquals(1, db.getNewProductCount());
        List<Product> products = db.getNewProducts();
        assertEquals(1, products.size());
        assertEquals("Fresh Juice", products.get(0).getName());
    }

    @Test
    public void frequentProductsAreTheRetailersMostOrderedFirst() {
        ProductCategory category = new ProductCategory();
        category.setId(5);
        category.setName("Drinks");
        category.setIsActive(true);
        db.saveProductCategories(new ArrayList<>(Collections.singletonList(category)));
        db.saveProducts(new ArrayList<>(Arrays.asList(
                product(1, "Juice", daysAgo(90)), product(2, "Soda", daysAgo(90)), product(3, "Tea", daysAgo(90)))));
        // Retailer 101 orders Soda (id 2) three times and Juice (id 1) once, so Soda comes first;
        // only retailer 102 orders Tea, so it must not appear for 101.
        placeOrder(101, daysAgo(5), 1, 10, 2, 1);
        placeOrder(101, daysAgo(4), 1, 10, 2, 1, 1, 1);
        placeOrder(101, daysAgo(3), 1, 10, 2, 1);
        placeOrder(102, daysAgo(3), 1, 10, 3, 1);

        List<String> names = new ArrayList<>();
        for (Product product : db.getFrequentProducts(101, -1)) {
            names.add(product.getName());
        }
        assertEquals(Arrays.asList("Soda", "Juice"), names);
        // With 6 as the second argument instead of -1, the same retailer gets no products.
        assertFalse(db.getFrequentProducts(101, 6).iterator().hasNext());
    }

    /**
     * Fills every field, including an empty image list, with category 5 to match the saved
     * category and the created date given by the caller.
     */
    private static Product product(int id, String name, String createdDate) {
        Product product = new Product();
        product.setId(id);
        product.setName(name);
        product.setCategoryId(5);
        product.setIsActive(true);
        product.setDDHType(0);
        product.setProductCreatedDate(createdDate);
        product.setImages(new ArrayList<String>());
        product.setShortCode("P" + id);
        product.setVariant("1 L");
        product.setPackSize("12");
        product.setUnitOfMeasure("bottle");
        return product;
    }
}
