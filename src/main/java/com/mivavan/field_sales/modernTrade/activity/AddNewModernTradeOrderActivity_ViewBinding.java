/*
 * Finds each view the activity binds in the given view hierarchy, casts it to the field's type and
 * stores it on the activity. It also wires the four clickable fields to the activity's onClick
 * through debouncing listeners. Those four views are kept in fields of their own so unbind can
 * detach their listeners later. unbind sets the activity's view fields and the target to null, and
 * a second call throws IllegalStateException.
 */
package com.mivavan.field_sales.modernTrade.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddNewModernTradeOrderActivity_ViewBinding implements Unbinder {
    public AddNewModernTradeOrderActivity target;

    /**
     * These are kept only so unbind can remove their click listeners. They are null after unbind.
     */
    public View viewFarBtnSubmit;
    public View viewFarSelectAgency;
    public View viewFarSelectLocation;
    public View viewFarSelectMelvero;

    public AddNewModernTradeOrderActivity_ViewBinding(final AddNewModernTradeOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the field if the id is missing from
        // source or the view has a different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The text passed here names both the field and onClick, so a lookup failure reports every
        // use of the view.
        view = Utils.findRequiredView(source, R.id.farBtnSubmit, "field 'farBtnSubmit' and method 'onClick'");
        target.farBtnSubmit = Utils.castView(view, R.id.farBtnSubmit, "field 'farBtnSubmit'", Button.class);
        viewFarBtnSubmit = view;
        // DebouncingOnClickListener ignores clicks that follow one another in quick succession.
        // Only the first one reaches doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tilSelectAgency = Utils.findRequiredViewAsType(source, R.id.tilSelectAgency, "field 'tilSelectAgency'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.farSelectAgency, "field 'farSelectAgency' and method 'onClick'");
        target.farSelectAgency = Utils.castView(view, R.id.farSelectAgency, "field 'farSelectAgency'", TextInputEditText.class);
        viewFarSelectAgency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tilSelectMelvero = Utils.findRequiredViewAsType(source, R.id.tilSelectMelvero, "field 'tilSelectMelvero'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.farSelectMelvero, "field 'farSelectMelvero' and method 'onClick'");
        target.farSelectMelvero = Utils.castView(view, R.id.farSelectMelvero, "field 'farSelectMelvero'", TextInputEditText.class);
        viewFarSelectMelvero = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tilSelectLocation = Utils.findRequiredViewAsType(source, R.id.tilSelectLocation, "field 'tilSelectLocation'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.farSelectLocation, "field 'farSelectLocation' and method 'onClick'");
        target.farSelectLocation = Utils.castView(view, R.id.farSelectLocation, "field 'farSelectLocation'", TextInputEditText.class);
        viewFarSelectLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // llSubmit gets no listener here. The activity's setupClickListeners adds one after
        // binding.
        target.llSubmit = Utils.findRequiredViewAsType(source, R.id.aofLLBottomButtons, "field 'llSubmit'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddNewModernTradeOrderActivity target = this.target;
        // The target is read and cleared first, so a second call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.farBtnSubmit = null;
        target.tilSelectAgency = null;
        target.farSelectAgency = null;
        target.tilSelectMelvero = null;
        target.farSelectMelvero = null;
        target.tilSelectLocation = null;
        target.farSelectLocation = null;
        target.llSubmit = null;

        // Removing the listeners means these views no longer hold a reference back to the activity
        // through them.
        viewFarBtnSubmit.setOnClickListener(null);
        viewFarBtnSubmit = null;
        viewFarSelectAgency.setOnClickListener(null);
        viewFarSelectAgency = null;
        viewFarSelectMelvero.setOnClickListener(null);
        viewFarSelectMelvero = null;
        viewFarSelectLocation.setOnClickListener(null);
        viewFarSelectLocation = null;
    }
}
