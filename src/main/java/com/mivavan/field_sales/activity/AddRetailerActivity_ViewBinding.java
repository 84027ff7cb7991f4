package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.spinnerEdittext.ClickToSelectTextInputEditText;
import com.mivavan.field_sales.spinnerEdittext.CustomDrawableCLickEventEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import d.c.b;
import d.c.c_2;

public class AddRetailerActivity_ViewBinding implements Unbinder {
    public AddRetailerActivity target;

    public View viewTerritory;

    public View viewMelvero;

    public View viewRetailerType;

    public View viewRetailerCategory;

    public AddRetailerActivity_ViewBinding(final AddRetailerActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnSendRequest = c_2.c(source, R.id.addretailer_btn_SendRequest, "field 'btnSendRequest'", AppCompatButton.class);
        target.edtRetailerName = c_2.c(source, R.id.addretailer_edt_retailername, "field 'edtRetailerName'", TextInputEditText.class);
        target.edtRetailerMail = c_2.c(source, R.id.addretailer_edt_retailermail, "field 'edtRetailerMail'", TextInputEditText.class);
        target.edtContactPerson = c_2.c(source, R.id.addretailer_edt_contactperson, "field 'edtContactPerson'", TextInputEditText.class);
        target.edtContactNumber = c_2.c(source, R.id.addretailer_edt_contactnumber, "field 'edtContactNumber'", TextInputEditText.class);
        target.edtAddressline1 = c_2.c(source, R.id.addretailer_edt_addressline1, "field 'edtAddressline1'", TextInputEditText.class);
        target.edtPincode = c_2.c(source, R.id.addretailer_edt_pincode, "field 'edtPincode'", TextInputEditText.class);
        target.edtVAT = c_2.c(source, R.id.addretailer_edt_vat, "field 'edtVAT'", TextInputEditText.class);
        target.edtRemarks = c_2.c(source, R.id.addretailer_edt_remarks, "field 'edtRemarks'", TextInputEditText.class);
        target.tilRouteList = c_2.c(source, R.id.tilRouteList, "field 'tilRouteList'", TextInputLayout.class);
        target.spRoutes = c_2.c(source, R.id.addretailer_spinner_routes, "field 'spRoutes'", TextInputEditText.class);
        target.tilTerritory = c_2.c(source, R.id.tilTerritoryList, "field 'tilTerritory'", TextInputLayout.class);
        view = c_2.b(source, R.id.addretailer_spinner_territory, "field 'spTerritory' and method 'goToTerritorySelectOption'");
        target.spTerritory = c_2.a(view, R.id.addretailer_spinner_territory, "field 'spTerritory'", TextInputEditText.class);
        viewTerritory = view;
        view.setOnClickListener(new b() {
            @Override public void a(View view) {
                target.goToTerritorySelectOption();
            }
        });
        target.tilRetailerBirthDate = c_2.c(source, R.id.tilRetailerBirthDate, "field 'tilRetailerBirthDate'", TextInputLayout.class);
        target.farRetailerBirthDate = c_2.c(source, R.id.farRetailerBirthDate, "field 'farRetailerBirthDate'", CustomDrawableCLickEventEditText.class);
        target.tilRetailerAnniversaryDate = c_2.c(source, R.id.tilRetailerAnniversaryDate, "field 'tilRetailerAnniversaryDate'", TextInputLayout.class);
        target.farRetailerAnniversaryDate = c_2.c(source, R.id.farRetailerAnniversaryDate, "field 'farRetailerAnniversaryDate'", CustomDrawableCLickEventEditText.class);
        target.spRetailerRating = c_2.c(source, R.id.addretailer_spinner_rating, "field 'spRetailerRating'", ClickToSelectTextInputEditText.class);
        view = c_2.b(source, R.id.addretailer_txt_melvero, "field 'txtMelvero' and method 'onClickMelvero'");
        target.txtMelvero = c_2.a(view, R.id.addretailer_txt_melvero, "field 'txtMelvero'", TextInputEditText.class);
        viewMelvero = view;
        view.setOnClickListener(new b() {
            @Override public void a(View view) {
                target.onClickMelvero();
            }
        });
        target.tilRetailerTypeList = c_2.c(source, R.id.tilRetailerTypeList, "field 'tilRetailerTypeList'", TextInputLayout.class);
        view = c_2.b(source, R.id.addretailer_txt_retailer_type, "field 'txtRetailerType' and method 'onClickRetailerType'");
        target.txtRetailerType = c_2.a(view, R.id.addretailer_txt_retailer_type, "field 'txtRetailerType'", TextInputEditText.class);
        viewRetailerType = view;
        view.setOnClickListener(new b() {
            @Override public void a(View view) {
                target.onClickRetailerType();
            }
        });
        target.tilRetailerCategoryList = c_2.c(source, R.id.tilRetailerCategoryList, "field 'tilRetailerCategoryList'", TextInputLayout.class);
        view = c_2.b(source, R.id.addretailer_txt_retailer_category, "field 'txtRetailerCategory' and method 'onClickRetailerCategory'");
        target.txtRetailerCategory = c_2.a(view, R.id.addretailer_txt_retailer_category, "field 'txtRetailerCategory'", TextInputEditText.class);
        viewRetailerCategory = view;
        view.setOnClickListener(new b() {
            @Override public void a(View view) {
                target.onClickRetailerCategory();
            }
        });
        target.edtRetailerCreditLimit = c_2.c(source, R.id.farEdtRetailerCreditLimit, "field 'edtRetailerCreditLimit'", TextInputEditText.class);
        target.edtRetailerCreditDays = c_2.c(source, R.id.farEdtRetailerCreditDays, "field 'edtRetailerCreditDays'", TextInputEditText.class);
        target.llExtraFields = c_2.c(source, R.id.farLLExtraFields, "field 'llExtraFields'", LinearLayout.class);
        target.toolBarShadowExtraFields = c_2.b(source, R.id.toolbar_shadow2, "field 'toolBarShadowExtraFields'");
        target.rlMain = c_2.c(source, R.id.main_content, "field 'rlMain'", RelativeLayout.class);
        target.llLayoutFocus = c_2.c(source, R.id.llLayoutFocus, "field 'llLayoutFocus'", LinearLayout.class);
        target.rlAddImage = c_2.c(source, R.id.rlAddImage, "field 'rlAddImage'", RelativeLayout.class);
        target.rvImageList = c_2.c(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
        target.tilRetailerName = c_2.c(source, R.id.tilRetailerName, "field 'tilRetailerName'", TextInputLayout.class);
        target.tilEmail = c_2.c(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        target.tilContactNumber = c_2.c(source, R.id.tilContactNumber, "field 'tilContactNumber'", TextInputLayout.class);
        target.tilContectPerson = c_2.c(source, R.id.tilContectPerson, "field 'tilContectPerson'", TextInputLayout.class);
        target.tilAddressLine1 = c_2.c(source, R.id.tilAddressLine1, "field 'tilAddressLine1'", TextInputLayout.class);
        target.tilPinCode = c_2.c(source, R.id.tilPinCode, "field 'tilPinCode'", TextInputLayout.class);
        target.tilVat = c_2.c(source, R.id.tilGstVatTin, "field 'tilVat'", TextInputLayout.class);
        target.tilRemarks = c_2.c(source, R.id.tilRemarks, "field 'tilRemarks'", TextInputLayout.class);
        target.tilRetailerCreditLimit = c_2.c(source, R.id.tilRetailerCreditLimit, "field 'tilRetailerCreditLimit'", TextInputLayout.class);
        target.tilRetailerCreditDay = c_2.c(source, R.id.tilRetailerCreditDay, "field 'tilRetailerCreditDay'", TextInputLayout.class);
        target.tilStockiestList = c_2.c(source, R.id.tilMelveroList, "field 'tilStockiestList'", TextInputLayout.class);
        target.progressBarRetailerUpload = c_2.c(source, R.id.progress_bar_retailer_upload, "field 'progressBarRetailerUpload'", ProgressBar.class);
        target.frameLayoutRetailerAddUpdate = c_2.c(source, R.id.lnr_bottomPart, "field 'frameLayoutRetailerAddUpdate'", FrameLayout.class);
    }

    @Override
    public void a() {
        AddRetailerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btnSendRequest = null;
        target.edtRetailerName = null;
        target.edtRetailerMail = null;
        target.edtContactPerson = null;
        target.edtContactNumber = null;
        target.edtAddressline1 = null;
        target.edtPincode = null;
        target.edtVAT = null;
        target.edtRemarks = null;
        target.tilRouteList = null;
        target.spRoutes = null;
        target.tilTerritory = null;
        target.spTerritory = null;
        target.tilRetailerBirthDate = null;
        target.farRetailerBirthDate = null;
        target.tilRetailerAnniversaryDate = null;
        target.farRetailerAnniversaryDate = null;
        target.spRetailerRating = null;
        target.txtMelvero = null;
        target.tilRetailerTypeList = null;
        target.txtRetailerType = null;
        target.tilRetailerCategoryList = null;
        target.txtRetailerCategory = null;
        target.edtRetailerCreditLimit = null;
        target.edtRetailerCreditDays = null;
        target.llExtraFields = null;
        target.toolBarShadowExtraFields = null;
        target.rlMain = null;
        target.llLayoutFocus = null;
        target.rlAddImage = null;
        target.rvImageList = null;
        target.tilRetailerName = null;
        target.tilEmail = null;
        target.tilContactNumber = null;
        target.tilContectPerson = null;
        target.tilAddressLine1 = null;
        target.tilPinCode = null;
        target.tilVat = null;
        target.tilRemarks = null;
        target.tilRetailerCreditLimit = null;
        target.tilRetailerCreditDay = null;
        target.tilStockiestList = null;
        target.progressBarRetailerUpload = null;
        target.frameLayoutRetailerAddUpdate = null;

        viewTerritory.setOnClickListener(null);
        viewTerritory = null;
        viewMelvero.setOnClickListener(null);
        viewMelvero = null;
        viewRetailerType.setOnClickListener(null);
        viewRetailerType = null;
        viewRetailerCategory.setOnClickListener(null);
        viewRetailerCategory = null;
    }
}
