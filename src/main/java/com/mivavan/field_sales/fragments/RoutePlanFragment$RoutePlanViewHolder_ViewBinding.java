/*
 * Binds the route plan view holder to its inflated layout. The constructor looks up each required
 * view by id, stores it in the holder's fields, and gives the previous and next arrows debounced
 * click listeners that forward to the holder's onClick. unbind later clears every field and
 * listener. The constructor runs once per holder. A second unbind throws, because target is
 * already null by then.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

public class RoutePlanFragment$RoutePlanViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public RoutePlanFragment.RoutePlanViewHolder target;

  /**
   * Kept apart from the holder field so that unbind can still remove the arrow's listener after it
   * has nulled target's own fields.
   */
  public View prevView;

  public View nextView;

  public RoutePlanFragment$RoutePlanViewHolder_ViewBinding(
      final RoutePlanFragment.RoutePlanViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the field description, if source lacks the id or the
    // view has another class. So the layout must contain every id looked up here.
    target.rel = Utils.findRequiredViewAsType(source, R.id.routedates_rel_header, "field 'rel'", RelativeLayout.class);
    target.routedatesPager = Utils.findRequiredViewAsType(source, R.id.routedates_pager, "field 'routedatesPager'", ViewPager.class);
    target.araRVRetailerSearch = Utils.findRequiredViewAsType(source, R.id.araRVRetailerSearch, "field 'araRVRetailerSearch'", RecyclerViewEmptySupport.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Each arrow is found once as a plain View. That one reference is cast into the holder field,
    // saved for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.routedates_iv_prev, "field 'routedatesIvPrev' and method 'onClick'");
    target.routedatesIvPrev = Utils.castView(view, R.id.routedates_iv_prev, "field 'routedatesIvPrev'", ImageView.class);
    prevView = view;
    // DebouncingOnClickListener ignores a click that follows another before its re-enable step,
    // posted to the main thread, has run. Taps in the same frame therefore reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.routedates_iv_next, "field 'routedatesIvNext' and method 'onClick'");
    target.routedatesIvNext = Utils.castView(view, R.id.routedates_iv_next, "field 'routedatesIvNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.routedatesTxtName = Utils.findRequiredViewAsType(source, R.id.routedates_txt_name, "field 'routedatesTxtName'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    RoutePlanFragment.RoutePlanViewHolder target = this.target;
    // Rejects a second unbind instead of nulling fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel = null;
    target.routedatesPager = null;
    target.araRVRetailerSearch = null;
    target.progressBar = null;
    target.routedatesIvPrev = null;
    target.routedatesIvNext = null;
    target.routedatesTxtName = null;

    // Listeners are detached so the arrows stop referencing the holder through the anonymous
    // listeners.
    prevView.setOnClickListener(null);
    prevView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
