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

import d.c.b;
import d.c.c_2;

/**
 * Binds the ViewHolder's fields to views in the activity's layout and routes clicks on the
 * category label and save button to its methods.
 */
public class AddExpenseItemActivity$ViewHolder_ViewBinding implements Unbinder {
  public AddExpenseItemActivity.ViewHolder target;

  public View viewCategory;

  public View viewSave;

  public AddExpenseItemActivity$ViewHolder_ViewBinding(final AddExpenseItemActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = c_2.c(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = c_2.c(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    // The category and save views are kept in fields so unbind can detach their click listeners
    // later.
    view = c_2.b(source, R.id.aeiTVCategory, "field 'mAeiTVCategory' and method 'onClickSingleCategory'");
    target.mAeiTVCategory = c_2.a(view, R.id.aeiTVCategory, "field 'mAeiTVCategory'", TextView.class);
    viewCategory = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onClickSingleCategory();
      }
    });
    target.tilAmount = c_2.c(source, R.id.tilAmount, "field 'tilAmount'", TextInputLayout.class);
    target.mAeiEdtAmount = c_2.c(source, R.id.aeiEdtAmount, "field 'mAeiEdtAmount'", TextInputEditText.class);
    target.mAeiEdtDescription = c_2.c(source, R.id.aeiEdtDescription, "field 'mAeiEdtDescription'", TextInputEditText.class);
    target.tilDescription = c_2.c(source, R.id.tilDescription, "field 'tilDescription'", TextInputLayout.class);
    target.tvCatregory = c_2.c(source, R.id.tvCategory, "field 'tvCatregory'", CustomTextView.class);
    view = c_2.b(source, R.id.farBtnSendRequest, "field 'btnSave' and method 'onClickSaveButton'");
    target.btnSave = c_2.a(view, R.id.farBtnSendRequest, "field 'btnSave'", AppCompatButton.class);
    viewSave = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onClickSaveButton();
      }
    });
  }

  @Override
  public void unbind() {
    AddExpenseItemActivity.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target.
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

    // Clearing the listeners drops their references to the ViewHolder, which they captured as
    // target.
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
