/*
 * Connects ChooseLanguageActivity's four view fields to views in source by id.
 * findRequiredViewAsType fails at bind time if any view is missing or has the wrong type, so the
 * layout must contain all four ids. unbind nulls the fields together with the stored target.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import butterknife.internal.Utils;

public class ChooseLanguageActivity_ViewBinding implements Unbinder {
    public ChooseLanguageActivity target;

    public ChooseLanguageActivity_ViewBinding(ChooseLanguageActivity target2, View source) {
        this.target = target2;
        target2.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target2.rv_attendanceList = Utils.findRequiredViewAsType(source, R.id.rv_attendanceList, "field 'rv_attendanceList'", RecyclerView.class);
        target2.tv_attendanceDate = Utils.findRequiredViewAsType(source, R.id.tv_attendanceDate, "field 'tv_attendanceDate'", CustomTextView.class);
        // btn_submit is bound here as a field only; its click listener is attached later in the
        // activity's onCreate.
        target2.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ChooseLanguageActivity target2 = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.toolbar = null;
        target2.rv_attendanceList = null;
        target2.tv_attendanceDate = null;
        target2.btn_submit = null;
    }
}
