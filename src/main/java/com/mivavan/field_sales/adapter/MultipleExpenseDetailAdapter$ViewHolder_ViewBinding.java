/*
 * Connects a MultipleExpenseDetailAdapter.ViewHolder to its row views by filling the remove icon
 * and the two text fields and routing clicks on the icon to the holder's onClickRemove(). unbind()
 * undoes both, nulling the fields and detaching the click listener, and throws if called a second
 * time.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class MultipleExpenseDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
   public MultipleExpenseDetailAdapter.ViewHolder target;
   /**
    * Kept so unbind() can take the click listener off the icon after the holder's field has been
    * nulled.
    */
   public View removeItemView;

   public MultipleExpenseDetailAdapter$ViewHolder_ViewBinding(final MultipleExpenseDetailAdapter.ViewHolder target, View view) {
      this.target = target;
      // One lookup serves both the field and the click handler, so the icon is required even
      // though it is cast separately on the next line.
      View removeView = Utils.findRequiredView(view, R.id.ivRemoveItem, "field 'mIvRemoveItem' and method 'onClickRemove'");
      target.mIvRemoveItem = Utils.castView(removeView, R.id.ivRemoveItem, "field 'mIvRemoveItem'", ImageView.class);
      this.removeItemView = removeView;
      removeView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClickRemove();
         }
      });
      target.mTvCategoryName = Utils.findRequiredViewAsType(view, R.id.tvCategoryName, "field 'mTvCategoryName'", CustomTextView.class);
      target.mTvExpenseAmount = Utils.findRequiredViewAsType(view, R.id.tvExpenseAmount, "field 'mTvExpenseAmount'", CustomTextView.class);
   }

   @Override
   public void unbind() {
      MultipleExpenseDetailAdapter.ViewHolder target = this.target;
      if (target != null) {
         this.target = null;
         target.mIvRemoveItem = null;
         target.mTvCategoryName = null;
         target.mTvExpenseAmount = null;
         this.removeItemView.setOnClickListener(null);
         this.removeItemView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
