/*
 * Wires the expense item screen's views into the fields of an AddExpenseItemActivity.ViewHolder
 * and sends clicks on the category text and the save button to that holder's handlers. The
 * constructor looks up each view by id under the source view, and fails with the given description
 * if a view is missing or has the wrong type. It keeps the two clickable views so their listeners
 * can be detached later. unbind may run only once after construction, and it clears the holder's
 * view fields and both listeners.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddExpenseItemActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, where setting it to null marks the bindings as cleared.
   */
  public AddExpenseItemActivity.ViewHolder target;

  /**
   * Kept only so unbind can remove the category click listener.
   */
  public View viewCategory;

  public View viewSave;

  public AddExpenseItemActivity$ViewHolder_ViewBinding(final AddExpenseItemActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    // The category and save views are fetched with findRequiredView and then cast, because the
    // same view is both stored in a field and given a click listener, and the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.aeiTVCategory, "field 'mAeiTVCategory' and method 'onClickSingleCategory'");
    target.mAeiTVCategory = Utils.castView(view, R.id.aeiTVCategory, "field 'mAeiTVCategory'", TextView.class);
    viewCategory = view;
    // ButterKnife's debouncing listener drops a quick repeat tap, so a double tap does not open
    // the category picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSingleCategory();
      }
    });
    target.tilAmount = Utils.findRequiredViewAsType(source, R.id.tilAmount, "field 'tilAmount'", TextInputLayout.class);
    target.mAeiEdtAmount = Utils.findRequiredViewAsType(source, R.id.aeiEdtAmount, "field 'mAeiEdtAmount'", TextInputEditText.class);
    target.mAeiEdtDescription = Utils.findRequiredViewAsType(source, R.id.aeiEdtDescription, "field 'mAeiEdtDescription'", TextInputEditText.class);
    target.tilDescription = Utils.findRequiredViewAsType(source, R.id.tilDescription, "field 'tilDescription'", TextInputLayout.class);
    target.tvCatregory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCatregory'", CustomTextView.class);
    // The save button's id is farBtnSendRequest, and tapping it runs the holder's
    // onClickSaveButton.
    view = Utils.findRequiredView(source, R.id.farBtnSendRequest, "field 'btnSave' and method 'onClickSaveButton'");
    target.btnSave = Utils.castView(view, R.id.farBtnSendRequest, "field 'btnSave'", AppCompatButton.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSaveButton();
      }
    });
  }

  @Override
  public void unbind() {
    AddExpenseItemActivity.ViewHolder target = this.target;
    // A second unbind throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBar = null;
    target.mAeiTVCategory = null;
    target.tilAmount = null;
    target.mAeiEdtAmount = null;
    target.mAeiEdtDescription = null;
    target.tilDescription = null;
    target.tvCatregory = null;
    target.btnSave = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the old target.
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
