/*
 * Wires four views of the add-complain screen to click handlers on an AddComplainFragment, and
 * later detaches them. The constructor looks up each view in the given source, keeps it in a
 * field, and installs a debouncing listener that calls the matching target method. unbind reverses
 * this exactly once: it clears target first, so a second call throws.
 */
package com.mivavan.field_sales.activity;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddComplainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    public AddComplainFragment target;

    public View viewComplainType;

    public View viewProducts;

    public View viewSubmit;

    public View viewAddImage;

    public AddComplainFragment_ViewBinding(final AddComplainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source, and the quoted method name
        // goes into its error message.
        view = Utils.findRequiredView(source, R.id.addcomplain_ctv_type, "method 'onClickComplainType'");
        viewComplainType = view;
        // The debouncing listener drops rapid repeat clicks, so one tap does not run the handler
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickComplainType();
            }
        });
        view = Utils.findRequiredView(source, R.id.addcomplain_btn_submit, "method 'onClickSubmit'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.addcomplain_ctv_products, "method 'onClickSelectProduct'");
        viewProducts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickSelectProduct();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAddImage, "method 'onClickAddImage'");
        viewAddImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickAddImage();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener captured target, so removing the listeners stops these views from holding
        // the fragment.
        viewComplainType.setOnClickListener(null);
        viewComplainType = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewProducts.setOnClickListener(null);
        viewProducts = null;
        viewAddImage.setOnClickListener(null);
        viewAddImage = null;
    }
}
