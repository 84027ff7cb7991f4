/*
 * Binds the add-retailer holder's fields to views found in the source view, using ButterKnife, and
 * connects four of those views to holder methods. The constructor looks up each view by id, casts
 * it to the field's type and stores it in the holder. The routes, melvero, retailer type and
 * retailer category views also get debounced click listeners that call the holder. unbind undoes
 * this once: it nulls each field the constructor set, then detaches the four listeners through the
 * binding's own saved view references. The source must be the fully inflated layout, and a second
 * unbind throws.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.spinnerEdittext.ClickToSelectTextInputEditText;
import com.mivavan.field_sales.spinnerEdittext.CustomDrawableCLickEventEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder, so the owner can release every view reference and listener with one unbind
 * call once the views are no longer needed.
 */
public class AddRetailerFragment$AddRetailerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, and that null is also how a repeated unbind
   * is detected.
   */
  public AddRetailerFragment.AddRetailerViewHolder target;

  /**
   * Kept by the binding rather than read from the holder, because unbind nulls the holder's
   * farSpnRoutes before it removes this view's click listener.
   */
  public View routesView;

  /**
   * Saved for the same reason as routesView: the holder's farTVMelvero is already null when the
   * listener is detached.
   */
  public View melveroView;

  /**
   * Saved reference used only to detach the retailer type click listener in unbind.
   */
  public View retailerTypeView;

  /**
   * Saved reference used only to detach the retailer category click listener in unbind.
   */
  public View retailerCategoryView;

  public AddRetailerFragment$AddRetailerViewHolder_ViewBinding(
      final AddRetailerFragment.AddRetailerViewHolder target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a handler: it is found untyped, then cast
    // into the field, then given the listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException that quotes the field name when the id
    // is missing from source or the view has another type. A layout change therefore fails here,
    // at bind time.
    target.farBtnSendRequest = Utils.findRequiredViewAsType(source, R.id.farBtnSendRequest, "field 'farBtnSendRequest'", Button.class);
    target.farEdtRetailerName = Utils.findRequiredViewAsType(source, R.id.farEdtRetailerName, "field 'farEdtRetailerName'", TextInputEditText.class);
    target.farEdtRetailerMail = Utils.findRequiredViewAsType(source, R.id.farEdtRetailerMail, "field 'farEdtRetailerMail'", TextInputEditText.class);
    target.farEdtContactPerson = Utils.findRequiredViewAsType(source, R.id.farEdtContactPerson, "field 'farEdtContactPerson'", TextInputEditText.class);
    target.farEdtContactNumber = Utils.findRequiredViewAsType(source, R.id.farEdtContactNumber, "field 'farEdtContactNumber'", TextInputEditText.class);
    target.farEdtAddressLine1 = Utils.findRequiredViewAsType(source, R.id.farEdtAddressLine1, "field 'farEdtAddressLine1'", TextInputEditText.class);
    // The description names both the field and the handler, so a missing farSpnRoutes view reports
    // that both bindings failed.
    view = Utils.findRequiredView(source, R.id.farSpnRoutes, "field 'farSpnRoutes' and method 'showRouteSelectDialogOnClick'");
    target.farSpnRoutes = Utils.castView(view, R.id.farSpnRoutes, "field 'farSpnRoutes'", TextInputEditText.class);
    routesView = view;
    // A DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on
    // the main thread, and that gate is shared by every such listener. Rapid repeat taps are
    // therefore mostly dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showRouteSelectDialogOnClick();
      }
    });
    // Field names and view ids do not always match, so search layouts by the id, not the field.
    // Here spTerritory reads R.id.farSpnareacity; tilVat and tilStockiestList below do the same.
    target.spTerritory = Utils.findRequiredViewAsType(source, R.id.farSpnareacity, "field 'spTerritory'", TextInputEditText.class);
    target.tilTerritory = Utils.findRequiredViewAsType(source, R.id.tilTerritoryList, "field 'tilTerritory'", TextInputLayout.class);
    target.farEdtPincode = Utils.findRequiredViewAsType(source, R.id.farEdtPincode, "field 'farEdtPincode'", TextInputEditText.class);
    target.farEdtVat = Utils.findRequiredViewAsType(source, R.id.farEdtVat, "field 'farEdtVat'", TextInputEditText.class);
    target.farEdtRemarks = Utils.findRequiredViewAsType(source, R.id.farEdtRemarks, "field 'farEdtRemarks'", TextInputEditText.class);
    // Handles farTVMelvero the same way as routes: found untyped, cast, saved for unbind, and
    // routed to onClickMelvero.
    view = Utils.findRequiredView(source, R.id.farTVMelvero, "field 'farTVMelvero' and method 'onClickMelvero'");
    target.farTVMelvero = Utils.castView(view, R.id.farTVMelvero, "field 'farTVMelvero'", TextInputEditText.class);
    melveroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMelvero();
      }
    });
    target.farNSWRetailerInfo = Utils.findRequiredViewAsType(source, R.id.farNSWRetailerInfo, "field 'farNSWRetailerInfo'", NestedScrollView.class);
    target.tilRetailerTypeList = Utils.findRequiredViewAsType(source, R.id.tilRetailerTypeList, "field 'tilRetailerTypeList'", TextInputLayout.class);
    // The retailer type picker is a TextInputEditText whose click opens the holder's
    // onClickRetailerType. It has no built-in picker behaviour.
    view = Utils.findRequiredView(source, R.id.addretailer_txt_retailer_type, "field 'txtRetailerType' and method 'onClickRetailerType'");
    target.txtRetailerType = Utils.castView(view, R.id.addretailer_txt_retailer_type, "field 'txtRetailerType'", TextInputEditText.class);
    retailerTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRetailerType();
      }
    });
    target.tilRetailerCategoryList = Utils.findRequiredViewAsType(source, R.id.tilRetailerCategoryList, "field 'tilRetailerCategoryList'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.addretailer_txt_retailer_category, "field 'txtRetailerCategory' and method 'onClickRetailerCategory'");
    target.txtRetailerCategory = Utils.castView(view, R.id.addretailer_txt_retailer_category, "field 'txtRetailerCategory'", TextInputEditText.class);
    retailerCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRetailerCategory();
      }
    });
    target.EdtRetailerCreditLimit = Utils.findRequiredViewAsType(source, R.id.farEdtRetailerCreditLimit, "field 'EdtRetailerCreditLimit'", TextInputEditText.class);
    target.EdtRetailerCreditDays = Utils.findRequiredViewAsType(source, R.id.farEdtRetailerCreditDays, "field 'EdtRetailerCreditDays'", TextInputEditText.class);
    target.llExtraFields = Utils.findRequiredViewAsType(source, R.id.farLLExtraFields, "field 'llExtraFields'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.toolBarShadowExtraFields = Utils.findRequiredView(source, R.id.toolbar_shadow2, "field 'toolBarShadowExtraFields'");
    // Typed as ClickToSelectTextInputEditText, unlike the pickers above. A view with this id of
    // any other type fails the type check.
    target.spRetailerRating = Utils.findRequiredViewAsType(source, R.id.farSpnRating, "field 'spRetailerRating'", ClickToSelectTextInputEditText.class);
    target.rlAddImage = Utils.findRequiredViewAsType(source, R.id.rlAddImage, "field 'rlAddImage'", RelativeLayout.class);
    target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'rlMain'", RelativeLayout.class);
    target.tilRetailerName = Utils.findRequiredViewAsType(source, R.id.tilRetailerName, "field 'tilRetailerName'", TextInputLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.tilContactNumber = Utils.findRequiredViewAsType(source, R.id.tilContactNumber, "field 'tilContactNumber'", TextInputLayout.class);
    target.tilContectPerson = Utils.findRequiredViewAsType(source, R.id.tilContectPerson, "field 'tilContectPerson'", TextInputLayout.class);
    target.tilRetailerBirthDate = Utils.findRequiredViewAsType(source, R.id.tilRetailerBirthDate, "field 'tilRetailerBirthDate'", TextInputLayout.class);
    // The birth and anniversary date fields must be CustomDrawableCLickEventEditText views in the
    // layout, or binding throws.
    target.farRetailerBirthDate = Utils.findRequiredViewAsType(source, R.id.farRetailerBirthDate, "field 'farRetailerBirthDate'", CustomDrawableCLickEventEditText.class);
    target.tilRetailerAnniversaryDate = Utils.findRequiredViewAsType(source, R.id.tilRetailerAnniversaryDate, "field 'tilRetailerAnniversaryDate'", TextInputLayout.class);
    target.farRetailerAnniversaryDate = Utils.findRequiredViewAsType(source, R.id.farRetailerAnniversaryDate, "field 'farRetailerAnniversaryDate'", CustomDrawableCLickEventEditText.class);
    target.tilAddressLine1 = Utils.findRequiredViewAsType(source, R.id.tilAddressLine1, "field 'tilAddressLine1'", TextInputLayout.class);
    target.tilPinCode = Utils.findRequiredViewAsType(source, R.id.tilPinCode, "field 'tilPinCode'", TextInputLayout.class);
    target.tilRouteList = Utils.findRequiredViewAsType(source, R.id.tilRouteList, "field 'tilRouteList'", TextInputLayout.class);
    target.tilVat = Utils.findRequiredViewAsType(source, R.id.tilGstVatTin, "field 'tilVat'", TextInputLayout.class);
    target.tilRemarks = Utils.findRequiredViewAsType(source, R.id.tilRemarks, "field 'tilRemarks'", TextInputLayout.class);
    target.tilStockiestList = Utils.findRequiredViewAsType(source, R.id.tilMelveroList, "field 'tilStockiestList'", TextInputLayout.class);
    target.tilRetailerCreditLimit = Utils.findRequiredViewAsType(source, R.id.tilRetailerCreditLimit, "field 'tilRetailerCreditLimit'", TextInputLayout.class);
    target.tilRetailerCreditDay = Utils.findRequiredViewAsType(source, R.id.tilRetailerCreditDay, "field 'tilRetailerCreditDay'", TextInputLayout.class);
    // ClearSelectionTouchListener makes this layout focusable and moves focus to it after clearing
    // an option, so it must stay bound.
    target.llLayoutFocus = Utils.findRequiredViewAsType(source, R.id.llLayoutFocus, "field 'llLayoutFocus'", LinearLayout.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the holder's fields can still be cleared after this.target is set to
    // null.
    AddRetailerFragment.AddRetailerViewHolder target = this.target;
    // A null target means unbind already ran. Throwing here stops a second call from reaching the
    // view fields below, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's view fields lets the holder outlive the layout without keeping those
    // views reachable.
    target.farBtnSendRequest = null;
    target.farEdtRetailerName = null;
    target.farEdtRetailerMail = null;
    target.farEdtContactPerson = null;
    target.farEdtContactNumber = null;
    target.farEdtAddressLine1 = null;
    target.farSpnRoutes = null;
    target.spTerritory = null;
    target.tilTerritory = null;
    target.farEdtPincode = null;
    target.farEdtVat = null;
    target.farEdtRemarks = null;
    target.farTVMelvero = null;
    target.farNSWRetailerInfo = null;
    target.tilRetailerTypeList = null;
    target.txtRetailerType = null;
    target.tilRetailerCategoryList = null;
    target.txtRetailerCategory = null;
    target.EdtRetailerCreditLimit = null;
    target.EdtRetailerCreditDays = null;
    target.llExtraFields = null;
    target.toolBarShadowExtraFields = null;
    target.spRetailerRating = null;
    target.rlAddImage = null;
    target.rvImageList = null;
    target.rlMain = null;
    target.tilRetailerName = null;
    target.tilEmail = null;
    target.tilContactNumber = null;
    target.tilContectPerson = null;
    target.tilRetailerBirthDate = null;
    target.farRetailerBirthDate = null;
    target.tilRetailerAnniversaryDate = null;
    target.farRetailerAnniversaryDate = null;
    target.tilAddressLine1 = null;
    target.tilPinCode = null;
    target.tilRouteList = null;
    target.tilVat = null;
    target.tilRemarks = null;
    target.tilStockiestList = null;
    target.tilRetailerCreditLimit = null;
    target.tilRetailerCreditDay = null;
    target.llLayoutFocus = null;
    target.bottomSheet = null;

    // Listeners are removed through the saved views because the holder fields were nulled above.
    // Detaching them also drops each anonymous listener's reference to the holder.
    routesView.setOnClickListener(null);
    routesView = null;
    melveroView.setOnClickListener(null);
    melveroView = null;
    retailerTypeView.setOnClickListener(null);
    retailerTypeView = null;
    retailerCategoryView.setOnClickListener(null);
    retailerCategoryView = null;
  }
}
