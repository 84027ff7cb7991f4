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

import viewbinder.internal.ViewClickListener;
import viewbinder.internal.ViewBindingUtils;

/**
 * Binds the add retailer views into the holder and wires four click targets; unbind reverses both.
 */
public class AddRetailerFragment$AddRetailerViewHolder_ViewBinding implements Unbinder {
  public AddRetailerFragment.AddRetailerViewHolder target;

  /**
   * Click target views are kept so unbind can detach their listeners even after the holder fields
   * are nulled.
   */
  public View routesView;

  public View melveroView;

  public View retailerTypeView;

  public View retailerCategoryView;

  public AddRetailerFragment$AddRetailerViewHolder_ViewBinding(
      final AddRetailerFragment.AddRetailerViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the layout lacks the id, so layout
    // and holder must stay in step.
    target.farBtnSendRequest = ViewBindingUtils.findRequiredViewAsType(source, R.id.farBtnSendRequest, "field 'farBtnSendRequest'", Button.class);
    target.farEdtRetailerName = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtRetailerName, "field 'farEdtRetailerName'", TextInputEditText.class);
    target.farEdtRetailerMail = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtRetailerMail, "field 'farEdtRetailerMail'", TextInputEditText.class);
    target.farEdtContactPerson = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtContactPerson, "field 'farEdtContactPerson'", TextInputEditText.class);
    target.farEdtContactNumber = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtContactNumber, "field 'farEdtContactNumber'", TextInputEditText.class);
    target.farEdtAddressLine1 = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtAddressLine1, "field 'farEdtAddressLine1'", TextInputEditText.class);
    // The same view fills a field and gets a click handler, hence the separate find and cast
    // steps.
    view = ViewBindingUtils.findRequiredView(source, R.id.farSpnRoutes, "field 'farSpnRoutes' and method 'showRouteSelectDialogOnClick'");
    target.farSpnRoutes = ViewBindingUtils.castView(view, R.id.farSpnRoutes, "field 'farSpnRoutes'", TextInputEditText.class);
    routesView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.showRouteSelectDialogOnClick();
      }
    });
    // Field names and ids differ here, so renaming one side alone breaks the binding.
    target.spTerritory = ViewBindingUtils.findRequiredViewAsType(source, R.id.farSpnareacity, "field 'spTerritory'", TextInputEditText.class);
    target.tilTerritory = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilTerritoryList, "field 'tilTerritory'", TextInputLayout.class);
    target.farEdtPincode = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtPincode, "field 'farEdtPincode'", TextInputEditText.class);
    target.farEdtVat = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtVat, "field 'farEdtVat'", TextInputEditText.class);
    target.farEdtRemarks = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtRemarks, "field 'farEdtRemarks'", TextInputEditText.class);
    view = ViewBindingUtils.findRequiredView(source, R.id.farTVMelvero, "field 'farTVMelvero' and method 'onClickMelvero'");
    target.farTVMelvero = ViewBindingUtils.castView(view, R.id.farTVMelvero, "field 'farTVMelvero'", TextInputEditText.class);
    melveroView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMelvero();
      }
    });
    target.farNSWRetailerInfo = ViewBindingUtils.findRequiredViewAsType(source, R.id.farNSWRetailerInfo, "field 'farNSWRetailerInfo'", NestedScrollView.class);
    target.tilRetailerTypeList = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRetailerTypeList, "field 'tilRetailerTypeList'", TextInputLayout.class);
    view = ViewBindingUtils.findRequiredView(source, R.id.addretailer_txt_retailer_type, "field 'txtRetailerType' and method 'onClickRetailerType'");
    target.txtRetailerType = ViewBindingUtils.castView(view, R.id.addretailer_txt_retailer_type, "field 'txtRetailerType'", TextInputEditText.class);
    retailerTypeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRetailerType();
      }
    });
    target.tilRetailerCategoryList = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRetailerCategoryList, "field 'tilRetailerCategoryList'", TextInputLayout.class);
    view = ViewBindingUtils.findRequiredView(source, R.id.addretailer_txt_retailer_category, "field 'txtRetailerCategory' and method 'onClickRetailerCategory'");
    target.txtRetailerCategory = ViewBindingUtils.castView(view, R.id.addretailer_txt_retailer_category, "field 'txtRetailerCategory'", TextInputEditText.class);
    retailerCategoryView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRetailerCategory();
      }
    });
    target.EdtRetailerCreditLimit = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtRetailerCreditLimit, "field 'EdtRetailerCreditLimit'", TextInputEditText.class);
    target.EdtRetailerCreditDays = ViewBindingUtils.findRequiredViewAsType(source, R.id.farEdtRetailerCreditDays, "field 'EdtRetailerCreditDays'", TextInputEditText.class);
    target.llExtraFields = ViewBindingUtils.findRequiredViewAsType(source, R.id.farLLExtraFields, "field 'llExtraFields'", LinearLayout.class);
    // Looked up as a plain View, so any view type may carry this id.
    target.toolBarShadowExtraFields = ViewBindingUtils.findRequiredView(source, R.id.toolbar_shadow2, "field 'toolBarShadowExtraFields'");
    // Unlike the other pickers, the rating field gets no click handler here; its selection is
    // handled by the custom edit text.
    target.spRetailerRating = ViewBindingUtils.findRequiredViewAsType(source, R.id.farSpnRating, "field 'spRetailerRating'", ClickToSelectTextInputEditText.class);
    target.rlAddImage = ViewBindingUtils.findRequiredViewAsType(source, R.id.rlAddImage, "field 'rlAddImage'", RelativeLayout.class);
    target.rvImageList = ViewBindingUtils.findRequiredViewAsType(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
    target.rlMain = ViewBindingUtils.findRequiredViewAsType(source, R.id.main_content, "field 'rlMain'", RelativeLayout.class);
    target.tilRetailerName = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRetailerName, "field 'tilRetailerName'", TextInputLayout.class);
    target.tilEmail = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.tilContactNumber = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilContactNumber, "field 'tilContactNumber'", TextInputLayout.class);
    target.tilContectPerson = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilContectPerson, "field 'tilContectPerson'", TextInputLayout.class);
    target.tilRetailerBirthDate = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRetailerBirthDate, "field 'tilRetailerBirthDate'", TextInputLayout.class);
    target.farRetailerBirthDate = ViewBindingUtils.findRequiredViewAsType(source, R.id.farRetailerBirthDate, "field 'farRetailerBirthDate'", CustomDrawableCLickEventEditText.class);
    target.tilRetailerAnniversaryDate = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRetailerAnniversaryDate, "field 'tilRetailerAnniversaryDate'", TextInputLayout.class);
    target.farRetailerAnniversaryDate = ViewBindingUtils.findRequiredViewAsType(source, R.id.farRetailerAnniversaryDate, "field 'farRetailerAnniversaryDate'", CustomDrawableCLickEventEditText.class);
    target.tilAddressLine1 = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilAddressLine1, "field 'tilAddressLine1'", TextInputLayout.class);
    target.tilPinCode = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilPinCode, "field 'tilPinCode'", TextInputLayout.class);
    target.tilRouteList = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRouteList, "field 'tilRouteList'", TextInputLayout.class);
    target.tilVat = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilGstVatTin, "field 'tilVat'", TextInputLayout.class);
    target.tilRemarks = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRemarks, "field 'tilRemarks'", TextInputLayout.class);
    target.tilStockiestList = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilMelveroList, "field 'tilStockiestList'", TextInputLayout.class);
    target.tilRetailerCreditLimit = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRetailerCreditLimit, "field 'tilRetailerCreditLimit'", TextInputLayout.class);
    target.tilRetailerCreditDay = ViewBindingUtils.findRequiredViewAsType(source, R.id.tilRetailerCreditDay, "field 'tilRetailerCreditDay'", TextInputLayout.class);
    // The layout that takes focus after an optional retailer field is cleared.
    target.llLayoutFocus = ViewBindingUtils.findRequiredViewAsType(source, R.id.llLayoutFocus, "field 'llLayoutFocus'", LinearLayout.class);
    target.bottomSheet = ViewBindingUtils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Target is read into a local and the field nulled first so a second unbind fails fast instead
    // of clearing twice.
    AddRetailerFragment.AddRetailerViewHolder target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All bound fields are nulled so the holder does not keep the view tree alive.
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

    // Listeners are removed from the saved views because the holder fields pointing at them are
    // already null.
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
