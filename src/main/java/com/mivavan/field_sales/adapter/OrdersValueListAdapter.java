/*
 * Lists label and value pairs. Each row shows the label, a colour taken from a parallel list at
 * the same position, and the value as a number with two decimals. getTotalValue adds all the
 * values, parsed as floats.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrdersValueListAdapter extends RecyclerView.Adapter<OrdersValueListAdapter.ViewHolder> {

    public final ArrayList<Integer> colors;

    public List<Pair<String,String>> values;

    public OrdersValueListAdapter(final Context context,final List<Pair<String, String>> values,
                                  final ArrayList<Integer> colors) {
        this.values = values;
         this.colors = colors;
    }

    /**
     * Parses every value string as a float, so a non-numeric entry throws. For example, "12.5" and
     * "7.5" sum to 20.0.
     */
    public float getTotalValue() {
        float sum= 0 ;
        for (Pair<String,String> value : values) {
            sum  += Float.parseFloat(value.second);
        }
        return sum;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Pair<String,String> value = values.get(position);
        holder.name.setText(value.first);
        // colors is indexed by the same position, so it needs at least as many entries as values.
        holder.itemView.setBackgroundColor(colors.get(position));
        // US symbols keep a point as the decimal separator whatever the device locale. The pattern
        // pads to two integer digits, so 5.5 shows as 05.50.
        holder.value.setText(new DecimalFormat("#00.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(value.second)));
        // The last row hides its divider but keeps its space, because an INVISIBLE view still
        // takes part in layout.
        if (position == getItemCount() - 1) {
            holder.viewDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_route_sell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(values != null)
            return values.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.apsCVProductName)
        public TextView name;
        @BindView(R.id.apsCVProductQty)
        public TextView value;
        /**
         * This field hides the base holder's itemView, so holder.itemView in this adapter is the
         * colour swatch, not the row root.
         */
        @BindView(R.id.ivColor)
        public ImageView itemView;
        @BindView(R.id.view_divider)
        public View viewDivider;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
