package com.mivavan.field_sales.activities;

import com.mivavan.field_sales.httpmodel.ProductCategory;

import java.util.List;

/**
 * Background task that pushes a confirmed quantity and price into the matching parent category of
 * the category adapter.
 */
public class CategoryProductActivity$ProductAdapterListener$QuantityDialogListener$QuantityRefreshTask implements Runnable {
  public final CategoryProductActivity$ProductAdapterListener$QuantityDialogListener parent;

  /**
   * Despite its name, this field receives the confirmed quantity, not a list position.
   */
  public final int position;

  public final double price;

  public CategoryProductActivity$ProductAdapterListener$QuantityDialogListener$QuantityRefreshTask(
      CategoryProductActivity$ProductAdapterListener$QuantityDialogListener parent, int position,
      double price) {
    this.parent = parent;
    this.position = position;
    this.price = price;
  }

  @Override
  public void run() {
    // Ends quietly when the category adapter has not been created.
    if (CategoryProductActivity.getCategoryAdapter(this.parent.listener.activity) == null) {
      return;
    }
    List<ProductCategory> categories = CategoryProductActivity.getCategories(this.parent.listener.activity);
    int categoryId = CategoryProductActivity.getDataManager(this.parent.listener.activity).getParentCategoryId(this.parent.product.getCategoryId());
    for (ProductCategory category : categories) {
      if (categoryId == category.getId()) {
        // Stops at the first matching category that reports a successful update. Matching is by
        // parent category id, as in the deselect path.
        if (CategoryProductActivity.callUpdateProductInCategory(this.parent.listener.activity, this.position, this.price, this.parent.product, category))
          break;
      }
    }
  }
}
