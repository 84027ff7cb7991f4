/*
 * Backs a RecyclerView that mixes header, melvero and retailer rows in one list of ViewTyped
 * items. getItemViewType returns each item's own type. onCreateViewHolder inflates the layout and
 * holder matching that type. onBindViewHolder passes the item, its position and the shared
 * listener to the holder's bindItem. The list is kept by reference, so callers that change it must
 * notify the adapter before it redraws.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.unSync.RetailerViewHolder;
import com.mivavan.field_sales.unSync.MelveroViewHolder;

import app.model.ViewTyped;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public ItemListener<ViewTyped> listener;
    public List<ViewTyped> items;

    public ItemAdapter(Context context, List<ViewTyped> data, ItemListener<ViewTyped> listener){
        this.context = context;
        this.items = data;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public List<ViewTyped> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindItem(position, items.get(position), listener);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        // 3 = header, 2 = melvero, 1 = retailer; any other type yields no holder
        switch (viewType){
            case 3:
                View headerView = inflater.inflate(R.layout.header_layout,
                        parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            case 2:
                View view = inflater.inflate(R.layout.adapter_melvero_list, parent, false);
                holder = new MelveroViewHolder(context, view);
                break;
            case 1:
                View retailerView = inflater.inflate(R.layout.adapter_retailer_unsync, parent, false);
                holder = new RetailerViewHolder(context, retailerView);
        }
        // Each item in the list must therefore report 1, 2 or 3.
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if(items!=null)
            return items.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly and relies on getItemCount; with a null list the count is 0, so
        // this is not called.
        return items.get(position).getViewType();
    }
}
