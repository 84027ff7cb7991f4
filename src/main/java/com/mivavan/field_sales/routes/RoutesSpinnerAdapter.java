/*
 * Adapter for a paged list of route choices in a RecyclerView, with single selection, search
 * highlighting and a loading row. A null entry in items shows as a loading spinner and any other
 * entry as a route row. Route rows are cast to Routes when bound, so non-null items must be
 * Routes. A scroll listener set up in the constructor asks OnLoadMoreListener for more data near
 * the end, and the loadingMore and allLoaded flags gate further requests. A click marks the route
 * selected, reports it to RetailerSelectionListener and unmarks the previous selection.
 */
package com.mivavan.field_sales.routes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Routes;

import app.search.SearchHighlighter;
import app.search.core.RetailerSelectionListener;
import app.search.core.SearchFilter;
import app.search.core.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class RoutesSpinnerAdapter <T extends SelectableItem>
        extends RecyclerView.Adapter {

    public static final String TAG = RoutesSpinnerAdapter.class.getSimpleName();
    /**
     * True from a load-more request until finishLoadingMore is called; while it is true, scrolling
     * requests nothing more.
     */
    public boolean loadingMore;
    /**
     * Set once the caller knows there is no further page; it stops all load-more requests.
     */
    public boolean allLoaded = false;
    public Context context;
    /**
     * The three scroll counters are written on every scroll. firstVisibleItem holds the child
     * count and visibleItemCount holds the first visible position; only totalItemCount enters the
     * load-more test.
     */
    public int totalItemCount;
    public int firstVisibleItem;
    public int visibleItemCount;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    public int visibleThreshold = 5;
    public OnLoadMoreListener loadMoreListener;
    public List<T> items = new ArrayList<>();
    public boolean highlightEnabled = true;
    public RetailerSelectionListener<T> itemClickListener;
    public OnItemBindListener<T> itemBindListener;
    public String searchText;
    /**
     * Adapter position of the selected route, or -1 before any click.
     */
    public int selectedPosition = -1;
    /**
     * Passed back unchanged as the first argument of onItemSelected.
     */
    public SearchFilter selectionListener;

    public RoutesSpinnerAdapter (Context ctx, int action, List<T> items,
                                 RecyclerView recyclerView) {
        this(ctx, action, null, items, recyclerView);
    }

    public RoutesSpinnerAdapter (Context ctx, int action,
                                 OnItemBindListener<T> bindListener, List<T> items, RecyclerView recyclerView) {

        context = ctx;
        LayoutInflater inflater = LayoutInflater.from(context);

        // The list is kept as given, not copied, so appendItems, removeItem and clearItems change
        // the caller's list.
        this.items = items;
        this.itemBindListener = bindListener;


        // The scroll listener is added only when the RecyclerView already has a
        // LinearLayoutManager, so the layout manager must be set before this adapter is built or
        // paging never starts.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager
                            .getChildCount();
                    visibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();

                    // Example: with 20 items and the last visible row at position 15, 20 <= 15 + 5
                    // holds and a request is made; with the last visible row at position 14 it
                    // does not.
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Ask for the next page once the end of the list comes within the threshold
                    if (!allLoaded && !loadingMore
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener exists, so without finishLoadingMore the list
                        // asks only once.
                        loadingMore = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
        // Type 0 comes from a non-null item and type 1 from a null loading entry; any other type
        // returns null.
        if (viewType == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_adapter_item,
                    viewGroup, false);
            final RoutesViewHolder holder = new RoutesViewHolder(v);
            // The view's tag holds the holder only until bindItem replaces it with the row's item,
            // which the click handler reads back.
            v.setTag(holder);
            // The click listener is attached only to holders created after setItemClickListener,
            // so the listener must be set before the list first lays out rows.
            if (itemClickListener != null) {
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        T item = (T) v.getTag();
                        if (item != null) {
                            if (item instanceof Routes) {
                                Routes routes = (Routes) item;
                                routes.setRouteSelected(true);
                                holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.teal_300_text_color));
                                holder.text.setTextColor(ContextCompat.getColor(context, R.color.white));
                                holder.text.setText(routes.getTitle());
                            }
                            // Clicking the row that is already selected marks it again but does
                            // not report it again.
                            if (holder.getAdapterPosition() != selectedPosition) {
                                itemClickListener.onItemSelected(selectionListener,
                                        item, holder.getAdapterPosition());
                                // Clear the selection of the previously selected route
                                if (selectedPosition != -1 && selectedPosition <= items.size() - 1) {
                                    // The bounds test just above skips the reset when the list has
                                    // shrunk below the stored position, as can happen after
                                    // removeItem or clearItems.
                                    T prevRoute = getItem(selectedPosition);
                                    if (prevRoute != null && prevRoute instanceof Routes) {
                                        Routes routes = (Routes) prevRoute;
                                        routes.setRouteSelected(false);
                                        items.set(selectedPosition, prevRoute);
                                        try {
                                            // If the single-row refresh throws, every row is
                                            // redrawn instead.
                                            notifyItemChanged(selectedPosition);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            notifyDataSetChanged();
                                            String message = "Route Spinner Adapter Exception" + e.getMessage();
                                        }
                                    }
                                }

                                // Recorded only after the previous row is reset, so the reset
                                // above still sees the old position.
                                selectedPosition = holder.getAdapterPosition();
                            }
                        }
                    }
                });
            }
            return (RoutesViewHolder) v.getTag();
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading,
                    viewGroup, false);
            view.setTag(new LoadingViewHolder(view));
            return (LoadingViewHolder) view.getTag();
        }
        return null;
    }

    public void appendItems (List<T> newItems) {
        // Both branches redraw every row, and position only records the index of the previous last
        // item. When items is null a new list is created, which no longer refers to the caller's
        // list.
        int position = 0;
        if (items == null) {
            items = new ArrayList<>();
        } else {
            position = items.size() - 1;
        }
        items.addAll(newItems);
        if (position == 0) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public T getItem (int position) {
        return items.get(position);
    }

    // A null entry stands for the loading row
    @Override
    public int getItemViewType (int position) {
        if (items.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoutesViewHolder) {
            RoutesViewHolder itemHolder = (RoutesViewHolder) holder;
            if (getItem(position) != null) {
                bindItem(getItem(position), itemHolder, position);
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    public final void bindItem (T item, RoutesViewHolder holder, int position) {
        // The bind listener runs before the default text and colours are set, so anything it
        // changes on text or root may be overwritten below.
        if (itemBindListener != null) {
            itemBindListener.onBindItem(holder, item, position);
        }

        // Throws ClassCastException for any item that is not a Routes.
        Routes route = (Routes) item;
        // Search matches are highlighted in teal only for unselected rows, and only while
        // searchText is set and highlightEnabled is true. A selected row shows its plain title on
        // the teal background.
        if (!route.isRouteSelected() && searchText != null && highlightEnabled)
            holder.text.setText(SearchHighlighter.highlightMatches(item.getTitle(),
                    getSearchText(),
                    ContextCompat.getColor(context, R.color.teal_300_text_color)));
        else
            holder.text.setText(item.getTitle());
        if (!route.isRouteSelected() && searchText != null && highlightEnabled)
            holder.text.setText(SearchHighlighter.highlightMatches(item.getTitle(),
                    getSearchText(),
                    ContextCompat.getColor(context, R.color.teal_300_text_color)));
        else
            holder.text.setText(item.getTitle());
        if (!route.isRouteSelected() && searchText != null && highlightEnabled)
            holder.text.setText(SearchHighlighter.highlightMatches(item.getTitle(),
                    getSearchText(),
                    ContextCompat.getColor(context, R.color.teal_300_text_color)));
        else
            holder.text.setText(item.getTitle());

        if (route.isRouteSelected()) {
            holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.teal_300_text_color));
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.primary_text));

        }

        // The click handler reads this tag back as the row's item.
        holder.getItemView().setTag(item);
    }

    public void removeItem (int position) {
        // An out-of-range position is caught and printed, and the list stays unchanged.
        try {
            items.remove(position);
            if (position == 0) {
                notifyDataSetChanged();
            } else if (position > 0) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Route Spinner Exception" + e.getMessage();
        }
    }

    public void clearItems () {
        // Needs items to be non-null; unlike appendItems, it does not create a list.
        int size = items.size();
        items.clear();
        notifyDataSetChanged();
    }

    public void setLoadMoreListener (OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public RoutesSpinnerAdapter setSelectionListener (SearchFilter selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public void setAllLoaded (boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    @Override
    public long getItemId (int i) {
        return i;
    }

    public void replaceItems (List<T> items) {
        // The contents are copied into the existing list, so the caller's list given to the
        // constructor changes too. Passing that same list here would empty it before copying.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void finishLoadingMore () {
        // Lets the scroll listener request the next page again.
        this.loadingMore = false;
    }

    public void startLoadingMore () {
        // Blocks scroll-triggered requests until finishLoadingMore is called.
        this.loadingMore = true;
    }

    @Override
    public int getItemCount () {
        return items != null ? items.size() : 0;
    }


    public void setItemClickListener (RetailerSelectionListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemBindListener<T> {
        void onBindItem (RoutesViewHolder holder, T item, int index);
    }

    public interface OnLoadMoreListener {
        void onLoadMore ();
    }

    public String getSearchText () {
        return searchText;
    }

    public RoutesSpinnerAdapter setSearchText (String searchText) {
        this.searchText = searchText;
        return this;
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public View loadingView;

        public LoadingViewHolder (View view) {
            super(view);
            loadingView = view;
            // The loading layout must contain progressBar1; onBindViewHolder sets it to
            // indeterminate.
            progressBar = (ProgressBar) loadingView.findViewById(R.id.progressBar1);
        }
    }

    public static class RoutesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        public LinearLayout root;
        @BindView(R.id.text)
        public TextView text;
        public View view;

        public RoutesViewHolder (View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This is the same view as itemView; the click listener and the item tag are set
            // through it.
            this.view = itemView;
        }

        public View getItemView () {
            return view;
        }
    }
}
