/*
 * Shows a list of retailer types in a dialog and returns the chosen ones through
 * TypeSelectionListener. The constructor copies the given types into its own list. onCreate
 * inflates the layout, binds views, attaches the adapter, sets the title and wires the buttons,
 * and onStart sizes the window. Done gathers every selected type and passes the list on only when
 * its size is acceptable; otherwise it shows an error alert. Cancel just dismisses.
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.RetailerTypeDialogAddRetailerAdapter;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.RetailerType;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class RetailerTypeDialogAddRetailer extends Dialog {
    @BindView(R.id.dialog_type_cancel)
    public CustomButton btnCancel;
    @BindView(R.id.dialog_type_done)
    public CustomButton btnDone;
    @BindView(R.id.dialog_type_title)
    public CustomTextView dialogTypeTitle;
    @BindView(R.id.dialog_type_list)
    public RecyclerViewEmptySupport lvMelvero;
    @BindView(R.id.fcovTVEmptyView)
    public CustomTextView tvEmptyView;
    @BindView(R.id.ll_header)
    public LinearLayout llHeader;
    public String tag = RetailerTypeDialogAddRetailer.class.getSimpleName();
    public RetailerTypeDialogAddRetailerAdapter adapter;
    public Context context;
    public TypeSelectionListener listener;
    /**
     * Filled once by the constructor; the element objects are shared with the caller's list, but
     * the list itself is not.
     */
    public ArrayList<RetailerType> types = new ArrayList<>();
    public boolean multiSelect;

    /**
     * Throws NullPointerException from addAll if types is null.
     */
    public RetailerTypeDialogAddRetailer(Context context, ArrayList<RetailerType> types, boolean multiSelect, TypeSelectionListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.types.addAll(types);
        this.multiSelect = multiSelect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, and ButterKnife.bind must come after it so the
        // bound views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_retailer_type);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        lvMelvero.setLayoutManager(layoutManager);


        adapter = new RetailerTypeDialogAddRetailerAdapter(context, types, multiSelect);
        lvMelvero.setAdapter(adapter);


        // Fills the choose_msg template with the retailer_type text.
        dialogTypeTitle.setText(context.getString(R.string.choose_msg, context.getString(R.string.retailer_type)));


        if (adapter == null || types.isEmpty() || types == null)
            tvEmptyView.setVisibility(View.VISIBLE);
        else
            tvEmptyView.setVisibility(View.GONE);
        lvMelvero.setEmptyView(tvEmptyView);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on every click from the adapter's current flags, so repeated taps
                // always reflect the latest selection.
                ArrayList<RetailerType> selectionList = new ArrayList<>();
                if (adapter != null) {
                    for (RetailerType type : adapter.getRetailerTypes()) {
                        // With two types selected, a two-item list goes to onTypesSelected. With
                        // zero or four selected, the alert is shown instead, and the dialog stays
                        // open in every case.
                        if (type.isSelected())
                            selectionList.add(type);
                    }
                }

                // between one and three types must be selected
                if ((!selectionList.isEmpty()) && (selectionList.size() <= 3))
                    listener.onTypesSelected(selectionList);
                else
                    showAlert(context.getString(R.string.error_alert), context.getString(R.string.select_atleast_msg, context.getString(R.string.retailer_type)));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the window: selection flags set in the list are left as they are,
                // and the listener is not told.
                dismiss();
            }
        });
    }

    public final void showAlert(String heading, String message) {
        // Builds a one-button androidx AlertDialog over this dialog. Its OK button dismisses only
        // the alert, leaving the chooser open for another try.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setTitle(heading);
        alertDialogBuilder.setPositiveButton(context.getString(R.string.settings_btn_ok), (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        if (getWindow() != null) {
            params.copyFrom(getWindow().getAttributes());
            // 89% of the screen width, truncated by the cast: 720 px gives 640 px, since 640.8 is
            // cut down.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.89);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }

    }

    public interface TypeSelectionListener {
        void onTypesSelected(ArrayList<RetailerType> types);
    }
}
