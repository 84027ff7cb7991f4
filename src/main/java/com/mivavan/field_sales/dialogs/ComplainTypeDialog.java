/*
 * Lets the user pick one complaint type for a Complain, copies the chosen type's id and name into
 * it, and then notifies the hosting context. onCreate loads the types from the app data manager,
 * fills the list and preselects the type the complaint already carries; onStart sizes the window.
 * Selection lives in each ComplaintType's selected flag, which selectType and the adapter set and
 * the Done handler reads back. Cancel clears every flag and closes without notifying.
 */
package com.mivavan.field_sales.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ComplainTypeAdapter;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplaintType;

import app.ui.list2.HolderType;

import java.util.List;

public class ComplainTypeDialog extends Dialog {
    public String tag = ComplainTypeDialog.class.getSimpleName();
    @BindView(R.id.dialogcomplain_list)
    public RecyclerViewEmptySupport listView;
    @BindView(R.id.fcovTVEmptyView)
    public CustomTextView tvEmptyView;
    @BindView(R.id.dialogcomplain_btn_ok)
    public CustomButton btnDone;
    @BindView(R.id.dialogcomplain_btn_cancel)
    public CustomButton btnCancel;
    /**
     * Taken from the constructor's context by a cast, so that context must implement
     * OnComplainSelectedListener or construction fails with a ClassCastException.
     */
    public OnComplainSelectedListener listener;
    public ComplainTypeAdapter adapter;
    /**
     * Done edits this object in place, so the caller sees the new type id and name on its own
     * object.
     */
    public Complain complain;
    public Context context;
    /**
     * Set in onCreate and used by selectType and the adapter; it is null before onCreate runs.
     */
    public List<ComplaintType> types;

    public ComplainTypeDialog(Context context, Complain complain) {
        super(context);

        this.complain = complain;
        this.context = context;
        this.listener
                = (OnComplainSelectedListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_complain_type);
        ButterKnife.bind(this);
        types = MonefsmApp.getDataManager().getComplaintTypes();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter
                = new ComplainTypeAdapter(context, types);
        listView.setEmptyView(tvEmptyView);
        listView.setAdapter(adapter);
        adapter.setHolderType(new HolderType<ComplainTypeAdapter.ComplainViewHolder>() {
        });
        // An id of -1 means no type is chosen yet. Otherwise the first type with a matching id is
        // selected, and if none match, nothing is preselected.
        if (complain.getComplaintTypeId() != -1) {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getComplaintTypeId() == complain.getComplaintTypeId()) {
                    selectType(i);
                    break;
                }
            }
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = -1;
                // Reads the flags through the adapter's list. If several types are flagged, the
                // last one's id and name end up in complain.
                for (ComplaintType complaintType : adapter.getComplaintTypes()) {
                    if (complaintType.isSelected()) {
                        selectedId = complaintType.getComplaintTypeId();
                        complain.setComplaintTypeId(complaintType.getComplaintTypeId());
                        complain.setComplaintType(complaintType.getName());
                    }
                }
                // -1 here means no type is flagged, so an alert asks for a choice. On success this
                // handler does not dismiss the dialog itself.
                if (selectedId == -1) {
                    showAlert(context.getString(R.string.error_alert), context.getString(R.string.please_select_oneMsg, context.getString(R.string.complain_type_dialog_message)));
                } else {
                    listener.onComplainSelected(complain);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Clears every flag and redraws the rows before closing, so none of these type
                    // objects stays marked.
                    for (ComplaintType complaintType : adapter.getComplaintTypes()) {
                        complaintType.isSelected = false;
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
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            params.copyFrom(getWindow().getAttributes());
            // The width is 89% of the screen width, truncated to an int, so a 720 px screen gives
            // 640 px; the height wraps the content.
            params.width
                    = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.89);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Change the selection to the selected item
     *
     * @param position position to select
     */
    public final void selectType(int position) {
        // position must be a valid index into types. All flags are cleared first so exactly one
        // type ends up marked, and the adapter learns the position before the redraw.
        for (ComplaintType complaintType : types) {
            complaintType.setSelected(false);
        }
        types.get(position).setSelected(true);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows an alert with one OK button that closes only the alert, leaving this dialog open.
     */
    public void showAlert(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context, R.style.AlertDialogCustom);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setPositiveButton(context.getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Called with the same Complain passed to the constructor, after its type id and name have
     * been set.
     */
    public interface OnComplainSelectedListener {
        void onComplainSelected(Complain complain);
    }

}
