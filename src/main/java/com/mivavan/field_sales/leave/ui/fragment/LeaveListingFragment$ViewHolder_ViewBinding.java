/*
 * Binds the nine views of the leave listing layout into a LeaveListingFragment.ViewHolder and
 * later releases them. The constructor looks up each id in the given root view and assigns the
 * cast view to the matching holder field. unbind clears those fields again and may run only once
 * per binding.
 */
package com.mivavan.field_sales.leave.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LeaveListingFragment$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Its null state is how a repeated unbind
     * is detected.
     */
    public LeaveListingFragment.ViewHolder target;

    public LeaveListingFragment$ViewHolder_ViewBinding(LeaveListingFragment.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup fails with a message naming the field if the id is missing or the
        // view has another type, so the layout must contain all nine ids.
        target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
        target.rvLeave = Utils.findRequiredViewAsType(source, R.id.rvLeave, "field 'rvLeave'", RecyclerViewEmptySupport.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fabAddNewLeave, "field 'floatingActionButton'", FloatingActionButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.llLeaveFilter = Utils.findRequiredViewAsType(source, R.id.ll_leave_filter, "field 'llLeaveFilter'", LinearLayout.class);
        target.tilFromDate = Utils.findRequiredViewAsType(source, R.id.llFromDate, "field 'tilFromDate'", TextInputLayout.class);
        target.edtFromDate = Utils.findRequiredViewAsType(source, R.id.edt_from_day, "field 'edtFromDate'", TextInputEditText.class);
        target.tilToDate = Utils.findRequiredViewAsType(source, R.id.llToDate, "field 'tilToDate'", TextInputLayout.class);
        target.edtToDate = Utils.findRequiredViewAsType(source, R.id.edt_to_date, "field 'edtToDate'", TextInputEditText.class);
    }

    @Override
    public void unbind() {
        LeaveListingFragment.ViewHolder target = this.target;
        // A second call finds the target already cleared and throws. The fragment avoids this by
        // nulling its unbinder after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference is dropped before the fields are cleared, so the holder no longer points
        // at any of the views.
        this.target = null;

        target.stateful = null;
        target.rvLeave = null;
        target.floatingActionButton = null;
        target.progressBar = null;
        target.llLeaveFilter = null;
        target.tilFromDate = null;
        target.edtFromDate = null;
        target.tilToDate = null;
        target.edtToDate = null;
    }
}
