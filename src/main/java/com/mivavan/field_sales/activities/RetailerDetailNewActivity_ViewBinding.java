/*
 * Attaches a debounced click listener to the contact-number view of RetailerDetailNewActivity that
 * calls onClickNumber, and removes it again on unbind. No activity field is assigned; the view is
 * kept only here so the listener can be detached later. The same id is also bound as a field by
 * the ViewHolder binding.
 */
package com.mivavan.field_sales.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class RetailerDetailNewActivity_ViewBinding implements Unbinder {
    public RetailerDetailNewActivity target;
    public View contactNumberView;

    public RetailerDetailNewActivity_ViewBinding(final RetailerDetailNewActivity target, View source) {
        this.target = target;
        // Throws IllegalStateException if no view with this id exists under source; the quoted
        // text names the method in that message.
        View view = Utils.findRequiredView(source, R.id.ardTvContactNumber, "method 'onClickNumber'");
        this.contactNumberView = view;
        DebouncingOnClickListener contactNumberClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickNumber();
            }
        };
        view.setOnClickListener(contactNumberClickListener);
    }

    @Override
    public void unbind() {
        // A second call finds target null and reaches the throw below.
        if (this.target != null) {
            this.target = null;
            this.contactNumberView.setOnClickListener(null);
            this.contactNumberView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
