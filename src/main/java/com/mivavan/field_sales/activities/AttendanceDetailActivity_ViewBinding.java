/*
 * Fills and clears the three view fields of AttendanceDetailActivity. The constructor looks each
 * id up under the given root view and casts it to the field's type. unbind nulls the fields and
 * its own target reference, and may run only once.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class AttendanceDetailActivity_ViewBinding implements Unbinder {
    public AttendanceDetailActivity target;

    public AttendanceDetailActivity_ViewBinding(AttendanceDetailActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_attendanceDate = Utils.findRequiredViewAsType(source, R.id.tv_attendanceDate, "field 'tv_attendanceDate'", CustomTextView.class);
        target.rv_attendanceList = Utils.findRequiredViewAsType(source, R.id.rv_attendanceList, "field 'rv_attendanceList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AttendanceDetailActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.tv_attendanceDate = null;
        target.rv_attendanceList = null;
    }
}
