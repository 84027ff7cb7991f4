/*
 * Shows stockists, each a Melvero, in a RecyclerView and tracks which rows the user picks.
 * onCreateViewHolder inflates and binds a row, and onBindViewHolder passes the item to bindItem.
 * bindItem fills the texts, tags the row and both controls with the item, and attaches listeners
 * made by createSelectionListener. Selection lives only in each Melvero's selected flag: the
 * listeners write the flag, and in single-select mode they redraw the list so the radio buttons
 * follow it.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.search.SearchHighlighter;
import app.search.core.SelectableItem;
import app.util.AppUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists stockists with a checkbox in multi-select mode or a radio button otherwise; the selected
 * state lives on each Melvero item, not in the adapter.
 */
public class MelveroDialogAddRetailerAdapter<T extends SelectableItem> extends RecyclerView.Adapter<MelveroDialogAddRetailerAdapter.ViewHolder> {

    /**
     * The shown code only checks whether a listener is set: with one set, tapping anywhere on a
     * row also changes its selection.
     */
    public interface ItemSelectionListener {
        /**
         * A stockist could not be picked because the most allowed are already picked.
         */
        void onMaxSpinnerLimitReached(Melvero melvero);
    }

    /**
     * Runs at the start of every bindItem, before the adapter fills the row, so anything it writes
     * to the row's texts or tags is overwritten afterwards.
     */
    public interface BindCallback<T> {
        void onBind(ViewHolder viewHolder, T item, int position);
    }

    public Context context;
    public LayoutInflater inflater;
    public int layoutRes;

    public MelveroDialogAddRetailerAdapter.BindCallback<T> bindCallback;

    public List<T> items = new ArrayList<>();

    /**
     * When non-null and highlightMatches is true, matches of this text in the stockist name are
     * colored on bind.
     */
    public String filterText;

    public boolean highlightMatches = true;

    public MelveroDialogAddRetailerAdapter.ItemSelectionListener itemListener;

    public String simpleName = MelveroDialogAddRetailerAdapter.class.getSimpleName();

    public Boolean multiSelect = false;

    public MelveroDialogAddRetailerAdapter(Context context, int layoutRes, List<T> items, boolean multiSelect) {
        this(context, layoutRes, null, items, multiSelect);
    }

    public MelveroDialogAddRetailerAdapter(Context context, int layoutRes, BindCallback<T> bindCallback, List<T> items, boolean multiSelect) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
        this.bindCallback = bindCallback;
        this.multiSelect = multiSelect;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getItem(int position) {
        // There is no range check here; a position outside the list throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    public String getFilterText() {
        return filterText;
    }

    /**
     * Every item is cast to Melvero, so T must in practice be Melvero or this throws
     * ClassCastException.
     */
    public final void bindItem(T item, ViewHolder holder, int position) {
        if (bindCallback != null) {
            bindCallback.onBind(holder, item, position);
        }

        Melvero melvero = (Melvero) item;

        // The row view and both selection controls carry the melvero as a tag; the click listener
        // reads it back from whichever view was clicked.
        holder.viewOf(holder).setTag(melvero);

        holder.cbMelveroSelection.setTag(melvero);
        holder.rbMelveroSelection.setTag(melvero);

        if (filterText != null && highlightMatches) {
            holder.txtName.setText(SearchHighlighter.highlightMatches(melvero.getName(), getFilterText(), ContextCompat.getColor(context, R.color.teal_300_text_color)));
        } else {
            holder.txtName.setText(melvero.getName());
        }

        holder.txtContactPerson.setText(melvero.getContactPerson());

        // The number goes through the contactnumber format string and is parsed as HTML; the raw
        // number is also kept as the view's tag for the dialer.
        holder.txtContactNumber.setText(CommonUtils.fromHtml(context.getString(R.string.contactnumber,
                melvero.getContact())));
        holder.txtContactNumber.setTag(melvero.getContact());
        // A tap on the leading drawable dials the number; a tap elsewhere acts as a row click.
        holder.txtContactNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] location = new int[2];
                    holder.txtContactNumber.getLocationOnScreen(location);
                    // getTotalPaddingLeft includes any left compound drawable, so off_start is the
                    // screen x where the text begins. With the view at x=100 and 48 px of total
                    // left padding, an up event at raw x 130 dials and one at 200 clicks the row.
                    int off_start = location[0] + holder.txtContactNumber.getTotalPaddingLeft();
                    if (event.getRawX() <= off_start) {
                        AppUtils.dialNumber(context, (String) holder.txtContactNumber.getTag());
                        // Returning true consumes the event, so the TextView does nothing more
                        // with a tap on the drawable.
                        return true;
                    } else {
                        holder.itemView.performClick();
                    }
                }
                return false;
            }
        });

        holder.txtMail.setText(melvero.getMail());

        melvero.getName();
        if (multiSelect) {
            holder.cbMelveroSelection.setVisibility(View.VISIBLE);
            holder.rbMelveroSelection.setVisibility(View.GONE);
        } else {
            holder.cbMelveroSelection.setVisibility(View.GONE);
            holder.rbMelveroSelection.setVisibility(View.VISIBLE);
        }
        holder.cbMelveroSelection.setTag(melvero);
        holder.cbMelveroSelection.setChecked(melvero.getSelectedMelvero());
        holder.cbMelveroSelection.setOnClickListener(createSelectionListener());
        holder.rbMelveroSelection.setOnClickListener(createSelectionListener());
        // Both controls are set from the same flag whichever one is visible, so a recycled row
        // never keeps the previous item's check.
        if (melvero.getSelectedMelvero()) {
            holder.cbMelveroSelection.setChecked(true);
            holder.rbMelveroSelection.setChecked(true);
        } else {
            holder.cbMelveroSelection.setChecked(false);
            holder.rbMelveroSelection.setChecked(false);
        }

        if (itemListener != null) {
            // The row view's tag is the melvero set above, which is what the shared listener reads
            // back.
            holder.getItemView().setOnClickListener(createSelectionListener());
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(getItem(position), holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stored as the row's tag here is replaced by the melvero when bindItem runs.
        View view = inflater.inflate(layoutRes, parent, false);
        view.setTag(new ViewHolder(view));
        return (ViewHolder) view.getTag();

    }

    /**
     * Each call returns a new listener that reads its item from the clicked view's tag, so the
     * same code serves the row, the checkbox and the radio button.
     */
    public final View.OnClickListener createSelectionListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Melvero selectableItem = (Melvero) view.getTag();
                // In single-select mode the clicked item becomes the only selected one.
                if (!multiSelect) {
                    // Clearing every item first leaves at most one flag set; notifyDataSetChanged
                    // then rebinds all rows so each radio button matches its flag.
                    for (T other : items) {
                        ((Melvero) other).setSelectedMelvero(false);
                    }
                    selectableItem.setSelectedMelvero(true);
                    notifyDataSetChanged();
                    return;
                }
                // A checkbox has already toggled its own checked state before onClick runs, so the
                // item just copies that state.
                if (view instanceof CheckBox) {
                    AppCompatCheckBox cb = (AppCompatCheckBox) view;
                    if (cb.isChecked()) {
                        selectableItem.setSelectedMelvero(true);
                    } else {
                        selectableItem.setSelectedMelvero(false);
                    }
                } else {
                    // A row click finds the checkbox inside the row and toggles it by hand. For
                    // example, an unchecked row becomes checked with its item selected, and a
                    // second tap undoes both. No redraw is needed, because the visible checkbox
                    // already shows the new state.
                    AppCompatCheckBox cb = (AppCompatCheckBox) view.findViewById(R.id.melvero_dialog_adapter_cb);
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                        selectableItem.setSelectedMelvero(false);
                    } else {
                        cb.setChecked(true);
                        selectableItem.setSelectedMelvero(true);
                    }
                }
            }
        };
    }

    public void setItems(List<T> items) {
        this.items = items;
        // Stores the given list reference itself and redraws every row; the selection flags travel
        // with the items.
        notifyDataSetChanged();
    }

    public void setItemListener(MelveroDialogAddRetailerAdapter.ItemSelectionListener itemListener) {
        this.itemListener = itemListener;
    }

    public MelveroDialogAddRetailerAdapter setFilterText(String filterText) {
        // Nothing is redrawn here; only rows bound after this call use the new text.
        this.filterText = filterText;
        return this;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.melvero_dialog_adapter_txt_name) public TextView txtName;
        @BindView(R.id.melvero_dialog_adapter_txt_contactperson) public TextView txtContactPerson;
        @BindView(R.id.melvero_dialog_adapter_txt_contactnumber) public TextView txtContactNumber;
        @BindView(R.id.melvero_dialog_adapter_txt_mail) public TextView txtMail;
        @BindView(R.id.melvero_dialog_adapter_rb) public AppCompatRadioButton rbMelveroSelection;
        @BindView(R.id.melvero_dialog_adapter_cb) public AppCompatCheckBox cbMelveroSelection;

        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }

        public static View viewOf(ViewHolder viewHolder) {
            return viewHolder.view;
        }

        public View getItemView() {
            return view;
        }
    }
}
