/*
 * Shows the line items of an order in a list, one row per TempOrderDetail, plus a separate label
 * row for entries whose product name matches a fixed marker. For each normal row it sets the
 * scheme badge, discount, unit price and totals from the detail. It sums the positive discounts of
 * applied schemes and subtracts them from the actual total. Binding stores the row position in
 * view tags, and the holder's delete and quantity clicks read it back and pass it to
 * OnOrderActionListener. A name click opens product info, and a badge click reports the product id
 * and scheme state.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.httpmodel.TempOrderScheme;
import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.nav.Navigator;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;

import java.util.List;

public class OrderSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy. Item count, view types, binding and clicks all
     * read it, so changes to it must be followed by a notify call on this adapter.
     */
    public final List<TempOrderDetail> details;
    public final Context context;
    public OnOrderActionListener listener;
    public boolean priceEditable;
    /**
     * Compared against 9 during binding. In that mode the scheme badge is never shown and the
     * product price is always used. The mode is also passed to the quantity text formatter.
     */
    public int summaryMode;

    /**
     * onQuantityClick and onDeleteProduct receive the int stored under the clicked view's id tag
     * during binding, which is the row position.
     */
    public interface OnOrderActionListener {
        void onQuantityClick(int productId);
        void onDeleteProduct(int productId);
        void onSchemeClick(int productId, boolean isSchemeApplied);
    }

    public OrderSummaryAdapter(Context context, int summaryMode, List<TempOrderDetail> details, OnOrderActionListener listener) {
        this.context = context;
        this.summaryMode = summaryMode;
        this.details = details;
        this.listener = listener;
        // Read once here, so a later change to this preference only takes effect in a new adapter.
        priceEditable = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsPriceEditable");
    }


    /**
     * Types 1 and 2 are the only values getItemViewType returns, so the null holder is not reached
     * for this adapter's own types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View  v1 = LayoutInflater.from(context).inflate(R.layout.adapter_order_summary, parent, false);
                holder =  new ViewHolder(v1);
                break;
            case 2:
                View  v2 = LayoutInflater.from(context).inflate(R.layout.layout_free_product_label, parent, false);
                holder =  new FreeProductViewHolder(v2);
                break;
        }
        return holder;
    }


    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // A detail whose product name equals the marker string, ignoring case, becomes a
        // free-product label row. equalsIgnoreCase is called on the name, so it must be non-null
        // for every non-null detail.
        if (details != null && details.get(position) != null && details.get(position).getProductName().equalsIgnoreCase("!@#$%^&*()_+")) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
       if (recyclerHolder instanceof ViewHolder)
       {
           final ViewHolder holder = (ViewHolder) recyclerHolder;
           final TempOrderDetail detail = details.get(position);
           // The badge appears only outside mode 9 and only when the app-wide id set contains this
           // product. Its text and background then show whether a scheme is already applied.
           if(summaryMode != 9 && MonefsmApp.containsIdPair(detail.getProductId())){
               holder.aosSchemeAvailable.setVisibility(View.VISIBLE);
               if(detail.isSchemeApplied()){
                   holder.aosSchemeAvailable.setText(context.getString(R.string.scheme_applied));
                   holder.aosSchemeAvailable.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_productfocus));
               }else{
                   holder.aosSchemeAvailable.setText(context.getString(R.string.scheme_available));
                   holder.aosSchemeAvailable.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_productoffer));
               }

               holder.aosSchemeAvailable.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(final View view) {
                       // Reads isSchemeApplied at click time from the detail captured when this
                       // row was bound.
                       listener.onSchemeClick(detail.getProductId(), detail.isSchemeApplied());
                   }
               });
           }else {
               holder.aosSchemeAvailable.setVisibility(View.GONE);
           }

           // Sums the discount totals of applied schemes, skipping any that are zero or negative.
           // For example, schemes with 50, 0 and 20 give 70.
           double totalDiscount = 0.0d;
           for (TempOrderScheme s : detail.getAppliedSchemes()){
              if(s.getDiscountTotal() > 0){
                  final boolean isPct = s.isUsePercentage();
                  final double applied = s.getDiscountFactor();
                  totalDiscount += s.getDiscountTotal();}
           }
           // A free item shows only the discount row, with the scheme label and the free text.
           // Price, final price, divider and badge are hidden, even if the badge was made visible
           // above.
           if(detail.isFree()){
               holder.rlDiscount.setVisibility(View.VISIBLE);
               bindDiscountLabel(holder,detail);
               holder.aosCTVProductDiscountTotal.setText(R.string.free);
               holder.aosSchemeAvailable.setVisibility(View.GONE);
               holder.llOrderPrice.setVisibility(View.GONE);
               holder.rlFinalPrice.setVisibility(View.GONE);
               holder.llDivider.setVisibility(View.GONE);
           }else{
               holder.llOrderPrice.setVisibility(View.VISIBLE);
               holder.rlFinalPrice.setVisibility(View.VISIBLE);
               holder.llDivider.setVisibility(View.VISIBLE);
               // For paid items the discount row appears only when the summed discount is
               // positive, shown as a minus sign before the formatted amount.
               if (totalDiscount > 0) {
                   holder.rlDiscount.setVisibility(View.VISIBLE);
                   bindDiscountLabel(holder, detail);
                   holder.aosCTVProductDiscountTotal.setText(
                           String.format("-%s", AppUtils.formatIndianDecimal(totalDiscount))
                   );
               } else {
                   holder.rlDiscount.setVisibility(View.GONE);
               }
           }

           CommonUtils.setTextWithInfoIcon(context, detail.getProductName(), holder.aosCTVProductName);
           // Opens product info with this product's id in the bundle. The listener is replaced on
           // every bind, so a recycled row never opens an earlier product.
           holder.aosCTVProductName.setOnClickListener(new DebouncedClickListener() {
               @Override
               public void onDebouncedClick(View view) {
                   Bundle bundle = new Bundle();
                   bundle.putInt("selectedproductid", detail.getProductId());
                   Navigator.openProductInfo(context, bundle);
               }
           });
           holder.aosCTVProductVariant.setText(detail.getProductVariant());
           // The unit price is the product price when the mode is 9 or prices are editable, and
           // the getRsp value otherwise. For example, quantity 3 gives text starting with "3 X",
           // followed by the currency and the formatted price.
           if( summaryMode != 9 && priceEditable){
               holder.aosCTVProductPrice.setText(detail.getQuantity()+" X " +AppUtils.getCurrency() + " " +
                       AppUtils.formatDecimal(detail.getProductPrice()));
           }else if(summaryMode == 9){
               holder.aosCTVProductPrice.setText(detail.getQuantity()+" X " +AppUtils.getCurrency() + " " +
                       AppUtils.formatDecimal(detail.getProductPrice()));
           }else {
               holder.aosCTVProductPrice.setText(detail.getQuantity()+" X " +AppUtils.getCurrency() + " " +
                       AppUtils.formatDecimal(detail.getRsp()));
           }
           holder.aosCTVProductTotal.setText( AppUtils.formatIndianDecimal(detail.getActualTotal()));

           // The final amount is the actual total minus the summed discount, floored at zero. For
           // example, 1000 minus 70 shows 930, while 1000 minus 1200 shows 0.
           double totalAfterDiscount = detail.getActualTotal() - totalDiscount;
           bindTotalAfterDiscount(holder, AppUtils.getCurrency(), AppUtils.formatIndianDecimal(totalAfterDiscount > 0 ? totalAfterDiscount : 0d));

           // The position is stored twice on the quantity view: as its plain tag here and under
           // its own id below. The click handler reads only the keyed tag.
           holder.aosCTVProductQty.setTag(position);
           holder.aosCTVProductQty.setText(AppUtils.formatCaseUnitText(detail.getUnitPerCase(), detail.getQuantity(), summaryMode));
           holder.itemView.setTag(holder.itemView.getId() ,position);

           // Free items get no delete button. For other items the position is stored under the
           // button's id for the delete click to read.
           if(!details.get(position).isFree()){
               holder.aosIVProductDelete.setVisibility(View.VISIBLE);
               holder.aosIVProductDelete.setTag(holder.aosIVProductDelete.getId() ,position);
           }else {
               holder.aosIVProductDelete.setVisibility(View.GONE);
           }
           holder.aosCTVProductQty.setTag(holder.aosCTVProductQty.getId() ,position);
       }else if (recyclerHolder instanceof FreeProductViewHolder)
       {
           // Nothing is bound for label rows.
           final FreeProductViewHolder holder = (FreeProductViewHolder) recyclerHolder;
       }
    }

    /**
     * Finds the scheme to name beside the discount. When any schemes are applied it looks up the
     * first one's id; otherwise it looks up the scheme linked to the product id. The label is
     * hidden when the lookup returns null.
     */
    private void bindDiscountLabel(ViewHolder holder, TempOrderDetail item) {
        if (item.getAppliedSchemes() != null && !item.getAppliedSchemes().isEmpty()) {
            Scheme currentScheme = MonefsmApp.getDataManager().getSchemeById(item.getAppliedSchemes().get(0).getSchemeIdApplied());
            if (currentScheme != null){
                holder.aosCTVProductDiscountLabel.setVisibility(View.VISIBLE);
                holder.aosCTVProductDiscountLabel.setText(currentScheme.getName());
            }else {
                holder.aosCTVProductDiscountLabel.setVisibility(View.GONE);
            }
        }else {
            Scheme currentScheme = MonefsmApp.getDataManager().getSchemeByProductId(item.getProductId());
            if(currentScheme != null){
                holder.aosCTVProductDiscountLabel.setVisibility(View.VISIBLE);
                holder.aosCTVProductDiscountLabel.setText(currentScheme.getName());
            }else{
                holder.aosCTVProductDiscountLabel.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Sets the final total as the currency followed by the amount, each with its own pixel size.
     * The joining space carries neither span.
     */
    private void bindTotalAfterDiscount(ViewHolder holder, String currency, String totalAmount) {
        // Define the small and large text sizes
        int smallSize = context.getResources().getDimensionPixelSize(R.dimen.sp10); // Text size in pixels
        int largeSize = context.getResources().getDimensionPixelSize(R.dimen.sp16); // Text size in pixels

        // Create span for the currency (small text)
        SpannableString currencySpan = new SpannableString(currency);
        currencySpan.setSpan(new AbsoluteSizeSpan(smallSize), 0, currency.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Create span for the amount (large text)
        SpannableString amountSpan = new SpannableString(totalAmount);
        amountSpan.setSpan(new AbsoluteSizeSpan(largeSize), 0, totalAmount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Combine them with a space in between
        CharSequence finalText = TextUtils.concat(currencySpan, " ", amountSpan);

        // Set it to TextView
        holder.tv_totalAmountAfterDiscountApplied.setText(finalText);
    }
    /**
     * Holder for normal order rows. ButterKnife.bind in the constructor fills the view fields, so
     * every id listed here must exist in adapter_order_summary.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aosCTVProductName)
        public TextView aosCTVProductName;

        @BindView(R.id.aosCTVProductVariant)
        public TextView aosCTVProductVariant;

        @BindView(R.id.aosCTVProductPrice)
        public TextView aosCTVProductPrice;

        @BindView(R.id.aosCTVProductTotal)
        public TextView aosCTVProductTotal;

        @BindView(R.id.aosCTVProductQty)
        public CustomTextView aosCTVProductQty;

        @BindView(R.id.tv_totalAmountAfterDiscountApplied)
        public CustomTextView tv_totalAmountAfterDiscountApplied;

        @BindView(R.id.aosIVProductDelete)
        public LinearLayout aosIVProductDelete;

        @BindView(R.id.aosSchemeAvailable)
        public TextView aosSchemeAvailable;

        @BindView(R.id.llOrderPrice)
        public LinearLayout llOrderPrice;

        @BindView(R.id.rlDiscount)
        public LinearLayout rlDiscount;

        @BindView(R.id.aosCTVProductDiscountLabel)
        public TextView aosCTVProductDiscountLabel;

        @BindView(R.id.aosCTVProductDiscountTotal)
        public TextView aosCTVProductDiscountTotal;

        @BindView(R.id.rlFinalPrice)
        public RelativeLayout rlFinalPrice;

        @BindView(R.id.view_devider)
        public View mViewDevider;

        @BindView(R.id.ll_divider)
        public LinearLayout llDivider;



        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            // These click handlers are set once per holder, not on each bind. Each looks up the
            // current detail by adapter position, ignores free items, and passes the position tag
            // stored during the most recent bind.
            aosIVProductDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getAdapterPosition();
                    final TempOrderDetail detail = details.get(position);
                    if(!detail.isFree()) {
                        listener.onDeleteProduct((Integer) view.getTag(view.getId()));
                    }
                }
            });

            aosCTVProductQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getAdapterPosition();
                    final TempOrderDetail detail = details.get(position);
                    if(!detail.isFree()) {
                        listener.onQuantityClick((Integer) view.getTag(view.getId()));
                    }
                }
            });
        }
    }

    /**
     * Holder for the free-product label row. It declares no bound fields, so bind has nothing to
     * inject.
     */
    public class FreeProductViewHolder extends RecyclerView.ViewHolder
    {
        public FreeProductViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
