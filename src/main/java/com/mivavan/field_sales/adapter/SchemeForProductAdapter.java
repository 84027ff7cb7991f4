/*
 * Shows a list of sales schemes. Each row has a buy column and a get column, rebuilt from the
 * scheme on every bind. Per-product entries and the order-total entry both add rows: free products
 * are listed with quantities, while discounts get an amount field that can be edited only for
 * percentage discounts in apply mode. The current discount lives as a Double tag on the holder's
 * tvGetLabel. Binding sets it, the field's text watcher updates it, and the apply button's click
 * handler reads it, then either passes it to SchemeApplyListener or calls dismiss.
 */
package com.mivavan.field_sales.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedProduct;
import com.mivavan.field_sales.scheme.domain.model.SchemeProduct;

import app.util.CommonUtils;
import app.util.AppUtils;
import app.util.KeyboardUtils;
import app.util.RangeInputFilter;

import java.util.List;

public class SchemeForProductAdapter extends RecyclerView.Adapter<SchemeForProductAdapter.ViewHolder> {

    public static final String TAG = SchemeForProductAdapter.class.getSimpleName();
    public final List<Scheme> schemes;
    public final LayoutInflater inflater;
    public final Activity activity;
    /**
     * When false, the apply button and icon are hidden and every discount field is disabled, so
     * the list is read-only.
     */
    public final boolean applyMode;
    /**
     * Receives applyScheme with the clicked row's scheme and the tagged discount, or dismiss when
     * the button already reads as applied.
     */
    public final SchemeApplyListener listener;

    /**
     * applyScheme gets the row's scheme and the tvGetLabel tag value, which stays 0.0 when no
     * discount row set one.
     */
    public interface SchemeApplyListener {
        void applyScheme(Scheme scheme, double discountValue);

        void dismiss();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes to it show up in later binds;
     * the inflater comes from the activity.
     */
    public SchemeForProductAdapter(Activity activity, RecyclerView recyclerView, List<Scheme> schemes, SchemeApplyListener schemeApplyListener, boolean isApplyMode) {
        this.schemes = schemes;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        listener = schemeApplyListener;
        applyMode = isApplyMode;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Resets the shared discount tag so a recycled holder never carries the previous scheme's
        // value; free-product schemes keep this 0.0.
        holder.tvGetLabel.setTag(new Double(0.0));

        Scheme scheme = schemes.get(position);
        holder.tvSchemeName.setText(scheme.getName());

        // Suffixes start with two spaces so they stand apart from the number before them.
        String unit = "  " + activity.getString(R.string.unit);
        String currency = "  " + AppUtils.getCurrency();
        String percentage = "  %";

        // Numbers use the sp22 dimension and suffixes the sp15 one, read as pixel sizes because
        // AbsoluteSizeSpan's int constructor takes pixels.
        int textSLarge = activity.getResources().getDimensionPixelSize(R.dimen.sp22);
        int textSSmall = activity.getResources().getDimensionPixelSize(R.dimen.sp15);

        // smaller, secondary-coloured unit suffix shown after quantities
        final Spannable orderTotalUnit = new SpannableString(unit);
        orderTotalUnit.setSpan(new AbsoluteSizeSpan(textSSmall), 0, unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        orderTotalUnit.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.secondary_text)), 0, unit.length(), 0);

        // Each suffix Spannable is built once and reused in several concatenations, which is fine
        // because TextUtils.concat copies the spans into new text.
        final Spannable orderTotalRs = new SpannableString(currency);
        orderTotalRs.setSpan(new AbsoluteSizeSpan(textSSmall), 0, currency.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        orderTotalRs.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.secondary_text)), 0, currency.length(), 0);

        final Spannable orderTotalPercentage = new SpannableString(percentage);
        orderTotalPercentage.setSpan(new AbsoluteSizeSpan(textSSmall), 0, percentage.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        orderTotalPercentage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.secondary_text)), 0, percentage.length(), 0);

        // In apply mode the button starts as applied, with teal text and icon tint, or as apply. A
        // percentage discount row later overwrites this with update or apply, and that text
        // decides what a click does.
        if (applyMode) {
            holder.tvSchemeApply.setVisibility(View.VISIBLE);
            holder.imgSchemeApply.setVisibility(View.VISIBLE);

            if (scheme.isApplied()) {
                holder.tvSchemeApply.setText(activity.getString(R.string.applied));
                holder.tvSchemeApply.setTextColor(ContextCompat.getColor(activity, R.color.teal_600));
                ImageViewCompat.setImageTintList(holder.imgSchemeApply, ColorStateList.valueOf(
                        ContextCompat.getColor(activity, R.color.teal_600)
                ));
            } else {
                holder.tvSchemeApply.setText(activity.getString(R.string.apply));
            }
        } else {
            holder.tvSchemeApply.setVisibility(View.GONE);
            holder.imgSchemeApply.setVisibility(View.GONE);
        }

        // A recycled holder still holds the previous scheme's rows, so both columns are emptied
        // before rebuilding.
        holder.llGetProducts.removeAllViewsInLayout();
        holder.llBuyProducts.removeAllViewsInLayout();
        // Per-product part: each applied product adds one buy row, plus either its free products
        // or one discount row in the get column.
        if (scheme.getSchemeAppliedProducts() != null) {
            holder.tvBuyLabel.setText(activity.getString(R.string.buy));
            holder.tvGetLabel.setText(activity.getString(R.string.get));
            for (SchemeAppliedProduct schemeBuy : scheme.getSchemeAppliedProducts()) {
                View buyDetails = inflater.inflate(R.layout.layout_scheme_product, holder.llBuyProducts, false);
                TextView quantity = buyDetails.findViewById(R.id.lsdQuantity);
                TextView productName = buyDetails.findViewById(R.id.lsdProductName);

                String qty = String.valueOf(schemeBuy.getQuantity());
                final Spannable orderTotalQuantity = new SpannableString(qty);
                orderTotalQuantity.setSpan(new AbsoluteSizeSpan(textSLarge), 0, qty.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                CharSequence buyQuantity = TextUtils.concat(orderTotalQuantity, orderTotalUnit);
                quantity.setText(buyQuantity);
                // A positive category id takes precedence over a product id and fills the
                // from_category format string. If neither is positive, the name keeps the layout's
                // default text.
                if (schemeBuy.getAppliedProductCategoryId() > 0) {
                    String fromCategory = activity.getString(R.string.from_category);
                    productName.setText(String.format(fromCategory, schemeBuy.getAppliedProductCategoryName()));
                } else if (schemeBuy.getAppliedProductId() > 0) {
                    productName.setText(schemeBuy.getAppliedProductName());
                }

                // A zero discount value means the entry gives free products, each shown with its
                // quantity and the unit suffix.
                if (schemeBuy.getDiscountValue() == 0) {
                    // free product
                    for (SchemeProduct schemeGet : schemeBuy.getSchemeProducts()) {
                        View getDetails = inflater.inflate(R.layout.layout_scheme_product, holder.llGetProducts, false);
                        TextView quantityGet = getDetails.findViewById(R.id.lsdQuantity);
                        TextView productNameGet = getDetails.findViewById(R.id.lsdProductName);

                        String quantityFree = String.valueOf(schemeGet.getQuantity());
                        final Spannable orderTotalQuantityFree = new SpannableString(quantityFree);
                        orderTotalQuantityFree.setSpan(new AbsoluteSizeSpan(textSLarge), 0, quantityFree.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        CharSequence getQuantity = TextUtils.concat(orderTotalQuantityFree, orderTotalUnit);

                        quantityGet.setText(getQuantity);
                        productNameGet.setText(schemeGet.getProductName());

                        holder.llGetProducts.addView(getDetails);
                    }
                } else {
                    // discount details
                    View discountDetails = inflater.inflate(R.layout.layout_scheme_discount, holder.llGetProducts, false);
                    // In the discount layout the lsdQuantity id is an EditText holding the
                    // discount amount.
                    final EditText discountValueEditText = discountDetails.findViewById(R.id.lsdQuantity);

                    // Done hides the keyboard and cursor and makes the field unfocusable until it
                    // is touched again. Returning false still lets the default action handling
                    // run.
                    discountValueEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    discountValueEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(
                                TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                KeyboardUtils.hideKeyboard(activity);
                                discountValueEditText.setCursorVisible(false);
                                discountValueEditText.setFocusable(false);
                                discountValueEditText.setFocusableInTouchMode(false);
                            }
                            return handled;
                        }
                    });

                    TextView productNameGet = discountDetails.findViewById(R.id.lsdProductName);
                    TextView percentageLabel = discountDetails.findViewById(R.id.lbl_percentage);
                    // An applied factor of -1 means none has been applied yet, so the scheme's own
                    // discount is shown. For example, discount 10 with factor -1 gives 10.0, while
                    // factor 7.5 gives 7.5.
                    double discountValue = (schemeBuy.getAppliedDiscountFactor() == -1) ? schemeBuy.getDiscountValue() : schemeBuy.getAppliedDiscountFactor();

                    // The text is set before the filters and watcher are attached, so this initial
                    // value is neither filtered nor written to the tag by the watcher.
                    discountValueEditText.setText(String.format("%s", discountValue));
                    holder.llGetProducts.addView(discountDetails);

                    String quantityDiscount = activity.getString(R.string.discount);
                    String finalDiscountValue = String.valueOf(discountValue);
                    final Spannable discountSpannable = new SpannableString(finalDiscountValue);
                    discountSpannable.setSpan(new AbsoluteSizeSpan(textSLarge), 0, finalDiscountValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    final Spannable discountSpan = new SpannableString(finalDiscountValue);
                    discountSpan.setSpan(new AbsoluteSizeSpan(textSLarge), 0, finalDiscountValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    // Only percentage discounts show the percent label and the editable
                    // background; fixed amounts swap the field's text for amount plus currency
                    // further down.
                    if (schemeBuy.isUsePercentage()) {
                        percentageLabel.setVisibility(View.VISIBLE);
                        discountValueEditText.setBackground(ContextCompat.getDrawable(activity, R.drawable.edittext_bg_selector));
                        percentageLabel.setText(orderTotalPercentage);
                        // A positive cap is appended to the discount label together with the
                        // currency symbol; zero or less adds nothing.
                        if (schemeBuy.getMaxDiscountAmount() > 0)
                            quantityDiscount += " (MAX - " + AppUtils.getCurrency() + " " + (schemeBuy.getMaxDiscountAmount()) + ")";
                        // An applied percentage scheme reads update instead of applied, so a click
                        // re-applies the edited value instead of dismissing.
                        if (applyMode) {
                            if (scheme.isApplied()) {
                                holder.tvSchemeApply.setText(activity.getString(R.string.update));
                            } else {
                                holder.tvSchemeApply.setText(activity.getString(R.string.apply));
                            }
                            discountValueEditText.setEnabled(true);
                            // Touching makes the field focusable again after Done or focus loss
                            // turned that off. Returning false lets the touch continue, so the
                            // field takes focus and places the cursor.
                            discountValueEditText.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    v.setFocusable(true);
                                    v.setFocusableInTouchMode(true);
                                    return false;
                                }
                            });

                            // Losing focus turns focusability off and hides the keyboard, so input
                            // resumes only after another touch; gaining focus brings back the
                            // cursor that Done hid.
                            discountValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        discountValueEditText.setFocusable(false);
                                        discountValueEditText.setFocusableInTouchMode(false);
                                        KeyboardUtils.hideKeyboard(activity);
                                    } else {
                                        discountValueEditText.setCursorVisible(true);
                                    }
                                }
                            });

                            // Android runs these filters in array order, each on the previous
                            // one's output. First comes RangeInputFilter, given 0 and the scheme's
                            // configured discount. Then comes an unsigned-decimal digits filter
                            // limited to three integer and two decimal digits.
                            discountValueEditText.setFilters(new InputFilter[]{new RangeInputFilter(0, schemeBuy.getDiscountValue()), new DigitsKeyListener(false, true) {
                                public int maxIntegerDigits = 3;
                                public int maxDecimalDigits = 2;

                                @Override
                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                    String discountValueString = discountValueEditText.getText().toString();
                                    // The check reads the field's current text. With no dot,
                                    // indexOf gives -1 and the edit passes; a dot at index 3 or
                                    // later rejects it. Inserting at dstart predicts the new text:
                                    // '12.3' plus '4' gives '12.34' and is accepted, while '12.34'
                                    // plus '5' has three decimals and returns empty, dropping the
                                    // input.
                                    if (discountValueString.indexOf(".") < maxIntegerDigits) {
                                        StringBuilder finalString = new StringBuilder(discountValueString);
                                        System.out.println("Discount Value string = " + finalString);
                                        finalString.insert(dstart, source);
                                        String updatedstring = finalString.toString();
                                        // A dot typed into an empty field becomes '0.', so the
                                        // text never starts with the separator.
                                        if (updatedstring.equals("."))
                                            return "0.";
                                        // Without a dot at most three digits are allowed; for
                                        // example, '100' plus '5' gives '1005' and is rejected.
                                        if (!updatedstring.contains(".")) {
                                            if (updatedstring.length() <= maxIntegerDigits) {

                                            } else {
                                                return "";
                                            }
                                        } else if (updatedstring.substring(updatedstring.indexOf(".") + 1).length() <= maxDecimalDigits) {
                                        } else
                                            return "";
                                        // Accepted input still passes the parent digits filter,
                                        // which drops characters other than digits and a single
                                        // decimal point.
                                        return super.filter(source, start, end, dest, dstart, dend);
                                    }
                                    return "";

                                }
                            }});
                            discountValueEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }


                                @Override
                                public void afterTextChanged(Editable s) {
                                    // An empty field stores the marker so the click handler asks
                                    // for a value. A lone dot counts as 0, and any other text is
                                    // parsed as the new discount.
                                    if (!TextUtils.isEmpty(discountValueEditText.getText().toString())) {
                                        if (discountValueEditText.getText().toString().equals(".")) {
                                            holder.tvGetLabel.setTag(new Double(0));

                                        } else
                                            holder.tvGetLabel.setTag(Double.parseDouble(discountValueEditText.getText().toString()));
                                    } else
                                        // marker for an empty discount field
                                        holder.tvGetLabel.setTag(new Double(9.99999999999999E14));
                                }
                            });
                        } else {
                            // Outside apply mode the percentage field is shown but cannot be
                            // edited or focused.
                            discountValueEditText.setEnabled(false);
                            discountValueEditText.setFocusable(false);
                            discountValueEditText.setFocusableInTouchMode(false);
                        }
                        // Set after the listeners so an untouched field still sends the shown
                        // discount; later edits replace it through the watcher.
                        holder.tvGetLabel.setTag(new Double(discountValue));
                    } else {
                        percentageLabel.setVisibility(View.GONE);
                        // A fixed amount is shown as the value plus the small currency suffix and
                        // stays read-only; the tag holds the raw number, e.g. 25.0.
                        discountValueEditText.setText(TextUtils.concat(discountSpan, orderTotalRs));
                        discountValueEditText.setEnabled(false);
                        discountValueEditText.setFocusable(false);
                        discountValueEditText.setFocusableInTouchMode(false);

                        holder.tvGetLabel.setTag(new Double(discountValue));
                    }
                    // The label under the field is the discount text, with the MAX suffix when a
                    // cap was added.
                    productNameGet.setText(quantityDiscount);
                }

                // The buy row is appended after its get rows, so buy and get entries keep the same
                // order.
                holder.llBuyProducts.addView(buyDetails);
            }
            holder.llGetProducts.invalidate();
            holder.llBuyProducts.invalidate();
        }

        // Order-total part: it runs after the per-product part and overwrites the buy label, so
        // when both exist their rows share the columns under the order-total labels.
        if (scheme.getSchemeOrderTotal() != null) {
            holder.tvBuyLabel.setText(activity.getString(R.string.on_order_total_of));
            holder.tvGetLabel.setText(activity.getString(R.string.get));
            // The order-total row goes in the buy column with its name hidden and the amount
            // left-aligned: the total's String.valueOf text in large size, then the small currency
            // suffix.
            View getDetails = inflater.inflate(R.layout.layout_scheme_product, holder.llBuyProducts, false);
            TextView quantityGet = getDetails.findViewById(R.id.lsdQuantity);
            TextView productNameGet = getDetails.findViewById(R.id.lsdProductName);
            productNameGet.setVisibility(View.GONE);
            quantityGet.setGravity(Gravity.LEFT);

            String qty = String.valueOf(scheme.getSchemeOrderTotal().getOrderTotal());
            final Spannable orderTotalQuantity = new SpannableString(qty);
            orderTotalQuantity.setSpan(new AbsoluteSizeSpan(textSLarge), 0, qty.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            CharSequence getQuantity = TextUtils.concat(orderTotalQuantity, orderTotalRs);
            quantityGet.setText(getQuantity);

            // A zero discount again means free products, each listed in the get column with its
            // quantity.
            if (scheme.getSchemeOrderTotal().getDiscountValue() == 0) {
                // free product
                for (SchemeProduct schemeGet : scheme.getSchemeOrderTotal().getSchemeProducts()) {
                    View freeOrderTotal = inflater.inflate(R.layout.layout_scheme_product, holder.llGetProducts, false);
                    TextView quantityFree = freeOrderTotal.findViewById(R.id.lsdQuantity);
                    TextView productNameFree = freeOrderTotal.findViewById(R.id.lsdProductName);

                    String quantityFreeOrderTotal = String.valueOf(schemeGet.getQuantity());
                    final Spannable orderTotalFree = new SpannableString(quantityFreeOrderTotal);
                    orderTotalFree.setSpan(new AbsoluteSizeSpan(textSLarge), 0, quantityFreeOrderTotal.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    CharSequence getFreeOrderTotal = TextUtils.concat(orderTotalFree, orderTotalUnit);

                    quantityFree.setText(getFreeOrderTotal);
                    productNameFree.setText(schemeGet.getProductName());

                    holder.llGetProducts.addView(freeOrderTotal);
                }
            } else {
                // discount order total
                View discountDetails = inflater.inflate(R.layout.layout_scheme_discount, holder.llGetProducts, false);
                final EditText discountValueEditText = discountDetails.findViewById(R.id.lsdQuantity);

                discountValueEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                discountValueEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(
                            TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            KeyboardUtils.hideKeyboard(activity);
                            discountValueEditText.setCursorVisible(false);
                            discountValueEditText.setFocusable(false);
                            discountValueEditText.setFocusableInTouchMode(false);
                        }
                        return handled;
                    }
                });

                TextView productNameDiscount = discountDetails.findViewById(R.id.lsdProductName);
                TextView percentageLabel = discountDetails.findViewById(R.id.lbl_percentage);

                // Same choice as for a product discount: -1 means no applied factor, so the order
                // total's own discount value is used.
                double discountValue = (scheme.getSchemeOrderTotal().getAppliedDiscountFactor() == -1) ? scheme.getSchemeOrderTotal().getDiscountValue() : scheme.getSchemeOrderTotal().getAppliedDiscountFactor();

                discountValueEditText.setText(String.format("%s", discountValue));

                String quantityDiscount = activity.getString(R.string.discount);
                String finalDiscountValue = String.valueOf(discountValue);
                final Spannable discountSpannable = new SpannableString(finalDiscountValue);
                discountSpannable.setSpan(new AbsoluteSizeSpan(textSLarge), 0, finalDiscountValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                final Spannable discountSpan = new SpannableString(finalDiscountValue);
                discountSpan.setSpan(new AbsoluteSizeSpan(textSLarge), 0, finalDiscountValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // Stores on the row view, as a Boolean, whether the order-total discount is a
                // percentage; the per-product part sets no such tag.
                holder.itemView.setTag(scheme.getSchemeOrderTotal().isUsePercentage());
                if (scheme.getSchemeOrderTotal().isUsePercentage()) {
                    percentageLabel.setVisibility(View.VISIBLE);
                    discountValueEditText.setBackground(ContextCompat.getDrawable(activity, R.drawable.edittext_bg_selector));
                    percentageLabel.setText(orderTotalPercentage);

                    if (scheme.getSchemeOrderTotal().getMaxDiscountAmount() > 0)
                        quantityDiscount += " (MAX - " + AppUtils.getCurrency() + " " + (scheme.getSchemeOrderTotal().getMaxDiscountAmount()) + ")";
                    // Apply mode works as for product discounts: update or apply text, an editable
                    // field and touch, focus and filter handling. The one difference is that
                    // losing focus here clears only focusability in touch mode.
                    if (applyMode) {
                        if (scheme.isApplied()) {
                            holder.tvSchemeApply.setText(activity.getString(R.string.update));
                        } else {
                            holder.tvSchemeApply.setText(activity.getString(R.string.apply));
                        }
                        discountValueEditText.setEnabled(true);
                        discountValueEditText.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                discountValueEditText.setFocusable(true);
                                discountValueEditText.setFocusableInTouchMode(true);
                                return false;
                            }
                        });

                        discountValueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (!hasFocus) {
                                    discountValueEditText.setFocusableInTouchMode(false);
                                    KeyboardUtils.hideKeyboard(activity);
                                } else {
                                    discountValueEditText.setCursorVisible(true);
                                }
                            }
                        });

                        // The same filter chain as the per-product field, bounded by the order
                        // total's configured discount.
                        discountValueEditText.setFilters(new InputFilter[]{new RangeInputFilter(0, scheme.getSchemeOrderTotal().getDiscountValue()), new DigitsKeyListener(false, true) {
                            public int maxIntegerDigits = 3;
                            public int maxDecimalDigits = 2;

                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                String discountValueString = discountValueEditText.getText().toString();
                                String schemeDiscountMessage = "Scheme Discount Value" + discountValueString;
                                if (discountValueString.indexOf(".") < maxIntegerDigits) {
                                    StringBuilder finalString = new StringBuilder(discountValueString);
                                    System.out.println("Discount Value string = " + finalString);
                                    finalString.insert(dstart, source);
                                    String updatedstring = finalString.toString();
                                    if (updatedstring.equals("."))
                                        return "0.";
                                    if (!updatedstring.contains(".")) {
                                        if (updatedstring.length() <= maxIntegerDigits) {

                                        } else {
                                            return "";
                                        }
                                    } else if (updatedstring.substring(updatedstring.indexOf(".") + 1).length() <= maxDecimalDigits) {
                                    } else
                                        return "";
                                    return super.filter(source, start, end, dest, dstart, dend);
                                }
                                return "";

                            }
                        }});
                        discountValueEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }


                            @Override
                            public void afterTextChanged(Editable s) {
                                // Writes into the same tvGetLabel tag the per-product fields use,
                                // so the field edited last decides the value a click sends.
                                if (!TextUtils.isEmpty(discountValueEditText.getText().toString())) {
                                    if (discountValueEditText.getText().toString().equals(".")) {
                                        holder.tvGetLabel.setTag(new Double(0));

                                    } else
                                        holder.tvGetLabel.setTag(Double.parseDouble(discountValueEditText.getText().toString()));
                                } else
                                    // marker for an empty discount field
                                    holder.tvGetLabel.setTag(new Double(9.99999999999999E14));

                            }
                        });
                    } else {
                        discountValueEditText.setEnabled(false);
                        discountValueEditText.setFocusable(false);
                        discountValueEditText.setFocusableInTouchMode(false);
                    }
                    // The initial tag is the shown order-total discount, overwriting any value a
                    // per-product row set earlier in this bind.
                    holder.tvGetLabel.setTag(new Double(discountValue));
                } else {
                    percentageLabel.setVisibility(View.GONE);
                    // A fixed order-total amount is shown with the currency suffix and cannot be
                    // edited.
                    discountValueEditText.setText(TextUtils.concat(discountSpan, orderTotalRs));
                    discountValueEditText.setEnabled(false);
                    discountValueEditText.setFocusable(false);
                    discountValueEditText.setFocusableInTouchMode(false);

                    holder.tvGetLabel.setTag(new Double(discountValue));

                }
                productNameDiscount.setText(quantityDiscount);
                holder.llGetProducts.addView(discountDetails);
            }

            // The amount row joins the buy column only after the get column is filled.
            holder.llBuyProducts.addView(getDetails);

            holder.llGetProducts.invalidate();
            holder.llBuyProducts.invalidate();
        }
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // scheme.
        holder.tvSchemeApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text decides the action: any text but applied calls applyScheme,
                // while applied calls dismiss. Percentage rows never read applied, so clicking
                // them applies again.
                if (!holder.tvSchemeApply.getText().toString().equalsIgnoreCase(activity.getString(R.string.applied))) {
                    // The tag is unboxed as a double; the empty-field marker shows a prompt
                    // instead of applying.
                    if ((holder.tvGetLabel.getTag() != null) && (double) holder.tvGetLabel.getTag() == 9.99999999999999E14) {
                        CommonUtils.showMessage(holder.tvSchemeApply, activity.getString(R.string.please_enter_discount_vlaue));
                    } else if (holder.tvGetLabel.getTag() != null && (holder.tvGetLabel.getTag() instanceof Double)) {
                        // The scheme is found by the holder's adapter position at click time
                        // rather than the position captured at bind, and gets the tagged discount.
                        listener.applyScheme(schemes.get(holder.getAdapterPosition()), (double) holder.tvGetLabel.getTag());
                    } else {
                        listener.applyScheme(schemes.get(holder.getAdapterPosition()), 0.0);
                    }
                } else {
                    listener.dismiss();
                }
            }
        });
    }

    /**
     * Inflates with the parent for layout parameters but without attaching, because RecyclerView
     * adds the view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_scheme_for_product, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return schemes != null ? schemes.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSchemeName)
        public TextView tvSchemeName;
        @BindView(R.id.llBuyProducts)
        public LinearLayout llBuyProducts;
        @BindView(R.id.llGetProducts)
        public LinearLayout llGetProducts;
        @BindView(R.id.img_schemeApply)
        public AppCompatImageView imgSchemeApply;
        @BindView(R.id.tvSchemeApply)
        public TextView tvSchemeApply;
        @BindView(R.id.tvBuyLabel)
        public TextView tvBuyLabel;
        @BindView(R.id.tvGetLabel)
        public TextView tvGetLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from the row view; every id must exist
            // in adapter_scheme_for_product with a matching type, or binding throws.
            ButterKnife.bind(this, itemView);
        }
    }
}
