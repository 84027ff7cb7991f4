package com.mivavan.field_sales.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

/**
 * Holds the four text views of one melvero details row; the fields are null until bound.
 */
public class MelveroDetailsAdapter$ViewHolder {

  @BindView(R.id.stockistdetails_txt_melvero_name) public TextView txtName;
  @BindView(R.id.stockistdetails_txt_melvero_person_name) public TextView txtContactPerson;
  @BindView(R.id.stockistdetails_txt__melvero_contactnumber) public TextView txtNumber;
  @BindView(R.id.stockistdetails_txt_melvero_email) public TextView txtEmail;
}
