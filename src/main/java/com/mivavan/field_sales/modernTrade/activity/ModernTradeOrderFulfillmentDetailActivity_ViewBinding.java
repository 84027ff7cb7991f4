/*
 * Binds the views of a modern-trade order fulfilment screen into its activity and routes taps on
 * its reset and cancel buttons to onClickReset and onClickCancel. The constructor finds each
 * required view by id. For the two buttons it attaches debounced click listeners and keeps the
 * button views in fields. unbind() clears the activity's view fields, detaches both listeners and
 * forbids a second unbind.
 */
package com.mivavan.field_sales.modernTrade.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class ModernTradeOrderFulfillmentDetailActivity_ViewBinding implements Unbinder {
    public ModernTradeOrderFulfillmentDetailActivity target;

    /**
     * Kept only so unbind can detach the reset listener; the activity has no field for this
     * button.
     */
    public View resetButtonView;

    public View cancelButtonView;

    /**
     * target is final because the anonymous click listeners below capture it.
     */
    public ModernTradeOrderFulfillmentDetailActivity_ViewBinding(final ModernTradeOrderFulfillmentDetailActivity target, View source) {
        this.target = target;

        // Reused as a scratch reference for each button looked up by id.
        View view;
        target.rvSummary = Utils.findRequiredViewAsType(source, R.id.aofdRVSummary, "field 'rvSummary'", RecyclerView.class);
        // The remarks view is bound as an EditText here, so the activity's txtRemark field must be
        // that type.
        target.txtRemark = Utils.findRequiredViewAsType(source, R.id.aofdCTVRemarks, "field 'txtRemark'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.aofdToolbar, "field 'toolbar'", Toolbar.class);
        target.tvCharCounter = Utils.findRequiredViewAsType(source, R.id.tv_char_counter, "field 'tvCharCounter'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", CustomTextView.class);
        target.tv_retailerName = Utils.findRequiredViewAsType(source, R.id.tv_retailerName, "field 'tv_retailerName'", CustomTextView.class);
        target.tv_orderStockiestName = Utils.findRequiredViewAsType(source, R.id.tv_orderStockiestName, "field 'tv_orderStockiestName'", CustomTextView.class);

        target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDate, "field 'tvOrderDate'", CustomTextView.class);
        target.tvPOValue = Utils.findRequiredViewAsType(source, R.id.tv_POValue, "field 'tvPOValue'", CustomTextView.class);
        target.tvPONumber = Utils.findRequiredViewAsType(source, R.id.tv_PONumber, "field 'tvPONumber'", CustomTextView.class);
        target.rlPOInfo = Utils.findRequiredViewAsType(source, R.id.rl_POInfo, "field 'rlPOInfo'", LinearLayout.class);
        target.submitFulfillment = Utils.findRequiredViewAsType(source, R.id.aofdBtnFulfill, "field 'submitFulfillment'", Button.class);
        // findRequiredView does no cast; the "method" description names the handler in the
        // exception thrown if the id is missing.
        view = Utils.findRequiredView(source, R.id.aofdBtnReset, "method 'onClickReset'");
        resetButtonView = view;

        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onClickReset once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReset();
            }
        });
        // The cancel button follows the same pattern: look it up, keep it for unbind and attach a
        // debounced handler.
        view = Utils.findRequiredView(source, R.id.aofdBtnCancel, "method 'onClickCancel'");
        cancelButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        ModernTradeOrderFulfillmentDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the binding first makes any later unbind throw.
        this.target = null;

        target.rvSummary = null;
        target.txtRemark = null;
        target.toolbar = null;
        target.tvCharCounter = null;
        target.tvOrderStatus = null;
        target.tv_retailerName = null;
        target.tv_orderStockiestName = null;
        target.tvOrderDate = null;
        target.tvPOValue = null;
        target.tvPONumber = null;
        target.rlPOInfo = null;
        target.submitFulfillment = null;

        // Detaching the listener matters because the anonymous listener captures the activity, and
        // the button would otherwise keep it reachable.
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
