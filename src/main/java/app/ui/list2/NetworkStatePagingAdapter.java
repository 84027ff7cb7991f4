/*
 * Paged list adapter that adds one status row after the loaded items whenever the network state is
 * anything other than a plain success. Subclasses create and bind the item rows, view type 1. This
 * class handles only type 0, the status row, and tells the RecyclerView when that row appears,
 * disappears or changes.
 */
package app.ui.list2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.mivavan.field_sales.adapter.NetworkStateViewHolder;

import app.fullscreen.ActionListener;
import app.resource.ResourceEvent;

public abstract class NetworkStatePagingAdapter<T> extends PagedListAdapter<T, RecyclerView.ViewHolder> {

    public ResourceEvent networkState;
    public ActionListener retryListener;

    public NetworkStatePagingAdapter(DiffUtil.ItemCallback<T> diffCallback, ActionListener retryListener) {
        super(diffCallback);
        this.retryListener = retryListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:

                // The status row gets the retry listener.
                return NetworkStateViewHolder.create(parent, retryListener);
        }

        throw new IllegalArgumentException("unknown view type");
    }

    public final boolean isNetworkStateVisible() {

        // Compares with equals against a fresh success event that has an empty message, so
        // visibility depends on ResourceEvent.equals; a null state hides the row.
        return networkState != null && !networkState.equals(ResourceEvent.success("", null, null));

    }

    public void setNetworkState(ResourceEvent newNetworkState) {

        // With no loaded items the new state is not stored and no row change is signalled.
        if (getCurrentList() != null && getCurrentList().size() != 0) {

            ResourceEvent previousState = this.networkState;
            boolean previousExtraRow = isNetworkStateVisible();
            this.networkState = newNetworkState;
            boolean newExtraRow = isNetworkStateVisible();

            // Example with 20 items: a visible row that becomes hidden triggers removal at 20, a
            // hidden row that becomes visible triggers insertion at 20, and a new state object
            // while the row stays visible triggers a change at 20. The state check compares
            // references.
            if (previousExtraRow != newExtraRow) {
                if (previousExtraRow) {
                    // super.getItemCount() is the item count without the extra row, which is where the status
                    // row sits.
                    notifyItemRemoved(super.getItemCount());
                } else {
                    notifyItemInserted(super.getItemCount());
                }
            } else if (newExtraRow && previousState != newNetworkState) {
                notifyItemChanged(getItemCount() - 1);
            }
        }

    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (isNetworkStateVisible() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the trailing status row; every other position is type 1, which onCreateViewHolder does not
        // build here.
        if (isNetworkStateVisible() && position == getItemCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Rows of type 1 are left unbound here; subclasses must override to bind them.
        if (viewType == 0) {
            ((NetworkStateViewHolder) holder).bind(networkState);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted before it.
        return position;
    }
}
