/*
 * Shows a list of arbitrary objects in a RecyclerView, one inflated row per object with its
 * toString() text in the row's title view. Each bound row keeps its object as the view tag, so a
 * tap on the row hands that object, its adapter position and the view to the registered click
 * listener. The list given to the constructor is stored by reference, and addItems and clear
 * change it in place.
 */
package app.search.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.mivavan.field_sales.R;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

    public int layoutId;
    public List<Object> items;
    public ItemClickListener clickListener;

    public ItemAdapter(List<Object> items, int layoutId) {
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the parent while RecyclerView adds the view itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        Object item = items.get(position);

        // The tag is how onClick gets the bound object back, so a row with no tag sends no click
        // event.
        holder.itemView.setTag(item);
        holder.titleView.setText(item.toString());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built with null items.
        if(items != null)
            return items.size();
        else
            return 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;

        public ItemHolder(View itemView) {
            super(itemView);

            // Precondition: the layout given as layoutId must contain a TextView with id title.
            titleView = (TextView) itemView.findViewById(R.id.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No id cases are listed, so every click takes the default branch.
            switch (v.getId()) {

                default:
                    if(clickListener != null) {
                        Object item = v.getTag();
                        if(item != null) {
                            clickListener.onItemClick(item, getAdapterPosition(), v);
                        }
                    }
                    break;
            }
        }
    }

    public void addItems(List<Object> items) {
        // Appends in place without notifying RecyclerView; callers such as SearchController call
        // notifyDataSetChanged themselves.
        this.items.addAll(items);
    }

    public void clear() {
        if(items != null) {
            // The size is read before clearing, so the removal notice covers exactly the rows that
            // were shown. For example, 5 items give notifyItemRangeRemoved(0, 5).
            int removedCount = items.size();
            items.clear();
            notifyItemRangeRemoved(0, removedCount);
        }

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(Object tag, int position, View view);
    }
}
