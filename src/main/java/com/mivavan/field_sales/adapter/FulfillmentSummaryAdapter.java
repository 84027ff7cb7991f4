/*
 * Lists fulfillment lines in a RecyclerView, one row per FulfillmentDetail, showing the product
 * name, variant and the total, partially delivered and remaining quantities. Tapping the name
 * opens product info for that product id through Navigator. Tapping the quantity field passes the
 * row position to the listener, but only while the row's remaining quantity is not zero.
 * onBindViewHolder stores the detail as the quantity view's tag, and the holder's click handler
 * reads it back to make that check.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;

import app.nav.Navigator;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;

import java.util.List;

/**
 * Adapter for creating fulfillment summary list
 */
public class FulfillmentSummaryAdapter extends RecyclerView.Adapter<FulfillmentSummaryAdapter.ViewHolder> {

    public final List<FulfillmentDetail> details;
    public final Context context;
    public OnSummaryClickListener listener;

    public interface OnSummaryClickListener
    {
        public void onQuantityClick(int position);

    }

    /**
     * The details list is kept as given, not copied, and a null list gives 0 rows.
     */
    public FulfillmentSummaryAdapter(Context context, List<FulfillmentDetail>details, OnSummaryClickListener listener)
    {
        this.context = context;
        this.details = details;
        this.listener = listener;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FulfillmentDetail detail = details.get(position);
        CommonUtils.setTextWithInfoIcon(context, detail.getProductName(), holder.mTVProductName);
        // A new listener is made on each bind so it captures this row's detail, and a recycled row
        // never opens the previous product.
        holder.mTVProductName.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("selectedproductid", detail.getProductId());
                      Navigator.openProductInfo(context, bundle);
            }
        });
        holder.mTVProductVariant.setText(detail.getProductVariant());
        holder.itemView.setTag(holder.itemView.getId(), position);
        holder.mTVProductQty.setTag(detail);

        // The quantity field is hidden and disabled only when the remaining quantity is exactly 0,
        // for example total 10 with 10 delivered. Any other value, including a negative one, keeps
        // it shown and clickable.
        if(detail.getRemainQuantity() != 0){
            holder.mTVProductQty.setEnabled(true);
            holder.mTVProductQty.setClickable(true);
            holder.mTVProductQty.setVisibility(View.VISIBLE);

        } else {
            holder.mTVProductQty.setEnabled(false);
            holder.mTVProductQty.setClickable(false);
            holder.mTVProductQty.setVisibility(View.GONE);

        }
        holder.mTVPartiallyDeliverQty.setText(String.valueOf(detail.getPartiallyDeliverQuantity()));
        holder.mTVTotalQty.setText(String.valueOf(detail.getTotalQuantity()));
        holder.mTVRemainingQty.setText(String.valueOf(detail.getRemainQuantity()));
        // A quantity of 0 shows the lbl_qty label instead of the digit 0.
        if(detail.getQuantity() == 0)
            holder.mTVProductQty.setText(context.getString(R.string.lbl_qty));
        else
            holder.mTVProductQty.setText(String.valueOf(detail.getQuantity()));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_fulfillment_summary, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.afsCTVProductQty)
        public TextView mTVProductQty;
        @BindView(R.id.afsCTVProductName)
        public TextView mTVProductName;
        @BindView(R.id.afsCTVProductVariant)
        public TextView mTVProductVariant;
        @BindView(R.id.afsCTVRemainingQty)
        public TextView mTVRemainingQty;
        @BindView(R.id.afsCTVPartiallyDeliverQty)
        public TextView mTVPartiallyDeliverQty;
        @BindView(R.id.afsCTVTotalQty)
        public TextView mTVTotalQty;
        
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is set once, when the holder is created, and still serves every row
            // bound later because it reads the detail from the view's tag.
            mTVProductQty.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.afsCTVProductQty:
                    FulfillmentDetail details = (FulfillmentDetail) v.getTag();
                    if(details != null) {
                        // Remaining quantity is checked again at click time, so a click that
                        // arrives while it is 0 is ignored.
                        if (details.getRemainQuantity() != 0) {
                                if (listener != null)
                                     listener.onQuantityClick(getAdapterPosition());
                                }

                            }

                    break;
                default:
                    break;
            }
        }
    }
}
