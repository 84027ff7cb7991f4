/*
 * Wires every view of the add-retailer screen into the public fields of an AddRetailerActivity and
 * attaches click handlers for the territory, Melvero, retailer-type and retailer-category fields.
 * The constructor resolves each view by id from the given root and writes it straight into the
 * activity, so the layout must already be inflated when it runs. Four of the views are also kept
 * in this object's own fields so unbind can later detach their listeners. unbind reverses the work
 * exactly once: it clears the activity's references, then strips the listeners, and a second call
 * throws.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the owner can release all of these bindings through a
 * single unbind call.
 */
public class AddRetailerActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    public AddRetailerActivity target;

    /**
     * The clickable territory view, held only so unbind can remove its click listener; the three
     * View fields below serve the same purpose for their own fields.
     */
    public View viewTerritory;

    public View viewMelvero;

    public View viewRetailerType;

    public View viewRetailerCategory;

    /**
     * findRequiredView and findRequiredViewAsType throw an IllegalStateException naming the field
     * when the id is absent from source or the view has the wrong type. A layout missing any of
     * these ids therefore fails here rather than later through a null field. The quoted
     * description strings are used only in those error messages.
     */
    public AddRetailerActivity_ViewBinding(final AddRetailerActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnSendRequest = Utils.findRequiredViewAsType(source, R.id.addretailer_btn_SendRequest, "field 'btnSendRequest'", AppCompatButton.class);
        target.edtRetailerName = Utils.findRequiredViewAsType(source, R.id.addretailer_edt_retailername, "field 'edtRetailerName'", TextInputEditText.class);
        target.edtRetailerMail = Utils.findRequiredViewAsType(source, R.id.addretailer_edt_retailermail, "field 'edtRetailerMail'", TextInputEditText.class);
        target.edtContactPerson = Utils.findRequiredViewAsType(source, R.id.addretailer_edt_contactperson, "field 'edtContactPerson'", TextInputEditText.class);
        target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.addretailer_edt_contactnumber, "field 'edtContactNumber'", TextInputEditText.class);
        target.edtAddressline1 = Utils.findRequiredViewAsType(source, R.id.addretailer_edt_addressline1, "field 'edtAddressline1'", TextInputEditText.class);
        target.edtPincode = Utils.findRequiredViewAsType(source, R.id.addretailer_edt_pincode, "field 'edtPincode'", TextInputEditText.class);
        target.edtVAT = Utils.findRequiredViewAsType(source, R.id.addretailer_edt_vat, "field 'edtVAT'", TextInputEditText.class);
        target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.addretailer_edt_remarks, "field 'edtRemarks'", TextInputEditText.class);
        target.tilRouteList = Utils.findRequiredViewAsType(source, R.id.tilRouteList, "field 'tilRouteList'", TextInputLayout.class);
        target.spRoutes = Utils.findRequiredViewAsType(source, R.id.addretailer_spinner_routes, "field 'spRoutes'", TextInputEditText.class);
        target.tilTerritory = Utils.findRequiredViewAsType(source, R.id.tilTerritoryList, "field 'tilTerritory'", TextInputLayout.class);
        // Clickable fields are looked up untyped first so that one View can be cast into the
        // activity field, remembered for unbinding and given a listener. Its description names
        // both the field and the handler for the error message.
        view = Utils.findRequiredView(source, R.id.addretailer_spinner_territory, "field 'spTerritory' and method 'goToTerritorySelectOption'");
        target.spTerritory = Utils.castView(view, R.id.addretailer_spinner_territory, "field 'spTerritory'", TextInputEditText.class);
        viewTerritory = view;
        // The debouncing listener drops further taps until the main thread has run the re-enable
        // it posts after a click, so a quick double tap does not open the territory chooser twice.
        // target is captured by this anonymous class, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.goToTerritorySelectOption();
            }
        });
        target.tilRetailerBirthDate = Utils.findRequiredViewAsType(source, R.id.tilRetailerBirthDate, "field 'tilRetailerBirthDate'", TextInputLayout.class);
        target.farRetailerBirthDate = Utils.findRequiredViewAsType(source, R.id.farRetailerBirthDate, "field 'farRetailerBirthDate'", CustomDrawableCLickEventEditText.class);
        target.tilRetailerAnniversaryDate = Utils.findRequiredViewAsType(source, R.id.tilRetailerAnniversaryDate, "field 'tilRetailerAnniversaryDate'", TextInputLayout.class);
        target.farRetailerAnniversaryDate = Utils.findRequiredViewAsType(source, R.id.farRetailerAnniversaryDate, "field 'farRetailerAnniversaryDate'", CustomDrawableCLickEventEditText.class);
        target.spRetailerRating = Utils.findRequiredViewAsType(source, R.id.addretailer_spinner_rating, "field 'spRetailerRating'", ClickToSelectTextInputEditText.class);
        // Same three steps as the territory field: bind the view, remember it, and route its taps
        // to onClickMelvero.
        view = Utils.findRequiredView(source, R.id.addretailer_txt_melvero, "field 'txtMelvero' and method 'onClickMelvero'");
        target.txtMelvero = Utils.castView(view, R.id.addretailer_txt_melvero, "field 'txtMelvero'", TextInputEditText.class);
        viewMelvero = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickMelvero();
            }
        });
        target.tilRetailerTypeList = Utils.findRequiredViewAsType(source, R.id.tilRetailerTypeList, "field 'tilRetailerTypeList'", TextInputLayout.class);
        // Same pattern, routing taps to onClickRetailerType.
        view = Utils.findRequiredView(source, R.id.addretailer_txt_retailer_type, "field 'txtRetailerType' and method 'onClickRetailerType'");
        target.txtRetailerType = Utils.castView(view, R.id.addretailer_txt_retailer_type, "field 'txtRetailerType'", TextInputEditText.class);
        viewRetailerType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickRetailerType();
            }
        });
        target.tilRetailerCategoryList = Utils.findRequiredViewAsType(source, R.id.tilRetailerCategoryList, "field 'tilRetailerCategoryList'", TextInputLayout.class);
        // Same pattern, routing taps to onClickRetailerCategory.
        view = Utils.findRequiredView(source, R.id.addretailer_txt_retailer_category, "field 'txtRetailerCategory' and method 'onClickRetailerCategory'");
        target.txtRetailerCategory = Utils.castView(view, R.id.addretailer_txt_retailer_category, "field 'txtRetailerCategory'", TextInputEditText.class);
        viewRetailerCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickRetailerCategory();
            }
        });
        target.edtRetailerCreditLimit = Utils.findRequiredViewAsType(source, R.id.farEdtRetailerCreditLimit, "field 'edtRetailerCreditLimit'", TextInputEditText.class);
        target.edtRetailerCreditDays = Utils.findRequiredViewAsType(source, R.id.farEdtRetailerCreditDays, "field 'edtRetailerCreditDays'", TextInputEditText.class);
        target.llExtraFields = Utils.findRequiredViewAsType(source, R.id.farLLExtraFields, "field 'llExtraFields'", LinearLayout.class);
        // Bound as a plain View because the activity field needs no specific type, so no type
        // check is made.
        target.toolBarShadowExtraFields = Utils.findRequiredView(source, R.id.toolbar_shadow2, "field 'toolBarShadowExtraFields'");
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'rlMain'", RelativeLayout.class);
        target.llLayoutFocus = Utils.findRequiredViewAsType(source, R.id.llLayoutFocus, "field 'llLayoutFocus'", LinearLayout.class);
        target.rlAddImage = Utils.findRequiredViewAsType(source, R.id.rlAddImage, "field 'rlAddImage'", RelativeLayout.class);
        target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rvImageList, "field 'rvImageList'", RecyclerView.class);
        target.tilRetailerName = Utils.findRequiredViewAsType(source, R.id.tilRetailerName, "field 'tilRetailerName'", TextInputLayout.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        target.tilContactNumber = Utils.findRequiredViewAsType(source, R.id.tilContactNumber, "field 'tilContactNumber'", TextInputLayout.class);
        target.tilContectPerson = Utils.findRequiredViewAsType(source, R.id.tilContectPerson, "field 'tilContectPerson'", TextInputLayout.class);
        target.tilAddressLine1 = Utils.findRequiredViewAsType(source, R.id.tilAddressLine1, "field 'tilAddressLine1'", TextInputLayout.class);
        target.tilPinCode = Utils.findRequiredViewAsType(source, R.id.tilPinCode, "field 'tilPinCode'", TextInputLayout.class);
        target.tilVat = Utils.findRequiredViewAsType(source, R.id.tilGstVatTin, "field 'tilVat'", TextInputLayout.class);
        target.tilRemarks = Utils.findRequiredViewAsType(source, R.id.tilRemarks, "field 'tilRemarks'", TextInputLayout.class);
        target.tilRetailerCreditLimit = Utils.findRequiredViewAsType(source, R.id.tilRetailerCreditLimit, "field 'tilRetailerCreditLimit'", TextInputLayout.class);
        target.tilRetailerCreditDay = Utils.findRequiredViewAsType(source, R.id.tilRetailerCreditDay, "field 'tilRetailerCreditDay'", TextInputLayout.class);
        // The field tilStockiestList is bound to the tilMelveroList id; the field and id names
        // differ, so search for both when renaming either.
        target.tilStockiestList = Utils.findRequiredViewAsType(source, R.id.tilMelveroList, "field 'tilStockiestList'", TextInputLayout.class);
        target.progressBarRetailerUpload = Utils.findRequiredViewAsType(source, R.id.progress_bar_retailer_upload, "field 'progressBarRetailerUpload'", ProgressBar.class);
        // frameLayoutRetailerAddUpdate likewise comes from the lnr_bottomPart id, which must be a
        // FrameLayout or the type check throws.
        target.frameLayoutRetailerAddUpdate = Utils.findRequiredViewAsType(source, R.id.lnr_bottomPart, "field 'frameLayoutRetailerAddUpdate'", FrameLayout.class);
    }

    /**
     * Call at most once. Afterwards all of the activity's bound view fields are null, so nothing,
     * such as a late callback, should read them.
     */
    @Override
    public void unbind() {
        AddRetailerActivity target = this.target;
        // A second call finds target already null and throws, which makes double unbinding an
        // error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this object no longer keeps the activity reachable.
        this.target = null;

        // Nulling the activity's fields lets the views be collected even if the activity object
        // outlives its layout.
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

        // Removing the listeners breaks the path from each view back to the activity through the
        // captured target. Only these four views need it, because only they were given listeners
        // here.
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
