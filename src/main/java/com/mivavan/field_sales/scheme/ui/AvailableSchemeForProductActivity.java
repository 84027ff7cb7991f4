/*
 * Reads the offered schemes and their context from the intent, optionally marks those already in
 * the draft order, and gives the list to SchemeForProductAdapter, which calls back applyScheme or
 * dismiss. applyScheme picks the order-total path or the per-product path from the
 * IsSchemeForOrderTotal extra. Each path checks its condition against the draft order through
 * DatabaseHelper before removing earlier scheme rows and writing new ones, so a refused scheme
 * leaves the draft as it was. Rows are built by schemeRow and tied to a draft line by its id; the
 * order-total discount row uses id 0.
 */
package com.mivavan.field_sales.scheme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.SchemeForProductAdapter;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.mivavan.field_sales.scheme.domain.model.SchemeOrderTotal;
import com.mivavan.field_sales.scheme.domain.model.SchemeProduct;

import app.base.BaseLocationActivity;
import app.database.DatabaseHelper;
import app.util.CommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The schemes available for one product (or for the order total) that the order screens hand
 * over, shown by SchemeForProductAdapter. Extras (PlaceOrderSummaryActivity request 2,
 * CategoryProductActivity): AvailableSchemes (ArrayList of Scheme), selectedproductid,
 * IsSchemeApplied, IsSchemeShowApplied (apply mode), IsSchemeForOrderTotal, routeId, retailerId.
 * Applying a scheme writes the draft order's scheme rows (TempOrderScheme), its free lines and its
 * discounted line totals, the rows removeAppliedScheme/removeAppliedSchemes undo, and returns
 * RESULT_OK; a scheme whose bought quantity or order total is not reached is refused.
 */
public class AvailableSchemeForProductActivity extends BaseLocationActivity implements SchemeForProductAdapter.SchemeApplyListener {

    public Toolbar toolbar;
    public RecyclerView schemeList;
    public ArrayList<Scheme> schemes;
    public int productId;
    public boolean isSchemeForOrderTotal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_scheme);
        toolbar = findViewById(R.id.toolbar);
        schemeList = findViewById(R.id.scheme_list);

        Intent intent = getIntent();
        schemes = intent.getParcelableArrayListExtra("AvailableSchemes");
        // A missing extra becomes an empty list, so the adapter and the emptiness check below
        // never see null.
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        productId = intent.getIntExtra("selectedproductid", 0);
        isSchemeForOrderTotal = intent.getBooleanExtra("IsSchemeForOrderTotal", false);
        setRouteId(intent.getIntExtra("routeId", 0));
        setRetailerId(intent.getIntExtra("retailerId", 0));
        toolbar.setTitle(getString(R.string.available_scheme_title));
        setupToolbarBack(toolbar);

        if (intent.getBooleanExtra("IsSchemeApplied", false)) {
            // Marking runs before the adapter is built, so applied schemes appear as applied from
            // the first draw.
            markAppliedSchemes();
        }
        schemeList.setLayoutManager(new LinearLayoutManager(this));
        schemeList.setAdapter(new SchemeForProductAdapter(this, schemeList, schemes, this, intent.getBooleanExtra("IsSchemeShowApplied", false)));
        // The empty view shows only when no scheme was passed.
        findViewById(R.id.scheme_list_empty).setVisibility(schemes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Marks the schemes the draft order already carries, on this product's line or on the order. */
    public final void markAppliedSchemes() {
        List<TempOrderScheme> appliedRows = new ArrayList<>();
        try {
            if (isSchemeForOrderTotal) {
                // In order-total mode every order scheme row is compared; otherwise only the rows
                // on this product's draft line, and none when that line is missing.
                appliedRows = MonefsmApp.getDataManager().getAllOrderSchemes();
            } else {
                TempOrderDetail line = MonefsmApp.getDataManager().getTempOrderDetail(productId, false);
                if (line != null) {
                    appliedRows = line.getAppliedSchemes();
                }
            }
        } catch (SQLException e) {
            // On a database error appliedRows stays empty, so nothing is marked.
            e.printStackTrace();
        }
        for (Scheme scheme : schemes) {
            for (TempOrderScheme row : appliedRows) {
                // Matching is by scheme id. When several rows match, the factor of the last row
                // with a positive factor wins.
                if (row.getSchemeIdApplied() == scheme.getSchemeId()) {
                    scheme.setApplied(true);
                    // Only a positive factor is copied back; free-goods rows, saved with factor 0,
                    // leave the scheme's own value.
                    if (scheme.getSchemeOrderTotal() != null && row.getDiscountFactor() > 0) {
                        scheme.getSchemeOrderTotal().setAppliedDiscountFactor(row.getDiscountFactor());
                    }
                }
            }
        }
    }

    @Override
    public void applyScheme(Scheme scheme, double discountValue) {
        DatabaseHelper dataManager = MonefsmApp.getDataManager();
        // The path is fixed for the whole screen by the extra, not chosen per scheme.
        boolean applied = isSchemeForOrderTotal
                ? applyOnOrderTotal(dataManager, scheme, discountValue)
                : applyOnProducts(dataManager, scheme, discountValue);
        if (applied) {
            // On success the caller gets RESULT_OK; on refusal the screen stays open and shows the
            // message.
            setResult(RESULT_OK);
            finish();
        } else {
            CommonUtils.showMessage(schemeList, getString(R.string.scheme_condition_not_met));
        }
    }

    @Override
    public void dismiss() {
        finish();
    }

    /** The order total must reach the scheme's; an earlier order scheme is replaced. */
    public final boolean applyOnOrderTotal(DatabaseHelper dataManager, Scheme scheme, double discountValue) {
        SchemeOrderTotal orderTotal = scheme.getSchemeOrderTotal();
        double total = dataManager.getTempOrderTotal();
        // Refused when the scheme has no order-total part or the draft falls short, for example a
        // total of 4,500 against a threshold of 5,000; nothing has been removed at that point.
        if (orderTotal == null || total < orderTotal.getOrderTotal()) {
            return false;
        }
        dataManager.removeAppliedSchemes();
        // A zero discount value on the scheme means free products instead of a discount.
        if (orderTotal.getDiscountValue() == 0) {
            for (SchemeProduct free : orderTotal.getSchemeProducts()) {
                addFreeLine(dataManager, scheme, free, true);
            }
        } else {
            // With a percentage, a total of 5,000 and a value of 10 give 500, which a positive
            // maximum of 300 would cut to 300; a flat discount uses discountValue as is.
            double discount = orderTotal.isUsePercentage() ? total * discountValue / 100 : discountValue;
            if (orderTotal.isUsePercentage() && orderTotal.getMaxDiscountAmount() > 0) {
                discount = Math.min(discount, orderTotal.getMaxDiscountAmount());
            }
            // Saved with line id 0 and as an order scheme. discountValue is stored as the factor
            // that markAppliedSchemes later restores.
            dataManager.saveTempOrderScheme(schemeRow(scheme, 0, discount, discountValue, orderTotal.isUsePercentage(), true));
        }
        return true;
    }

    /**
     * Each bought product (or category) must have its quantity in the order's lines. A free scheme
     * adds its free lines; a discount is shared over the bought lines by their totals and taken off
     * them. An earlier scheme of this product is undone first.
     */
    public final boolean applyOnProducts(DatabaseHelper dataManager, Scheme scheme, double discountValue) {
        List<SchemeAppliedProduct> buys = scheme.getSchemeAppliedProducts();
        if (buys == null || buys.isEmpty()) {
            return false;
        }
        List<List<TempOrderDetail>> boughtLines = new ArrayList<>();
        for (SchemeAppliedProduct buy : buys) {
            // A category condition collects all the category's product ids; without one the list
            // is empty, so only the exact product can match.
            List<Integer> categoryProducts = buy.getAppliedProductCategoryId() > 0
                    ? dataManager.getProductIdsInCategory(buy.getAppliedProductCategoryId()) : new ArrayList<Integer>();
            List<TempOrderDetail> lines = new ArrayList<>();
            long quantity = 0;
            for (TempOrderDetail line : dataManager.getTempOrderDetails(false, 0)) {
                if (line.getProductId() == buy.getAppliedProductId() || categoryProducts.contains(line.getProductId())) {
                    lines.add(line);
                    quantity += line.getQuantity();
                }
            }
            // Quantities add up across matching lines: with 6 and 3 bought against a required 10,
            // the total of 9 refuses the whole scheme before anything is written.
            if (lines.isEmpty() || quantity < buy.getQuantity()) {
                return false;
            }
            boughtLines.add(lines);
        }

        // Runs only after every buy condition has passed.
        dataManager.removeAppliedScheme(productId);
        // The collected lines are swapped by ID for copies read after the removal, so the totals
        // used for shares below are the ones now in the database.
        List<TempOrderDetail> freshLines = dataManager.getTempOrderDetails(false, 0);
        for (List<TempOrderDetail> lines : boughtLines) {
            for (int j = 0; j < lines.size(); j++) {
                for (TempOrderDetail fresh : freshLines) {
                    if (fresh.getID() == lines.get(j).getID()) {
                        lines.set(j, fresh);
                    }
                }
            }
        }
        for (int i = 0; i < buys.size(); i++) {
            SchemeAppliedProduct buy = buys.get(i);
            double linesTotal = 0;
            for (TempOrderDetail line : boughtLines.get(i)) {
                linesTotal += line.getTotal();
            }
            // The argument discountValue sets the amount, while buy.getDiscountValue only decides
            // discount versus free goods: lines worth 1,000 at 5 percent give 50.
            double discount = buy.isUsePercentage() ? linesTotal * discountValue / 100 : discountValue;
            if (buy.getDiscountValue() == 0) {
                discount = 0;
            } else if (buy.isUsePercentage() && buy.getMaxDiscountAmount() > 0) {
                discount = Math.min(discount, buy.getMaxDiscountAmount());
            }
            for (TempOrderDetail line : boughtLines.get(i)) {
                // Each line's share is its part of the total: lines of 600 and 400 with a discount
                // of 50 get 30 and 20. When the lines total 0, every share is 0.
                double share = linesTotal > 0 ? line.getTotal() / linesTotal : 0;
                // A row is saved for every bought line, even with a zero discount, so each line
                // records the scheme that covers it.
                TempOrderScheme row = schemeRow(scheme, line.getID(), discount * share, discountValue, buy.isUsePercentage(), false);
                row.setShare(share);
                row.setAppliedOnCategory(buy.getAppliedProductCategoryId() > 0);
                dataManager.saveTempOrderScheme(row);
                if (discount > 0) {
                    // The line total is lowered by its share of the discount and written back.
                    line.setTotal(line.getTotal() - discount * share);
                    dataManager.updateTempOrderDetail(line);
                }
            }
            // Free lines are added only for buys whose discount value is 0.
            if (buy.getDiscountValue() == 0 && buy.getSchemeProducts() != null) {
                for (SchemeProduct free : buy.getSchemeProducts()) {
                    addFreeLine(dataManager, scheme, free, false);
                }
            }
        }
        return true;
    }

    /** A free line of the draft order (no price) with its scheme row. */
    public final void addFreeLine(DatabaseHelper dataManager, Scheme scheme, SchemeProduct free, boolean isOrderScheme) {
        TempOrderDetail line = new TempOrderDetail();
        line.setProductId(free.getProductId());
        line.setQuantity(free.getQuantity());
        line.setFree(true);
        line.setOrderType(0);
        dataManager.saveTempOrderDetail(line);
        // The row is linked through line.getID() as it stands after saveTempOrderDetail, with zero
        // discount and factor.
        TempOrderScheme row = schemeRow(scheme, line.getID(), 0, 0, false, isOrderScheme);
        row.setFree(true);
        dataManager.saveTempOrderScheme(row);
    }

    /**
     * Builds a row without saving it; callers save it, and applyOnProducts sets the share and the
     * category flag first.
     */
    public final TempOrderScheme schemeRow(Scheme scheme, int orderDetailId, double discountTotal, double discountFactor, boolean usePercentage, boolean isOrderScheme) {
        TempOrderScheme row = new TempOrderScheme();
        row.setSchemeIdApplied(scheme.getSchemeId());
        row.setOrderDetailId(orderDetailId);
        row.setDiscountTotal(discountTotal);
        row.setDiscountFactor(discountFactor);
        row.setUsePercentage(usePercentage);
        row.setOrderScheme(isOrderScheme);
        return row;
    }
}
