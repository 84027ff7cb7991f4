/*
 * Shows a list of retailer categories in a dialog and hands the user's choice back through
 * CategorySelectionListener. The constructor copies the caller's categories into its own list.
 * onCreate inflates the layout, binds the views, and wires the adapter and both buttons, and
 * onStart sizes the window. Done reports the first selected category or a cleared selection and
 * leaves the dialog open. Cancel resets the selection flags of the adapter's items and dismisses
 * without calling the listener.
 */
package com.mivavan.field_sales.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.RetailerCategoryDialogAddRetailerAdapter;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.RetailerCategory;

import java.util.ArrayList;

/**
 * Dialog listing retailer categories. On Done it reports the first selected category to the
 * listener, or reports that the selection was cleared.
 */
public class RetailerCategoryDialogAddRetailer extends Dialog {
    @BindView(R.id.dialogcomplain_list)
    public RecyclerViewEmptySupport lvMelvero;
    @BindView(R.id.fcovTVEmptyView)
    public CustomTextView tvEmptyView;
    @BindView(R.id.dialogcomplain_btn_ok)
    public CustomButton btnDone;
    @BindView(R.id.dialogcomplain_btn_cancel)
    public CustomButton btnCancel;
    @BindView(R.id.tv_header)
    public CustomTextView tvHeader;

    public CategorySelectionListener listener;
    public Context context;
    public RetailerCategoryDialogAddRetailerAdapter adapter;
    /**
     * Filled only by the constructor, so later changes to the caller's list do not reach it, but
     * the element objects are shared references, not copies.
     */
    public ArrayList<RetailerCategory> categories = new ArrayList<>();
    public boolean multiSelect;

    /**
     * addAll throws NullPointerException if complainTypes is null, so callers pass an empty list
     * when there is nothing to show.
     */
    public RetailerCategoryDialogAddRetailer(Context context, ArrayList<RetailerCategory> complainTypes, boolean multiSelect, CategorySelectionListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        categories.addAll(complainTypes);
        this.multiSelect = multiSelect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, because Android rejects the
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_complain_type);
        // Binding has to follow setContentView because it looks the annotated views up in the
        // inflated content; before this call every @BindView field is null.
        ButterKnife.bind(this);
        // The shared choose_msg format takes the retailer_category text as its argument, so one
        // template serves several choosers.
        tvHeader.setText(context.getString(R.string.choose_msg, context.getString(R.string.retailer_category)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        lvMelvero.setLayoutManager(layoutManager);

        adapter = new RetailerCategoryDialogAddRetailerAdapter(context, R.layout.adapter_complain_type_list, categories, multiSelect);

        // Sets the empty view's starting visibility from whether any categories were passed in,
        // before the list is attached.
        if (adapter == null || categories.isEmpty() || categories == null)
            tvEmptyView.setVisibility(View.VISIBLE);
        else
            tvEmptyView.setVisibility(View.GONE);

        lvMelvero.setAdapter(adapter);
        lvMelvero.setEmptyView(tvEmptyView);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Scans in list order and stops at the first selected item, so even with
                    // multiSelect on only the earliest selected category is reported. If none is
                    // selected, or there is no adapter, onSelectionCleared is called instead, and
                    // the dialog stays open either way.
                    for (RetailerCategory category : adapter.getItems()) {
                        if (category.isSelected()) {
                            listener.onCategorySelected(category);
                            return;
                        }
                    }

                    listener.onSelectionCleared();
                } else {
                    listener.onSelectionCleared();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every selection flag and refreshes the rows before closing, so a
                // cancelled choice leaves no item marked selected; no listener method is called.
                if (adapter != null) {
                    for (RetailerCategory category : adapter.getItems()) {
                        category.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        if (getWindow() != null) {
            params.copyFrom(getWindow().getAttributes());
            // Width is 89% of the screen width in pixels, truncated by the cast: a 1080 px wide
            // screen gives 961 px. The height follows the content.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.89);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }

    }

    public interface CategorySelectionListener {
        void onCategorySelected(RetailerCategory category);

        void onSelectionCleared();
    }
}
