/*
 * Lists products in a RecyclerView, using one row layout for several screens picked by the
 * viewMode fixed at construction. ProductViewHolder.bind fills the name, short code and variant,
 * price lines and the two flag badges. viewMode then decides which buttons appear and which
 * ProductActionListener callback each tap sends: mode 2 shows a Select button, mode 1 a More
 * button, and modes 4, 5 and 9 a quantity button with remove, stock and scheme controls. Click
 * handlers get positions and the product through view tags or getAdapterPosition. The listener
 * arrives later through setListener; while it is null, most taps are dropped.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class RecentProductAdapter extends RecyclerView.Adapter<RecentProductAdapter.ProductViewHolder> {
    /**
     * Held by reference and assumed non-null: getItemCount and getItem call it directly.
     */
    public List<Product> products;
    /**
     * Chooses the branch of the switch in bind; values other than 1, 2, 4, 5 and 9 only hide the
     * remove icon there. Because the field is final, every row of one adapter uses the same mode.
     */
    public final int viewMode;
    public final Context context;
    /**
     * Null until setListener is called.
     */
    public ProductActionListener listener;

    public RecentProductAdapter(Context context, List<Product> products, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
        this.products = products;
    }

    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final Product product = products.get(position);
        // The remove icon's click handler reads this tag back, so it gets the product from the
        // latest bind rather than one captured when the handler was made.
        holder.ivRemoveProductQuantity.setTag(product);
        holder.bind(product, position);
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ProductViewHolder extends BaseViewHolder {
        @BindView(R.id.product_name)
        public TextView productName;

        @BindView(R.id.product_btn_qty)
        public TextView productQty;

        @BindView(R.id.product_btn_showStock)
        public TextView product_btn_showStock;

        @BindView(R.id.product_shortCode_variant)
        public TextView productShortCodeAndVariant;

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

        public ProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(final Product product, final int position) {
            itemView.setTag(position);
            // The selected state is what lets a TextView with a marquee ellipsis scroll.
            productName.setSelected(true);

            // Outside mode 1, the name carries an info icon and a tap on it sends onProductClick
            // with the holder's current adapter position; mode 1 shows plain text.
            if (viewMode != 1) {
                CommonUtils.setTextWithInfoIcon(context, product.getName(), productName);
                productName.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null)
                            listener.onProductClick(getAdapterPosition());
                    }
                });
            } else {
                productName.setText(product.getName());
            }

            // The line is shown only when both parts are non-empty: short code "A12" and variant
            // "500g" give "A12 - 500g", and a null or "" in either part hides the line.
            if (TextUtils.isEmpty(product.getShortCode()) || TextUtils.isEmpty(product.getVariant())) {
                productShortCodeAndVariant.setVisibility(View.GONE);
            } else {
                productShortCodeAndVariant.setVisibility(View.VISIBLE);
                productShortCodeAndVariant.setText(String.format("%s - %s", product.getShortCode(),product.getVariant()));
            }

            // Note the names: rsp is formatted from getPrice and drives bindRsp, while strRsp is
            // formatted from getBasePrice and fills the base price text. currency gets a trailing
            // space so it reads as a prefix.
            String basePrice = String.format("%s : ", context.getString(R.string.base_price));
            String rsp = AppUtils.formatDecimal(product.getPrice());
            String currency = AppUtils.getCurrency() + " ";
            String strRsp = AppUtils.formatDecimal(product.getBasePrice());

            // Both fonts are read from the app's assets on every bind, for use in the spans below.
            Typeface medium = Typeface.createFromAsset(context.getAssets(), "Roboto_Medium.ttf");
            Typeface regular = Typeface.createFromAsset(context.getAssets(), "Roboto_Regular.ttf");

            switch (viewMode) {
                case 2:
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    product_btn_showStock.setVisibility(View.GONE);
                    productQty.setText(R.string.lbl_select);
                    // The tag carries the bind-time position, which the handler casts back to
                    // Integer; it matches getAdapterPosition only until rows move without a
                    // rebind.
                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onSelectClick((Integer) v.getTag());
                        }
                    });

                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        bindRsp(rsp, currency, medium, regular);
                    } else {
                        productRSP.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    product_btn_showStock.setVisibility(View.GONE);
                    productQty.setText(R.string.lbl_more);
                    productQty.setTag(position);
                    // In mode 1 the More button sends onProductClick, the same callback the name
                    // sends in the other modes.
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onProductClick((Integer) v.getTag());
                        }
                    });

                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        productBasePrice.setVisibility(View.GONE);

                        // The span ranges follow the three joined parts. With a label of "Base
                        // Price : " (13 chars), currency "$ " (2) and value "9.50" (4), 0–13 gets
                        // the medium font at 0.8 size, 13–15 gets 0.7 size, and 13–19 gets the
                        // regular font in the secondary colour.
                        Spannable spannableString = new SpannableString(basePrice + currency + strRsp);
                        spannableString.setSpan(new CustomTypefaceSpan("", medium), 0, basePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.8), 0, basePrice.length(), 0);

                        spannableString.setSpan(new RelativeSizeSpan((float) 0.7), basePrice.length(), basePrice.length() + currency.length(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text)), basePrice.length(), basePrice.length() + currency.length() + strRsp.length(), 0);
                        spannableString.setSpan(new CustomTypefaceSpan("", regular), basePrice.length(), basePrice.length() + currency.length() + strRsp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        productBasePrice.setText(spannableString);
                    } else {
                        productBasePrice.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        bindRsp(rsp, currency, medium, regular);
                    } else {
                        productRSP.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                case 5:
                case 9:
                    // The handler takes the product from the tag set in onBindViewHolder and skips
                    // the call when that tag is null.
                    ivRemoveProductQuantity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                Product product = (Product) v.getTag();
                                if (product != null)
                                    listener.onQuantityRemove(getAdapterPosition(), product);
                            }
                        }
                    });

                    // The scheme view's tap sends the product id captured at bind, not a position;
                    // mode 9 never shows the view, whatever containsIdPair returns.
                    if (MonefsmApp.containsIdPair(product.getId()) && viewMode != 9) {
                        schemeAvailable.setVisibility(View.VISIBLE);
                        schemeAvailable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onSchemeClick(product.getId());
                            }
                        });
                    } else {
                        schemeAvailable.setVisibility(View.GONE);
                    }

                    // With a positive quantity, the button shows AppUtils.formatCaseUnitText of
                    // units per case, quantity and mode, and the remove icon appears. Zero or less
                    // resets the button to the plain qty label, which recycled rows need.
                    if (product.getQuantity() > 0) {
                        int caseUnit = product.getUnitPerCase();
                        ivRemoveProductQuantity.setVisibility(View.VISIBLE);
                        productQty.setText(AppUtils.formatCaseUnitText(caseUnit, product.getQuantity(), viewMode));
                    } else {
                        ivRemoveProductQuantity.setVisibility(View.GONE);
                        productQty.setText(R.string.lbl_qty);
                    }

                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onQtyClick((Integer) v.getTag());
                        }
                    });

                    // The setting is read from shared preferences on every bind, so a change shows
                    // on the next bind; the stock tap sends getAdapterPosition.
                    boolean allowShowStock = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowShowStock");
                    if (allowShowStock) {
                        product_btn_showStock.setVisibility(View.VISIBLE);
                        product_btn_showStock.setTag(position);
                        product_btn_showStock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) listener.onShowStockClick(getAdapterPosition());
                            }
                        });
                    } else {
                        product_btn_showStock.setVisibility(View.GONE);
                    }

                    // This is the same span layout as in mode 1, so a styling change must be made
                    // in both places.
                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        productBasePrice.setVisibility(View.GONE);

                        Spannable spannableString = new SpannableString(basePrice + currency + strRsp);
                        spannableString.setSpan(new CustomTypefaceSpan("", medium), 0, basePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new RelativeSizeSpan((float) 0.8), 0, basePrice.length(), 0);

                        spannableString.setSpan(new RelativeSizeSpan((float) 0.7), basePrice.length(), basePrice.length() + currency.length(), 0);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text)), basePrice.length(), basePrice.length() + currency.length() + strRsp.length(), 0);
                        spannableString.setSpan(new CustomTypefaceSpan("", regular), basePrice.length(), basePrice.length() + currency.length() + strRsp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        productBasePrice.setText(spannableString);
                    } else {
                        productBasePrice.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        bindRsp(rsp, currency, medium, regular);
                    } else {
                        productRSP.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // Other modes only hide the remove icon; the remaining views keep what the
                    // layout or a previous bind gave them.
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    break;
            }

            // Base Price
            if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsBasePriceEnabled")) {
                productBasePrice.setVisibility(View.GONE);
            } else {
                productBasePrice.setVisibility(View.GONE);
            }

            // Each badge follows its product details flag; with no details both are hidden, so a
            // recycled row never keeps an earlier product's badge.
            if(product.getProductDetails() != null) {
                if(product.getProductDetails().getIsMustSells()){
                    tv_productMustSell.setVisibility(View.VISIBLE);
                } else {
                    tv_productMustSell.setVisibility(View.GONE);
                }

                if(product.getProductDetails().getIsFocusBrands()){
                    tv_productFocus.setVisibility(View.VISIBLE);
                } else {
                    tv_productFocus.setVisibility(View.GONE);
                }
            } else {
                tv_productMustSell.setVisibility(View.GONE);
                tv_productFocus.setVisibility(View.GONE);
            }
        }

        // Shows the RSP in the regular typeface with a smaller currency prefix
        public void bindRsp(String rsp, String currency, Typeface medium, Typeface regular) {
            // Visibility is set again here because other branches hide productRSP on recycled
            // rows. With currency "$ " and rsp "12.50", 0–2 gets 0.7 size, and 0–7 gets the
            // regular font and the secondary colour.
            productRSP.setVisibility(View.VISIBLE);
            Spannable spannableString1 = new SpannableString(currency + rsp);
            spannableString1.setSpan(new CustomTypefaceSpan("", regular), 0, currency.length() + rsp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new RelativeSizeSpan((float) 0.7), 0, currency.length(), 0);
            spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text)), 0, currency.length() + rsp.length(), 0);
            productRSP.setText(spannableString1);
        }
    }

    /**
     * Position callbacks get either a bind-time position from a tag (qty, select and the mode 1
     * More button) or getAdapterPosition at tap time (name, remove, stock). onSchemeClick gets the
     * product id instead.
     */
    public interface ProductActionListener {
        void onProductClick(int position);

        void onQtyClick(int position);

        void onSelectClick(int position);

        void onQuantityRemove(int position, Product product);

        void onSchemeClick(int productId);

        void onShowStockClick(int position);
    }
}
