/*
 * Builds a full-screen search dialog over melvero items and reports a single pick. The constructor
 * hands the items and filter to SearchFilter and keeps the title, hint, callback and a starting
 * selected position. setupViews fills the layout, builds the adapter with that position and wires
 * the search text listener, so each new result list and the typed text reach the adapter. On Done
 * the full item list is scanned for checked items. The callback gets the first checked item with
 * its index in that list, or null and -1 if none is checked.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.MelveroDialogRetailerDetailAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import java.util.ArrayList;

import app.search.core.RetailerSelectionListener;
import app.search.core.SearchFilter;
import app.search.core.SearchTextListener;
import app.search.core.SelectableItem;

/**
 * Full-screen melvero picker that reports one chosen melvero and its index through
 * onRetailerSelected. Items are cast to Melvero on Done, so every item must be one.
 */
public class SearchDialog<T extends SelectableItem>
        extends SearchFilter<T>
{

    /**
     * The position the caller passes in, handed to the adapter when it is built; the constructor
     * always overwrites the starting -1.
     */
    private  int selectedPosition = -1;

    private MelveroDialogRetailerDetailAdapter adapter;

    private StatefulLayout statefulLayout;

    private String title;
    private String hint;
    private RetailerSelectionListener<T> callback;
    /**
     * Only passed on to the adapter; the Done handler reports at most one item whatever this value
     * is.
     */
    private boolean multiSelect;
    private String tag = SearchDialog.class.getSimpleName();

    public SearchDialog(Context context,
                        String title,
                        String hint,
                        Filter filter,
                        ArrayList<T> items,
                        int selectedPosition, RetailerSelectionListener<T> callback, boolean multiSelect) {
        // No item animator and no search text listener are passed up; the listener is attached in
        // setupViews.
        super(context, items, filter, null, null, R.style.FullScreenDialogStyle);
        this.multiSelect = multiSelect;
        this.selectedPosition = selectedPosition;
        setData(title, hint, callback);

    }

    /**
     * Only stores values; setupViews applies the cancel behaviour.
     */
    private void setData(String title, String hint, RetailerSelectionListener<T> callback) {
        this.title = title;
        this.hint = hint;
        this.callback = callback;


    }


    @Override
    public void setupViews(View v) {

        // Runs before setContentView below, because the platform requires window features to be
        // requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCancelable(true);
        setContentView(v);

        final TextView searchTextView = v.findViewById(R.id.txt_title);
        final AppCompatEditText searchEditText = v.findViewById(getSearchEditTextId());
        final AppCompatButton done = v.findViewById(R.id.dialog_melvero_done);
        final CustomTextView tvEmptyView = v.findViewById(R.id.fcovTVEmptyView);
        // Found through the dialog after setContentView(v), so the layout is already attached.
        statefulLayout = findViewById(R.id.stateful);
        searchTextView.setText(title);
        statefulLayout.showContent();
        searchEditText.setHint(hint);
        final RecyclerViewEmptySupport recyclerView = v.findViewById(R.id.rv_items);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));

        recyclerView.addItemDecoration(itemDecorator);


        // The caller's selectedPosition goes to the adapter together with the list from getItems()
        // and the multiSelect flag.
        adapter = new MelveroDialogRetailerDetailAdapter(getContext(),
                R.layout.adapter_melvero_dialog, getItems(), selectedPosition, multiSelect);
        adapter.setItemClickListener(new MelveroDialogRetailerDetailAdapter.ItemClickListener() {


            @Override
            public void onItemClick(final View v, final Melvero melvero, final int position) {
                String message = "position=" + position;
                updateViews(position);
            }
        });

        setLoading(false);

        setSearchTextListener(new SearchTextListener<T>() {
            @Override
            public void onResultsChanged(ArrayList<T> results) {
                // The cast holds because setAdapter below installs a
                // MelveroDialogRetailerDetailAdapter.
                final MelveroDialogRetailerDetailAdapter<T> adapter = (MelveroDialogRetailerDetailAdapter<T>) getAdapter();
                adapter.setFilterText(searchEditText.getText().toString());
                adapter.setItems(results);
            }

            @Override
            public void onTextChanged(CharSequence s) {
            }
        });

        // Show empty state text view if RecyclerView is empty.
        recyclerView.setStatefulLayout(statefulLayout);
        // Same title format as the multi-select picker, but with this dialog's own empty message,
        // read through getContext().
        recyclerView.setEmptyState(R.drawable.ic_empty_data,
                getContext().getString(R.string.empty_noDataTitle,
                        getContext().getString(R.string.retailerdetails_lable_melvero)),
                getContext().getString(R.string.empty_melvero_message));

        setAdapter(adapter);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ArrayList<T> tempItems = new ArrayList<>();
                // The scan uses the full list, so items hidden by the current search still count
                // if they are checked.
                final ArrayList<T> items = getItems();

                // This keeps the first checked position, so it matches tempItems.get(0).
                int selectedIndex = -1;
                // Indices are positions in the full list: if items 2 and 5 are checked, tempItems
                // holds both and selectedIndex ends as 2.
                for (int i = 0; i < items.size(); i++) {
                    T item = items.get(i);
                    if (((Melvero) item).getSelectedMelvero()) {
                        tempItems.add(item);
                        if (selectedIndex == -1) {
                            selectedIndex = i;
                        }
                    }
                }

                // Done calls back even when nothing is checked, passing null and -1, so callers
                // must handle an empty pick; checked items after the first are not reported.
                if (tempItems.size() == 0) {
                    callback.onItemSelected(SearchDialog.this, null, -1);
                } else {
                    callback.onItemSelected(SearchDialog.this, tempItems.get(0), selectedIndex);
                }
            }
        });
    }

    // Stretch the dialog window over the whole screen.
    @Override
    public void onStart() {
        super.onStart();
        // The current attributes are copied so that only the size changes, and the step is skipped
        // when there is no window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            layoutParams.copyFrom(getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        }
    }

    private void updateViews(int position) {

        String message = "updateViews=" + position;
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as the multi-select picker, so the same view ids are looked up.
        return R.layout.dialog_melvero;
    }

    @Override
    public int getSearchEditTextId() {
        return R.id.search_edit_text;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rv_items;
    }


}
