/*
 * Shows a pick list of distributors and hands the ones the user ticks to a caller-supplied
 * DistributorSelectionListener. The constructor copies the distributor list, and onCreate builds
 * the view from it: the list widget, the adapter and the Done and Cancel buttons. On Done, the
 * selected items are read back from the adapter's list through isSelected. Between one and three
 * picks reach the listener, and any other count shows an error alert. Done does not dismiss the
 * dialog itself, so the caller decides when to close it, while Cancel simply dismisses.
 */
package com.mivavan.field_sales.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.DistributorListDialogAddMelveroAdapter;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.DistributorInfo;

import java.util.ArrayList;

public class DistributorListDialogAddMelvero extends Dialog  {

    @BindView(R.id.dialog_type_done)
    CustomButton btnDone;
    @BindView(R.id.dialog_type_cancel)
    CustomButton btnCancel;
    @BindView(R.id.dialog_type_list)
    RecyclerViewEmptySupport lvMelvero;
    @BindView(R.id.fcovTVEmptyView)
    CustomTextView tvEmptyView;
    @BindView(R.id.dialog_type_title)
    TextView dialog_type_title;
    String simpleClassName = DistributorListDialogAddMelvero.class.getSimpleName();
    private Context context;
    private DistributorListDialogAddMelveroAdapter adapter;
    private boolean selectable;
    /**
     * The constructor fills this list with addAll, so later changes to the caller's list do not
     * reach the dialog, though the DistributorInfo objects are shared; a null list throws
     * NullPointerException there.
     */
    ArrayList<DistributorInfo> distributors = new ArrayList<>();
    private DistributorSelectionListener listener;

    public DistributorListDialogAddMelvero(Context context, ArrayList<DistributorInfo> distributors, boolean selectable, DistributorSelectionListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.distributors.addAll(distributors);
        this.selectable = selectable;
    }

    /**
     * The alert's only button closes the alert and leaves the distributor list open, so the user
     * can fix the selection and press Done again.
     */
    void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(context.getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // The no-title feature must be requested before setContentView, or Android throws when it
        // is requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_retailer_type);
        // Binding has to follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lvMelvero.setLayoutManager(layoutManager);

        dialog_type_title.setText(R.string.choose_distributor);

        // The adapter receives the same list this dialog holds, together with the selectable flag
        // unchanged.
        adapter = new DistributorListDialogAddMelveroAdapter(context, R.layout.adapter_retailer_type_dialog, distributors, selectable);
        lvMelvero.setEmptyView(tvEmptyView);
        lvMelvero.setAdapter(adapter);


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections are collected from adapter.getDistributors(), so whatever selection
                // flags the adapter keeps on its items decide the result.
                ArrayList<DistributorInfo> distibutorInfoArrayList = new ArrayList<>();

                if (adapter != null) {
                    for (DistributorInfo item : adapter.getDistributors()) {

                        if (item.isSelected()) {
                            distibutorInfoArrayList.add(item);

                        }
                    }
                }

                // Between one and three distributors may be chosen
                if (!distibutorInfoArrayList.isEmpty() && distibutorInfoArrayList.size() <= 3) {
                    // The listener is called with a fresh list, and a null listener would throw
                    // here.
                    listener.onDistributorsSelected(distibutorInfoArrayList);
                } else {
                    // The same "select at least" message covers both the zero case and the
                    // over-limit case, for example four ticked items.
                    showAlert(context.getString(R.string.error_alert), context.getString(R.string.select_atleast_msg ,context.getString(R.string.distributors)));
                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface DistributorSelectionListener {


        void onDistributorsSelected(ArrayList<DistributorInfo> distributorInfoArrayList);

    }

}
