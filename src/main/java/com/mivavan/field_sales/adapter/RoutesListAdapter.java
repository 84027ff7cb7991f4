/*
 * Lists routes by name with paging and name search. A scroll listener added in the constructor
 * calls onLoadMore once the last visible row comes within visibleThreshold of the end. It then
 * blocks further calls until setLoaded runs, and stops them for good after setAllLoaded(true). A
 * null entry in routes is drawn as a progress footer instead of a route row. RoutesFilter matches
 * names against allRoutes and replaces routes with the result, so the list on screen and the list
 * searched can differ.
 */
package com.mivavan.field_sales.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.Routes;

import app.complain.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RoutesListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The list on screen; publishResults replaces it, while allRoutes stays the search source.
     */
    public List<Routes> routes = null;
    public int totalItemCount;
    public final OnItemClickListener listener;

    public RoutesFilter filter = new RoutesFilter();
    public List<Routes> allRoutes;
    /**
     * Only the value 1 lets non-empty search results be shown.
     */
    public int searchMode;

    /**
     * How many rows from the end the next page is requested.
     */
    public int visibleThreshold = 5;
    public int firstVisibleItem;
    public int visibleItemCount;
    /**
     * loading blocks repeat load-more requests until setLoaded is called. endReached stops
     * them for good until it is set back to false.
     */
    public boolean loading, endReached = false;
    public LoadMoreListener loadMoreListener;

    public RoutesListAdapter(List<Routes> routes, RecyclerViewEmptySupport recyclerViewEmptySupport, OnItemClickListener listener) {
        // allRoutes and routes start as the same list. publishResults replaces routes rather than
        // changing it, so the source the filter searches stays intact.
        this.allRoutes = routes;
        this.routes = routes;
        this.listener = listener;
        // Paging works only with a LinearLayoutManager; with any other manager no scroll listener
        // is added and onLoadMore is never called.
        if (recyclerViewEmptySupport.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerViewEmptySupport.getLayoutManager();
            recyclerViewEmptySupport.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.getChildCount();
                    visibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();
                    // Example: with 20 items and a threshold of 5, last visible position 15 gives
                    // 20 <= 20, so a page is requested; at position 14, 20 <= 19 is false and
                    // nothing happens.
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Request the next page when the end of the list comes within the threshold
                    if (!endReached && !loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)
                            ) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even without a listener, so paging then stays stuck until
                        // setLoaded.
                        loading = true;
                    }
                }
            });
        }
    }


    public class RoutesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.routelist_txt_itemname)
        public CustomTextView txtName;

        public RoutesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a route row, 1 is the loading footer
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_routelist, parent, false);
            return new RoutesViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);

            return new ProgressViewHolder(view);
        } else {
            // getItemViewType returns only 0 or 1, so this branch is not reached through it.
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading footer
        if (routes.get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Returns null for a footer entry.
     */
    public Routes getRoute(int position) {
        return routes.get(position);
    }

    /**
     * true stops all further load-more requests; false allows them again.
     */
    public void setAllLoaded(boolean endReached) {
        this.endReached = endReached;
    }

    /**
     * Must be called after each page arrives, or no later page is ever requested.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RoutesViewHolder) {
            final RoutesViewHolder viewHolder = (RoutesViewHolder) holder;
            final Routes route = getRoute(position);
            viewHolder.txtName.setText(route.getName());
            // The bound position is passed to the listener when the row is clicked.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick((Integer) v.getTag());
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever the list is filtered or extended.
        return position;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return routes != null ? routes.size() : 0;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class RoutesFilter extends Filter {

        /**
         * android.widget.Filter runs this on a worker thread; it only reads allRoutes and builds a
         * new list.
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test; for example, the query "nor" matches
            // the name "North Route".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Always searches allRoutes, so each query starts from every route instead of
            // narrowing the last result.
            final List<Routes> list = allRoutes;

            int count = list.size();
            final ArrayList<Routes> nlist = new ArrayList<>(count);
            String filterableString;

            for (int i = 0; i < count; i++) {
                Routes routes = list.get(i);
                filterableString = routes.getName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(routes);
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }


        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // An empty query shows an empty list and leaves allRoutes as it is.
            if (TextUtils.isEmpty(constraint)) {
                RoutesListAdapter.this.routes = new ArrayList<>();
                notifyDataSetChanged();
            } else {
                // Filtered results are only shown in search mode 1
                if (searchMode == 1) {
                    // routes becomes the filtered list, while allRoutes stays unchanged for later
                    // searches.
                    RoutesListAdapter.this.routes = (ArrayList<Routes>) results.values;
                    notifyDataSetChanged();
                }
            }
        }

    }

}
