package com.mivavan.field_sales.activities;

import com.mivavan.field_sales.httpmodel.ProductCategory;

import java.util.List;

/**
 * Runs off the UI thread and resets the deselected product inside the category whose id equals the
 * product's parent category id.
 */
public class CategoryProductActivity$ProductDeselectListener$DeselectRefreshTask implements Runnable {
  public final CategoryProductActivity$ProductDeselectListener listener;

  public CategoryProductActivity$ProductDeselectListener$DeselectRefreshTask(
      CategoryProductActivity$ProductDeselectListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    // With no category adapter there is no tree to update, so the task ends quietly.
    if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) == null) {
      return;
    }
    List<ProductCategory> categories = CategoryProductActivity.getCategories(this.listener.activity);

    // Products are grouped under parent categories, so the match uses the parent id, not the
    // product's own category id.
    int categoryId = CategoryProductActivity.getDataManager(this.listener.activity).getParentCategoryId(this.listener.product.getCategoryId());

    for (ProductCategory category : categories) {
      if (categoryId == category.getId()) {
        // Passes quantity 0 with the current price, which onClick has already reset to the RSP
        // when the product was checked with a positive quantity. The loop stops at the first
        // category whose update reports success.
        if (CategoryProductActivity.callUpdateProductInCategory(this.listener.activity, 0, this.listener.product.getPrice(), this.listener.product, category)) {
          break;
        }
      }
    }
  }
}
