/*
 * Lists products as RecyclerView rows with a name, an optional short code and variant, styled
 * price and base price texts, must-sell and focus badges, and a "more" button. onBindViewHolder
 * hands each product and its position to ProductViewHolder.bind(), which builds the spannable
 * texts and stores the position as a tag on both the row and the button. Tapping the button reads
 * that tag and passes it to the ItemClickListener set through setItemClickListener(), if one is
 * set. The product list is kept by reference, so the caller must notify the adapter after changing
 * it.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Product;

import app.expand.holder.BaseViewHolder;
import app.util.AppUtils;
import ui.textinput.CustomTypefaceSpan;

import java.util.List;

public class NewProductAdapter extends RecyclerView.Adapter<NewProductAdapter.ProductViewHolder> {
   public final Context context;
   /**
    * Null until setItemClickListener() is called, and clicks made before then are ignored.
    */
   public NewProductAdapter.ItemClickListener itemClickListener;
   public List<Product> products;

   public NewProductAdapter(Context context, List<Product> products) {
      this.context = context;
      this.products = products;
   }

   public static Context getContext(NewProductAdapter adapter) {
      return adapter.context;
   }

   public static NewProductAdapter.ItemClickListener getItemClickListener(NewProductAdapter adapter) {
      return adapter.itemClickListener;
   }

   /**
    * Indexes the same list by position, so a position from the click callback resolves to the
    * right product only while the list is unchanged since that row was bound.
    */
   public Product getProduct(int position) {
      return this.products.get(position);
   }

   @Override
   public int getItemCount() {
      return this.products.size();
   }

   @Override
   public void onBindViewHolder(NewProductAdapter.ProductViewHolder holder, int position) {
      holder.bind(this.products.get(position), position);
   }

   @Override
   public NewProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflates with the adapter's context rather than the parent's.
      return new NewProductAdapter.ProductViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_category_product, parent, false));
   }

   public void setItemClickListener(NewProductAdapter.ItemClickListener itemClickListener) {
      this.itemClickListener = itemClickListener;
   }

   public interface ItemClickListener {
      void onItemClick(int position);
   }

   public class ProductViewHolder extends BaseViewHolder {
      @BindView(R.id.productBasePrice)
      public TextView productBasePrice;
      @BindView(R.id.product_name)
      public TextView productName;
      @BindView(R.id.product_btn_qty)
      public TextView productQty;
      @BindView(R.id.product_rsp)
      public TextView productRSP;
      @BindView(R.id.product_shortCode_variant)
      public TextView productShortCodeVariant;
      @BindView(R.id.product_btn_showStock)
      public TextView product_btn_showStock;
      @BindView(R.id.tv_productFocus)
      public TextView tv_productFocus;
      @BindView(R.id.tv_productMustSell)
      public TextView tv_productMustSell;

      public ProductViewHolder(View view) {
         super(view);
         // Fills the annotated fields through ButterKnife before bind() can touch them.
         ButterKnife.bind(this, view);
      }

      public void bind(Product product, int position) {
         this.itemView.setTag(position);
         this.productName.setText(product.getName());
         // Selection is what lets a TextView run marquee scrolling when its layout enables it.
         this.productName.setSelected(true);
         String price = AppUtils.formatDecimal(product.getPrice());
         String currency = AppUtils.getCurrency();
         StringBuilder builder = new StringBuilder();
         builder.append(currency);
         builder.append(" ");
         // From here on, currency carries a trailing space, so every span offset below counts that
         // space as part of the currency.
         currency = builder.toString();
         String basePrice = AppUtils.formatDecimal(product.getBasePrice());
         // Both typefaces are loaded from assets on every bind, and a missing asset file makes
         // createFromAsset fail.
         Typeface mediumTypeface = Typeface.createFromAsset(NewProductAdapter.this.context.getAssets(), "Roboto_Medium.ttf");
         Typeface regularTypeface = Typeface.createFromAsset(NewProductAdapter.this.context.getAssets(), "Roboto_Regular.ttf");
         // The combined code line appears only when both short code and variant are non-empty;
         // TextUtils.isEmpty treats null as empty.
         if (!TextUtils.isEmpty(product.getShortCode()) && !TextUtils.isEmpty(product.getVariant())) {
            this.productShortCodeVariant.setVisibility(View.VISIBLE);
            this.productShortCodeVariant.setText(String.format("%s - %s", product.getShortCode(), product.getVariant()));
         } else {
            this.productShortCodeVariant.setVisibility(View.GONE);
         }

         // Shown for any non-zero RSP, negatives included; the text itself is the formatted price
         // after the currency prefix.
         if (product.getRsp() != 0.0D) {
            this.productRSP.setVisibility(View.VISIBLE);
            Spannable rspText = new SpannableString(currency + price);
            // With a 3-character currency and "12.50", the regular font covers 0 to 8 and the
            // smaller 0.7 size covers only 0 to 3.
            rspText.setSpan(new CustomTypefaceSpan("", regularTypeface), 0, currency.length() + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rspText.setSpan(new RelativeSizeSpan(0.7F), 0, currency.length(), 0);
            rspText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(NewProductAdapter.this.context, R.color.secondary_text)), 0, currency.length() + price.length(), 0);
            this.productRSP.setText(rspText);
         } else {
            this.productRSP.setVisibility(View.GONE);
         }

         if (product.getBasePrice() != 0.0D) {
            this.productBasePrice.setVisibility(View.GONE);
            // 13 is the length of the "Base Price : " label
            Spannable basePriceText = new SpannableString("Base Price : " + currency + basePrice);
            basePriceText.setSpan(new CustomTypefaceSpan("", mediumTypeface), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            basePriceText.setSpan(new RelativeSizeSpan(0.8F), 0, 13, 0);
            // With a three-letter currency, currency is 4 characters after the appended space. For
            // a basePrice of 12.50, the 0.7 size then spans 13 to 17 while the colour and regular
            // font span 13 to 22, which leaves the label in the medium font at 0.8 size.
            basePriceText.setSpan(new RelativeSizeSpan(0.7F), 13, currency.length() + 13, 0);
            basePriceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(NewProductAdapter.this.context, R.color.secondary_text)), 13, currency.length() + 13 + basePrice.length(), 0);
            basePriceText.setSpan(new CustomTypefaceSpan("", regularTypeface), 13, currency.length() + 13 + basePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.productBasePrice.setText(basePriceText);
         } else {
            this.productBasePrice.setVisibility(View.GONE);
         }

         // Without product details both badges are hidden, so a recycled row never keeps an
         // earlier product's badges.
         if (product.getProductDetails() != null) {
            if (product.getProductDetails().getIsMustSells()) {
               this.tv_productMustSell.setVisibility(View.VISIBLE);
            } else {
               this.tv_productMustSell.setVisibility(View.GONE);
            }

            if (product.getProductDetails().getIsFocusBrands()) {
               this.tv_productFocus.setVisibility(View.VISIBLE);
            } else {
               this.tv_productFocus.setVisibility(View.GONE);
            }
         } else {
            this.tv_productMustSell.setVisibility(View.GONE);
            this.tv_productFocus.setVisibility(View.GONE);
         }

         this.product_btn_showStock.setVisibility(View.GONE);
         this.productQty.setText(R.string.lbl_more);
         // The tag holds the position at bind time, so if rows are inserted or removed without a
         // rebind, a later tap reports that older position.
         this.productQty.setTag(position);
         this.productQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (NewProductAdapter.getItemClickListener(NewProductAdapter.this) != null) {
                  // The tag is unboxed from Integer; it is set on every bind just above, so it is
                  // not null here.
                  NewProductAdapter.getItemClickListener(NewProductAdapter.this).onItemClick((Integer)view.getTag());
               }

            }
         });
      }
   }
}
