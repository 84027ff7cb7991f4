/*
 * Declares the click handler its binding calls for expense and mileage views.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;

import butterknife.OnClick;

public class BSDFAddExpenseDialog$ViewHolder {

  @OnClick
  public void onClick(View view) {
    throw null;
  }
}
