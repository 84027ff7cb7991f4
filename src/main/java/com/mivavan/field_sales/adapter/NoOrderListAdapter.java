/*
 * Shows no-order reasons as radio-button rows and tracks the row most recently clicked.
 * onBindViewHolder copies each NoOrderType's name and selected flag into its row and gives the row
 * and its radio button one shared click listener. That listener flips the clicked item's flag and
 * clears the item at the previously recorded selectedPosition. It then reports the position to the
 * OnItemClickListener and records it as the new selectedPosition. The items list belongs to the
 * caller and is changed in place, so getItemList returns it with the current selection flags.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NoOrderType;

import app.complain.OnItemClickListener;

import java.util.List;

/**
 * A simple adapter with single selection  {@link RecyclerView.Adapter}.
 */

public class NoOrderListAdapter extends RecyclerView.Adapter<NoOrderListAdapter.ViewHolder> {

    public final Context context;
    public final List<NoOrderType> items;
    public final OnItemClickListener selectionListener;
    /**
     * -1 means no row has been recorded yet; while it is -1 the click listener skips clearing an
     * earlier item.
     */
    public int selectedPosition = -1;

    public NoOrderListAdapter(Context context, List<NoOrderType> items
            , final OnItemClickListener backListener) {
        this.context = context;
        this.items = items;
        this.selectionListener = backListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_noorder_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NoOrderType item = items.get(position);
        // The item is stored as a tag on both views because the shared listener reads it back from
        // whichever view was clicked.
        holder.itemView.setTag(item);
        holder.txtMsg.setTag(item);
        holder.txtMsg.setText(item.getName());
        holder.txtMsg.setChecked(item.isSelected());
        // A new listener is made on every bind; it asks the holder for its adapter position at
        // click time rather than using the bound position.
        View.OnClickListener clickListener = createClickListener(holder);
        holder.itemView.setOnClickListener(clickListener);
        holder.txtMsg.setOnClickListener(clickListener);
        if (position == items.size() - 1) {
            holder.viewShadow.setVisibility(View.GONE);
        } else {
            holder.viewShadow.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener createClickListener(final ViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoOrderType item = (NoOrderType) v.getTag();
                AppCompatRadioButton radioButton;
                // A click on the radio button itself reaches here after the button has updated its
                // own checked state, so the item only mirrors that state.
                if (v instanceof AppCompatRadioButton) {
                    radioButton = (AppCompatRadioButton) v;
                    if (radioButton.isChecked()) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                } else {
                    // A click on the row finds the radio button by id and inverts it by hand: a
                    // checked button becomes unchecked and the item is deselected, and the
                    // reverse.
                    radioButton = v.findViewById(R.id.noorder_txt_message);
                    if (radioButton.isChecked()) {
                        radioButton.setChecked(false);
                        item.setSelected(false);
                    } else {
                        radioButton.setChecked(true);
                        item.setSelected(true);
                    }
                }
                items.set(holder.getAdapterPosition(), item);

                // Only a different, already recorded row is cleared. Example: selectedPosition 2,
                // click on row 5 makes item 2 unselected and redraws row 2. Clicking row 2 again
                // leaves it to the toggle above.
                if (holder.getAdapterPosition() != selectedPosition && selectedPosition != -1) {
                    NoOrderType item2 = items.get(selectedPosition);
                    if (item2 != null) {
                        item2.setSelected(false);
                        items.set(selectedPosition, item2);
                        notifyItemChanged(selectedPosition);
                    }

                }
                // The listener is called before selectedPosition changes, so during the callback
                // selectedPosition still holds the previous row.
                selectionListener.onItemClick(holder.getAdapterPosition());
                selectedPosition = holder.getAdapterPosition();
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Only the remembered index changes; no item flag is touched and no row is redrawn. The next
     * click on another row clears the item at this index.
     */
    public void updateSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<NoOrderType> getItemList() {
        return items;
    }

    /**
     * Its two fields are filled by ButterKnife.bind in the constructor from the ids named in the
     * annotations.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.noorder_txt_message)
        public AppCompatRadioButton txtMsg;
        @BindView(R.id.view)
        public View viewShadow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
