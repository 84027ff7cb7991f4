/*
 * Connects a modern-trade order detail screen to the views of its inflated layout, using
 * ButterKnife's generated-binding pattern. The constructor looks up each view by resource id,
 * casts it to the declared type and stores it in a field of the activity. unbind() later clears
 * the binding and those fields. Construction must come after the layout exists, and unbind may run
 * only once per binding.
 */
package com.mivavan.field_sales.modernTrade.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class ModernTradeOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here marks the binding as already cleared.
     */
    public ModernTradeOrderDetailActivity target;

    /**
     * Takes the activity whose fields are filled and the root view that is searched for each id;
     * source must already contain every listed id.
     */
    public ModernTradeOrderDetailActivity_ViewBinding(ModernTradeOrderDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has the wrong class; the quoted field name appears in that message.
        target.lvOrderDetail = Utils.findRequiredViewAsType(source, R.id.aodRVSummary, "field 'lvOrderDetail'", RecyclerView.class);
        target.txtRemark = Utils.findRequiredViewAsType(source, R.id.aodCTVRemarks, "field 'txtRemark'", TextView.class);
        target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.aodCTVTotalAmount, "field 'txtTotalValue'", TextView.class);
        // The class argument must match the activity's field type, so changing a view's class in
        // the layout means changing it here too.
        target.tv_POValue = Utils.findRequiredViewAsType(source, R.id.tv_POValue, "field 'tv_POValue'", CustomTextView.class);
        target.btn_repeat = Utils.findRequiredViewAsType(source, R.id.aodBtnRepeat, "field 'btn_repeat'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.aodToolbar, "field 'toolbar'", Toolbar.class);
        target.rel_actualTotal = Utils.findRequiredViewAsType(source, R.id.rel_actualTotal, "field 'rel_actualTotal'", RelativeLayout.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", CustomTextView.class);
        target.tv_retailerName = Utils.findRequiredViewAsType(source, R.id.tv_retailerName, "field 'tv_retailerName'", CustomTextView.class);
        target.tv_orderStockiestName = Utils.findRequiredViewAsType(source, R.id.tv_orderStockiestName, "field 'tv_orderStockiestName'", CustomTextView.class);

        // The date, bill and purchase-order views are bound the same way and are equally required.
        target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDate, "field 'tvOrderDate'", CustomTextView.class);
        target.tvBillDate = Utils.findRequiredViewAsType(source, R.id.tv_billDate, "field 'tvBillDate'", CustomTextView.class);
        target.tvOrderBillValue = Utils.findRequiredViewAsType(source, R.id.tv_orderBillValue, "field 'tvOrderBillValue'", CustomTextView.class);
        target.tvPONumber = Utils.findRequiredViewAsType(source, R.id.tv_PONumber, "field 'tvPONumber'", CustomTextView.class);
        target.rlInvoicInfo = Utils.findRequiredViewAsType(source, R.id.rl_invoicInfo, "field 'rlInvoicInfo'", LinearLayout.class);
        target.rlPOInfo = Utils.findRequiredViewAsType(source, R.id.rl_POInfo, "field 'rlPOInfo'", LinearLayout.class);
        target.llRepeatOrder = Utils.findRequiredViewAsType(source, R.id.ordersummary_btn_ll, "field 'llRepeatOrder'", LinearLayout.class);


    }

    @Override
    public void unbind() {
        // Kept in a local so the fields can still be cleared after this.target is set to null.
        ModernTradeOrderDetailActivity target = this.target;
        // A second unbind call reaches this branch and throws, rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each reference stops the activity holding views from a hierarchy that is being
        // torn down.
        target.lvOrderDetail = null;
        target.txtRemark = null;
        target.txtTotalValue = null;
        target.tv_POValue = null;
        target.btn_repeat = null;
        target.toolbar = null;
        target.rel_actualTotal = null;
        target.tvOrderStatus = null;
        target.tv_retailerName = null;
        target.tv_orderStockiestName = null;
        target.tvOrderDate = null;
        target.tvBillDate = null;
        target.tvOrderBillValue = null;
        target.tvPONumber = null;
        target.rlInvoicInfo = null;
        target.rlPOInfo = null;
        target.llRepeatOrder = null;
    }
}
