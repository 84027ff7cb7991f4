/*
 * Fills the add-or-update melvero holder with views found in the source view and connects the
 * profile picture and distributor views to holder methods through debounced click listeners. Each
 * lookup throws IllegalStateException naming the field if the id is missing or the view has
 * another type, so the whole binding fails when the layout does not match. unbind runs once. It
 * drops the holder reference, nulls each field the constructor set, then removes both listeners
 * through the binding's own saved views, which are still valid after the holder fields are gone.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the add or update melvero views into the holder and wires the profile picture and
 * distributor clicks.
 */
public class AddUpdateMelveroFragment$AddUpdateMelveroViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that state makes any later unbind throw.
   */
  public AddUpdateMelveroFragment.AddUpdateMelveroViewHolder target;

  /**
   * Held here because unbind nulls the holder's farIVProfilePicture before removing this view's
   * listener.
   */
  public View profilePictureView;

  /**
   * Saved so unbind can detach the distributor listener after txtDistributor is nulled.
   */
  public View distributorView;

  public AddUpdateMelveroFragment$AddUpdateMelveroViewHolder_ViewBinding(
      final AddUpdateMelveroFragment.AddUpdateMelveroViewHolder target, View source) {
    this.target = target;

    View view;
    target.farBtnSendRequest = Utils.findRequiredViewAsType(source, R.id.farBtnSendRequest, "field 'farBtnSendRequest'", Button.class);
    // Found untyped first so the same view can be cast into the field and also kept for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.farIVProfilePicture, "field 'farIVProfilePicture' and method 'onClickProfilePicture'");
    target.farIVProfilePicture = Utils.castView(view, R.id.farIVProfilePicture, "field 'farIVProfilePicture'", ImageView.class);
    profilePictureView = view;
    // Debounced: clicks that arrive before the shared re-enable runs on the main thread are
    // ignored, so repeat taps rarely reach onClickProfilePicture twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickProfilePicture();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.farEdtMelveroName = Utils.findRequiredViewAsType(source, R.id.farEdtMelveroName, "field 'farEdtMelveroName'", TextInputEditText.class);
    target.farEdtMelveroMail = Utils.findRequiredViewAsType(source, R.id.farEdtMelveroMail, "field 'farEdtMelveroMail'", TextInputEditText.class);
    target.farEdtContactPerson = Utils.findRequiredViewAsType(source, R.id.farEdtContactPerson, "field 'farEdtContactPerson'", TextInputEditText.class);
    target.farEdtContactNumber = Utils.findRequiredViewAsType(source, R.id.farEdtContactNumber, "field 'farEdtContactNumber'", TextInputEditText.class);
    target.farEdtAddressLine1 = Utils.findRequiredViewAsType(source, R.id.farEdtAddressLine1, "field 'farEdtAddressLine1'", TextInputEditText.class);
    target.farEdtPincode = Utils.findRequiredViewAsType(source, R.id.farEdtPincode, "field 'farEdtPincode'", TextInputEditText.class);
    // The id carries an addstockist prefix while the field is txtDistributor, so the layout must
    // be searched by this id. farEdtMelveroCode below likewise reads addstockist_txt_code.
    view = Utils.findRequiredView(source, R.id.addstockist_txt_distributor_list, "field 'txtDistributor' and method 'onClickDistributors'");
    target.txtDistributor = Utils.castView(view, R.id.addstockist_txt_distributor_list, "field 'txtDistributor'", TextInputEditText.class);
    distributorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDistributors();
      }
    });
    target.farEdtMelveroCode = Utils.findRequiredViewAsType(source, R.id.addstockist_txt_code, "field 'farEdtMelveroCode'", TextInputEditText.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'rlMain'", RelativeLayout.class);
    target.tilMelveroName = Utils.findRequiredViewAsType(source, R.id.tilMelveroName, "field 'tilMelveroName'", TextInputLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.tilContactNumber = Utils.findRequiredViewAsType(source, R.id.tilContactNumber, "field 'tilContactNumber'", TextInputLayout.class);
    target.tilContectPerson = Utils.findRequiredViewAsType(source, R.id.tilContectPerson, "field 'tilContectPerson'", TextInputLayout.class);
    target.tilAddressLine1 = Utils.findRequiredViewAsType(source, R.id.tilAddressLine1, "field 'tilAddressLine1'", TextInputLayout.class);
    target.tilPinCode = Utils.findRequiredViewAsType(source, R.id.tilPinCode, "field 'tilPinCode'", TextInputLayout.class);
    target.tilDistributerList = Utils.findRequiredViewAsType(source, R.id.tilDistributerList, "field 'tilDistributerList'", TextInputLayout.class);
    target.tilMelveroCode = Utils.findRequiredViewAsType(source, R.id.tilMelveroCode, "field 'tilMelveroCode'", TextInputLayout.class);
    // Must be an AppCompatImageView in the layout. A view with this id of any other type fails the
    // type check.
    target.ivDeleteImage = Utils.findRequiredViewAsType(source, R.id.ivDeleteImage, "field 'ivDeleteImage'", AppCompatImageView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Local copy keeps the holder reachable for clearing after this.target is nulled.
    AddUpdateMelveroFragment.AddUpdateMelveroViewHolder target = this.target;
    // A null target means unbind already ran, so the call throws instead of touching the cleared
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.farBtnSendRequest = null;
    target.farIVProfilePicture = null;
    target.progressBar = null;
    target.farEdtMelveroName = null;
    target.farEdtMelveroMail = null;
    target.farEdtContactPerson = null;
    target.farEdtContactNumber = null;
    target.farEdtAddressLine1 = null;
    target.farEdtPincode = null;
    target.txtDistributor = null;
    target.farEdtMelveroCode = null;
    target.rlMain = null;
    target.tilMelveroName = null;
    target.tilEmail = null;
    target.tilContactNumber = null;
    target.tilContectPerson = null;
    target.tilAddressLine1 = null;
    target.tilPinCode = null;
    target.tilDistributerList = null;
    target.tilMelveroCode = null;
    target.ivDeleteImage = null;
    target.bottomSheet = null;

    // Both listeners are removed through the saved views because the holder fields were already
    // nulled above.
    profilePictureView.setOnClickListener(null);
    profilePictureView = null;
    distributorView.setOnClickListener(null);
    distributorView = null;
  }
}
