/*
 * Wires the self product form's views into the activity and later unwires them. The constructor
 * looks up each view by id in the given root, casts it to the field's type and stores it in the
 * activity's field. Seven of these views also get a click listener that calls one of the
 * activity's handlers, and those seven are kept in this object as well. unbind() clears the
 * activity's fields, detaches the seven listeners and drops its own references. The constructor
 * runs once against a view tree that holds every id, and unbind() may be called only once after
 * it.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the self product form to its views (the activity's @BindView fields) and routes clicks on
 * the photo views and the next button to its @OnClick handlers.
 */
public class SelfProductCaptureActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind() sets it to null, and that is how a second unbind() is
     * detected.
     */
    public SelfProductCaptureActivity target;
    /**
     * The clickable views are held here only so that unbind() can remove their listeners; the
     * activity's own fields are nulled separately.
     */
    public View nextView;
    public View skuView;
    public View skuSnapView;
    public View showcaseView;
    public View showcaseSnapView;
    public View brandingView;
    public View brandingSnapView;

    /**
     * source is the view tree searched by id. Every lookup is required, so a layout that lacks any
     * of these ids makes construction fail with the quoted description, which names the field and
     * handler.
     */
    public SelfProductCaptureActivity_ViewBinding(final SelfProductCaptureActivity target, View source) {
        this.target = target;
        // Each lookup also casts to the field's type; a view of another class under that id fails
        // with the same description.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
        target.edt_remarks = Utils.findRequiredViewAsType(source, R.id.edt_remarks, "field 'edt_remarks'", EditText.class);
        target.tv_productName = Utils.findRequiredViewAsType(source, R.id.tv_productName, "field 'tv_productName'", CustomTextView.class);
        target.tv_productVariantName = Utils.findRequiredViewAsType(source, R.id.tv_productVariantName, "field 'tv_productVariantName'", CustomTextView.class);
        target.edt_case = Utils.findRequiredViewAsType(source, R.id.edt_case, "field 'edt_case'", TextInputEditText.class);
        target.edt_unit = Utils.findRequiredViewAsType(source, R.id.edt_unit, "field 'edt_unit'", TextInputEditText.class);
        target.edt_sellingPrice = Utils.findRequiredViewAsType(source, R.id.edt_sellingPrice, "field 'edt_sellingPrice'", TextInputEditText.class);
        target.edt_buyingPrice = Utils.findRequiredViewAsType(source, R.id.edt_buyingPrice, "field 'edt_buyingPrice'", TextInputEditText.class);
        target.edt_skuDetails = Utils.findRequiredViewAsType(source, R.id.edt_skuDetails, "field 'edt_skuDetails'", TextInputEditText.class);
        target.ivDeleteSku = Utils.findRequiredViewAsType(source, R.id.ivDeleteSku, "field 'ivDeleteSku'", AppCompatImageView.class);
        target.ivDeleteShowcase = Utils.findRequiredViewAsType(source, R.id.ivDeleteShowcase, "field 'ivDeleteShowcase'", AppCompatImageView.class);
        target.ivDeleteBrand = Utils.findRequiredViewAsType(source, R.id.ivDeleteBrand, "field 'ivDeleteBrand'", AppCompatImageView.class);
        target.tvCharCounter = Utils.findRequiredViewAsType(source, R.id.tvCharCounter, "field 'tvCharCounter'", TextView.class);

        // Views that carry a handler are found untyped first, so the one reference can be cast for
        // the field, kept for unbind() and given the listener.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClickNext'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        nextView = view;
        // DebouncingOnClickListener lets one click through and ignores a rapid repeat tap, so a
        // double tap does not start the next step twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickNext takes no view, unlike the photo handlers below.
                target.onClickNext();
            }
        });
        // The picture and its snap control share one handler per slot; the handler tells them
        // apart by id.
        view = Utils.findRequiredView(source, R.id.img_sku, "field 'img_sku' and method 'onClickSkuSnap'");
        target.img_sku = Utils.castView(view, R.id.img_sku, "field 'img_sku'", ImageView.class);
        skuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is whichever view was tapped, img_sku or img_skuSnap, passed on unchanged.
                target.onClickSkuSnap(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_skuSnap, "field 'img_skuSnap' and method 'onClickSkuSnap'");
        target.img_skuSnap = Utils.castView(view, R.id.img_skuSnap, "field 'img_skuSnap'", ImageView.class);
        skuSnapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSkuSnap(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_showcase, "field 'img_showcase' and method 'onClickShowcaseSnap'");
        target.img_showcase = Utils.castView(view, R.id.img_showcase, "field 'img_showcase'", ImageView.class);
        showcaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowcaseSnap(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_showcaseSnap, "field 'img_showcaseSnap' and method 'onClickShowcaseSnap'");
        target.img_showcaseSnap = Utils.castView(view, R.id.img_showcaseSnap, "field 'img_showcaseSnap'", ImageView.class);
        showcaseSnapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowcaseSnap(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_branding, "field 'img_branding' and method 'onClickBrandingSnap'");
        target.img_branding = Utils.castView(view, R.id.img_branding, "field 'img_branding'", ImageView.class);
        brandingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBrandingSnap(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_brandingSnap, "field 'img_brandingSnap' and method 'onClickBrandingSnap'");
        target.img_brandingSnap = Utils.castView(view, R.id.img_brandingSnap, "field 'img_brandingSnap'", ImageView.class);
        brandingSnapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBrandingSnap(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelfProductCaptureActivity target = this.target;
        // A second call finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so that from here on this binding counts as used up.
        this.target = null;

        target.toolbar = null;
        target.rel_main = null;
        target.edt_remarks = null;
        target.tv_productName = null;
        target.tv_productVariantName = null;
        target.edt_case = null;
        target.edt_unit = null;
        target.edt_sellingPrice = null;
        target.edt_buyingPrice = null;
        target.edt_skuDetails = null;
        target.ivDeleteSku = null;
        target.ivDeleteShowcase = null;
        target.ivDeleteBrand = null;
        target.tvCharCounter = null;
        target.btn_next = null;
        target.img_sku = null;
        target.img_skuSnap = null;
        target.img_showcase = null;
        target.img_showcaseSnap = null;
        target.img_branding = null;
        target.img_brandingSnap = null;

        // Each of these seven views got a listener in the constructor, and a required lookup
        // cannot leave one null, so the loop has no null to skip.
        for (View view : new View[]{nextView, skuView, skuSnapView, showcaseView, showcaseSnapView, brandingView, brandingSnapView}) {
            view.setOnClickListener(null);
        }
        // Dropping the view references lets the layout be collected together with the activity.
        nextView = null;
        skuView = null;
        skuSnapView = null;
        showcaseView = null;
        showcaseSnapView = null;
        brandingView = null;
        brandingSnapView = null;
    }
}
