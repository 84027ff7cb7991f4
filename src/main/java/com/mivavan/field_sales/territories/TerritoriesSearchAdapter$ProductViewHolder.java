/*
 * Holds references to the text labels and remove-quantity icon of one product row, keyed by the
 * layout ids in the @BindView annotations. The
 * TerritoriesSearchAdapter$ProductViewHolder_ViewBinding class in this package assigns these
 * fields from the row view and nulls them on unbind.
 */
package com.mivavan.field_sales.territories;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

import app.expand.holder.BaseViewHolder;

public class TerritoriesSearchAdapter$ProductViewHolder extends  BaseViewHolder {
    @BindView(R.id.product_name)
    public TextView productName;
    @BindView(R.id.product_btn_qty)
    public TextView productQty;
    @BindView(R.id.product_btn_showStock)
    public TextView product_btn_showStock;
    @BindView(R.id.product_shortCode_variant)
    public TextView productShortCode;
    @BindView(R.id.tv_productSchemeAvailable)
    public TextView schemeAvailable;
    @BindView(R.id.tv_productFocus)
    public TextView tv_productFocus;
    @BindView(R.id.tv_productMustSell)
    public TextView tv_productMustSell;
    @BindView(R.id.productBasePrice)
    public TextView productBasePrice;
    @BindView(R.id.ivRemoveProductQuantity)
    public AppCompatImageView ivRemoveProductQuantity;

    /**
     * Only hands itemView to BaseViewHolder; this class does no binding itself.
     */
    protected TerritoriesSearchAdapter$ProductViewHolder(View itemView) {
        super(itemView);
    }
}
