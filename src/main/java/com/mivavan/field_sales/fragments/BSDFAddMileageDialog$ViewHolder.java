/*
 * Declares the click handler its binding calls for GPS, manual and odometer views.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;

import butterknife.OnClick;

public class BSDFAddMileageDialog$ViewHolder {

  @OnClick
  public void onClick(View view) {
    throw null;
  }
}
