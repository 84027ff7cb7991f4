package com.mivavan.field_sales.activities;

import android.content.Intent;
import android.util.Pair;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.adapter.ProductSearchAdapter;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.dialog.QuantityDialog;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles item actions from the product search list for the owning activity.
 */
public class CategoryProductActivity$ProductAdapterListener implements ProductSearchAdapter.ProductActionListener {
  public final CategoryProductActivity activity;

  public CategoryProductActivity$ProductAdapterListener(CategoryProductActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMoreClick(int position) {
    if (CategoryProductActivity.getProductSearchAdapter(this.activity) == null) {
      return;
    }
    // The position must be valid in the search adapter, which resolves the product.
    Product product = CategoryProductActivity.getProductSearchAdapter(this.activity).getItem(position);
    Intent intent = new Intent(this.activity, ProductInfoActivity.class);
    intent.putExtra("selectedproductid", product.getId());
    this.activity.startActivity(intent);
  }

  @Override
  public void onSchemeClick(int index) {
    // Scheme ids are collected from the app-wide pairs whose first value equals the clicked index.
    List<Integer> IdList = new ArrayList();
    for (Pair<Integer, Integer> idPair : MonefsmApp.getIdPairs()) {
      if (((Integer)idPair.first).intValue() == index)
        IdList.add((Integer)idPair.second);
    }
    ArrayList<Scheme> schemes =  MonefsmApp.getDataManager().getSchemesByIds(IdList);
    CategoryProductActivity.callOpenAvailableSchemes(this.activity, index, false, schemes);
  }

  @Override
  public void onRemoveClick(int position, Product product) {
    CategoryProductActivity.callShowResetSingleQuantityDialog(this.activity, position, product);
  }

  @Override
  public void onShowStockClick(int position) {
    // Unlike the other handlers, this one has no null check for the search adapter.
    Product product = CategoryProductActivity.getProductSearchAdapter(this.activity).getItem(position);
    CategoryProductActivity.callCheckProductStock(this.activity, product);
  }

  @Override
  public void onSelectClick(int position) {
    if (CategoryProductActivity.getProductSearchAdapter(this.activity) == null) {
      return;
    }
    Product product = CategoryProductActivity.getProductSearchAdapter(this.activity).getItem(position);
    Intent intent = new Intent();
    intent.putExtra("selectedproductid", product.getId());
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(product.getName());
    stringBuilder.append(" [");
    stringBuilder.append(product.getVariant());
    stringBuilder.append("]");
    intent.putExtra("selectedproductname", stringBuilder.toString());
    intent.putExtra("selectedproduct", product);
    // Returns the chosen product to the caller with AppConstants.cameraRequestCode as the result
    // code, then closes this screen.
    this.activity.setResult(AppConstants.cameraRequestCode, intent);
    this.activity.finish();
  }

  @Override
  public void onQtyClick(int position) {
    // Any failure while opening the dialog is only printed, so the tap does nothing visible.
    try {
      Product product = CategoryProductActivity.getProductSearchAdapter(this.activity).getItem(position);
      // Opens the dialog with the product's current quantity, RSP, price and units per case, so
      // editing starts from the existing values.
      QuantityDialog.newInstance(CategoryProductActivity.getOrderType(this.activity),
          new CategoryProductActivity$ProductAdapterListener$QuantityDialogListener(this, product), product.getQuantity(),
          product.getRsp(), product.getPrice(), product.getUnitPerCase())
          .show(this.activity.getSupportFragmentManager(), "ADD_QUANTITY");
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
