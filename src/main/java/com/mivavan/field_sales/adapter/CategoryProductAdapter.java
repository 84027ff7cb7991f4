/*
 * Fills an expandable list of product categories and their products, inflating one row layout for
 * category groups and another for product children. ExpandableAdapter calls the create and bind
 * methods. onBindChildViewHolder tags the remove icon with its Product, and the click handler set
 * up in ProductViewHolder.bindProduct reads that tag back. The adapter-wide mode picks which
 * controls a product row shows, and the AllowShowStock and IsBasePriceEnabled preferences further
 * gate the stock button and base price. User actions leave the adapter only through the
 * OnItemActionListener set by setListener, with the holder's adapter position at click time.
 */
package com.mivavan.field_sales.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;

import app.expand.adapter.ExpandableAdapter;
import app.expand.holder.BaseGroupViewHolder;
import app.expand.holder.BaseViewHolder;
import app.expand.model.ExpandableItem;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;
import ui.textinput.CustomTypefaceSpan;

import java.util.List;

public class CategoryProductAdapter extends ExpandableAdapter<CategoryProductAdapter.CategoryViewHolder, CategoryProductAdapter.ProductViewHolder> {
    public final Context context;
    /**
     * Read when a click happens, not when a row is bound, so a listener set after binding still
     * gets clicks from rows already on screen. It may be null, and most handlers check for that
     * before calling.
     */
    public OnItemActionListener listener;

    /**
     * Fixed for the adapter's lifetime, so every product row, recycled or new, takes the same
     * branch of bindProduct's switch and never keeps controls set up for another mode. Mode 9 also
     * hides the scheme badge, only mode 4 shows the must-sell and focus badges, and mode 1 alone
     * shows a plain name.
     */
    public final int mode;

    /**
     * levels goes straight to ExpandableAdapter with the category list. This class keeps only the
     * context, used for inflation, strings, colours and font assets, and the mode.
     */
    public CategoryProductAdapter(Context context, List<ProductCategory> mCategoryProducts, int mode, int levels) {
        super(mCategoryProducts, levels);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public CategoryViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the row's layout parameters resolve
        // while leaving attachment to the list.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public ProductViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(final ProductViewHolder holder, int position, Object item) {
        // The item is cast without a check, so every child must be a Product. A null item skips
        // binding and leaves the recycled row showing its previous product.
        final Product child = (Product) item;
        if (child != null) {
            // The remove icon carries the Product itself as its tag. The remove handler reads it
            // back from the clicked view, so it reports the product this row was last bound to.
            holder.ivRemoveProductQuantity.setTag(child);
            holder.bindProduct(child, position);
        }
    }

    @Override
    public void onBindGroupViewHolder(CategoryViewHolder holder, int position, ExpandableItem item) {
        // Groups are cast to ProductCategory. bindCategory then styles the row from the holder's
        // current indentation and expanded state.
        final ProductCategory parent = (ProductCategory) item;
        holder.bindCategory(parent, position);
    }

    /**
     * Keeps a category row's icon, background and text colour in step with its depth and
     * expansion. bindCategory sets them on bind, onExpandStateChanged resets them when the state
     * flips, and onExpandChanged plays the icon's spin.
     */
    public class CategoryViewHolder extends BaseGroupViewHolder {

        @BindView(R.id.placeordercategory_adapter_txt_itemname)
        public TextView txtName;

        @BindView(R.id.ivExpandCollapse)
        public ImageView ivExpandCollapse;

        @BindView(R.id.rlCategory)
        public RelativeLayout rlCategory;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields through the matching _ViewBinding class; until this runs
            // they are null.
            ButterKnife.bind(this, itemView);
        }

        public void bindCategory(ProductCategory category, int position) {

            // Nested rows (indentation above 0) always use their level colour and white text, and
            // only the icon switches between minus and plus. A top-level row is coloured only
            // while expanded; collapsed, it shows a white background, black text and a grey plus.
            if (getIndentation() > 0) {
                if (isExpanded()) {
                    ivExpandCollapse.setImageResource(R.drawable.ic_remove_minwhite);
                } else {
                    ivExpandCollapse.setImageResource(R.drawable.ic_plus_add_white);
                }
                rlCategory.setBackgroundColor(getLevelColor());
                txtName.setTextColor(Color.WHITE);
            } else {
                if (isExpanded()) {
                    ivExpandCollapse.setImageResource(R.drawable.ic_remove_minwhite);
                    rlCategory.setBackgroundColor(getLevelColor());
                    txtName.setTextColor(Color.WHITE);
                } else {
                    ivExpandCollapse.setImageResource(R.drawable.ic_plus_add_grey);
                    rlCategory.setBackgroundColor(Color.WHITE);
                    txtName.setTextColor(Color.BLACK);

                }
            }
            // The tag holds the position as of this bind and is not updated if rows above move.
            itemView.setTag(position);
            txtName.setText(category.getName());
            // A TextView must be selected for marquee scrolling of a long single-line name, if the
            // layout enables marquee.
            txtName.setSelected(true);
        }


        @SuppressLint("NewApi")
        @Override
        public void onExpandStateChanged(boolean expanded) {
            super.onExpandStateChanged(expanded);

            // Same colour rules as bindCategory, plus a static icon rotation: 180 degrees while
            // expanded, 0 while collapsed.
            if (getIndentation() > 0 || expanded) {
                rlCategory.setBackgroundColor(getLevelColor());
                txtName.setTextColor(Color.WHITE);
                if (expanded) {
                    ivExpandCollapse.setImageResource(R.drawable.ic_remove_minwhite);
                    ivExpandCollapse.setRotation(180f);
                } else {
                    ivExpandCollapse.setImageResource(R.drawable.ic_plus_add_white);
                    ivExpandCollapse.setRotation(0f);
                }
            } else {
                ivExpandCollapse.setImageResource(R.drawable.ic_plus_add_grey);
                ivExpandCollapse.setRotation(0f);
                rlCategory.setBackgroundColor(Color.WHITE);
                txtName.setTextColor(Color.BLACK);
            }
        }

        @Override
        public void onExpandChanged(boolean isExpand) {
            super.onExpandChanged(isExpand);

            RotateAnimation rotateAnim;

            if (isExpand) {
                // Starts half a turn away and ends at 0 degrees relative to the icon's set
                // rotation, pivoting on its centre (0.5 of its own width and height). Expanding
                // starts from 180 and collapsing from -180, so the two spins turn in opposite
                // directions.
                rotateAnim = new RotateAnimation(180f, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

            } else {
                rotateAnim = new RotateAnimation(-180f, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnim.setDuration(200);
            // Holds the last frame's transform after the 200 ms animation ends.
            rotateAnim.setFillAfter(true);

            ivExpandCollapse.startAnimation(rotateAnim);

        }

        // Top-level categories use a fixed colour; deeper levels get a lighter shade per level.
        public final int getLevelColor() {

            if (getIndentation() == 0) {
                return Color.rgb(51, 91, 90);
            }
            // Each level adds 8, 20 and 25 to red, green and blue. Indentation 1 gives rgb(67,
            // 147, 155) and indentation 2 gives rgb(75, 167, 180). Blue reaches 255 at indentation
            // 5 and would be 280 at indentation 6.
            return Color.rgb(getIndentation() * 8 + 59, getIndentation() * 20 + 127, getIndentation() * 25 + 130);
        }
    }

    /**
     * Holds one product row. bindProduct sets each view's text, visibility and click handler from
     * the Product and the adapter's mode every time the row is bound.
     */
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

        @BindView(R.id.productBasePrice)
        public TextView productBasePrice;

        @BindView(R.id.tv_productSchemeAvailable)
        public TextView schemeAvailable;

        @BindView(R.id.tv_productFocus)
        public TextView tv_productFocus;

        @BindView(R.id.tv_productMustSell)
        public TextView tv_productMustSell;

        @BindView(R.id.product_unit_per_case)
        public TextView product_unit_per_case;

        @BindView(R.id.product_uom)
        public TextView product_uom;

        @BindView(R.id.ivRemoveProductQuantity)
        public AppCompatImageView ivRemoveProductQuantity;

        public ProductViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs in four stages. First it builds shared strings and fonts. Next the switch sets up
         * the mode's own controls. Then the IsBasePriceEnabled flag decides the base price. Last
         * come the code/variant, unit-per-case, unit-of-measure, badge and name views, shared by
         * every mode.
         */
        public void bindProduct(final Product product, int position) {
            itemView.setTag(position);
            // The label followed by " : "; its length marks where the price spans begin in every
            // base-price string.
            String baseStr = String.format("%s : ", context.getString(R.string.base_price));
            // priceText, from getPrice(), is the figure the RSP line shows after the currency.
            String priceText = AppUtils.formatDecimal(product.getPrice());
            String currency = AppUtils.getCurrency();
            String currencyWithSpace = currency + " ";
            // prodCurrencySymbol holds the formatted getBasePrice() value that follows baseStr and
            // the currency in the base-price line.
            String prodCurrencySymbol = AppUtils.formatDecimal(product.getBasePrice());
            // mediumFont styles the base-price label; regularFont styles the price figures in both
            // the RSP and base-price lines.
            Typeface mediumFont = Typeface.createFromAsset(context.getAssets(), "Roboto_Medium.ttf");
            Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "Roboto_Regular.ttf");
            switch (mode) {
                case 1: {
                    // In mode 1 the quantity button becomes a "more" action and shows no quantity;
                    // the remove and stock controls are hidden.
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    product_btn_showStock.setVisibility(View.GONE);
                    productQty.setText(R.string.lbl_more);
                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // getAdapterPosition() is called when the click happens, not when the row is bound,
                                // so it reflects the row's current position.
                                listener.onMoreClick(getAdapterPosition());
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        // setRspText takes the price first and the currency second, but lays them
                        // out currency first.
                        setRspText(priceText, currencyWithSpace, regularFont);
                    } else {
                        productRSP.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        productBasePrice.setVisibility(View.GONE);
                        // Example: with a label rendering as "Base Price : " (13 chars), currency
                        // "USD " (4) and base price "12.50" (5), the text is 22 characters.
                        // Characters 0–13 get the medium face at 0.8 size, 13–17 shrink to 0.7,
                        // and 13–22 get the secondary text colour and the regular face.
                        Spannable spannable = new SpannableString(baseStr + currencyWithSpace + prodCurrencySymbol);
                        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", mediumFont);
                        spannable.setSpan(customTypefaceSpan, 0, baseStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(0.8f), 0, baseStr.length(), 0);
                        spannable.setSpan(new RelativeSizeSpan(0.70f), baseStr.length(), baseStr.length() + currencyWithSpace.length(), 0);
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text))
                                , baseStr.length(), baseStr.length() + currencyWithSpace.length() + prodCurrencySymbol.length(), 0);
                        CustomTypefaceSpan customTypefaceSpan1 = new CustomTypefaceSpan("", regularFont);
                        spannable.setSpan(customTypefaceSpan1, baseStr.length(), baseStr.length() + currencyWithSpace.length() + prodCurrencySymbol.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        productBasePrice.setText(spannable);
                    } else {
                        productBasePrice.setVisibility(View.GONE);
                    }
                    break;
                }
                case 2: {
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    product_btn_showStock.setVisibility(View.GONE);
                    // Mode 2 follows mode 1 but labels the button as select and reports
                    // onSelectClick instead of onMoreClick.
                    productQty.setText(R.string.lbl_select);
                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSelectClick(getAdapterPosition());
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        setRspText(priceText, currencyWithSpace, regularFont);
                    } else {
                        productRSP.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        productBasePrice.setVisibility(View.GONE);
                        Spannable spannable = new SpannableString(baseStr + currencyWithSpace + prodCurrencySymbol);
                        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", mediumFont);
                        spannable.setSpan(customTypefaceSpan, 0, baseStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(0.8f), 0, baseStr.length(), 0);
                        spannable.setSpan(new RelativeSizeSpan(0.70f), baseStr.length(), baseStr.length() + currencyWithSpace.length(), 0);
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text))
                                , baseStr.length(), baseStr.length() + currencyWithSpace.length() + prodCurrencySymbol.length(), 0);
                        CustomTypefaceSpan customTypefaceSpan1 = new CustomTypefaceSpan("", regularFont);
                        spannable.setSpan(customTypefaceSpan1, baseStr.length(), baseStr.length() + currencyWithSpace.length() + prodCurrencySymbol.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        productBasePrice.setText(spannable);
                    } else {
                        productBasePrice.setVisibility(View.GONE);
                    }
                    break;
                }

                case 4:
                case 5:
                case 9: {
                    // The handler takes the Product from the icon's tag, not from the product
                    // captured here. A missing tag or listener makes the click do nothing.
                    ivRemoveProductQuantity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                Product product = (Product) v.getTag();
                                if (product != null) {
                                    listener.onRemoveClick(getAdapterPosition(), product);
                                }
                            }
                        }
                    });

                    // The scheme badge shows only when MonefsmApp.containsIdPair accepts the
                    // product id and the mode is 4 or 5. Its click passes the product id, not a
                    // position.
                    if (MonefsmApp.containsIdPair(product.getId()) && mode != 9) {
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

                    // With a positive quantity the remove icon shows and the button reads
                    // AppUtils.formatCaseUnitText(units per case, quantity, mode). Zero or a
                    // negative quantity shows the plain qty label and hides the remove icon.
                    if (product.getQuantity() > 0) {
                        product.getQtyForUnit();
                        int perUnit = product.getUnitPerCase();
                        ivRemoveProductQuantity.setVisibility(View.VISIBLE);
                        productQty.setText(AppUtils.formatCaseUnitText(perUnit, product.getQuantity(), mode));
                    } else {
                        ivRemoveProductQuantity.setVisibility(View.GONE);
                        productQty.setText(R.string.lbl_qty);
                    }
                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onQtyClick(getAdapterPosition());
                            }
                        }
                    });

                    // Stock lookup is offered only when the AllowShowStock flag in the
                    // mivavan_shared_pref store is true.
                    if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowShowStock")) {
                        product_btn_showStock.setVisibility(View.VISIBLE);
                        product_btn_showStock.setTag(position);
                        product_btn_showStock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onShowStockClick(getAdapterPosition());
                                }
                            }
                        });
                    } else {
                        product_btn_showStock.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(String.valueOf(product.getRsp()))) {
                        setRspText(priceText, currencyWithSpace, regularFont);
                    } else {
                        productRSP.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(String.valueOf(product.getBasePrice()))) {
                        productBasePrice.setVisibility(View.GONE);
                        Spannable spannable = new SpannableString(baseStr + currencyWithSpace + prodCurrencySymbol);
                        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", mediumFont);
                        spannable.setSpan(customTypefaceSpan, 0, baseStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(0.8f), 0, baseStr.length(), 0);
                        spannable.setSpan(new RelativeSizeSpan(0.70f), baseStr.length(), baseStr.length() + currencyWithSpace.length(), 0);
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text))
                                , baseStr.length(), baseStr.length() + currencyWithSpace.length() + prodCurrencySymbol.length(), 0);
                        CustomTypefaceSpan customTypefaceSpan1 = new CustomTypefaceSpan("", regularFont);
                        spannable.setSpan(customTypefaceSpan1, baseStr.length(), baseStr.length() + currencyWithSpace.length() + prodCurrencySymbol.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        productBasePrice.setText(spannable);
                    } else {
                        productBasePrice.setVisibility(View.GONE);
                    }
                    break;
                }
                case 7:
                case 12: {
                    // Modes 7 and 12 show only the quantity button; remove, stock, RSP and base
                    // price are hidden. The quantity text follows the same positive-or-label rule
                    // as modes 4, 5 and 9, but with no remove icon.
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    product_btn_showStock.setVisibility(View.GONE);
                    productRSP.setVisibility(View.GONE);
                    productBasePrice.setVisibility(View.GONE);
                    int perUnit = product.getUnitPerCase();
                    if (product.getQuantity() > 0) {
                        productQty.setText(AppUtils.formatCaseUnitText(perUnit, product.getQuantity(), mode));
                    } else {
                        productQty.setText(R.string.lbl_qty);
                    }
                    productQty.setTag(position);
                    productQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onQtyClick(getAdapterPosition());
                            }
                        }
                    });
                    break;
                }
                // Any other mode only hides the remove icon and leaves the quantity, stock and RSP
                // views as the layout inflated them.
                default: {
                    ivRemoveProductQuantity.setVisibility(View.GONE);
                    break;
                }
            }

            // Runs for every mode after the switch and rebuilds the same base-price text, so
            // whatever the switch did, this step decides what productBasePrice ends up holding.
            if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsBasePriceEnabled")) {
                productBasePrice.setVisibility(View.GONE);
                Spannable spannable = new SpannableString(baseStr + currencyWithSpace + prodCurrencySymbol);
                CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", mediumFont);
                spannable.setSpan(customTypefaceSpan, 0, baseStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(0.8f), 0, baseStr.length(), 0);
                spannable.setSpan(new RelativeSizeSpan(0.70f), baseStr.length(), baseStr.length() + currencyWithSpace.length(), 0);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text))
                        , baseStr.length(), baseStr.length() + currencyWithSpace.length() + prodCurrencySymbol.length(), 0);
                CustomTypefaceSpan customTypefaceSpan1 = new CustomTypefaceSpan("", regularFont);
                spannable.setSpan(customTypefaceSpan1, baseStr.length(), baseStr.length() + currencyWithSpace.length() + prodCurrencySymbol.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                productBasePrice.setText(spannable);
            } else {
                productBasePrice.setVisibility(View.GONE);
            }

            // Shown only when both parts are non-empty: short code "AB1" and variant "500" give
            // "AB1 - 500". If either is empty, the whole line hides.
            if (!TextUtils.isEmpty(product.getShortCode()) && !TextUtils.isEmpty(product.getVariant())) {
                productShortCodeAndVariant.setVisibility(View.VISIBLE);
                productShortCodeAndVariant.setText(String.format("%s - %s", product.getShortCode(), product.getVariant()));
            } else {
                productShortCodeAndVariant.setVisibility(View.GONE);
            }

            String unitPerCase;
            // 0 means no count is known, so the line reads the unit_per_case label plus
            // not_available. Otherwise, for example, 12 gives the label followed by " 12".
            if (product.getUnitPerCase() == 0) {
                unitPerCase = context.getString(R.string.unit_per_case) + " " + context.getString(R.string.not_available);
            } else {
                unitPerCase = String.valueOf(context.getString(R.string.unit_per_case) + " " + product.getUnitPerCase());
            }
            product_unit_per_case.setText(unitPerCase);

            String unitOfMeasure;
            // null and empty both fall back to not_available. Otherwise the variant comes before
            // the unit: variant "500" and unit "ml" give "500 ml" after the label.
            if (product.getUnitOfMeasure() == null || TextUtils.isEmpty(product.getUnitOfMeasure())) {
                unitOfMeasure = context.getString(R.string.unit_of_measure) + " " + context.getString(R.string.not_available);
            } else {
                unitOfMeasure = context.getString(R.string.unit_of_measure) + " " + product.getUoMVariant() + " " + product.getUnitOfMeasure();
            }
            product_uom.setText(unitOfMeasure);

            // Must-sell and focus badges appear only in mode 4 and only when product details
            // exist. Every other case hides both, so a recycled row never keeps them.
            if (product.getProductDetails() != null && mode == 4) {
                if (product.getProductDetails().getIsMustSells()) {
                    tv_productMustSell.setVisibility(View.VISIBLE);
                } else {
                    tv_productMustSell.setVisibility(View.GONE);
                }
                if (product.getProductDetails().getIsFocusBrands()) {
                    tv_productFocus.setVisibility(View.VISIBLE);
                } else {
                    tv_productFocus.setVisibility(View.GONE);
                }
            } else {
                tv_productMustSell.setVisibility(View.GONE);
                tv_productFocus.setVisibility(View.GONE);
            }

            // Outside mode 1 the name gets an info icon, and a debounced tap calls onMoreClick,
            // the same callback mode 1 puts on its quantity button. In mode 1 the name is plain
            // text with no listener.
            if (mode != 1) {
                CommonUtils.setTextWithInfoIcon(context, product.getName(), productName);
                productName.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(getAdapterPosition());
                        }
                    }
                });
            } else {
                productName.setText(product.getName());
            }
        }

        /**
         * Builds currencyCode followed by currencySymbol as one spanned string. The whole text
         * gets the given typeface and the secondary colour, and only the leading currencyCode part
         * shrinks to 70%. Callers pass the formatted price as currencySymbol and the currency plus
         * a space as currencyCode, so ("12.50", "USD ") shows "USD 12.50" with "USD " smaller.
         */
        public void setRspText(String currencySymbol, String currencyCode, Typeface typeface) {
            productRSP.setVisibility(View.VISIBLE);
            Spannable spannable = new SpannableString(currencyCode + currencySymbol);
            final CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", typeface);
            spannable.setSpan(typefaceSpan, 0,
                    currencyCode.length() + currencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.7f), 0, currencyCode.length(), 0);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_text))
                    , 0, currencyCode.length() + currencySymbol.length(), 0);
            productRSP.setText(spannable);
        }
    }


    /**
     * All position arguments come from getAdapterPosition() at the time of the click.
     */
    public interface OnItemActionListener {
        /**
         * Fired by the quantity button in mode 1 and by a tap on the product name in every other
         * mode.
         */
        void onMoreClick(int position);

        /**
         * Unlike the other callbacks, receives the product id instead of a position.
         */
        void onSchemeClick(int id);

        /**
         * Receives the Product read from the remove icon's tag along with the position.
         */
        void onRemoveClick(int position, Product product);

        /**
         * Fired from the quantity button in modes 4, 5, 9, 7 and 12.
         */
        void onQtyClick(int position);

        /**
         * Fired only from mode 2's select button.
         */
        void onSelectClick(int position);

        /**
         * Fired only in modes 4, 5 and 9, and only while AllowShowStock is true.
         */
        void onShowStockClick(int position);
    }

    /**
     * Replaces any earlier listener. Rows already bound use the new one on their next click,
     * because handlers read the field when clicked.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
