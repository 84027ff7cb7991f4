/*
 * Binds the single text view of a row in SchemeAppliedOnDialog's list adapter, found by id text1
 * in the row view, and sets it back to null on unbind. Unbinding twice throws
 * IllegalStateException.
 */
package com.mivavan.field_sales.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class SchemeAppliedOnDialog$SchemeAppliedOnAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SchemeAppliedOnDialog.SchemeAppliedOnAdapter.ViewHolder target;

    public SchemeAppliedOnDialog$SchemeAppliedOnAdapter$ViewHolder_ViewBinding(SchemeAppliedOnDialog.SchemeAppliedOnAdapter.ViewHolder target, View source) {
        this.target = target;

        // Fails with IllegalStateException if the row layout has no TextView with id text1.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SchemeAppliedOnDialog.SchemeAppliedOnAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
    }
}
