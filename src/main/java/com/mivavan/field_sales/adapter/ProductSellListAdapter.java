/*
 * Lists product sales rows in a RecyclerView, each row built from a String array and a color. Each
 * array holds the quantity at index 0, the name at 1 and the variant at 2. colors is read by the
 * same position as items, so it must have at least as many entries as there are items.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSellListAdapter extends RecyclerView.Adapter<ProductSellListAdapter.ViewHolder> {

    public List<String[]> items;
    public final ArrayList<Integer> colors;

    /**
     * The Context argument is not stored; layouts are inflated from the parent's context instead.
     */
    public ProductSellListAdapter(Context context, List<String[]> data, ArrayList<Integer> colors) {
        this.items = data;
        this.colors = colors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_sell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each array needs at least three entries; a shorter array throws
        // ArrayIndexOutOfBoundsException at item[2].
        String[] item = items.get(position);
        holder.productName.setText(item[1]);
        // An empty or null variant hides its line entirely.
        if (!TextUtils.isEmpty(item[2])) {
            holder.productVariantName.setVisibility(View.VISIBLE);
            holder.productVariantName.setText(item[2]);
        } else {
            holder.productVariantName.setVisibility(View.GONE);
        }

        // Only the last row hides its divider. For example, with three items, position 2 hides it;
        // INVISIBLE keeps the divider's space in the layout.
        if (position == getItemCount() - 1) {
            holder.viewDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }

        int color = colors.get(position);
        // holder.itemView here resolves to the holder's ImageView field, so only the swatch is
        // colored, not the whole row.
        holder.itemView.setBackgroundColor(color);
        holder.productQty.setText(item[0]);

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.apsCVProductName)
        public TextView productName;

        @BindView(R.id.apsCVProductVariantName)
        public TextView productVariantName;

        @BindView(R.id.apsCVProductQty)
        public TextView productQty;

        /**
         * This field hides RecyclerView.ViewHolder.itemView inside this class, and ButterKnife
         * sets it to the ivColor image.
         */
        @BindView(R.id.ivColor)
        public ImageView itemView;

        @BindView(R.id.view_divider)
        public View viewDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
