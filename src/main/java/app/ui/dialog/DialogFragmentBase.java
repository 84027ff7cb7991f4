/*
 * Base fragment with dialog helpers. These are a static alert that works from any context, an
 * alert that shows only while the fragment is attached, and CustomAlert-based confirm/cancel
 * dialogs. canShowDialog is the lifecycle gate that most of the helpers check before showing
 * anything. Only showDialog stores its dialog in the shared field, and dismissDialog reads that
 * field. There are also helpers for a text-length counter and for starting an activity by action
 * string. The lifecycle overrides only delegate to super.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.mivavan.field_sales.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.dialog.CustomAlert;
import e.c.a.permission.PermissionFragment;

public class DialogFragmentBase extends PermissionFragment {

    /**
     * Only showDialog assigns this, so alerts and showOkCancelDialog dialogs are never reachable
     * through it.
     */
    public AlertDialog dialog;

    /**
     * Returns false unconditionally here; a subclass has to override it to change the answer.
     */
    public boolean isDismissible() {
        return false;
    }

    /**
     * Static, so it does no lifecycle check; the caller must supply a context that can still host
     * a window.
     */
    public static void showAlert(Context context, String title, String errMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage(errMessage);
        builder.setTitle(title);
        builder.setPositiveButton(context.getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns silently, with nothing shown, when the fragment fails canShowDialog or has no
     * context.
     */
    public void showAlertIfAttached(String title, String errMessage) {
        if (!canShowDialog()) return;
        if (getContext() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
        builder.setMessage(errMessage);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The dialog is not cancelable, so it closes only through a button. Either callback is
     * forwarded only when listener is non-null, and a null listener turns both buttons into plain
     * closes.
     */
    public void showDialog(final String title, String message, String confirmButtonText,
                           String cancelText, boolean showCancel, final DialogListener listener) {
        CustomAlert.AlertBuilder alertBuilder = new CustomAlert.AlertBuilder();
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setShowPositive(true);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveText(confirmButtonText);
        alertBuilder.setNegativeText(cancelText);
        alertBuilder.setShowNegative(showCancel);
        alertBuilder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });
        // The alert is built before the lifecycle check, so when the check fails nothing is shown
        // and the dialog field keeps its previous value.
        CustomAlert alert = alertBuilder.build();
        if (!canShowDialog()) {
            return;
        }
        // This replaces any earlier reference without dismissing the earlier dialog, so after this
        // line dismissDialog can close only the newest one.
        dialog = alert.show(getContext(), true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * All four conditions must hold: the fragment is added, is not being removed, is not detached,
     * and has a context.
     */
    public boolean canShowDialog() {
        return isAdded() && !isRemoving() && !isDetached() && getContext() != null;
    }

    public void dismissDialog() {
        // The reference is cleared only when the dialog is still showing; a dialog already closed
        // some other way stays referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The counter starts with its maximum set and 15 px of bottom padding. The first non-empty
     * text enables the counter and drops the padding to 0. Clearing the text disables the counter
     * again but leaves the padding at 0; it is not restored to 15.
     */
    public void attachCounter(TextInputLayout layout, TextInputEditText editText, int length) {
        layout.setCounterMaxLength(length);
        layout.setPadding(0, 0, 0, 15);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    layout.setCounterEnabled(false);
                } else {
                    layout.setCounterEnabled(true);
                    layout.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Builds an implicit intent from the action alone. The result comes back through
     * onActivityResult under the same requestCode.
     */
    public void launchActivityForResult(String action, int requestCode) {
        Intent intent = new Intent(action);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Both callbacks are empty, so neither button runs extra code. The shown dialog is not stored
     * in the dialog field.
     */
    public void showOkCancelDialog(final String title, String message) {

        CustomAlert.AlertBuilder alertBuilder = new CustomAlert.AlertBuilder();
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setShowPositive(true);
        alertBuilder.setPositiveText(getString(R.string.settings_btn_ok));
        alertBuilder.setNegativeText(getString(R.string.label_cancel));
        alertBuilder.setShowNegative(true);

        alertBuilder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        CustomAlert alert = alertBuilder.build();
        if (!canShowDialog()) {
            return;
        }
        alert.show(getContext(), true);
    }

    /**
     * Callbacks that showDialog forwards from its two buttons when a listener is given.
     */
    public interface DialogListener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

}
