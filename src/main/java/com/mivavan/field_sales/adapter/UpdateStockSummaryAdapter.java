/*
 * Shows a list of products in a RecyclerView, one row per product. Each row has the name with an
 * info icon, the variant, and the quantity formatted by AppUtils.formatCaseUnitText from units per
 * case, quantity and displayFormat. Taps on the name, the quantity and the delete area reach an
 * ItemActionListener as adapter positions. onBindViewHolder stores the row position in tags keyed
 * by each view's own id, and the click listeners made once in the ViewHolder read those tags back,
 * so a row must be bound before its taps can be handled. The adapter and its caller share one
 * product list.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.Product;

import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class UpdateStockSummaryAdapter extends RecyclerView.Adapter<UpdateStockSummaryAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, and getProducts hands back the same instance,
     * so edits to it show after a notify call.
     */
    public final ArrayList<Product> products;
    public final Context context;
    public int displayFormat;
    public ItemActionListener listener;

    public UpdateStockSummaryAdapter(Context context, int displayFormat, ArrayList<Product> list, ItemActionListener listener) {
        this.context = context;
        this.products = list;
        this.displayFormat = displayFormat;
        this.listener = listener;
    }

    @Override
    public UpdateStockSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.adapter_update_stock_summary, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The position indexes products directly, so it lies in 0..size-1 as reported by
        // getItemCount.
        final Product product = products.get(position);

        CommonUtils.setTextWithInfoIcon(context,product.getName(),holder.mAussCTVProductName);

        // A new listener is made on each bind and reports the position captured at that bind; a
        // null listener makes the tap do nothing.
        holder.mAussCTVProductName.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onProductClick(position);
                }
            }
        });

        holder.mAussCTVProductVariant.setText(product.getVariant());

        holder.mAussCTVProductQty.setTag(position);

        holder.mAussCTVProductQty.setText(AppUtils.formatCaseUnitText(product.getUnitPerCase(),product.getQuantity(),displayFormat));

        // These keyed tags use the view's own id as key, which is the key the ViewHolder listeners
        // pass to getTag when a tap arrives.
        holder.itemView.setTag(holder.itemView.getId(),position);

        holder.rlDeleteItem.setTag(holder.rlDeleteItem.getId(),position);

        holder.mAussCTVProductQty.setTag(holder.mAussCTVProductQty.getId(),position);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.aussCTVProductQty)
        public CustomTextView mAussCTVProductQty;

        @BindView(R.id.aussCTVProductName)
        public CustomTextView mAussCTVProductName;

        @BindView(R.id.aussCTVProductVariant)
        public CustomTextView mAussCTVProductVariant;

        @BindView(R.id.lnr_discription)
        public LinearLayout mLnrDiscription;

        @BindView(R.id.view_devider)
        public View mViewDevider;

        @BindView(R.id.rlDeleteItem)
        public RelativeLayout rlDeleteItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            rlDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is unboxed to int, so onBindViewHolder must have set it before the
                    // first tap.
                    getListener().onDeleteClick((int)v.getTag(v.getId()));
                }
            });

            mAussCTVProductQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getListener().onQuantityClick((int)view.getTag(view.getId()));
                }
            });

        }
    }

    public interface ItemActionListener {

        void onDeleteClick(int position);

        void onQuantityClick(int position);

        void onProductClick(int position);
    }

    public ItemActionListener getListener() {
        return listener;
    }

    public List<Product> getProducts() {
        return products;
    }
}
