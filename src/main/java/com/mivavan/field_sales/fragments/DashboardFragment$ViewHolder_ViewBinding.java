/*
 * Binds the dashboard holder's fields to views in an inflated dashboard layout, and later releases
 * them. The constructor looks up each view by id and stores it in the holder. It then gives the
 * unsynced-data view a debounced click listener that calls the holder's onClickUnSyncData. unbind
 * reverses this: it nulls every field and removes that listener. ButterKnife.bind, called in the
 * holder's constructor, finds this class by the holder's class name plus _ViewBinding and runs its
 * constructor. The holder stays in target until unbind clears it, so a second unbind fails.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

public class DashboardFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, and that is how a repeated unbind is
   * detected.
   */
  public DashboardFragment.ViewHolder target;

  /**
   * Kept apart from the holder's llUnSyncData field so that unbind can still remove the click
   * listener after it has nulled the holder's fields.
   */
  public View unSyncDataView;

  public DashboardFragment$ViewHolder_ViewBinding(final DashboardFragment.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception whose message includes the quoted description if the id is
    // absent from source or the view has a different type. So every view listed here must exist in
    // the layout with the stated type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_dashboard_home, "field 'mScrollView'", ScrollView.class);
    target.tvOrdersNumber = Utils.findRequiredViewAsType(source, R.id.tvOrdersNumber, "field 'tvOrdersNumber'", AutofitTextView.class);
    target.cdhCVOrderNumbers = Utils.findRequiredViewAsType(source, R.id.cdhCVOrderNumbers, "field 'cdhCVOrderNumbers'", CardView.class);
    target.tvOrdersValue = Utils.findRequiredViewAsType(source, R.id.tvOrdersValue, "field 'tvOrdersValue'", AutofitTextView.class);
    target.cdhCVOrdersValue = Utils.findRequiredViewAsType(source, R.id.cdhCVOrdersValue, "field 'cdhCVOrdersValue'", CardView.class);
    target.tvOrdersQuantity = Utils.findRequiredViewAsType(source, R.id.tvOrdersQuantity, "field 'tvOrdersQuantity'", AutofitTextView.class);
    target.cdhCVOrdersQuantity = Utils.findRequiredViewAsType(source, R.id.cdhCVOrdersQuantity, "field 'cdhCVOrdersQuantity'", CardView.class);
    target.tvCallProductivity = Utils.findRequiredViewAsType(source, R.id.tvCallProductivity, "field 'tvCallProductivity'", AutofitTextView.class);
    target.cdhCVCallProductivity = Utils.findRequiredViewAsType(source, R.id.cdhCVCallProductivity, "field 'cdhCVCallProductivity'",
        CardView.class);
    target.lvTopRoutes = Utils.findRequiredViewAsType(source, R.id.lvTopRoutes, "field 'lvTopRoutes'", RecyclerViewEmptySupport.class);
    target.lvTopRetailers = Utils.findRequiredViewAsType(source, R.id.lvTopRetailers, "field 'lvTopRetailers'", RecyclerViewEmptySupport.class);
    target.tvNoTopRetailer = Utils.findRequiredViewAsType(source, R.id.tvNoTopRetailer, "field 'tvNoTopRetailer'", TextView.class);
    target.cvTopRoutes = Utils.findRequiredViewAsType(source, R.id.cvTopRoutes, "field 'cvTopRoutes'", LinearLayout.class);
    target.cvTopRetailers = Utils.findRequiredViewAsType(source, R.id.cvTopRetailers, "field 'cvTopRetailers'", LinearLayout.class);
    target.tvNoTopRoutes = Utils.findRequiredViewAsType(source, R.id.tvNoTopRoutes, "field 'tvNoTopRoutes'", TextView.class);
    target.lblStatistics = Utils.findRequiredViewAsType(source, R.id.lblStatistics, "field 'lblStatistics'", CustomTextView.class);
    target.tv_lbl_sales = Utils.findRequiredViewAsType(source, R.id.tv_lbl_sales, "field 'tv_lbl_sales'", CustomTextView.class);
    target.lblTotalRetailersOrders =
        Utils.findRequiredViewAsType(source, R.id.lblTotalRetailersOrders, "field 'lblTotalRetailersOrders'", CustomTextView.class);
    target.lblTopRouteOrderValues =
        Utils.findRequiredViewAsType(source, R.id.lblTopRouteOrderValues, "field 'lblTopRouteOrderValues'", CustomTextView.class);
    // The view is found once as a plain View because it serves two roles: the typed field below
    // and the click target. The description names both, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.llUnSycData, "field 'llUnSyncData' and method 'onClickUnSyncData'");
    target.llUnSyncData = Utils.castView(view, R.id.llUnSycData, "field 'llUnSyncData'", CustomTextView.class);
    unSyncDataView = view;
    // The listener is debounced, so rapid repeated taps do not each reach onClickUnSyncData.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUnSyncData();
      }
    });
    target.cvTarget = Utils.findRequiredViewAsType(source, R.id.cvTarget, "field 'cvTarget'", LinearLayout.class);
    // The field and id names differ here and in several lines below (llAttendance from
    // cvAttendance, cvTotalCall from cv_visitCallAndDuration). Search by id when tracing a view
    // back to the layout.
    target.llAttendance = Utils.findRequiredViewAsType(source, R.id.cvAttendance, "field 'llAttendance'", LinearLayout.class);
    // The untyped lookup returns a plain View. That is enough for the divider and shadow views,
    // which are only shown or hidden.
    target.viewAttendance = Utils.findRequiredView(source, R.id.view_attendanace, "field 'viewAttendance'");
    target.cvTargetSgadow = Utils.findRequiredView(source, R.id.cvTargetShadow, "field 'cvTargetSgadow'");
    target.rlTarget = Utils.findRequiredViewAsType(source, R.id.rlTarget, "field 'rlTarget'", RelativeLayout.class);
    target.rvTarget = Utils.findRequiredViewAsType(source, R.id.rvTarget, "field 'rvTarget'", RecyclerView.class);
    target.mEmptyTargets = Utils.findRequiredViewAsType(source, R.id.atdEmptyTargets, "field 'mEmptyTargets'", CustomTextView.class);
    target.lvStattistic = Utils.findRequiredViewAsType(source, R.id.lv_statistic, "field 'lvStattistic'", RelativeLayout.class);
    target.mMonthlyAttendanceCount = Utils.findRequiredViewAsType(source, R.id.lblAttendance, "field 'mMonthlyAttendanceCount'",
        CustomTextView.class);
    target.mPunchedAttendanceDays = Utils.findRequiredViewAsType(source, R.id.lbl_punched_days, "field 'mPunchedAttendanceDays'",
        CustomTextView.class);
    target.mPunchedMonthName = Utils.findRequiredViewAsType(source, R.id.lblPunchedMonth, "field 'mPunchedMonthName'", CustomTextView.class);
    target.lblTotalCount = Utils.findRequiredViewAsType(source, R.id.lblTotalCount, "field 'lblTotalCount'", AutofitTextView.class);
    target.cvTotalCall = Utils.findRequiredViewAsType(source, R.id.cv_visitCallAndDuration, "field 'cvTotalCall'", LinearLayout.class);
    target.viewVisitShadow = Utils.findRequiredView(source, R.id.cvVisitShadow, "field 'viewVisitShadow'");
    target.tvTotalDuration = Utils.findRequiredViewAsType(source, R.id.tvTotalDuration, "field 'tvTotalDuration'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared, so the holder can still be reached
    // while its fields are nulled.
    DashboardFragment.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.tvOrdersNumber = null;
    target.cdhCVOrderNumbers = null;
    target.tvOrdersValue = null;
    target.cdhCVOrdersValue = null;
    target.tvOrdersQuantity = null;
    target.cdhCVOrdersQuantity = null;
    target.tvCallProductivity = null;
    target.cdhCVCallProductivity = null;
    target.lvTopRoutes = null;
    target.lvTopRetailers = null;
    target.tvNoTopRetailer = null;
    target.cvTopRoutes = null;
    target.cvTopRetailers = null;
    target.tvNoTopRoutes = null;
    target.lblStatistics = null;
    target.tv_lbl_sales = null;
    target.lblTotalRetailersOrders = null;
    target.lblTopRouteOrderValues = null;
    target.llUnSyncData = null;
    target.cvTarget = null;
    target.llAttendance = null;
    target.viewAttendance = null;
    target.cvTargetSgadow = null;
    target.rlTarget = null;
    target.rvTarget = null;
    target.mEmptyTargets = null;
    target.lvStattistic = null;
    target.mMonthlyAttendanceCount = null;
    target.mPunchedAttendanceDays = null;
    target.mPunchedMonthName = null;
    target.lblTotalCount = null;
    target.cvTotalCall = null;
    target.viewVisitShadow = null;
    target.tvTotalDuration = null;

    // Removing the listener drops the view's hold on the anonymous listener, which captured the
    // holder as target.
    unSyncDataView.setOnClickListener(null);
    unSyncDataView = null;
  }
}
