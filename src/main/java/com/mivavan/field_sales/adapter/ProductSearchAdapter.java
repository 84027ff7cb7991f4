/*
 * Shows Product rows in a RecyclerView, with a text filter and a fixed integer mode that decides
 * which buttons, labels and click callbacks each row gets. Two lists are kept: products, the full
 * list, and filteredProducts, the rows actually shown; both start as the caller's list.
 * ProductFilter searches a copy of products and publishResults swaps in the matches, tells the
 * FilterCallback whether any were found and redraws everything. onBindViewHolder reads
 * filteredProducts and hands each product to ProductViewHolder.bind, which wires taps to the
 * ProductActionListener, so listeners should be set before rows are shown.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Product;

import app.expand.holder.BaseViewHolder;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;
import ui.textinput.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ProductViewHolder> implements Filterable {

    /**
     * Full, unfiltered list. Filtering always starts from it and getProductList returns it; the
     * constructor stores the caller's list object itself.
     */
    public ArrayList<Product> products;
    /**
     * Fixed at construction. bind() has branches for 1, 2, 4, 5, 7, 9 and 12; any other value
     * falls to the default branch.
     */
    public final int mode;
    public ProductActionListener itemListener;
    public final Context context;
    /**
     * Rows currently displayed. getItem, getItemCount and onBindViewHolder all index into this
     * list, not into products.
     */
    public ArrayList<Product> filteredProducts;
    /**
     * A single filter instance is created with the adapter and returned by every getFilter() call.
     */
    public ProductFilter filter = new ProductFilter();
    /**
     * Optional; when null, publishResults skips the empty/found notification.
     */
    public FilterCallback messageListener;
    @SuppressWarnings("WeakerAccess")
    public interface ProductActionListener {
        /**
         * Receives the holder position and the Product read back from the remove icon's tag.
         */
        void onRemoveClick(int position, Product product);

        void onSelectClick(int position);

        void onQtyClick(int position);

        void onShowStockClick(int position);

        void onMoreClick(int position);

        /**
         * Receives the product id, not a row position.
         */
        void onSchemeClick(int productId);
    }

    public ProductSearchAdapter(final Context context, final ArrayList<Product> products,
                                final int mode) {
        this.context = context;
        this.mode = mode;
        this.products = products;
        // Both fields refer to the same list object until the first filter result is published.
        filteredProducts = products;
    }

    public Product getItem(int position) {
        // Position counts within the filtered list. For example, with products [A, B, C] and a
        // filter matching only C, getItem(0) returns C, although C is index 2 in products.
        return filteredProducts.get(position);
    }

    public List<Product> getProductList() {
        // Returns the full list, ignoring any active filter.
        return products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // A null entry in the filtered list is skipped without binding.
        final Product product = filteredProducts.get(position);
        if (product != null) {
            // The remove icon carries its Product as a tag; the remove click handler in modes 4, 5
            // and 9 reads the product back from this tag.
            holder.ivRemoveProductQuantity.setTag(product);
            holder.bind(product, position);
        }
    }

    public void setItemListener(ProductActionListener listener) {
        itemListener = listener;
    }

    public void setMessageListener(FilterCallback listener) {
        this.messageListener = listener;
    }
///This is for the case where the data is empty

    public interface FilterCallback {
        /**
         * Receives a localized "no ... found" message built with the product label.
         */
        void onEmpty(String message);

        void onResultsFound();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }


    public class ProductFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Copying products keeps the loop from reading the caller's list while it may change,
            // since Filter runs performFiltering on a worker thread.
            ArrayList<Product> baseList = new ArrayList<>(products); // Always filter on original list

            // A null or empty constraint returns a copy of the whole list.
            if (constraint != null && constraint.toString().length() > 0) {
                List<Product> resultList = new ArrayList<>();

                for (Product entry : baseList) {
                    // A product matches when its name, variant or short code contains the
                    // constraint, ignoring case; empty fields are skipped. For example, "tea"
                    // matches the name "Green Tea" because both are compared as "TEA" inside
                    // "GREEN TEA".
                    if ((!TextUtils.isEmpty(entry.getProductName()) && entry.getProductName().toUpperCase().contains(constraint.toString().toUpperCase()))
                            || (!TextUtils.isEmpty(entry.getVariant()) && entry.getVariant().toUpperCase().contains(constraint.toString().toUpperCase()))
                            || (!TextUtils.isEmpty(entry.getShortCode()) && entry.getShortCode().toUpperCase().contains(constraint.toString().toUpperCase()))) {
                        resultList.add(entry);
                    }
                }

                // An ArrayList is stored in both branches, which is what lets publishResults cast
                // values back to ArrayList.
                results.values = resultList;
                results.count = resultList.size();
            } else {
                results.values = baseList;
                results.count = baseList.size();
            }

            return results;
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. It replaces the displayed list, so positions from before the
            // filter no longer point at the same products.
            filteredProducts = (ArrayList<Product>) results.values;

            if (messageListener != null) {
                // A null or empty result sends the "no product found" message; anything else
                // signals that results exist.
                if (getFilteredProducts() == null || getFilteredProducts().isEmpty())
                    messageListener.onEmpty(getContext().getString(R.string.no_msg_found, getContext().getString(R.string.lbl_product)));
                else
                    messageListener.onResultsFound();
            }

            // Redraws every row, since the new list has no item-level change information.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the filtered list, so it matches what getItem and onBindViewHolder
        // can index.
        return filteredProducts.size();
    }

    ///////////// VIEW HOLDER ///////////////

    public class ProductViewHolder extends BaseViewHolder {
        @BindView(R.id.product_name)
        public TextView productName;

        @BindView(R.id.product_btn_qty)
        public TextView productQty;

        @BindView(R.id.product_btn_showStock)
        public TextView product_btn_showStock;

        @BindView(R.id.product_shortCode_variant)
        public TextView productShortCode;

        @BindView(R.id.product_rsp)
        public TextView productRSP;

        @BindView(R.id.tv_productSchemeAvailable)
        public TextView schemeAvailable;

        @BindView(R.id.tv_productFocus)
        public TextView tv_productFocus;

        @BindView(R.id.tv_productMustSell)
        public TextView tv_productMustSell;

        @BindView(R.id.productBasePrice)
        public TextView productBasePrice;

        @BindView(R.id.ivRemoveProductQuantity)
        public AppCompatImageView ivRemoveProductQuantity;

        @BindView(R.id.lnr_tags)
        public LinearLayout llTags;

        public ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the row for one product according to the adapter's mode. The position argument is
         * the adapter position at bind time; several click handlers read it back from view tags
         * rather than asking the holder.
         */
        public void bind(final Product product, final int position) {
            itemView.setTag(position);
            // The selected state is what lets a TextView with marquee ellipsizing scroll its text.
            productName.setSelected(true);

            // In every mode except 1, the name shows an info icon and tapping it opens "more".
            // Mode 1 shows plain text and uses the quantity button for "more" instead.
            if (getMode() != 1) {
                CommonUtils.setTextWithInfoIcon(getContext(), product.getName(), productName);
                productName.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // getPosition() returns -1 when the holder is not attached to an adapter
                        // position, so the tap is ignored then.
                        if (itemListener != null && getPosition() != -1)
                            itemListener.onMoreClick(getPosition());

                    }
                });
            } else {
                productName.setText(product.getName());
            }

            // The line shows only when both parts are present. For example, short code "SC12" and
            // variant "500ml" give "SC12 - 500ml"; if either is empty the view is hidden.
            if (!TextUtils.isEmpty(product.getShortCode()) && !TextUtils.isEmpty(product.getVariant())) {
                productShortCode.setVisibility(View.VISIBLE);
                productShortCode.setText(String.format("%s - %s", product.getShortCode(), product.getVariant()));
            } else {
                productShortCode.setVisibility(View.GONE);
            }

            // The localized base-price label followed by " : "; its length marks where the bold
            // part of the base-price span ends.
            String mBasePrefix = String.format("%s : ", getContext().getString(R.string.base_price));
            String productPrice = AppUtils.formatDecimal(product.getPrice());
            // The trailing space is counted in the currency length, so it falls inside the shrunk
            // currency run of each span.
            String productPriceCurrency = AppUtils.getCurrency() + " ";
            String productBasePrice = AppUtils.formatDecimal(product.getBasePrice());

            // Both fonts are loaded from assets on every bind; createFromAsset throws if either
            // file is missing from assets.
            Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Medium.ttf");
            Typeface regularFont = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Regular.ttf");

            switch (getMode()) {
                // Modes 7 and 12 show only the quantity button; the remove icon, stock button and
                // RSP line are hidden.
                case 7:
                case 12:
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    product_btn_showStock.setVisibility(View.GONE);
                    this.productRSP.setVisibility(View.GONE);
                    // A positive quantity is shown as its number; zero or less shows the "qty"
                    // label.
                    if (product.getQuantity() > 0) {
                        productQty.setText(String.valueOf(product.getQuantity()));
                    } else {
                        productQty.setText(R.string.lbl_qty);
                    }
                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onQtyClick(getPosition());
                            }
                        }
                    });
                    break;

                // Modes 4, 5 and 9 get the ordering layout: remove icon, scheme badge, case/unit
                // quantity, stock button and price lines.
                case 4:
                case 5:
                case 9:
                    // The handler reads the Product from the icon's tag, which onBindViewHolder
                    // sets before calling bind, rather than using the bind argument.
                    ivRemoveProductQuantity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (itemListener != null) {
                                Product product = (Product) v.getTag();
                                if (product != null)
                                    itemListener.onRemoveClick(getPosition(), product);
                            }
                        }
                    });
                    // Shown here, but the AllowShowStock check further down can hide it again.
                    product_btn_showStock.setVisibility(View.VISIBLE);
                    product_btn_showStock.setTag(position);
                    // The scheme badge appears only when MonefsmApp.containsIdPair is true for
                    // this product id and the mode is not 9.
                    if (MonefsmApp.containsIdPair(product.getId()) && getMode() != 9) {
                        schemeAvailable.setVisibility(View.VISIBLE);
                        schemeAvailable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemListener.onSchemeClick(product.getId());
                            }
                        });
                    } else {
                        schemeAvailable.setVisibility(View.GONE);
                    }
                    // With a positive quantity, the remove icon is shown and the text is built by
                    // AppUtils.formatCaseUnitText from the units per case, the quantity and the
                    // mode.
                    if (product.getQuantity() > 0) {
                        product.getQtyForUnit();
                        int unit = product.getUnitPerCase();
                        ivRemoveProductQuantity.setVisibility(View.VISIBLE);
                        productQty.setText(AppUtils.formatCaseUnitText(unit, product.getQuantity(), getMode()));
                    } else {
                        ivRemoveProductQuantity.setVisibility(View.GONE);
                        productQty.setText(R.string.lbl_qty);
                    }
                    productQty.setTag(position);
                    // This handler reports the position tagged at bind time, while the stock and
                    // remove handlers ask the holder with getPosition().
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null)
                                itemListener.onQtyClick((Integer) v.getTag());
                        }
                    });

                    // The AllowShowStock flag in the "mivavan_shared_pref" preferences decides
                    // whether the stock button stays visible and clickable.
                    if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowShowStock")) {
                        product_btn_showStock.setVisibility(View.VISIBLE);
                        product_btn_showStock.setTag(position);
                        product_btn_showStock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemListener != null)
                                    itemListener.onShowStockClick(getPosition());
                            }
                        });
                    } else {
                        product_btn_showStock.setVisibility(View.GONE);
                    }

                    // The RSP line is filled by bindRsp from the formatted getPrice() value and
                    // the currency.
                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        bindRsp(productPrice, productPriceCurrency, regularFont);
                    } else {
                        this.productRSP.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        // The view is hidden before its text is set, and the preference check
                        // after the switch hides it again, so the text is prepared but not shown.
                        this.productBasePrice.setVisibility(View.GONE);

                        // The span offsets follow the concatenation order: prefix, then currency,
                        // then amount. For example, with the prefix "Base Price : " (13 chars),
                        // the currency "$ " (2) and the amount "10.50" (5), chars 0–13 are bold at
                        // 0.8x, 13–15 are 0.7x, and 13–20 are grey in the regular font.
                        Spannable spanTxt = new SpannableString(mBasePrefix + productPriceCurrency + productBasePrice);
                        spanTxt.setSpan(new CustomTypefaceSpan("", boldFont), 0, mBasePrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanTxt.setSpan(new RelativeSizeSpan(0.8f), 0, mBasePrefix.length(), 0);
                        spanTxt.setSpan(new RelativeSizeSpan(0.7f), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length(), 0);
                        spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.secondary_text)), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length() + productBasePrice.length(), 0);
                        spanTxt.setSpan(new CustomTypefaceSpan("", regularFont), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length() + productBasePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.productBasePrice.setText(spanTxt);
                    } else {
                        this.productBasePrice.setVisibility(View.GONE);
                    }

                    break;

                // Mode 2 turns the quantity button into a "select" button that reports the
                // position tagged at bind time.
                case 2:
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    product_btn_showStock.setVisibility(View.GONE);
                    productQty.setText(R.string.lbl_select);
                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null)
                                itemListener.onSelectClick((Integer) v.getTag());
                        }
                    });

                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        bindRsp(productPrice, productPriceCurrency, regularFont);
                    } else {
                        this.productRSP.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        this.productBasePrice.setVisibility(View.GONE);
                        // The HTML cost-price text set here is replaced by the spannable set in
                        // the next block, because that block checks the same condition.
                        String mCostSpan = String.format("<font color=#FF5252>%s : </font> <font color=#808080>%s %s</font>", getContext().getString(R.string.cost_price), AppUtils.getCurrency(), AppUtils.formatDecimal(product.getBasePrice()));
                        this.productBasePrice.setText(CommonUtils.fromHtml(mCostSpan));
                    } else {
                        this.productBasePrice.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        this.productBasePrice.setVisibility(View.GONE);

                        Spannable spanTxt = new SpannableString(mBasePrefix + productPriceCurrency + productBasePrice);
                        spanTxt.setSpan(new CustomTypefaceSpan("", boldFont), 0, mBasePrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanTxt.setSpan(new RelativeSizeSpan(0.8f), 0, mBasePrefix.length(), 0);
                        spanTxt.setSpan(new RelativeSizeSpan(0.7f), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length(), 0);
                        spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.secondary_text)), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length() + productBasePrice.length(), 0);
                        spanTxt.setSpan(new CustomTypefaceSpan("", regularFont), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length() + productBasePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.productBasePrice.setText(spanTxt);
                    } else {
                        this.productBasePrice.setVisibility(View.GONE);
                    }
                    break;

                // Mode 1 turns the quantity button into a "more" button.
                case 1:
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    product_btn_showStock.setVisibility(View.GONE);
                    productQty.setText(R.string.lbl_more);
                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                final Integer position = (Integer) v.getTag();
                                // A missing tag or NO_POSITION skips the callback.
                                if (position != null && position != RecyclerView.NO_POSITION)
                                    itemListener.onMoreClick((Integer) v.getTag());
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        bindRsp(productPrice, productPriceCurrency, regularFont);
                    } else {
                        this.productRSP.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        this.productBasePrice.setVisibility(View.GONE);

                        Spannable spanTxt = new SpannableString(mBasePrefix + productPriceCurrency + productBasePrice);
                        spanTxt.setSpan(new CustomTypefaceSpan("", boldFont), 0, mBasePrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanTxt.setSpan(new RelativeSizeSpan(0.8f), 0, mBasePrefix.length(), 0);
                        spanTxt.setSpan(new RelativeSizeSpan(0.7f), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length(), 0);
                        spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.secondary_text)), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length() + productBasePrice.length(), 0);
                        spanTxt.setSpan(new CustomTypefaceSpan("", regularFont), mBasePrefix.length(), mBasePrefix.length() + productPriceCurrency.length() + productBasePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.productBasePrice.setText(spanTxt);
                    } else {
                        this.productBasePrice.setVisibility(View.GONE);

                    }
                    break;

                // Only the remove icon is reset here; other views keep whatever a previous bind of
                // this recycled holder set.
                default:
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    break;
            }

            // Both branches hide the view, so the base price is GONE after every bind whatever the
            // IsBasePriceEnabled flag says.
            if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsBasePriceEnabled")) {
                this.productBasePrice.setVisibility(View.GONE);
            } else {
                this.productBasePrice.setVisibility(View.GONE);
            }

            // The must-sell and focus labels are hidden for every product and mode.
            tv_productMustSell.setVisibility(View.GONE);
            tv_productFocus.setVisibility(View.GONE);
        }


        /**
         * @param productPrice         price of products.
         * @param productPriceCurrency currency of product.
         * @param regularFont          regular text style.
         */
        public void bindRsp(String productPrice, String productPriceCurrency, Typeface regularFont) {
            // Builds "currency + amount": the regular font and grey color cover the whole string,
            // and only the currency part is shrunk to 0.7x. For example, "$ 12.00" shrinks chars
            // 0–2.
            this.productRSP.setVisibility(View.VISIBLE);
            Spannable spanTxtRsp = new SpannableString(productPriceCurrency + productPrice);
            spanTxtRsp.setSpan(new CustomTypefaceSpan("", regularFont), 0, productPriceCurrency.length() + productPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTxtRsp.setSpan(new RelativeSizeSpan(0.7f), 0, productPriceCurrency.length(), 0);
            spanTxtRsp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.secondary_text)), 0, productPriceCurrency.length() + productPrice.length(), 0);

            this.productRSP.setText(spanTxtRsp);
        }
    }

    /**
     * Accessors used by the inner holder and filter classes to reach the adapter's state.
     */
    private Context getContext() {
        return context;
    }

    private int getMode() {
        return mode;
    }

    private ArrayList<Product> getFilteredProducts() {
        return filteredProducts;
    }

}
