/*
 * Shows a paged list of retailers in a RecyclerView, where a null entry is drawn as a loading
 * spinner row and any other entry as a retailer row with name, contact person, number and address.
 * The constructor adds a scroll listener that asks loadMoreListener for the next page when the
 * last visible row is within five rows of the end. It then sets loading so the request is not
 * repeated until stopLoading is called, and setEndReached(true) stops requests altogether.
 * Selection is single-choice: it is tracked in selectedPosition, mirrored into each
 * ModernTradeRetailer's selected flag, and reported through OnRetailerSelectedListener.
 */
package com.mivavan.field_sales.modernTrade.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;

import app.search.SearchHighlighter;
import app.search.core.SearchFilter;
import app.search.core.SelectableItem;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RetailerSearchAdapter<T extends SelectableItem> extends RecyclerView.Adapter {

    private List<T> items;
    /**
     * When true and a search query is set, matches of the query in the retailer name are coloured.
     */
    public boolean showHighlight = true;
    private Context context;
    private boolean endReached = false;
    private boolean loading = false;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Refreshed from the layout manager on each scroll event.
     */
    private int totalItemCount,visibleItemCount,firstVisibleItem;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;

    private OnBindRetailerListener<T> bindListener;
    private String searchQuery;

    /**
     * True shows the check box and hides the radio button on every row; false does the reverse.
     */
    private boolean isCheckable = false;
    /**
     * -1 means no selection; otherwise the list position of the selected retailer.
     */
    private int selectedPosition = -1;

    private OnRetailerSelectedListener itemClickListener;

    public RetailerSearchAdapter(Context context, int rowResourceId, List<T> items, boolean isCheckable,
                                 RecyclerView retailerRecyclerview) {
        // Delegates with no bind listener.
        this(context, rowResourceId, null, items, isCheckable, retailerRecyclerview);
    }

    public RetailerSearchAdapter(Context context, int rowResourceId, OnBindRetailerListener<T> bindMelveroListener,
                                 List<T> items, boolean isCheckable, RecyclerView retailerRecyclerview) {

        this.context = context;
        LayoutInflater.from(context);
        this.items = items;
        this.bindListener = bindMelveroListener;
        this.isCheckable = isCheckable;

        // Paging needs a LinearLayoutManager; with any other layout manager no scroll listener is
        // added and loadMoreListener is never called.
        if(retailerRecyclerview.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) retailerRecyclerview.getLayoutManager();

            // Requests more items once the last visible item comes within the threshold of the end.
            retailerRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    visibleItemCount = linearLayoutManager.getChildCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                    if (!endReached) {
                        // With 20 items and last visible index 15, 20 <= 15 + 5 holds, so a page
                        // is requested; at index 14 it is not.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is attached, so the check above stays
                            // false on later scrolls until stopLoading clears it.
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer: type 1 selects the item_loading layout, and type
        // 0 selects the retailer row.
        if(items.get(position)==null){
            return 1;
        }else{
            return 0;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if(i==0){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_retailer_dialog, viewGroup, false);
            RetailerViewHolder viewHolder = new RetailerViewHolder(view);
            // For retailer rows this tag is replaced by the retailer in bindRetailer, and the
            // click listener reads it back from there.
            view.setTag(viewHolder);
            return viewHolder;
        }else if(i==1){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            LoadingViewHolder viewHolder = new LoadingViewHolder(view);
            view.setTag(viewHolder);
            return viewHolder;
        }
        // getItemViewType returns only 0 or 1, so the shown code does not reach this line.
        return  null;
    }

    public void appendItems(List<T> melveroModels) {
        // Creating the list here lets pages be appended before any list was supplied.
        if (items == null) {
            items = new ArrayList<>();
        }
        int startPosition = items.size() - 1;

        // The entries are copied into the held list; a null argument throws.
        items.addAll(melveroModels);
        if(startPosition == 0)
            notifyDataSetChanged();
        else
            notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder retailerViewHolder, final int position) {
        // Retailer rows bind only when getItem finds a non-null entry, and the loading row only
        // needs its spinner set to indeterminate.
        if(retailerViewHolder instanceof RetailerViewHolder) {
            final RetailerViewHolder holder = (RetailerViewHolder) retailerViewHolder;
            if (getItem(position) != null )
                bindRetailer(getItem(position), holder, position);
        }else if(retailerViewHolder instanceof LoadingViewHolder){
            ((LoadingViewHolder) retailerViewHolder).progressBar.setIndeterminate(true);
        }
    }

    public T getItem(int position) {
        // Returns null instead of throwing for a missing or empty list or a position past the end;
        // a negative position still throws from List.get.
        if(items==null || items.isEmpty()) return null;
        return position<items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        // Creates the list on first access, so callers get a non-null list that is the adapter's
        // own.
        if(items==null)
            items = new ArrayList<>();
        return items;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    private void bindRetailer(T item, final RetailerViewHolder holder , final int position) {

        // Listener calls run before the default binding below, so whatever they set on the same
        // views is overwritten.
        if (bindListener != null) {
            bindListener.onBindRetailer(holder, item, position);
        }
        if (bindListener != null) {
            bindListener.onBindRetailer(holder, item, position);
        }
        // The cast means every non-null item must be a ModernTradeRetailer, whatever T is.
        final ModernTradeRetailer retailer = (ModernTradeRetailer) item;

        // The retailer becomes the tag of the row, radio button and check box so the click
        // listener can read it back.
        holder.getItemView().setTag(retailer);
        holder.cbMelveroSelection.setTag(retailer);
        holder.rbMelveroSelection.setTag(retailer);
        if (searchQuery != null && showHighlight) {
            holder.txtName.setText(SearchHighlighter.highlightMatches(retailer.getName(), getSearchQuery(),ContextCompat.getColor(context,R.color.teal_300_text_color)));
        } else {
            holder.txtName.setText(retailer.getName());
        }

        String sanitizedContactPerson = retailer.getContactPerson();
        // An empty contact person shows the not_available string.
        if (!sanitizedContactPerson.equalsIgnoreCase("")) {
            holder.txtContactPerson.setText(sanitizedContactPerson);
        } else {
            holder.txtContactPerson.setText(R.string.not_available);
        }

        String sanitizedContactNumber = retailer.getContact();
        if (!sanitizedContactNumber.equalsIgnoreCase("")) {
            // The number is formatted into the contactnumber string and rendered as HTML, while
            // the raw number is kept in the tag for dialling.
            holder.txtContactNumber.setText(CommonUtils.fromHtml(context.getString(R.string.contactnumber, sanitizedContactNumber)));
            holder.txtContactNumber.setTag(sanitizedContactNumber);
        } else {
            holder.txtContactNumber.setText(R.string.not_available);
            // The tag is cleared so a recycled row does not keep a previous retailer's number.
            holder.txtContactNumber.setTag(null);
        }

        // A touch on the left drawable dials the number; any other touch selects the row.
        holder.txtContactNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    int left = 0;
                    int[] leftLocation = new int[2];
                    holder.txtContactNumber.getLocationOnScreen(leftLocation);
                    // The left edge of the text is the view's screen x plus its total left
                    // padding, which includes a left compound drawable. For example, a view at
                    // screen x 100 with a total left padding of 48 makes touches released at raw x
                    // 148 or less dial.
                    left = leftLocation[0] + holder.txtContactNumber.getTotalPaddingLeft();
                    if (event.getRawX() <= left) {
                        // In a row with no number the tag is null.
                        AppUtils.dialNumber(context, (String) holder.txtContactNumber.getTag());
                        return true;
                    } else {
                        // Other touches are forwarded as a row click, which runs the selection
                        // listener; returning false leaves the view's normal touch handling in
                        // place.
                        holder.itemView.performClick();
                    }
                }
                return false;
            }
        });

        String sanitizedAddressLine = retailer.getAddressLine();
        // Only the address goes through StringUtils.sanitize before the empty check, and the
        // unsanitized value is the one shown.
        if (!StringUtils.sanitize(sanitizedAddressLine).equalsIgnoreCase("")) {
            holder.txtAddress.setText(sanitizedAddressLine);
        } else {
            holder.txtAddress.setText(R.string.not_available);
        }

        retailer.getName();

        if (isCheckable) {
            holder.cbMelveroSelection.setVisibility(View.VISIBLE);
            holder.rbMelveroSelection.setVisibility(View.GONE);
        } else {
            holder.cbMelveroSelection.setVisibility(View.GONE);
            holder.rbMelveroSelection.setVisibility(View.VISIBLE);
        }



        // Each bind resets the retailer's flag from selectedPosition, so the model flag follows
        // the adapter position. For example, after selecting row 3 and rebinding, only row 3's
        // retailer stays flagged.
        if (selectedPosition != -1 && selectedPosition == position) {
            retailer.setModernTradeRetailerSelected(true);
            holder.rbMelveroSelection.setChecked(true);
        } else {
            retailer.setModernTradeRetailerSelected(false);
            holder.rbMelveroSelection.setChecked(false);
        }

        // Clicking an unselected row clears the previous retailer's flag, refreshes both rows,
        // stores the new position and notifies itemClickListener. Clicking the row that is already
        // selected only stores the position again and sends no callback.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ModernTradeRetailer focusedItem = (ModernTradeRetailer) view.getTag();
                if (selectedPosition != position && !focusedItem.isModernTradeRetailerSelected()) {

                    // The size check covers a stored position left behind after the list shrank.
                    if (selectedPosition != -1 && selectedPosition < getItems().size()) {
                        T retailerModel = getItem(selectedPosition);
                        if (retailerModel instanceof ModernTradeRetailer) {
                            ModernTradeRetailer prevFocusedItem = (ModernTradeRetailer) retailerModel;
                            prevFocusedItem.setModernTradeRetailerSelected(false);
                            notifyItemChanged(selectedPosition);
                        }
                    }

                    focusedItem.setModernTradeRetailerSelected(true);
                    notifyItemChanged(position);

                    selectedPosition = position;
                    if (itemClickListener != null) {
                        itemClickListener.onRetailerSelected(holder.getItemView(), retailer, position);
                    }
                } else {
                    selectedPosition = position;
                }
            }
        };
        holder.getItemView().setOnClickListener(clickListener);
        holder.rbMelveroSelection.setOnClickListener(clickListener);
    }

    public void removeItem(int position){
        // An out-of-range position or a null list is caught and printed instead of thrown, leaving
        // the list unchanged.
        try {
            items.remove(position);
            if(position==0)
                notifyDataSetChanged();
            else if(position>0)
                notifyDataSetChanged();
        }
        catch (Exception Ex)
        {
            Ex.printStackTrace();
            String error = "Route Spinner Exception" + Ex.getMessage();
        }
    }

    public void clearItems() {
        // This throws if no list has been set, whereas appendItems and getItems create one.
        int count = items.size();
        items.clear();
        notifyDataSetChanged();
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    public void replaceItems(List<T> melveroModels) {
        // The held list is reused, so a list passed to the constructor is emptied and refilled.
        // Passing the held list itself leaves it empty, because it is cleared before copying.
        items.clear();
        items.addAll(melveroModels);
        notifyDataSetChanged();
    }

    public void stopLoading() {
        // Call this once a requested page has arrived; until then the scroll listener requests no
        // more.
        this.loading = false;
    }

    public void startLoading() {
        // Blocks scroll-triggered requests until stopLoading is called.
        this.loading = true;
    }

    public void setItemClickListener(OnRetailerSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    public RetailerSearchAdapter setFilter(SearchFilter filter) {

        return this;
    }

    public RetailerSearchAdapter setSearchQuery(String query) {
        // The query is only stored; rows show the new highlight when they are rebound.
        this.searchQuery = query;
        return this;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Sets which row binds as selected; no rows are refreshed here.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the row slot rather than the retailer.
        return position;
    }

    public static class RetailerViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        @BindView(R.id.retailer_adapter_rl)
        RelativeLayout root;
        @BindView(R.id.retailer_dialog_adapter_txt_name)
        TextView txtName;

        @BindView(R.id.retailer_dialog_adapter_txt_contactperson)
        TextView txtContactPerson;

        @BindView(R.id.retailer_dialog_adapter_txt_contactnumber)
        TextView txtContactNumber;

        @BindView(R.id.retailer_dialog_adapter_txt_mail)
        TextView txtAddress;

        @BindView(R.id.retailer_dialog_adapter_rb)
        AppCompatRadioButton rbMelveroSelection;

        @BindView(R.id.retailer_dialog_adapter_cb)
        AppCompatCheckBox cbMelveroSelection;

        public RetailerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Keeps its own reference to the row view for getItemView.
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private View itemView;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            // The spinner is found by a plain id lookup rather than by binding.
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar1);
            this.itemView = itemView;
        }
    }

    public interface OnLoadMoreListener {
        /**
         * Called from the scroll listener when more rows are needed and no load is in progress.
         */
        public void onLoadMore();
    }

    public interface OnBindRetailerListener<T> {
        /**
         * Called with each non-null retailer row before its default binding.
         */
        void onBindRetailer(RetailerViewHolder holder, T item, int position);
    }

    public interface OnRetailerSelectedListener {
        /**
         * Receives the newly selected retailer and its position; it is not called when the
         * already-selected row is clicked again.
         */
        void onRetailerSelected(View view, ModernTradeRetailer retailer, int position);
    }
}
