/*
 * Shows one row per entry of a nested Pair list, giving a label, a count, a color and a
 * percentage. onCreateViewHolder inflates the row layout and the holder binds its views.
 * onBindViewHolder then unpacks each entry as label = first, count = second.first.first, color =
 * second.first.second and percent = second.second. Rows whose label contains the cancelled-order
 * text hide the percentage, and the last row hides its divider.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import app.util.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CallProductivityListAdapter extends RecyclerView.Adapter<CallProductivityListAdapter.ViewHolder> {

    public final Context context;
    public ArrayList<Pair<String, Pair<Pair<Integer, Integer>, Float>>> items;

    public CallProductivityListAdapter(Context context, ArrayList<Pair<String, Pair<Pair<Integer, Integer>, Float>>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        Pair<String, Pair<Pair<Integer, Integer>, Float>> pair = items.get(position);
        // Rows are recycled, so the percentage view is made visible first; otherwise a row once
        // used for a cancelled entry would stay hidden.
        viewHolder.value.setVisibility(View.VISIBLE);
        viewHolder.orderTypeName.setText(pair.first);

        if (pair.first.contains(context.getString(R.string.cancelled_order_retailer))) {
            viewHolder.value.setVisibility(View.GONE);
        } else {
            Drawable drawable = viewHolder.value.getBackground();
            if (drawable != null) {
                AppUtils.setDrawableColor(pair.second.first.second, drawable);
                viewHolder.value.setBackground(drawable);
            }
            // The pattern pads to two integer digits and rounds to two decimals, with a dot
            // separator from Locale.US: 5.5 gives 05.50%, 123.456 gives 123.46%, and NaN is shown
            // as 00.00%.
            viewHolder.value.setText(String.format("%s%%", new DecimalFormat("#00.00", new DecimalFormatSymbols(Locale.US)).format(Float.isNaN(pair.second.second) ? 0 : pair.second.second)));
        }

        viewHolder.productQty.setText(String.format("%d", pair.second.first.first));
        // Here itemView is the holder's own ImageView field, which hides the row-root field of the
        // same name, so only the color swatch is tinted.
        viewHolder.itemView.setBackgroundColor(pair.second.first.second);

        if (position == getItemCount() - 1) {
            // INVISIBLE keeps the divider's layout space, unlike GONE.
            viewHolder.viewDivider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_productivity, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.apsCVProductName)
        public CustomTextView orderTypeName;
        @BindView(R.id.fcpTVOrdersPercentage)
        public CustomTextView value;
        @BindView(R.id.apsCVProductQty)
        public CustomTextView productQty;
        @BindView(R.id.ivColor)
        public ImageView itemView;
        @BindView(R.id.view_divider)
        public View viewDivider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
