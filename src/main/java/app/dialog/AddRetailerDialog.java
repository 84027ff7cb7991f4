/*
 * Builds a full-screen search dialog over melvero items, with a title, a search hint, a list
 * separated by dividers and a Done button. The constructor passes the items and filter up to
 * SearchFilter and stores the title, hint and callback. setupViews later reads those fields to
 * fill the layout whose ids the three id getters return. The search text listener set there gets
 * each new result list and passes the typed text and the results to the adapter. On Done the
 * checked items are collected from the full list and, after the count rule for multi-select,
 * handed to the callback.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Filter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.MelveroDialogAddRetailerAdapter;
import com.mivavan.field_sales.customview.CustomButton;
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
 * Full-screen melvero picker with checkable rows. On Done it passes the checked stockists to the
 * callback. Every item must be a Melvero, because the Done handler casts each one.
 */
public class AddRetailerDialog<T extends SelectableItem>
        extends SearchFilter<T> {
    private String tag = AddRetailerDialog.class.getSimpleName();

    private String title;
    private String hint;
    /**
     * Receives this dialog and the checked items from the Done handler; it is called only when the
     * multi-select count rule passes.
     */
    private RetailerSelectionListener<T> callback;
    /**
     * When true, Done accepts only one to three checked items; the flag is also passed to the
     * adapter.
     */
    private boolean multiSelect;
    /**
     * Kept for string lookups and for building the alert dialog, while views use the dialog's own
     * getContext().
     */
    private Context context;

    private MelveroDialogAddRetailerAdapter adapter;
    /**
     * Switched to its content state in setupViews and then handed to the RecyclerView, which shows
     * the empty state through it.
     */
    private StatefulLayout statefulLayout;


    public AddRetailerDialog(Context context, String title, String hint, Filter filter,
                             ArrayList<T> items,
                             RetailerSelectionListener<T> callback, boolean multiSelect) {
        // No item animator and no search text listener go up to SearchFilter here; the listener is
        // set in setupViews, and the full-screen style sets the theme.
        super(context, items, filter, null, null, R.style.FullScreenDialogStyle);
        this.context=context;
        this.multiSelect = multiSelect;
        setData(title, hint, callback);
    }

    private void setData(String title, String hint, RetailerSelectionListener<T> callback) {
        this.title = title;
        this.hint = hint;
        this.callback = callback;
        // Touching outside the dialog does not close it, while the back key still can because the
        // dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void setupViews(View v) {
        // A transparent window background lets the layout draw its own background, and
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the list and Done button
        // stay above it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(v);
        setCancelable(true);

        // Each lookup is cast to the widget type that the layout must declare for that id; a
        // different type throws ClassCastException here.
        final CustomTextView searchTextView = (CustomTextView) v.findViewById(R.id.txt_title);
        final AppCompatEditText searchEditText = (AppCompatEditText) v.findViewById(getSearchEditTextId());
        final Button done = (CustomButton) v.findViewById(R.id.dialog_melvero_done);
        final CustomTextView tvEmptyView = (CustomTextView) v.findViewById(R.id.fcovTVEmptyView);
        final RecyclerViewEmptySupport recyclerView = (RecyclerViewEmptySupport) v.findViewById(R.id.rv_items);


        // Looked up through the dialog rather than through v, which finds it because
        // setContentView(v) has already run.
        statefulLayout = findViewById(R.id.stateful);
        statefulLayout.showContent();
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));

        recyclerView.addItemDecoration(itemDecorator);

        searchTextView.setText(title);
        searchEditText.setHint(hint);

        // The adapter starts from the list that getItems() returns, the same list the Done handler
        // scans later.
        adapter = new MelveroDialogAddRetailerAdapter(getContext(), R.layout.adapter_melvero_dialog, getItems(), multiSelect);
        adapter.setItemListener(new MelveroDialogAddRetailerAdapter.ItemSelectionListener() {
            @Override
            public void onMaxSpinnerLimitReached(final Melvero melvero) {


            }
        });
        setLoading(false);

        setSearchTextListener(new SearchTextListener<T>() {
            @Override
            public void onResultsChanged(ArrayList<T> results) {
                // The cast holds because setAdapter below installs a
                // MelveroDialogAddRetailerAdapter before any results can arrive through this
                // listener.
                final MelveroDialogAddRetailerAdapter<T> adapter = (MelveroDialogAddRetailerAdapter<T>) getAdapter();
                // The query in the search box is stored with the results it produced, so the
                // adapter holds both for the same search.
                adapter.setFilterText(searchEditText.getText().toString());
                adapter.setItems(results);
            }

            @Override
            public void onTextChanged(CharSequence s) {
            }
        });


        // Show empty state text view if RecyclerView is empty.
        recyclerView.setStatefulLayout(statefulLayout);
        // The title is the noDataTitle format string filled with the melvero label; the message is
        // this dialog's own empty-state text.
        recyclerView.setEmptyState(R.drawable.ic_empty_data,
                context.getString(R.string.empty_noDataTitle,
                        context.getString(R.string.retailerdetails_lable_melvero)),
                context.getString(R.string.empty_melveroDialog_message));

        setAdapter(adapter);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Collects, in list order, every item whose selection flag is set.
                final ArrayList<T> tempItems = new ArrayList<>();
                final ArrayList<T> items = getItems();
                // This scans the full list from getItems(), not the current search results.
                // Selection is read from each item, so a melvero checked before a search hid it
                // is still counted.
                for (T item : getItems()) {
                    // Any item that is not a Melvero throws ClassCastException here.
                    if (((Melvero) item).getSelectedMelvero()) {
                        tempItems.add(item);
                    }
                }
                // In multi-select mode a count of zero or more than three only shows the alert:
                // for example, four checked items gives 4 > 3, so no callback runs. In
                // single-select mode any count, including zero, goes straight to the callback.
                if (multiSelect && (tempItems.isEmpty() || tempItems.size() > 3)) {

                    //Please Select min1 and max3 melvero

                    showAlertDialog(context.getString(R.string.error_alert), context
                            .getString(R.string.select_atleast_msg,context.getString(R.string.retailerdetails_lable_melvero)));

                } else {
                    // The dialog itself is passed along with the list; this handler does not
                    // dismiss it.
                    callback.onItemsSelected(AddRetailerDialog.this, tempItems);
                }

            }
        });



    }

    @Override
    public int getLayoutId() {
        // The layout that supplies every view looked up in setupViews, including the search box
        // and the list.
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

    // Stretch the dialog window over the whole screen.
    @Override
    public void onStart() {
        super.onStart();
        // The current window attributes are copied first so that only width and height change; the
        // null check skips the resize when the dialog has no window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            layoutParams.copyFrom(getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Shows an alert with one OK button that dismisses only that alert, so the picker stays open
     * behind it.
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setPositiveButton(context.getString(R.string.settings_btn_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder1.create();
        alert.show();
    }

}
