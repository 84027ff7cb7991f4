/*
 * Assigns the toolbar and the category list of AddExpenseCategoryActivity.ViewHolder from a source
 * view, and nulls both again on unbind.
 */
package com.mivavan.field_sales.activities;

import static butterknife.internal.Utils.findRequiredViewAsType;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;

public class AddExpenseCategoryActivity$ViewHolder_ViewBinding implements Unbinder {
  public AddExpenseCategoryActivity.ViewHolder holder;

  public AddExpenseCategoryActivity$ViewHolder_ViewBinding(AddExpenseCategoryActivity.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mToolbar = findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The list is looked up by the id rvExpenses even though the field is named mRvCategories.
    holder.mRvCategories = findRequiredViewAsType(source, R.id.rvExpenses, "field 'mRvCategories'", RecyclerViewEmptySupport.class);
  }

  @Override
  public void unbind() {
    AddExpenseCategoryActivity.ViewHolder holder = this.holder;
    // After a first unbind, holder is null, so a second call fails here.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mToolbar = null;
    holder.mRvCategories = null;
  }
}
