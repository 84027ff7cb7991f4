/*
 * Binds the single txtName field of SurveyAdapter.ViewHolder to survey_adapter_txt_itemname and
 * clears it on unbind. Unbind throws if the bindings were already cleared.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class SurveyAdapter$ViewHolder_ViewBinding implements Unbinder {

    public SurveyAdapter.ViewHolder target;

    /**
     * A missing id, or a view there that is not a TextView, fails here with an exception naming
     * txtName.
     */
    public SurveyAdapter$ViewHolder_ViewBinding(SurveyAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txtName = Utils.findRequiredViewAsType(source, R.id.survey_adapter_txt_itemname, "field 'txtName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SurveyAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
    }
}
