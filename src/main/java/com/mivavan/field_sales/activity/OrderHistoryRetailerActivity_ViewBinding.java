/*
 * Binds the order-history screen's date row, date text, expandable list and stateful layout into
 * the activity's fields. unbind() nulls those same fields so the activity no longer holds them.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.emptystate.StatefulLayout;

import butterknife.internal.Utils;

public class OrderHistoryRetailerActivity_ViewBinding implements Unbinder {
  public OrderHistoryRetailerActivity target;

  public OrderHistoryRetailerActivity_ViewBinding(OrderHistoryRetailerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view is not the stated
    // type, and the quoted text names the field in that error.
    target.llt_datelable = Utils.findRequiredViewAsType(source, R.id.llt_datelable, "field 'llt_datelable'", LinearLayout.class);
    target.txt_historydate = Utils.findRequiredViewAsType(source, R.id.txt_historydate, "field 'txt_historydate'", TextView.class);
    target.myList = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'myList'", ExpandableListView.class);
    target.stateful = Utils.findRequiredViewAsType(source, R.id.stateful, "field 'stateful'", StatefulLayout.class);
  }

  @Override
  public void unbind() {
    OrderHistoryRetailerActivity target = this.target;
    // Because target is cleared on the first call, a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llt_datelable = null;
    target.txt_historydate = null;
    target.myList = null;
    target.stateful = null;
  }
}
