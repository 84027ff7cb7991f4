/*
 * Connects CompetitorsInfoActivity's view fields and click handlers to views in source by id. Each
 * clickable view is found with findRequiredView, cast into its field, and kept in a field of this
 * binding, so unbind can later remove its listener. The six image views lead to three photo
 * handlers, each shared by a pair, and the submit button leads to onClickSubmitMarketCapture.
 * unbind clears every activity field first, then detaches the listeners and drops the kept views.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompetitorsInfoActivity_ViewBinding implements Unbinder {
    public CompetitorsInfoActivity target;
    /**
     * These seven fields hold the clickable views so unbind can set their listeners to null.
     * Without them, the listeners, which capture the activity, would stay attached to the views.
     */
    public View skuSnapView;
    public View showcaseSnapView;
    public View brandingSnapView;
    public View skuView;
    public View showcaseView;
    public View brandingView;
    public View submitView;

    /**
     * target2 is final because each anonymous listener below captures it to call the activity's
     * handler.
     */
    public CompetitorsInfoActivity_ViewBinding(final CompetitorsInfoActivity target2, View source) {
        this.target = target2;
        target2.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target2.edt_competitorName = Utils.findRequiredViewAsType(source, R.id.edt_competitorName, "field 'edt_competitorName'", TextInputEditText.class);
        target2.tilCompetitorName = Utils.findRequiredViewAsType(source, R.id.tilCompetitorName, "field 'tilCompetitorName'", TextInputLayout.class);
        target2.edt_productName = Utils.findRequiredViewAsType(source, R.id.edt_productName, "field 'edt_productName'", TextInputEditText.class);
        target2.tilProductName = Utils.findRequiredViewAsType(source, R.id.tilProductName, "field 'tilProductName'", TextInputLayout.class);
        target2.edt_skuDetails = Utils.findRequiredViewAsType(source, R.id.edt_skuDetails, "field 'edt_skuDetails'", TextInputEditText.class);
        target2.edt_sellingPrice = Utils.findRequiredViewAsType(source, R.id.edt_sellingPrice, "field 'edt_sellingPrice'", TextInputEditText.class);
        target2.edt_buyingPrice = Utils.findRequiredViewAsType(source, R.id.edt_buyingPrice, "field 'edt_buyingPrice'", TextInputEditText.class);
        target2.edt_case = Utils.findRequiredViewAsType(source, R.id.edt_case, "field 'edt_case'", TextInputEditText.class);
        target2.edt_unit = Utils.findRequiredViewAsType(source, R.id.edt_unit, "field 'edt_unit'", TextInputEditText.class);
        target2.edt_scheme = Utils.findRequiredViewAsType(source, R.id.edt_scheme, "field 'edt_scheme'", TextInputEditText.class);
        target2.edt_remarks = Utils.findRequiredViewAsType(source, R.id.edt_remarks, "field 'edt_remarks'", EditText.class);
        target2.tvCharCounter = Utils.findRequiredViewAsType(source, R.id.tv_char_counter, "field 'tvCharCounter'", TextView.class);
        // Finding and casting are split so the uncast View can be kept for detaching later. The
        // description string names both the field and the method in the failure message.
        View view = Utils.findRequiredView(source, R.id.img_skuSnap, "field 'img_skuSnap' and method 'onClickSkuSnap'");
        target2.img_skuSnap = Utils.castView(view, R.id.img_skuSnap, "field 'img_skuSnap'", ImageView.class);
        this.skuSnapView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not start
        // two captures.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, which lets the shared handler tell img_skuSnap
                // from img_sku.
                target2.onClickSkuSnap(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.img_showcaseSnap, "field 'img_showcaseSnap' and method 'onClickShowcaseSnap'");
        target2.img_showcaseSnap = Utils.castView(view2, R.id.img_showcaseSnap, "field 'img_showcaseSnap'", ImageView.class);
        this.showcaseSnapView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.onClickShowcaseSnap(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.img_brandingSnap, "field 'img_brandingSnap' and method 'onClickBrandingSnap'");
        target2.img_brandingSnap = Utils.castView(view3, R.id.img_brandingSnap, "field 'img_brandingSnap'", ImageView.class);
        this.brandingSnapView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.onClickBrandingSnap(p0);
            }
        });
        // img_sku uses the same handler as img_skuSnap, so either view starts the SKU photo
        // action.
        View view4 = Utils.findRequiredView(source, R.id.img_sku, "field 'img_sku' and method 'onClickSkuSnap'");
        target2.img_sku = Utils.castView(view4, R.id.img_sku, "field 'img_sku'", ImageView.class);
        this.skuView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.onClickSkuSnap(p0);
            }
        });
        // img_showcase shares onClickShowcaseSnap with img_showcaseSnap.
        View view5 = Utils.findRequiredView(source, R.id.img_showcase, "field 'img_showcase' and method 'onClickShowcaseSnap'");
        target2.img_showcase = Utils.castView(view5, R.id.img_showcase, "field 'img_showcase'", ImageView.class);
        this.showcaseView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.onClickShowcaseSnap(p0);
            }
        });
        // img_branding shares onClickBrandingSnap with img_brandingSnap.
        View view6 = Utils.findRequiredView(source, R.id.img_branding, "field 'img_branding' and method 'onClickBrandingSnap'");
        target2.img_branding = Utils.castView(view6, R.id.img_branding, "field 'img_branding'", ImageView.class);
        this.brandingView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target2.onClickBrandingSnap(p0);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClickSubmitMarketCapture'");
        target2.btn_submit = Utils.castView(view7, R.id.btn_submit, "field 'btn_submit'", Button.class);
        this.submitView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the image handlers, the submit handler takes no view argument.
                target2.onClickSubmitMarketCapture();
            }
        });
        // These four views are bound without listeners here; any clicks on them are handled
        // elsewhere.
        target2.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
        target2.ivDeleteSku = Utils.findRequiredViewAsType(source, R.id.ivDeleteSku, "field 'ivDeleteSku'", AppCompatImageView.class);
        target2.ivDeleteShowcase = Utils.findRequiredViewAsType(source, R.id.ivDeleteShowcase, "field 'ivDeleteShowcase'", AppCompatImageView.class);
        target2.ivDeleteBrand = Utils.findRequiredViewAsType(source, R.id.ivDeleteBrand, "field 'ivDeleteBrand'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        CompetitorsInfoActivity target2 = this.target;
        // A null target means unbind already ran, so a second call throws before it reaches the
        // kept views, which are already null by then.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Field clearing mirrors the order of binding. It runs before the listeners are detached,
        // which is safe because the kept views are separate references.
        target2.toolbar = null;
        target2.edt_competitorName = null;
        target2.tilCompetitorName = null;
        target2.edt_productName = null;
        target2.tilProductName = null;
        target2.edt_skuDetails = null;
        target2.edt_sellingPrice = null;
        target2.edt_buyingPrice = null;
        target2.edt_case = null;
        target2.edt_unit = null;
        target2.edt_scheme = null;
        target2.edt_remarks = null;
        target2.tvCharCounter = null;
        target2.img_skuSnap = null;
        target2.img_showcaseSnap = null;
        target2.img_brandingSnap = null;
        target2.img_sku = null;
        target2.img_showcase = null;
        target2.img_branding = null;
        target2.btn_submit = null;
        target2.rel_main = null;
        target2.ivDeleteSku = null;
        target2.ivDeleteShowcase = null;
        target2.ivDeleteBrand = null;
        // Each kept view loses its listener before the reference is dropped. This breaks the
        // listener's hold on the activity captured through target2.
        this.skuSnapView.setOnClickListener(null);
        this.skuSnapView = null;
        this.showcaseSnapView.setOnClickListener(null);
        this.showcaseSnapView = null;
        this.brandingSnapView.setOnClickListener(null);
        this.brandingSnapView = null;
        this.skuView.setOnClickListener(null);
        this.skuView = null;
        this.showcaseView.setOnClickListener(null);
        this.showcaseView = null;
        this.brandingView.setOnClickListener(null);
        this.brandingView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
