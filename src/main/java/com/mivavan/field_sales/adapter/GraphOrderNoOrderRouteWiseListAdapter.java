/*
 * Shows one row per route with its name, the nested pair's first value as the order count and its
 * second as the no-order count, plus previous and next arrows for stepping through routes.
 * onBindViewHolder stores the row's position as a tag on both arrows and hides whichever arrow
 * would point past a list end. The holder's click handler reads that tag back and reports the
 * neighbouring index and item to the OnRouteSelectListener. Arrow clicks do nothing until a
 * listener is set through setOnRouteSelectListener.
 */
package com.mivavan.field_sales.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import app.util.StringUtils;

import java.util.List;

public class GraphOrderNoOrderRouteWiseListAdapter extends RecyclerView.Adapter<GraphOrderNoOrderRouteWiseListAdapter.ViewHolder> {

    /**
     * Held by reference as passed to the constructor; changes to it show only after a notify call
     * on the adapter.
     */
    public List<Pair<String, Pair<Integer, Integer>>> routeItems;
    public OnRouteSelectListener listener;

    public interface OnRouteSelectListener {
        public void onRouteSelect(int position, Pair<String, Pair<Integer, Integer>> routeItem);
    }

    public List<Pair<String, Pair<Integer, Integer>>> getItems() {
        return routeItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_route_name)
        public CustomTextView tvRouteName;
        @BindView(R.id.tv_order_count)
        public CustomTextView tvOrderCount;
        @BindView(R.id.tv_no_order_count)
        public CustomTextView tvNoOrderCount;

        @BindView(R.id.ftdIVPrevious)
        public ImageView mFtdIVPrevious;

        @BindView(R.id.ftdIVNext)
        public ImageView mFtdIVNext;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            mFtdIVPrevious.setOnClickListener(this);
            mFtdIVNext.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ftdIVNext:
                    // The tag is the row position set in onBindViewHolder; a tag of 3 on the next
                    // arrow reports index 4 together with routeItems.get(4).
                    int selectedIndex = (Integer) view.getTag();
                    if (selectedIndex != -1 && GraphOrderNoOrderRouteWiseListAdapter.this.listener != null) {
                        GraphOrderNoOrderRouteWiseListAdapter.this.listener.onRouteSelect(selectedIndex + 1, GraphOrderNoOrderRouteWiseListAdapter.this.routeItems.get(selectedIndex + 1));
                    }
                    break;
                case R.id.ftdIVPrevious:
                    // Mirrors the next case: a tag of 3 reports index 2 with its item.
                    selectedIndex = (Integer) view.getTag();
                    if (selectedIndex != -1 && GraphOrderNoOrderRouteWiseListAdapter.this.listener != null) {
                        GraphOrderNoOrderRouteWiseListAdapter.this.listener.onRouteSelect(selectedIndex - 1, GraphOrderNoOrderRouteWiseListAdapter.this.routeItems.get(selectedIndex - 1));
                    }
                    break;
            }
        }

    }

    public GraphOrderNoOrderRouteWiseListAdapter(List<Pair<String, Pair<Integer, Integer>>> routeItems, RecyclerView recyclerView) {
        this.routeItems = routeItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_graph_routewise_order_noorder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Pair<String, Pair<Integer, Integer>> item = routeItems.get(position);
        if (item != null) {
            holder.tvRouteName.setText(StringUtils.sanitize(item.first));
            if (item.second != null) {
                holder.tvOrderCount.setText(String.format("%d", item.second.first));
                holder.tvNoOrderCount.setText(String.format("%d", item.second.second));
            }

            // Both arrows carry the same position, and onClick adds or subtracts one depending on
            // which arrow was tapped.
            holder.mFtdIVPrevious.setTag(position);
            holder.mFtdIVNext.setTag(position);

            // INVISIBLE keeps the arrow's space in the layout; with a single route both arrows end
            // up hidden.
            if (position == 0) {
                holder.mFtdIVPrevious.setVisibility(View.INVISIBLE);
            } else {
                holder.mFtdIVPrevious.setVisibility(View.VISIBLE);
            }

            // For five routes the next arrow is hidden only at position 4, so it is not shown
            // where index + 1 would be past the end.
            if (position == routeItems.size() - 1) {
                holder.mFtdIVNext.setVisibility(View.INVISIBLE);
            } else {
                holder.mFtdIVNext.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows.
        return routeItems != null ? routeItems.size() : 0;
    }

    public void setOnRouteSelectListener(OnRouteSelectListener listener) {
        this.listener = listener;
    }
}
