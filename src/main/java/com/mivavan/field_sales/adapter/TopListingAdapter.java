/*
 * Shows at most the first three name and amount pairs of a list, one row each. getItemCount caps
 * the number of rows. onBindViewHolder fetches each pair through getItem and writes the name, plus
 * either the amount text or "0.00".
 */
package com.mivavan.field_sales.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import java.util.List;

public class TopListingAdapter extends RecyclerView.Adapter<TopListingAdapter.TopListingViewHolder> {

    //==============================================================================================
    // CLASS VARIABLES
    //==============================================================================================

    public List<Pair<String, String>> pairs;

    //==============================================================================================
    // CONSTRUCTOR
    //==============================================================================================

    public TopListingAdapter(List<Pair<String, String>> pairs) {
        // The list is held by reference and may be null, in which case no rows are shown.
        this.pairs = pairs;
    }

	//==============================================================================================
    // OVERRIDE METHODS
    //==============================================================================================

    @Override
    public TopListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_data, parent, false);
        return new TopListingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopListingViewHolder viewHolder, int position) {

        Pair<String, String> pair = getItem(position);
        if (pair != null) {
            viewHolder.tvName.setText(pair.first);
            // The amount string must parse as a float. "12.50" is shown as given, while "0" or
            // "-3" show "0.00".
            viewHolder.tvAmount.setText(Float.parseFloat(pair.second) > 0 ? pair.second : "0.00");
            viewHolder.tvName.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (pairs != null) {
            // Caps the count at three rows: five pairs give 3, two pairs give 2, and a null list
            // gives 0.
            size = (pairs.size() > 3) ? 3 : pairs.size();
        }
        return size;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions. RecyclerView uses them only when stable ids are turned on, and
        // this class never turns them on.
        return position;
    }


	//==============================================================================================
    // CLASS METHODS
    //==============================================================================================

    public Pair<String, String> getItem(int position) {
        // An out-of-range position returns null instead of throwing, and onBindViewHolder then
        // leaves that row's views unchanged.
        try {
            return pairs.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

	//==============================================================================================
    // SUB CLASSES
    //==============================================================================================

    public static class TopListingViewHolder extends RecyclerView.ViewHolder {

        //==============================================================================================
        // CLASS VARIABLES
        //==============================================================================================

        @BindView(R.id.lblName)
		public CustomTextView tvName;

        @BindView(R.id.lblAmount)
		public CustomTextView tvAmount;

        //==============================================================================================
        // CLASS METHODS
        //==============================================================================================

        public TopListingViewHolder(View view) {
            super(view);
            // Uses TopListingAdapter$TopListingViewHolder_ViewBinding to fill tvName and tvAmount,
            // and throws if either id is missing.
            ButterKnife.bind(this, view);
        }
    }
}
