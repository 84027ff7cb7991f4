package com.mivavan.field_sales.activity;

import android.view.View;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import d.c.b;
import d.c.c_2;

public class AddComplainFragment_ViewBinding implements Unbinder {
    public AddComplainFragment target;

    public View viewComplainType;

    public View viewProducts;

    public View viewSubmit;

    public View viewAddImage;

    public AddComplainFragment_ViewBinding(final AddComplainFragment target, View source) {
        this.target = target;

        View view;
        view = c_2.b(source, R.id.addcomplain_ctv_type, "method 'onClickComplainType'");
        viewComplainType = view;
        view.setOnClickListener(new b() {
            @Override public void a(View view) {
                target.onClickComplainType();
            }
        });
        view = c_2.b(source, R.id.addcomplain_btn_submit, "method 'onClickSubmit'");
        viewSubmit = view;
        view.setOnClickListener(new b() {
            @Override public void a(View view) {
                target.onClickSubmit();
            }
        });
        view = c_2.b(source, R.id.addcomplain_ctv_products, "method 'onClickSelectProduct'");
        viewProducts = view;
        view.setOnClickListener(new b() {
            @Override public void a(View view) {
                target.onClickSelectProduct();
            }
        });
        view = c_2.b(source, R.id.rlAddImage, "method 'onClickImage1'");
        viewAddImage = view;
        view.setOnClickListener(new b() {
            @Override public void a(View view) {
                target.onClickImage1();
            }
        });
    }

    @Override
    public void a() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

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
