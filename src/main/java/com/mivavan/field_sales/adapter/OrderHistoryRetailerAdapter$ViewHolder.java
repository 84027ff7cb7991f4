/*
 * Row holder for the retailer order history list, with the same eight row views as the other order
 * history holder but typed as plain TextView. Its fields are filled by
 * OrderHistoryRetailerAdapter$ViewHolder_ViewBinding, not in its own constructor.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivavan.field_sales.R;

public class OrderHistoryRetailerAdapter$ViewHolder extends RecyclerView.ViewHolder {
   @BindView(R.id.ivOrderStatus)
   public AppCompatImageView ivOrderStatus;
   @BindView(R.id.llNoOrderReason)
   public LinearLayout llNoOrderReason;
   @BindView(R.id.llRemark)
   public LinearLayout llRemark;
   @BindView(R.id.aohCTVOrderId)
   public TextView tv_orderId;
   @BindView(R.id.tv_orderStatus)
   public TextView tv_orderStatus;
   @BindView(R.id.aohCTVOrderDateTime)
   public TextView txtOrderDateTime;
   @BindView(R.id.aohCTVRetailerName)
   public TextView txtRetailerName;
   @BindView(R.id.aohCTVStockiestName)
   public TextView txtStockiestName;

   /**
    * Only passes the row view to the base class; every field stays null until the binding class
    * runs.
    */
   protected OrderHistoryRetailerAdapter$ViewHolder(View itemView) {
      super(itemView);
   }
}
