/*
 * Looks up the fulfillment detail screen's views into the activity's fields and routes taps on its
 * reset and cancel buttons to the activity's handlers. unbind undoes all of this and may run only
 * once.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class OrderFulfillmentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same activity's fields. Setting it to null in unbind is how a
   * second unbind call is detected.
   */
  private OrderFulfillmentDetailActivity activity;

  /**
   * Kept only so unbind can detach this button's click listener.
   */
  private View resetButton;

  private View cancelButton;

  public OrderFulfillmentDetailActivity_ViewBinding(OrderFulfillmentDetailActivity activity,
      View view) {
    this.activity = activity;
    // Each required lookup fails when the id is missing from the view or the view has another
    // type. The quoted string names the field in that failure message.
    activity.rvSummary = Utils.findRequiredViewAsType(view, R.id.aofdRVSummary, "field 'rvSummary'", RecyclerView.class);
    activity.txtRemark = Utils.findRequiredViewAsType(view, R.id.aofdCTVRemarks, "field 'txtRemark'", EditText.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.aofdToolbar, "field 'toolbar'", Toolbar.class);
    activity.submitFulfillment = Utils.findRequiredViewAsType(view, R.id.aofdBtnFulfill, "field 'submitFulfillment'", Button.class);
    activity.tvCharCounter = Utils.findRequiredViewAsType(view, R.id.tv_char_counter, "field 'tvCharCounter'", TextView.class);
    View view2;
    view2 = Utils.findRequiredView(view, R.id.aofdBtnReset, "method 'onClickReset'");
    resetButton = view2;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // first, so a double tap runs the handler once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickReset();
      }
    });
    view2 = Utils.findRequiredView(view, R.id.aofdBtnCancel, "method 'onClickCancel'");
    cancelButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    OrderFulfillmentDetailActivity activity = this.activity;
    // Throws on a second call because the first call nulled activity.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.rvSummary = null;
    activity.txtRemark = null;
    activity.toolbar = null;
    activity.submitFulfillment = null;
    activity.tvCharCounter = null;

    // Removing the listeners stops the buttons from keeping the activity reachable after
    // unbinding.
    resetButton.setOnClickListener(null);
    resetButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
