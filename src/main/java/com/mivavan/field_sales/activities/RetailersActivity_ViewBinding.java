/*
 * Binds RetailersActivity's list, Done button and toolbar to views under a root view, and routes
 * Done clicks through a debounced listener to onClickDone with the clicked view. The button view
 * is kept here so unbind can detach its listener after nulling the activity's fields, and unbind
 * throws if called again.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class RetailersActivity_ViewBinding implements Unbinder {
    public RetailersActivity target;
    public View doneView;

    public RetailersActivity_ViewBinding(final RetailersActivity target, View source) {
        this.target = target;
        target.lvRetailer = Utils.findRequiredViewAsType(source, R.id.retailers_list_details, "field 'lvRetailer'", RecyclerView.class);
        // One lookup serves both the typed field and the listener; castView then checks that the
        // view is a Button.
        View view = Utils.findRequiredView(source, R.id.retailers_btn_done, "field 'btnDone' and method 'onClickDone'");
        target.btnDone = Utils.castView(view, R.id.retailers_btn_done, "field 'btnDone'", Button.class);
        this.doneView = view;
        DebouncingOnClickListener doneClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickDone(p);
            }
        };
        view.setOnClickListener(doneClickListener);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        RetailersActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.lvRetailer = null;
            target.btnDone = null;
            target.toolbar = null;
            // Uses the held reference because target.btnDone was nulled just above.
            this.doneView.setOnClickListener(null);
            this.doneView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
