/*
 * Renders each OrdersDetails line of an order as one row. A row shows the product name, which
 * opens product info, plus its variant, quantity times MRP, line total, scheme name, discount or
 * free label, quantity in cases and units, and grand total. onBindViewHolder builds all of this
 * from the OrdersDetails and its Product. It looks up scheme names through MonefsmApp's database
 * helper and formats currency and numbers with AppUtils. When mode equals 9, scheme names,
 * discounts and the units line are hidden. allowCaseOrdering is read once in the constructor.
 * setTotalAmountText draws the grand total with a small currency and a larger amount.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.OrderScheme;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.util.AppPreferences;
import app.util.StringUtils;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;
import app.nav.Navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple adapter
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    public final Context context;
    public final ArrayList<OrdersDetails> orders;
    /**
     * This class only compares mode with 9; it also passes mode to AppUtils.formatCaseUnitText.
     */
    public int mode;
    public boolean allowCaseOrdering;

    public OrderDetailAdapter(Context context, int mode, ArrayList<OrdersDetails> orders) {
        this.context = context;
        this.orders = orders;
        this.mode = mode;
        // Read once at construction, so a preference change affects only adapters created
        // afterwards.
        allowCaseOrdering = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowCaseOrdering");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_orderdetail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrdersDetails ordersDetails = orders.get(position);
        Product product = ordersDetails.getProduct();
        CommonUtils.setTextWithInfoIcon(context, product.getName(), holder.aodCTVProductName);
        // The listener captures this bind's product, so each rebind of a recycled row replaces it.
        // A tap passes the product id under the key "selectedproductid" to the product info
        // screen.
        holder.aodCTVProductName.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("selectedproductid", product.getId());
                Navigator.openProductInfo(context, bundle);
            }
        });
        holder.aodCTVProductVariant.setText(product.getVariant());//Product varient
        // Example: quantity 3 and MRP 120.5 give 3, a small X, the currency, then 120.5 as
        // formatted by formatIndianDecimal. A zero or negative MRP hides the line.
        if (ordersDetails.getMRP() > 0) {
            holder.tv_qtyAndMRP.setVisibility(View.VISIBLE);
            holder.tv_qtyAndMRP.setText(CommonUtils.fromHtml(ordersDetails.getQuantity() + " <small> X </small> " + AppUtils.getCurrency() + " " + AppUtils.formatIndianDecimal(ordersDetails.getMRP())));//Product Qty And Mrp
        } else {
            holder.tv_qtyAndMRP.setVisibility(View.GONE);
        }

        // Uses only the first attached OrderScheme. The name is hidden in mode 9, with no schemes,
        // or when that scheme id is not found in the database.
        if (mode != 9) {
            if (ordersDetails.getOrderSchemes() != null && !ordersDetails.getOrderSchemes().isEmpty()) {
                holder.tv_SchemeName.setVisibility(View.VISIBLE);
                Scheme schemesById = MonefsmApp.getDatabaseHelper().getSchemeById(ordersDetails.getOrderSchemes().get(0).getSchemeId());
                if (schemesById != null) {
                    holder.tv_SchemeName.setText(schemesById.getName());//set name of identified scheme
                } else {
                    holder.tv_SchemeName.setVisibility(View.GONE);
                }
            } else {
                holder.tv_SchemeName.setVisibility(View.GONE);
            }
        } else {
            holder.tv_SchemeName.setVisibility(View.GONE);
        }

        // A zero or negative actual total hides the line total instead of showing 0.
        if (ordersDetails.getActualTotal() > 0) {
            holder.tv_ProductTotal.setVisibility(View.VISIBLE);
            holder.tv_ProductTotal.setText(AppUtils.formatIndianDecimal(ordersDetails.getActualTotal()));//total Product price,qty X Mrp
        } else {
            holder.tv_ProductTotal.setVisibility(View.GONE);
        }

        // A discount exists when the actual total exceeds the grand total. Example: actual 500 and
        // grand 450 show "-" followed by 50 formatted. This branch also re-sets the scheme name,
        // passed through StringUtils.sanitize.
        if (mode != 9 && ordersDetails.getActualTotal() > ordersDetails.getGrandTotal()) {
            boolean isPercentageSegment = false;
            if (ordersDetails.getOrderSchemes() != null && !ordersDetails.getOrderSchemes().isEmpty()) {
                // Each pass overwrites isPercentageSegment, so after the loop it holds the flag of
                // the last scheme in the list.
                for (OrderScheme orderScheme : ordersDetails.getOrderSchemes()) {
                    isPercentageSegment = orderScheme.isUsePercentage();
                    orderScheme.getDiscountFactor();
                }

                holder.tv_SchemeName.setVisibility(View.VISIBLE);//set scheme name
                List<OrderScheme> filteredSchemes = ordersDetails.getOrderSchemes();
                if (filteredSchemes != null && !filteredSchemes.isEmpty()) {
                    holder.tv_SchemeName.setVisibility(View.VISIBLE);
                    OrderScheme pos = filteredSchemes.get(0);
                    Scheme schemesById = MonefsmApp.getDatabaseHelper().getSchemeById(pos.getSchemeId());
                    if (schemesById != null) {
                        holder.tv_SchemeName.setText(StringUtils.sanitize(schemesById.getName()));
                    } else {

                        holder.tv_SchemeName.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_SchemeName.setVisibility(View.GONE);
                }
            } else {
                holder.tv_SchemeName.setVisibility(View.GONE);
            }

            // When that flag is set, the name is set again from the first scheme without
            // sanitizing, and 10 pixels of top padding are added.
            if (isPercentageSegment) {
                Scheme schemesById = MonefsmApp.getDatabaseHelper().getSchemeById(ordersDetails.getOrderSchemes().get(0).getSchemeId());
                if (schemesById != null) {
                    holder.tv_SchemeName.setText(schemesById.getName());
                }
                holder.tv_SchemeName.setPadding(0, 10, 0, 0);
            }
            holder.tvProductDiscountTotal.setVisibility(View.VISIBLE);//price/discount value
            holder.tvProductDiscountTotal.setText(String.format("-%s", AppUtils.formatIndianDecimal((ordersDetails.getActualTotal() - ordersDetails.getGrandTotal()))));

        } else if (mode != 9 && ordersDetails.isFree()) {
            holder.tvProductDiscountTotal.setVisibility(View.VISIBLE);//Specially for free products that are not discounted.
            holder.tvProductDiscountTotal.setText(R.string.free);
            holder.tvProductDiscountTotal.setAllCaps(true);
        } else {

            holder.tvProductDiscountTotal.setVisibility(View.GONE);
        }
        // A case size of 0 is shown as N/A. Otherwise the size is shown, e.g. "Unit Per Case :
        // 12".
        int unitPerCase = product.getUnitPerCase();
        String unitPerCaseText = unitPerCase == 0 ? "Unit Per Case : N/A" : "Unit Per Case : " + unitPerCase;
        // The unit-of-measure text joins the product's UoM variant and its unit. A null or empty
        // unit gives N/A.
        String unitOfMeasureText = (product.getUnitOfMeasure() != null && !TextUtils.isEmpty(product.getUnitOfMeasure())) ? "Unit of Measure : " + product.getUoMVariant() + " " + product.getUnitOfMeasure() : "Unit of Measure : N/A";

        if (allowCaseOrdering && mode != 9) {
            holder.aodCTVUnitPerCases.setText(unitPerCaseText);
            holder.aodCTVUnitOfMeasure.setText(unitOfMeasureText);
            holder.aodCTVUnitPerCases.setVisibility(View.GONE);
            holder.aodCTVUnitOfMeasure.setVisibility(View.GONE);
        } else {
            holder.aodCTVUnitPerCases.setVisibility(View.GONE);
            holder.aodCTVUnitOfMeasure.setVisibility(View.GONE);
        }
        // The quantity text comes from AppUtils using the case size, the raw quantity and the mode
        // together.
        holder.tv_totalQuantity.setText(AppUtils.formatCaseUnitText(unitPerCase, ordersDetails.getQuantity(), mode));

        // The raw unit count, e.g. "24 Qty", appears only when the product has a case size, case
        // ordering is on and mode is not 9. Locale.ENGLISH keeps the digits independent of the
        // device locale.
        if (unitPerCase != 0 && allowCaseOrdering && mode != 9) {
            holder.tvTotalQuantityInUnits.setVisibility(View.VISIBLE);
            holder.tvTotalQuantityInUnits.setText(String.format(Locale.ENGLISH, "%d Qty", ordersDetails.getQuantity()));
        } else {
            holder.tvTotalQuantityInUnits.setVisibility(View.GONE);
        }


        // The grand-total block appears only for a positive total on a line that is not free, so
        // free lines never show an amount here.
        if (ordersDetails.getGrandTotal() > 0 && !ordersDetails.isFree()) {
            holder.rel_grandTotal.setVisibility(View.VISIBLE);
            setTotalAmountText(holder, AppUtils.getCurrency(), AppUtils.formatIndianDecimal(ordersDetails.getGrandTotal()));
        } else {
            holder.rel_grandTotal.setVisibility(View.GONE);
        }
        // The bind-time position is stored as a tag keyed by the row view's own id. It is not
        // refreshed if items move without a rebind.
        holder.itemView.setTag(holder.itemView.getId(), position);
    }

    @Override

    public int getItemCount() {
        return orders.size();
    }

    /**
     * Sizes come from the sp10 and sp16 dimensions in pixels. The currency and the amount are
     * joined with a space, so the amount appears larger than its currency.
     */
    public final void setTotalAmountText(ViewHolder holder, String currency, String totalAmount) {
        int currencySize = context.getResources().getDimensionPixelSize(R.dimen.sp10);
        int productSize = context.getResources().getDimensionPixelSize(R.dimen.sp16);

        SpannableString text1 = new SpannableString(currency);
        // Each part gets its own SpannableString covering its full length. TextUtils.concat keeps
        // the spans, so the two sizes stay separate in the joined text.
        text1.setSpan(new AbsoluteSizeSpan(currencySize), 0, currency.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        SpannableString text2 = new SpannableString(totalAmount);
        text2.setSpan(new AbsoluteSizeSpan(productSize), 0, totalAmount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        holder.tv_totalAmountAfterDiscountApplied.setText(TextUtils.concat(text1, " ", text2));
    }

    /**
     * The twelve fields are filled by ButterKnife.bind in the constructor from the ids named in
     * the annotations; a row's views are found once when its holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.aodCTVProductName)
        public TextView aodCTVProductName;
        @BindView(R.id.aodCTVProductVariant)
        public TextView aodCTVProductVariant;
        @BindView(R.id.tv_qtyAndMRP)
        public TextView tv_qtyAndMRP;
        @BindView(R.id.tv_totalQuantity)
        public TextView tv_totalQuantity;
        @BindView(R.id.tv_totalQuantityInUnits)
        public CustomTextView tvTotalQuantityInUnits;
        @BindView(R.id.tv_ProductTotal)
        public TextView tv_ProductTotal;
        @BindView(R.id.tv_totalAmountAfterDiscountApplied)
        public TextView tv_totalAmountAfterDiscountApplied;
        @BindView(R.id.rel_grandTotal)
        public RelativeLayout rel_grandTotal;
        @BindView(R.id.tvProductDiscountTotal)
        public TextView tvProductDiscountTotal;
        @BindView(R.id.aodCTVUnitPerCases)
        public TextView aodCTVUnitPerCases;
        @BindView(R.id.aodCTVUnitOfMeasure)
        public TextView aodCTVUnitOfMeasure;
        @BindView(R.id.tv_SchemeName)
        public TextView tv_SchemeName;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
