/*
 * Binds the retailer-detail ViewHolder's fields to views found under a root view and wires six of
 * those views to click handlers on the holder. Views that get a listener are also kept in this
 * object's own fields, because unbind nulls the holder's fields first and still needs those views
 * to detach their listeners. Five clickable views route to the holder's onClick with the clicked
 * view, so that method must tell them apart by the view it receives; the floating button calls
 * OnCLickOpenFloatingMenu with no argument. All lookups run in the constructor, and unbind may be
 * called only once.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Keeps the holder and the listener-bearing views until unbind; a null target is the marker that
 * the binding was already released.
 */
public class RetailerDetailNewActivity$ViewHolder_ViewBinding implements Unbinder {
    public RetailerDetailNewActivity.ViewHolder target;
    /**
     * Each of these six fields mirrors a clickable view so its listener can be removed on unbind
     * even after the holder's matching field has been cleared.
     */
    public View placeOrderView;
    public View orderHistoryView;
    public View noOrderView;
    public View updateLocationView;
    public View fabExtendView;
    public View currentLatLongView;

    /**
     * Lookups throw IllegalStateException when an id is missing or the view has another type,
     * reporting the quoted field and method names; target is captured by the anonymous listeners
     * below, so it is never reassigned in this constructor.
     */
    public RetailerDetailNewActivity$ViewHolder_ViewBinding(RetailerDetailNewActivity.ViewHolder target, View view) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(view, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mArdTvVerified = Utils.findRequiredViewAsType(view, R.id.ardTvVerified, "field 'mArdTvVerified'", CustomTextView.class);
        target.mArdTvRetailerName = Utils.findRequiredViewAsType(view, R.id.ardTvRetailerName, "field 'mArdTvRetailerName'", CustomTextView.class);
        target.mArdTvContactPerson = Utils.findRequiredViewAsType(view, R.id.ardTvContactPerson, "field 'mArdTvContactPerson'", CustomTextView.class);
        target.mArdTvContactNumber = Utils.findRequiredViewAsType(view, R.id.ardTvContactNumber, "field 'mArdTvContactNumber'", CustomTextView.class);
        target.mArdTvAddress = Utils.findRequiredViewAsType(view, R.id.ardTvAddress, "field 'mArdTvAddress'", CustomTextView.class);
        target.ardLLAddress = Utils.findRequiredViewAsType(view, R.id.ardLLAddress, "field 'ardLLAddress'", LinearLayout.class);
        target.mArdTvTerritory = Utils.findRequiredViewAsType(view, R.id.ardTvTerritory, "field 'mArdTvTerritory'", CustomTextView.class);
        target.mArdTvRoute = Utils.findRequiredViewAsType(view, R.id.ardTvRoute, "field 'mArdTvRoute'", CustomTextView.class);
        target.mArdTvRetailerType = Utils.findRequiredViewAsType(view, R.id.ardTvRetailerType, "field 'mArdTvRetailerType'", CustomTextView.class);
        target.mArdTvTaxNo = Utils.findRequiredViewAsType(view, R.id.ardTvTaxNo, "field 'mArdTvTaxNo'", CustomTextView.class);
        target.mArdFlStockiest = Utils.findRequiredViewAsType(view, R.id.ardFlStockiest, "field 'mArdFlStockiest'", CustomTextView.class);
        target.rvImageList = Utils.findRequiredViewAsType(view, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
        target.llRetailerMultipleImage = Utils.findRequiredViewAsType(view, R.id.ll_retailer_multiple_image, "field 'llRetailerMultipleImage'", LinearLayout.class);
        target.ivRetailerImage = Utils.findRequiredViewAsType(view, R.id.item_image, "field 'ivRetailerImage'", ImageView.class);
        target.mArdTvRemarks = Utils.findRequiredViewAsType(view, R.id.ardTvRemarks, "field 'mArdTvRemarks'", CustomTextView.class);
        target.gridview = Utils.findRequiredViewAsType(view, R.id.gridview, "field 'gridview'", GridView.class);
        target.layoutButtons = Utils.findRequiredViewAsType(view, R.id.layoutButtons, "field 'layoutButtons'", LinearLayout.class);
        target.revealView = Utils.findRequiredViewAsType(view, R.id.linearView, "field 'revealView'", LinearLayout.class);
        target.rlImage = Utils.findRequiredViewAsType(view, R.id.retailerdetails_rl_fullview, "field 'rlImage'", RelativeLayout.class);
        target.rlDetails = Utils.findRequiredViewAsType(view, R.id.ardNsvContent, "field 'rlDetails'", NestedScrollView.class);
        target.mArdTvRetailerCode = Utils.findRequiredViewAsType(view, R.id.ardTvRetailerCode, "field 'mArdTvRetailerCode'", CustomTextView.class);
        target.mArdTvRetailerCategory = Utils.findRequiredViewAsType(view, R.id.ardTvRetailerCategory, "field 'mArdTvRetailerCategory'", CustomTextView.class);
        target.mArdTvCreditDays = Utils.findRequiredViewAsType(view, R.id.ardTvCreditDays, "field 'mArdTvCreditDays'", CustomTextView.class);
        target.mArdTvCreditLimit = Utils.findRequiredViewAsType(view, R.id.ardTvCreditLimit, "field 'mArdTvCreditLimit'", CustomTextView.class);
        target.mArdTvRetailerRating = Utils.findRequiredViewAsType(view, R.id.ardTvRetailerRating, "field 'mArdTvRetailerRating'", CustomTextView.class);
        target.llExtraFields = Utils.findRequiredViewAsType(view, R.id.llExtraFields, "field 'llExtraFields'", LinearLayout.class);
        // Clickable views use a two-step lookup: findRequiredView fetches the plain View that gets
        // the listener, and castView then checks its type for the typed field, so the same
        // instance serves both.
        View placeOrder = Utils.findRequiredView(view, R.id.ll_placeOrder, "field 'llPlaceOrder' and method 'onClick'");
        target.llPlaceOrder = Utils.castView(placeOrder, R.id.ll_placeOrder, "field 'llPlaceOrder'", LinearLayout.class);
        this.placeOrderView = placeOrder;
        // The debouncing listener drops a quick repeat click before the first is handled, then
        // passes the tapped view to onClick, where its id separates place-order from the other
        // actions sharing that handler.
        DebouncingOnClickListener placeOrderClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        };
        placeOrder.setOnClickListener(placeOrderClickListener);
        View orderHistory = Utils.findRequiredView(view, R.id.ll_orderHistory, "field 'llOrderHistory' and method 'onClick'");
        target.llOrderHistory = Utils.castView(orderHistory, R.id.ll_orderHistory, "field 'llOrderHistory'", LinearLayout.class);
        this.orderHistoryView = orderHistory;
        DebouncingOnClickListener orderHistoryClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        };
        orderHistory.setOnClickListener(orderHistoryClickListener);
        // Dividers are bound with findRequiredView alone, so any View is accepted and no type
        // check is made.
        target.orderHistoryDivider = Utils.findRequiredView(view, R.id.orderHistoryDivider, "field 'orderHistoryDivider'");
        target.noOrderDivider = Utils.findRequiredView(view, R.id.noOrderDivider, "field 'noOrderDivider'");
        View noOrder = Utils.findRequiredView(view, R.id.ll_no_order, "field 'llNoOrder' and method 'onClick'");
        target.llNoOrder = Utils.castView(noOrder, R.id.ll_no_order, "field 'llNoOrder'", LinearLayout.class);
        this.noOrderView = noOrder;
        DebouncingOnClickListener noOrderClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        };
        noOrder.setOnClickListener(noOrderClickListener);
        View updateLocation = Utils.findRequiredView(view, R.id.rlUpdate_location, "field 'rlUpdateLocation' and method 'onClick'");
        // The view under rlUpdate_location is checked against CustomTextView, so the layout must
        // declare that class or a subclass for this id.
        target.rlUpdateLocation = Utils.castView(updateLocation, R.id.rlUpdate_location, "field 'rlUpdateLocation'", CustomTextView.class);
        this.updateLocationView = updateLocation;
        DebouncingOnClickListener updateLocationClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        };
        updateLocation.setOnClickListener(updateLocationClickListener);
        target.llRetailerOperation = Utils.findRequiredViewAsType(view, R.id.ll_retailer_operation, "field 'llRetailerOperation'", LinearLayout.class);
        target.viewToolbarShadow = Utils.findRequiredView(view, R.id.toolbar_shadow, "field 'viewToolbarShadow'");
        // Unlike the other clickable views, this handler takes no argument, so the clicked view is
        // not passed on.
        View fabExtend = Utils.findRequiredView(view, R.id.fabExtend, "field 'fabExtend' and method 'OnCLickOpenFloatingMenu'");
        target.fabExtend = Utils.castView(fabExtend, R.id.fabExtend, "field 'fabExtend'", FloatingActionButton.class);
        this.fabExtendView = fabExtend;
        DebouncingOnClickListener fabExtendClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.OnCLickOpenFloatingMenu();
            }
        };
        fabExtend.setOnClickListener(fabExtendClickListener);
        target.bottomSheet = Utils.findRequiredViewAsType(view, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
        View currentLatLong = Utils.findRequiredView(view, R.id.rlCurrent_latLong, "field 'currentLatLong' and method 'onClick'");
        target.currentLatLong = Utils.castView(currentLatLong, R.id.rlCurrent_latLong, "field 'currentLatLong'", RelativeLayout.class);
        this.currentLatLongView = currentLatLong;
        DebouncingOnClickListener currentLatLongClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        };
        currentLatLong.setOnClickListener(currentLatLongClickListener);
        target.coordinatorLayout = Utils.findRequiredViewAsType(view, R.id.main_content, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // R.id.pager is bound as a plain ViewPager here, so any ViewPager subclass in the layout
        // passes the check.
        target.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
        target.toolBarShadowExtraFields = Utils.findRequiredView(view, R.id.toolbar_shadow2, "field 'toolBarShadowExtraFields'");
    }

    @Override
    public void unbind() {
        RetailerDetailNewActivity.ViewHolder target = this.target;
        // Only a non-null target means the binding is still live; otherwise control falls through
        // to the throw that reports a repeated unbind.
        if (target != null) {
            this.target = null;
            target.mToolbar = null;
            target.mAppBarLayout = null;
            target.mArdTvVerified = null;
            target.mArdTvRetailerName = null;
            target.mArdTvContactPerson = null;
            target.mArdTvContactNumber = null;
            target.mArdTvAddress = null;
            target.ardLLAddress = null;
            target.mArdTvTerritory = null;
            target.mArdTvRoute = null;
            target.mArdTvRetailerType = null;
            target.mArdTvTaxNo = null;
            target.mArdFlStockiest = null;
            target.rvImageList = null;
            target.llRetailerMultipleImage = null;
            target.ivRetailerImage = null;
            target.mArdTvRemarks = null;
            target.gridview = null;
            target.layoutButtons = null;
            target.revealView = null;
            target.rlImage = null;
            target.rlDetails = null;
            target.mArdTvRetailerCode = null;
            target.mArdTvRetailerCategory = null;
            target.mArdTvCreditDays = null;
            target.mArdTvCreditLimit = null;
            target.mArdTvRetailerRating = null;
            target.llExtraFields = null;
            target.llPlaceOrder = null;
            target.llOrderHistory = null;
            target.orderHistoryDivider = null;
            target.noOrderDivider = null;
            target.llNoOrder = null;
            target.rlUpdateLocation = null;
            target.llRetailerOperation = null;
            target.viewToolbarShadow = null;
            target.fabExtend = null;
            target.bottomSheet = null;
            target.currentLatLong = null;
            target.coordinatorLayout = null;
            target.pager = null;
            target.toolBarShadowExtraFields = null;
            // Listeners are removed through this object's own view references, because the
            // holder's fields were nulled just above; without these calls the views would keep
            // listeners that call into the released holder.
            this.placeOrderView.setOnClickListener(null);
            this.placeOrderView = null;
            this.orderHistoryView.setOnClickListener(null);
            this.orderHistoryView = null;
            this.noOrderView.setOnClickListener(null);
            this.noOrderView = null;
            this.updateLocationView.setOnClickListener(null);
            this.updateLocationView = null;
            this.fabExtendView.setOnClickListener(null);
            this.fabExtendView = null;
            this.currentLatLongView.setOnClickListener(null);
            this.currentLatLongView = null;
            // Returns early so the throw below is reached only when the binding was already
            // cleared.
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
