/*
 * Shows a list of expense entries as RecyclerView rows, each with the category name, the formatted
 * amount and a remove icon. The adapter keeps the caller's list by reference and reads it for both
 * count and binding, so the caller must notify the adapter after changing it. Tapping the remove
 * icon reaches onClickRemove() through the generated binding, which passes the row's adapter
 * position to the RemoveListener; the adapter itself never changes the list.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;

import app.util.AppUtils;

import java.util.List;

public class MultipleExpenseDetailAdapter extends RecyclerView.Adapter<MultipleExpenseDetailAdapter.ViewHolder> {
   public List<ExpenseDetail> expenseDetails;
   public final LayoutInflater inflater;
   public final MultipleExpenseDetailAdapter.RemoveListener removeListener;

   public MultipleExpenseDetailAdapter(Context context, List<ExpenseDetail> expenseDetails, MultipleExpenseDetailAdapter.RemoveListener removeListener) {
      this.expenseDetails = expenseDetails;
      this.removeListener = removeListener;
      this.inflater = LayoutInflater.from(context);
   }

   /**
    * Static accessor that the inner ViewHolder uses to reach the outer adapter's listener.
    */
   public static MultipleExpenseDetailAdapter.RemoveListener getRemoveListener(MultipleExpenseDetailAdapter adapter) {
      return adapter.removeListener;
   }

   @Override
   public int getItemCount() {
      return this.expenseDetails.size();
   }

   @Override
   public void onBindViewHolder(MultipleExpenseDetailAdapter.ViewHolder holder, int position) {
      ExpenseDetail detail = this.expenseDetails.get(position);
      // A null entry is skipped, so a recycled row keeps the texts it showed for its previous
      // item.
      if (detail != null) {
         holder.mTvCategoryName.setText(detail.getExpenseCategoryName());
         holder.mTvExpenseAmount.setText(AppUtils.formatDecimal(detail.getAmount()));
      }

   }

   @Override
   public MultipleExpenseDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MultipleExpenseDetailAdapter.ViewHolder(this.inflater.inflate(R.layout.adapter_multiple_expense_item, parent, false));
   }

   public class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.ivRemoveItem)
      public ImageView mIvRemoveItem;
      @BindView(R.id.tvCategoryName)
      public CustomTextView mTvCategoryName;
      @BindView(R.id.tvExpenseAmount)
      public CustomTextView mTvExpenseAmount;

      public ViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }

      @OnClick({R.id.ivRemoveItem})
      public void onClickRemove() {
         // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while the row is being
         // removed or is not yet laid out, and that value is passed to the listener as it is.
         MultipleExpenseDetailAdapter.getRemoveListener(MultipleExpenseDetailAdapter.this).onItemRemove(this.getAdapterPosition());
      }
   }

   public interface RemoveListener {
      void onItemRemove(int position);
   }
}
