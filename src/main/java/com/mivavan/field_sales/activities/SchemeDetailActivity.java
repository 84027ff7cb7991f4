/*
 * Shows one sales scheme, chosen by the integer extra "SelectedScheme" in the launching intent.
 * onCreate binds the views, then loadScheme fetches the Scheme from the app's data manager and
 * closes the screen if the id or the record is missing. bindScheme then fills in the name,
 * validity range, description and "applied on" label. It also adds rows to a "buy" list and a
 * "get" list for product-based and order-total schemes, showing either free products or a
 * discount. Both the up arrow and navigateToHome leave the screen through the normal back
 * behaviour.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.base.BaseLocationActivity;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.view.ViewCompat;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.dialogs.SchemeAppliedOnDialog;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.mivavan.field_sales.scheme.domain.model.SchemeProduct;

public class SchemeDetailActivity extends BaseLocationActivity {


    /**
     * Bound views. This is created in onCreate after the content view is set, since binding
     * searches that view tree.
     */
    public ViewHolder holder;
    /**
     * Scheme being shown. It is set only by loadScheme, read by bindScheme, and read again at
     * click time through the static getScheme.
     */
    public Scheme scheme;
    /**
     * The activity itself. It is used for resources, colours and strings.
     */
    public Context context;
    /**
     * Created in loadScheme just before bindScheme, so bindScheme must not run before loadScheme
     * has passed its checks.
     */
    public LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_detail);
        holder = new ViewHolder(this);
        context = SchemeDetailActivity.this;
        setSupportActionBar(holder.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.scheme_details);
        }
        // The toolbar is lifted by the dim5 dimension. ViewCompat applies this only where the
        // platform supports elevation.
        float elevation = context.getResources().getDimension(R.dimen.dim5);
        ViewCompat.setElevation(holder.toolbar, elevation);
        loadScheme(getIntent());



    }

    public final void loadScheme(Intent intent) {
        // 0 is also the default when the extra is absent, so a missing extra and an explicit 0
        // both count as "no scheme".
        int schemeId = intent.getIntExtra("SelectedScheme", 0);

        if (schemeId == 0) {
            // finish does not stop this method, so the return is what keeps bindScheme from
            // running without a scheme.
            finish();
            return;
        }

        scheme = MonefsmApp.getDataManager().getSchemeById(schemeId);

        // An id with no stored scheme closes the screen the same way, so bindScheme never sees a
        // null scheme.
        if (scheme == null) {
            finish();
            return;
        }

        inflater = LayoutInflater.from(SchemeDetailActivity.this);
        bindScheme();
    }

    /**
     * Maps the scheme's applied-on code to a label: 0 gives the "all" string, 1 territory, 2
     * retailer type and 3 the daily route title. Any other code, for example 7, falls through the
     * switch and returns an empty string.
     */
    public final String getAppliedOnLabel(int schemeAppliedOn){
        String label = "";
        switch (schemeAppliedOn){
            case 0:
                label = getString(R.string.all);
                break;
            case 1:
                label = getString(R.string.territory);
                break;
            case 2:
                label = getString(R.string.retailer_type);
                break;
            case 3:
                label = getString(R.string.dailyroute_actionbar_title);
                break;
        }
        return label;
    }

    /**
     * Fills every view from the scheme field, so it needs loadScheme to have set scheme and
     * inflater first. The product block and the order-total block are independent. If both are
     * present, both add rows to the same lists, and the order-total block's buy label is the one
     * left showing.
     */
    public final void bindScheme() {
        holder.mTvSchemeName.setText(scheme.getName());
        // Each of the three suffixes (unit, currency, percent) starts with two spaces to separate
        // it from the number it follows. Each is styled once with the small size and the secondary
        // text colour, then reused after every large number.
        String qty = "  " + getString(R.string.unit);
        String currencyString = "  " + AppUtils.getCurrency();
        int largeTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp22);
        int smallTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp15);

        Spannable spannableQty = new SpannableString(qty);
        spannableQty.setSpan(new AbsoluteSizeSpan(smallTextSize), 0, qty.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableQty.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text)), 0, qty.length(), 0);

        Spannable spannableCurrencyString = new SpannableString(currencyString);
        spannableCurrencyString.setSpan(new AbsoluteSizeSpan(smallTextSize), 0, currencyString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableCurrencyString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text)), 0, currencyString.length(), 0);

        String percent = "  %";
        Spannable spannablePercent = new SpannableString(percent);
        spannablePercent.setSpan(new AbsoluteSizeSpan(smallTextSize), 0, percent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannablePercent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text)), 0, percent.length(), 0);


        // Start and end dates are both converted with the default time zone as source and target.
        // They are wrapped in grey font tags, which fromHtml turns into styled text.
        holder.mTvSchemeValidity.setText(CommonUtils.fromHtml("   <font color='#777777'>" + DateTimeUtils.convertDateTimeToUsDate(scheme.getStartDate(), DateTimeUtils.getDefaultTimeZone(), DateTimeUtils.getDefaultTimeZone()) + "</font>  to     <font color='#777777'>" + DateTimeUtils.convertDateTimeToUsDate(scheme.getEndDate(), DateTimeUtils.getDefaultTimeZone(), DateTimeUtils.getDefaultTimeZone()) + "</font> "));

        // TextUtils.isEmpty is true for null as well as "", so a scheme without a description
        // hides the view instead of showing only the trailing space.
        if (!TextUtils.isEmpty(scheme.getDescription())){
            holder.mTvSchemeDescription.setText(CommonUtils.fromHtml("<font color='#777777'>" + scheme.getDescription() + "</font> "));
        } else {
            holder.mTvSchemeDescription.setVisibility(View.GONE);
        }

        holder.mTvSchemeAppliedOn.setText(getAppliedOnLabel(scheme.getSchemeAppliedOn()));

        // Code 0 (all) leaves the icon in its layout state and attaches no click listener. Any
        // other code shows the territory icon and makes the row open a dialog.
        if (scheme.getSchemeAppliedOn() != 0) {
            holder.img_scheme_applied.setImageResource(R.drawable.ic_territory);
            holder.img_scheme_applied.setVisibility(View.VISIBLE);

            holder.rvAppliedScheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the label for the current code and the scheme's
                    // applied-on list. Both are read through the static helpers when the row is
                    // clicked, not when the listener is created.
                    SchemeAppliedOnDialog.newInstance(getAppliedOnText(SchemeDetailActivity.this, getScheme(SchemeDetailActivity.this).getSchemeAppliedOn()), getScheme(SchemeDetailActivity.this).getSchemeAppliedOns()).show(getSupportFragmentManager(), SchemeAppliedOnDialog.class.getSimpleName());
                }
            });
        }

        if(scheme.getSchemeAppliedProducts() != null){
            holder.mTvBuyLabel.setText(getString(R.string.buy));
            holder.mTvGetLabel.setText(getString(R.string.get));
            for (SchemeAppliedProduct product : scheme.getSchemeAppliedProducts()){
                // The row is inflated with the buy list as parent for layout parameters but not
                // attached. It is added only after its get-side rows, further down this iteration.
                View childView = inflater.inflate(R.layout.layout_scheme_product, holder.mLlBuyProducts, false);
                TextView tv_lsdQuantity = (TextView) childView.findViewById(R.id.lsdQuantity);
                TextView tv_lsdProductName = (TextView) childView.findViewById(R.id.lsdProductName);

                // The quantity is drawn large, followed by the small unit suffix. For example,
                // quantity 5 becomes "5" at sp22 and then two spaces and the unit word at sp15.
                String qty1 = String.valueOf(product.getQuantity());
                Spannable spannable1 = new SpannableString(qty1);
                spannable1.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, qty1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_lsdQuantity.setText(TextUtils.concat(spannable1, spannableQty));

                // A category id above 0 takes precedence and shows "from <category name>
                // (category)". Otherwise a product id above 0 shows the product name. If neither
                // is above 0, the name view keeps its layout text.
                if(product.getAppliedProductCategoryId() > 0){
                    tv_lsdProductName.setText(String.format("%s %s (%s)", getString(R.string.from), product.getAppliedProductCategoryName(), getString(R.string.category)));
                } else if(product.getAppliedProductId() > 0){
                    tv_lsdProductName.setText(product.getAppliedProductName());
                }



                // A discount value of 0 means the reward is free products: one get-side row is
                // added per SchemeProduct of this applied product.
                if(product.getDiscountValue() == 0){
                    for (SchemeProduct product2 : product.getSchemeProducts()){
                        View childView2 = inflater.inflate(R.layout.layout_scheme_product, holder.mLlGetProducts, false);
                        TextView tv_lsdQuantity2 = (TextView) childView2.findViewById(R.id.lsdQuantity);
                        TextView tv_lsdProductName2 = (TextView) childView2.findViewById(R.id.lsdProductName);

                        String qty2 = String.valueOf(product2.getQuantity());
                        Spannable spannable2 = new SpannableString(qty2);
                        spannable2.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, qty2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_lsdQuantity2.setText(TextUtils.concat(spannable2, spannableQty));

                        tv_lsdProductName2.setText(product2.getProductName());

                        holder.mLlGetProducts.addView(childView2);
                    }
                } else {
                    // Any non-zero discount value adds a single discount row instead of a product
                    // list.
                    View childView2 = inflater.inflate(R.layout.layout_scheme_discount, holder.mLlGetProducts, false);
                    EditText et_lsdQuantity = (EditText) childView2.findViewById(R.id.lsdQuantity);
                    TextView tv_lsdProductName3 = (TextView) childView2.findViewById(R.id.lsdProductName);

                    // An applied discount factor of -1 means none is set, so the plain discount value is shown
                    double discountValue = product.getAppliedDiscountFactor() == -1 ? product.getDiscountValue() : product.getAppliedDiscountFactor();

                    holder.mLlGetProducts.addView(childView2);
                    String disc = getString(R.string.discount);

                    // The value is turned into text through String.valueOf on a double. A factor
                    // of -1 with a discount value of 10 therefore displays as "10.0".
                    String disc_value = String.valueOf(discountValue);
                    Spannable disc_value_span = new SpannableString(disc_value);
                    disc_value_span.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, disc_value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    Spannable disc_value_span2 = new SpannableString(disc_value);
                    disc_value_span2.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, disc_value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    // The discount field is disabled and unfocusable, so it works only as a
                    // read-only display of the value.
                    et_lsdQuantity.setEnabled(false);
                    et_lsdQuantity.setFocusable(false);
                    et_lsdQuantity.setFocusableInTouchMode(false);


                    // A percentage discount gets the "  %" suffix and, when a positive maximum
                    // amount is set, a " (MAX - <amount>)" tail on its label. A flat discount gets
                    // the currency suffix instead.
                    if(product.isUsePercentage()){

                        et_lsdQuantity.setText(TextUtils.concat(disc_value_span,spannablePercent));

                        if (product.getMaxDiscountAmount() > 0){
                            disc += " (MAX - "+product.getMaxDiscountAmount()+")";
                        }
                    } else {

                        et_lsdQuantity.setText(TextUtils.concat(disc_value_span2,spannableCurrencyString));
                    }

                    tv_lsdProductName3.setText(disc);



                }

                // The buy row is added after its get-side rows, but each sits in its own list, so
                // the two lists stay in the same product order.
                holder.mLlBuyProducts.addView(childView);

            }

            // Both lists are asked to redraw after all rows have been added.
            holder.mLlGetProducts.invalidate();
            holder.mLlBuyProducts.invalidate();
        }

        if(scheme.getSchemeOrderTotal() != null){

            // The buy label is overwritten here, so an order-total scheme always reads "on order
            // total of" even when product rows were also added above.
            holder.mTvBuyLabel.setText(getString(R.string.on_order_total_of));
            holder.mTvGetLabel.setText(getString(R.string.get));

            // A single buy row holds the order total with the currency suffix. The name view is
            // hidden and the amount is aligned to the start.
            View childView = inflater.inflate(R.layout.layout_scheme_product, holder.mLlBuyProducts, false);
            TextView tv_lsdQuantity1 = (TextView) childView.findViewById(R.id.lsdQuantity);
            TextView tv_lsdProductName1 = (TextView) childView.findViewById(R.id.lsdProductName);

            tv_lsdProductName1.setVisibility(View.GONE);
            tv_lsdQuantity1.setGravity(Gravity.START);

            String qty1 = String.valueOf(scheme.getSchemeOrderTotal().getOrderTotal());
            Spannable spannable1 = new SpannableString(qty1);
            spannable1.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, qty1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_lsdQuantity1.setText(TextUtils.concat(spannable1, spannableCurrencyString));

            // Same rule as for products: a discount value of 0 lists free products, and anything
            // else shows one discount row.
            if(scheme.getSchemeOrderTotal().getDiscountValue() == 0){
                for (SchemeProduct product2 : scheme.getSchemeOrderTotal().getSchemeProducts()){
                    View childView2 = inflater.inflate(R.layout.layout_scheme_product, holder.mLlGetProducts, false);
                    TextView tv_lsdQuantity2 = (TextView) childView2.findViewById(R.id.lsdQuantity);
                    TextView tv_lsdProductName2 = (TextView) childView2.findViewById(R.id.lsdProductName);

                    String qty2 = String.valueOf(product2.getQuantity());
                    Spannable spannable2 = new SpannableString(qty2);
                    spannable2.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, qty2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_lsdQuantity2.setText(TextUtils.concat(spannable2, spannableQty));

                    tv_lsdProductName2.setText(product2.getProductName());

                    holder.mLlGetProducts.addView(childView2);
                }
            } else {
                View childView2 = inflater.inflate(R.layout.layout_scheme_discount, holder.mLlGetProducts, false);
                EditText et_lsdQuantity = (EditText) childView2.findViewById(R.id.lsdQuantity);
                TextView tv_lsdProductName2 = (TextView) childView2.findViewById(R.id.lsdProductName);

                // As above, -1 as the applied factor means the plain discount value is shown.
                double discountValue = scheme.getSchemeOrderTotal().getAppliedDiscountFactor() == -1 ? scheme.getSchemeOrderTotal().getDiscountValue() : scheme.getSchemeOrderTotal().getAppliedDiscountFactor();

                String disc = context.getString(R.string.discount);

                et_lsdQuantity.setEnabled(false);
                et_lsdQuantity.setFocusable(false);
                et_lsdQuantity.setFocusableInTouchMode(false);

                String disc_value = String.valueOf(discountValue);
                Spannable disc_value_span = new SpannableString(disc_value);
                disc_value_span.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, disc_value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                Spannable disc_value_span2 = new SpannableString(disc_value);
                disc_value_span2.setSpan(new AbsoluteSizeSpan(largeTextSize), 0, disc_value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                if(scheme.getSchemeOrderTotal().isUsePercentage()){

                    et_lsdQuantity.setText(TextUtils.concat(disc_value_span,spannablePercent));

                    if (scheme.getSchemeOrderTotal().getMaxDiscountAmount() > 0){
                        disc += " (MAX - "+ scheme.getSchemeOrderTotal().getMaxDiscountAmount()+")";
                    }
                } else {

                    et_lsdQuantity.setText(TextUtils.concat(disc_value_span2,spannableCurrencyString));
                }

                tv_lsdProductName2.setText(disc);

                holder.mLlGetProducts.addView(childView2);
            }

            holder.mLlBuyProducts.addView(childView);

            holder.mLlGetProducts.invalidate();
            holder.mLlBuyProducts.invalidate();
        }
    }


    @Override
    public void navigateToHome() {
    super.onBackPressed();
    }

    /**
     * Static access to the label lookup. The row click listener uses it to build the dialog title
     * text.
     */
    public static String getAppliedOnText(SchemeDetailActivity schemeDetailActivity, int schemeAppliedOn){
        return   schemeDetailActivity.getAppliedOnLabel(schemeAppliedOn);
    }

    /**
     * Returns the scheme field as it is when called, so the click listener sees whatever
     * loadScheme last stored.
     */
    public static Scheme getScheme(SchemeDetailActivity schemeDetailActivity) {
        return schemeDetailActivity.scheme;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow is handled as back. The call still falls through to the superclass, whose
        // result is returned.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Views of activity_scheme_detail, each bound by the id in its annotation. The image field
     * uses the img_territory id.
     */
    public static class ViewHolder {
        @BindView(R.id.tvSchemeName)
        public CustomTextView mTvSchemeName;
        @BindView(R.id.tvSchemeValidity)
        public CustomTextView mTvSchemeValidity;
        @BindView(R.id.tvSchemeDescription)
        public CustomTextView mTvSchemeDescription;
        @BindView(R.id.tvSchemeAppliedOn)
        public CustomTextView mTvSchemeAppliedOn;
        @BindView(R.id.tvBuyLabel)
        public TextView mTvBuyLabel;
        @BindView(R.id.llBuyProducts)
        public LinearLayout mLlBuyProducts;
        @BindView(R.id.tvGetLabel)
        public TextView mTvGetLabel;
        @BindView(R.id.llGetProducts)
        public LinearLayout mLlGetProducts;
        @BindView(R.id.img_territory)
        public ImageView img_scheme_applied;
        @BindView(R.id.rv_applied_scheme)
        public RelativeLayout rvAppliedScheme;
        @BindView(R.id.toolbar)
        public Toolbar toolbar;

        /**
         * Binds from the activity's content view, so the activity must have called setContentView
         * first.
         */
        public ViewHolder(Activity target) {
            ButterKnife.bind(this, target);
        }
    }


}
