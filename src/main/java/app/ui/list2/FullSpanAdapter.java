/*
 * Wraps another RecyclerView adapter and forwards creation, binding, ids, view types, counts and
 * lifecycle calls to it, then stretches each bound row across the list's cross axis. Observers are
 * registered on both this adapter and the wrapped one, so change notifications raised by the
 * wrapped adapter reach the RecyclerView directly. The RecyclerView needs a layout manager by the
 * time rows are bound.
 */
package app.ui.list2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FullSpanAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public RecyclerView.Adapter<VH> wrapped;
    public final RecyclerView recyclerView;

    public FullSpanAdapter(RecyclerView recyclerView, RecyclerView.Adapter<VH> wrapped) {
        this.wrapped = wrapped;
        this.recyclerView = recyclerView;

        if(wrapped !=null)
        {
            // Copies the wrapped adapter's stable-id setting; the override below then writes the
            // same value back to the wrapped adapter.
            setHasStableIds(wrapped.hasStableIds());
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(VH holder) {
        return wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        wrapped.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        wrapped.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // With the same observer on the wrapped adapter, its notify calls reach the RecyclerView
        // without this adapter relaying them.
        wrapped.registerAdapterDataObserver(observer);
    }


    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Keeps the two flags equal; RecyclerView throws IllegalStateException if this changes
        // while observers are registered.
        super.setHasStableIds(hasStableIds);
        wrapped.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {

        super.unregisterAdapterDataObserver(observer);

        wrapped.unregisterAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The wrapped adapter binds first, so the sizing set below overrides any it applied.
        wrapped.onBindViewHolder(holder, position);


        View view = holder.itemView;
        // -1 is MATCH_PARENT; a view with no params gets match-parent on both axes.
        ViewGroup.LayoutParams params = view.getLayoutParams() == null ? new ViewGroup.LayoutParams(-1, -1) :
                view.getLayoutParams();
        // A vertically scrolling layout gets match-parent width; a horizontal one match-parent height.
        if (this.recyclerView.getLayoutManager().canScrollVertically()) {
            params.width = -1;
        } else {
            params.height = -1;
        }
        view.setLayoutParams(params);


    }
}
