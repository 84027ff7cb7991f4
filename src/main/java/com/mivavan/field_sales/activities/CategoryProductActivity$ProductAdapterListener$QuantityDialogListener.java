package com.mivavan.field_sales.activities;

import android.view.View;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;

import app.dialog.QuantityDialog;
import app.util.CommonUtils;
import app.util.KeyboardUtils;

import java.util.List;

/**
 * Receives quantity dialog results for one product. It keeps that product's checked flag,
 * selection list, saved draft line and every list view in step.
 */
public class CategoryProductActivity$ProductAdapterListener$QuantityDialogListener implements QuantityDialog.Callback {
  public final CategoryProductActivity$ProductAdapterListener listener;

  public final Product product;

  public CategoryProductActivity$ProductAdapterListener$QuantityDialogListener(
      CategoryProductActivity$ProductAdapterListener listener, Product product) {
    this.listener = listener;
    this.product = product;
  }

  @Override
  public void onDismiss(boolean cancelled) {
    // This cancelled branch is always overridden below, because checked is then set again from the
    // quantity alone.
    if (cancelled) {
      product.setChecked(false);
      if (CategoryProductActivity.getProductSearchAdapter(this.listener.activity) != null)
        CategoryProductActivity.getProductSearchAdapter(this.listener.activity).notifyDataSetChanged();
    }
    // Checked always follows quantity > 0, whether the dialog was confirmed or cancelled.
    if (product.getQuantity() > 0) {
      product.setChecked(true);
      if (CategoryProductActivity.getProductSearchAdapter(this.listener.activity) != null)
        CategoryProductActivity.getProductSearchAdapter(this.listener.activity).notifyDataSetChanged();
    } else {
      product.setChecked(false);
      if (CategoryProductActivity.getProductSearchAdapter(this.listener.activity) != null)
        CategoryProductActivity.getProductSearchAdapter(this.listener.activity).notifyDataSetChanged();
    }
    if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) == null) {
      return;
    }
    // Sync the checked state of the same product in the category tree (direct children and sub-categories)
    for (ProductCategory category : CategoryProductActivity.getCategories(this.listener.activity)) {
      if (category.getChildItemList() != null && !category.getChildItemList().isEmpty()) {
        for (Product product : (List<Product>)category.getChildItemList()) {
          if (product.getId() == this.product.getId()) {
            if (product.getQuantity() > 0) {
              product.setChecked(true);
              if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) != null)
                CategoryProductActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
            } else {
              product.setChecked(false);
              if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) != null)
                CategoryProductActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
            }
            // Assumes a product id appears at most once per list, so the search stops at the first
            // hit.
            break;
          }
        }
      }
      // A category without sub-categories skips the second-level search. Only two levels of the
      // tree are visited.
      if (category.getSubItemList() == null || category.getSubItemList().isEmpty())
        continue;
      for (ProductCategory subCategory : (List<ProductCategory>)category.getSubItemList()) {
        if (subCategory.getChildItemList() == null || subCategory.getChildItemList().isEmpty())
          continue;
        for (Product product : (List<Product>)subCategory.getChildItemList()) {
          if (product.getId() == this.product.getId()) {
            if (product.getQuantity() > 0) {
              product.setChecked(true);
              if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) != null)
                CategoryProductActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
            } else {
              product.setChecked(false);
              if (CategoryProductActivity.getCategoryAdapter(this.listener.activity) != null)
                CategoryProductActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
            }
            break;
          }
        }
      }
    }
  }

  @Override
  public void onConfirm(View view, int quantity, double price, int qtyForUnit) {
    // A quantity of zero or less is rejected with a message and changes nothing.
    if (quantity > 0) {
      CategoryProductActivity.setResetClicked(this.listener.activity, false);
      this.product.setQuantity(quantity);
      this.product.setPrice(price);
      this.product.setQtyForUnit(qtyForUnit);
      CategoryProductActivity.getTag(this.listener.activity);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(this.listener.activity.getString(R.string.as_on));
      stringBuilder.append(quantity);
      // This string is built but never used.
      String str = stringBuilder.toString();
      this.product.setChecked(true);
      if (CategoryProductActivity.getProductSearchAdapter(this.listener.activity) != null)
        CategoryProductActivity.getProductSearchAdapter(this.listener.activity).notifyDataSetChanged();
      KeyboardUtils.hideViewKeyboard(this.listener.activity.getApplicationContext(), view);
      // Removes any earlier entry with the same id before adding, so the selection holds one entry
      // per product id.
      for (int i = 0; i < CategoryProductActivity.getSelectedProducts(this.listener.activity).size(); i++)
        if (((Product)CategoryProductActivity.getSelectedProducts(this.listener.activity).get(i)).getId() == this.product.getId()) {
          CategoryProductActivity.getSelectedProducts(this.listener.activity).remove(i);
          break;
        }
      CategoryProductActivity.getSelectedProducts(this.listener.activity).add(this.product);
      TempOrderDetail tempOrderDetail = new TempOrderDetail();
      // Order type 9 is stored as draft order type 1; every other type is stored as 0.
      if (CategoryProductActivity.getOrderType(this.listener.activity) == 9) {
        tempOrderDetail.setOrderType(1);
      } else {
        tempOrderDetail.setOrderType(0);
      }
      tempOrderDetail.setQuantity(this.product.getQuantity());
      tempOrderDetail.setMRP(this.product.getMrp());
      tempOrderDetail.setRsp(this.product.getRsp());
      tempOrderDetail.setProductId(this.product.getId());
      tempOrderDetail.setProductPrice(this.product.getPrice());
      // Totals are price times quantity, for example 12.5 × 4 = 50.0. Actual total and total start
      // out equal.
      tempOrderDetail.setActualTotal(this.product.getPrice() * this.product.getQuantity());
      tempOrderDetail.setTotal(this.product.getPrice() * this.product.getQuantity());
      tempOrderDetail.setQtyForCase(qtyForUnit);
      tempOrderDetail.setFree(false);
      MonefsmApp.getDataManager().saveTempOrderDetail(tempOrderDetail);
      // Recent-products entries may be separate copies, so the one with a matching id gets the new
      // values.
      for (Product product : CategoryProductActivity.getRecentProducts(this.listener.activity)) {
        if (product.getId() != this.product.getId())
          continue;
        product.setQuantity(quantity);
        product.setPrice(price);
        product.setChecked(true);
        if (CategoryProductActivity.getRecentProductAdapter(this.listener.activity) != null)
          CategoryProductActivity.getRecentProductAdapter(this.listener.activity).notifyDataSetChanged();
        break;
      }
      (new Thread(new CategoryProductActivity$ProductAdapterListener$QuantityDialogListener$QuantityRefreshTask(this, quantity, price))).start();
    } else {
      KeyboardUtils.hideViewKeyboard(this.listener.activity.getApplicationContext(), view);
      CommonUtils.showMessage(this.listener.activity.getApplicationContext(), this.listener.activity.getString(R.string.ordersummary_qty_error));
    }
  }
}
