package com.mivavan.field_sales.activities;

import android.content.DialogInterface;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.httpmodel.Product;

/**
 * Confirm handler of the deselect dialog. It clears one product's quantity and selection, then
 * refreshes every list that shows it.
 */
public class CategoryProductActivity$ProductDeselectListener implements DialogInterface.OnClickListener {
  public final CategoryProductActivity activity;

  public final Product product;

  public CategoryProductActivity$ProductDeselectListener(CategoryProductActivity activity, Product product) {
    this.activity = activity;
    this.product = product;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Indexes are taken before the product is changed, because indexOf may depend on the product's
    // fields.
    int productIndex = CategoryProductActivity.getAllProducts(this.activity).indexOf(this.product);
    int productIndexFrmRecentproduct = CategoryProductActivity.getRecentProducts(this.activity).indexOf(this.product);
    // The null and empty checks run after indexOf has already used the list, so only the indexOf
    // test guards anything here.
    if (CategoryProductActivity.getSelectedProducts(this.activity).indexOf(this.product) != -1
        && CategoryProductActivity.getSelectedProducts(this.activity) != null
        && !CategoryProductActivity.getSelectedProducts(this.activity).isEmpty()) {
      CategoryProductActivity.getSelectedProducts(this.activity).remove(this.product);
    }
    // Only a checked product with a positive quantity is reset; quantity becomes 0 and price falls
    // back to the RSP.
    if (this.product.isChecked() && this.product.getQuantity() > 0) {
      this.product.setQuantity(0);
      this.product.setPrice(this.product.getRsp());
      this.product.setChecked(false);
    } else {
      CategoryProductActivity.getTag(this.activity);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Category Product Activity Product");
      stringBuilder.append(this.product.getQuantity());
      stringBuilder.toString();
    }
    // Writes the same instance back into each list that held it, so those lists see the reset
    // state.
    if (productIndex != -1)
      CategoryProductActivity.getAllProducts(this.activity).set(productIndex, this.product);
    if (productIndexFrmRecentproduct != -1)
      CategoryProductActivity.getRecentProducts(this.activity).set(productIndexFrmRecentproduct, this.product);
    // The saved draft line for this product is removed before the category tree is updated on a
    // background thread.
    MonefsmApp.getDataManager().deleteTempOrderDetail(this.product.getId());
    (new Thread(new CategoryProductActivity$ProductDeselectListener$DeselectRefreshTask(this))).start();
    // Each adapter is refreshed only if it exists, since any of them may not have been created.
    if (CategoryProductActivity.getCategoryAdapter(this.activity) != null)
      CategoryProductActivity.getCategoryAdapter(this.activity).notifyDataSetChanged();
    if (CategoryProductActivity.getProductSearchAdapter(this.activity) != null)
      CategoryProductActivity.getProductSearchAdapter(this.activity).notifyDataSetChanged();
    if (CategoryProductActivity.getRecentProductAdapter(this.activity) != null)
      CategoryProductActivity.getRecentProductAdapter(this.activity).notifyDataSetChanged();
  }
}
