/*
 * Shows a dialog where the user picks one reason for cancelling an order from four preset options,
 * and types free text when the last option is chosen. The chosen text goes back through
 * OnReasonSelectedListener. onCreate builds the reason list and wires the list adapter, the text
 * field and both buttons, and onStart then sizes the window. The Done handler reads the selection
 * from the FieldOptionsBase items, then either reports an error in place or calls the listener and
 * dismisses. Cancel dismisses without calling the listener.
 */
package com.mivavan.field_sales.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.mivavan.field_sales.adapter.CancelReasonAdapter;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.dialog.FieldOptionsBase;
import app.ui.list.ItemListener;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import ui.textinput.TextInputHelper;

import java.util.ArrayList;

public class CancelOrderReasonDialog extends Dialog {

    public String tag = CancelOrderReasonDialog.class.getSimpleName();
    /**
     * Holds the preset reasons in display order. It is filled in onCreate and passed to the
     * adapter, and the Done handler reads each item's selected flag back from this list.
     */
    public final ArrayList<FieldOptionsBase> reasons = new ArrayList<>();
    @BindView(R.id.dialogcomplain_list)
    public RecyclerViewEmptySupport listView;
    @BindView(R.id.fcovTVEmptyView)
    public CustomTextView tvEmptyView;
    @BindView(R.id.dialogcomplain_btn_ok)
    public CustomButton btnDone;
    @BindView(R.id.dialogcomplain_btn_cancel)
    public CustomButton btnCancel;
    @BindView(R.id.tilReason)
    public TextInputLayout tilReason;
    @BindView(R.id.edtOtherReason)
    public TextInputEditText edtOtherReason;
    @BindView(R.id.tv_header)
    public CustomTextView tvHeader;
    /**
     * Receives the final reason text. Only the Done handler calls it, and not when the network is
     * unavailable or the input fails validation.
     */
    public OnReasonSelectedListener listener;
    public CancelReasonAdapter adapter;
    public Context context;
    public boolean selectionMade = false;

    /**
     * The listener must be non-null, because Done calls it without a check once a valid reason is
     * selected.
     */
    public CancelOrderReasonDialog(Context context, OnReasonSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be requested before setContentView, or the platform throws. The transparent
        // background removes the default dialog frame so only the inflated layout is drawn.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_complain_type);
        // Binds the annotated view fields from this dialog's window, so it has to follow
        // setContentView; every bound field is null until then.
        ButterKnife.bind(this);
        reasons.add(new FieldOptionsBase(false, context.getString(R.string.reason1_cancel_by_retailer)));
        reasons.add(new FieldOptionsBase(false, context.getString(R.string.reason2_payment_issue)));
        reasons.add(new FieldOptionsBase(false, context.getString(R.string.reason3_late_delivery)));
        // The "other" entry is recognised later by comparing labels with this same string,
        // ignoring case.
        reasons.add(new FieldOptionsBase(false, context.getString(R.string.reason4_other)));
        tvHeader.setText(R.string.lbl_cancel_order_reason);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter
                = new CancelReasonAdapter(context, reasons);
        listView.setEmptyView(tvEmptyView);
        listView.setAdapter(adapter);
        TextInputHelper.setupRequiredHint(context.getString(R.string.lbl_specify_other_reason),
                tilReason, edtOtherReason);
        // Caps the counter at the length taken from resources. The counter itself stays hidden
        // until the field holds text.
        tilReason.setCounterMaxLength(context.getResources().getInteger(
                R.integer.description_data_length));
        // Starts with a bottom padding of 15 px. The watcher drops it to zero once text is typed
        // and does not restore it if the field is cleared.
        tilReason.setPadding(0, 0, 0, 15);
        edtOtherReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears an earlier "empty reason" error, so the message goes away as
                // soon as the user types or deletes.
                tilReason.setErrorEnabled(false);
                if (s.length() == 0) {
                    tilReason.setCounterEnabled(false);
                } else {
                    tilReason.setCounterEnabled(true);
                    tilReason.setPadding(0, 0, 0, 0);
                }
            }
        });
        adapter.setListener(new ItemListener<FieldOptionsBase>() {
            @Override
            public void onItemClick(FieldOptionsBase item, int position) {
            }

            @Override
            public void onItemSelect(FieldOptionsBase item, int position) {
                String positionText = "position=" + position;
                // Shows the free-text field only while "other" is the chosen item. Picking a
                // preset hides the field but keeps its text.
                if (item.getLabel().equalsIgnoreCase(context.getString(R.string.reason4_other))) {
                    tilReason.setVisibility(View.VISIBLE);
                } else {
                    tilReason.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(FieldOptionsBase item, int position) {
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, the dialog shows a toast and closes without calling the
                // listener, so the selection is discarded.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    CommonUtils.showToast(getContext(), getContext().getResources().getString(R.string.login_error_network_error));
                    dismiss();
                    return;
                }
                int selectPosition = -1;
                String orderReason = null;
                // Scans every reason, and if more than one is flagged the last one decides
                // orderReason. selectPosition comes from the adapter's own index rather than from
                // this loop.
                for (FieldOptionsBase complaint : reasons) {
                    if (complaint.isSelected()) {
                        selectPosition = adapter.getSelectedIndex();
                        if (complaint.getLabel().equalsIgnoreCase(context.getString(R.string.reason4_other))) {
                            // An "other" selection with an empty field sets an error on the text
                            // layout and returns, leaving the dialog open for correction.
                            if (!edtOtherReason.getText().toString().isEmpty() && !edtOtherReason.getText().toString().equalsIgnoreCase("")) {
                                orderReason = edtOtherReason.getText().toString();
                            } else {
                                tilReason.setError("Other reason for Cancelling is empty ");
                                tilReason.setErrorEnabled(true);
                                return;
                            }
                        } else {
                            orderReason = complaint.getLabel();
                        }
                        String reasonText = "Cancel order Reason = " + orderReason;
                    }
                }
                // -1 means no flagged reason was found, so an alert asks for one and the dialog
                // stays open.
                if (selectPosition == -1) {
                    showAlert(MonefsmApp.getInstance().getString(R.string.error_alert), MonefsmApp.getInstance().getString(R.string.please_provide_reason_for_cancelled_order));
                } else {
                    listener.onReasonSelected(orderReason);
                    dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    for (FieldOptionsBase complaints : reasons) {
                        selectionMade = false;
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
        // Copies the current window attributes so only width and height change; this runs after
        // super.onStart so the window exists. The width is 89% of the screen width, truncated, so
        // a 1080 px screen gives 961 px.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            params.copyFrom(getWindow().getAttributes());
            params.width = (int) ((double) context.getResources().getDisplayMetrics().widthPixels * 0.89);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Shows a separate alert over this dialog with one OK button that closes only the alert, so
     * this dialog stays open underneath.
     */
    public void showAlert(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context, R.style.AlertDialogCustom);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setPositiveButton(MonefsmApp.getInstance().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Receives either a preset label as shown on screen or the text typed for "other".
     */
    public interface OnReasonSelectedListener {
        void onReasonSelected(String reason);
    }


}
