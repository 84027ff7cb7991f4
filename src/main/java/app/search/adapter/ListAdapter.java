package app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.search.core.RetailerSelectionListener;
import app.search.core.SearchFilter;
import app.search.core.SelectableItem;

/**
 * Rows of a search dialog: each item's title in the given row layout (its android.R.id.text1).
 * A tap reports the item to the selection listener and, when the dialog closes on a pick, closes it.
 */
public class ListAdapter<T extends SelectableItem> extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    private final Context context;
    private final int layoutId;
    private List<T> items;
    private RetailerSelectionListener<T> selectionListener;
    private SearchFilter dialog;

    public ListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setSelectionListener(RetailerSelectionListener<T> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setDialog(SearchFilter dialog) {
        this.dialog = dialog;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final T item = items.get(position);
        holder.text.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (selectionListener != null) {
                    selectionListener.onItemSelected(dialog, item, index);
                }
                if (dialog != null && dialog.isAutoClose()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView found = itemView.findViewById(android.R.id.text1);
            text = found != null ? found : (TextView) itemView;
        }
    }
}
