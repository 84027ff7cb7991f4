/*
 * Fills one list row for a Retailer and routes its taps to an ItemListener. An empty contact
 * person or number is hidden with INVISIBLE, so rows keep one height. The retailer sits in the row
 * and delete-icon tags for the listeners to read back. A row tap calls onItemSelect, a long press
 * onItemClick, the delete icon onItemLongClick, and a tap on the number dials it.
 */
package com.mivavan.field_sales.unSync;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Retailer;

import app.ui.list.ItemViewHolder;
import app.ui.list.ItemListener;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;

/**
 * Retailer View Holder
 */
public class RetailerViewHolder extends ItemViewHolder<Retailer> {
    @BindView(R.id.dailyroute_adapter_txt_name)
    public TextView txtName;
    @BindView(R.id.dailyroute_adapter_txt_contactperson)
    public TextView txtContactPerson;
    @BindView(R.id.dailyroute_adapter_txt_contactnumber)
    public TextView txtContactNumber;
    @BindView(R.id.view_shadow)
    public View viewShadow;
    @BindView(R.id.view_divider)
    public View viewDivider;
    @BindView(R.id.iv_delete)
    public AppCompatImageView ivDelete;
    /**
     * Supplies resources for the contact string and the context for dialing.
     */
    public Context mContext;

    public RetailerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public static Context getContext(RetailerViewHolder holder) {
        return holder.mContext;
    }

    @Override
    public void bindItem(final int position, final Retailer retailer, final ItemListener<Retailer> listener) {
        txtName.setText(retailer.getName());
        if (!TextUtils.isEmpty(retailer.getContactPerson())){
            txtContactPerson.setVisibility(View.VISIBLE);
            txtContactPerson.setText(retailer.getContactPerson());
        }else {
            txtContactPerson.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(retailer.getContact())){
            txtContactNumber.setVisibility(View.VISIBLE);

            txtContactNumber.setText(CommonUtils.fromHtml(mContext.getString(R.string.contactnumber, retailer.getContact())));
        }else {
            txtContactNumber.setVisibility(View.INVISIBLE);
        }

        txtContactNumber.setTag(retailer.getContact());
        // This dial tap goes through a plain OnClickListener rather than DebouncedClickListener.
        txtContactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number comes from the tag set just above, so it matches the retailer
                // currently bound.
                AppUtils.dialNumber(getContext(RetailerViewHolder.this),(String)view.getTag());
            }
        });

        itemView.setTag(retailer);
        ivDelete.setTag(retailer);
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // position is the value captured at bind time and is not read again when tapped.
                listener.onItemSelect((Retailer)v.getTag(), position);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemClick((Retailer)view.getTag(), position);
                // Returning true marks the long press as consumed, so no ordinary click follows
                // it.
                return true;
            }
        });

        // The delete icon is shown on every row.
        ivDelete.setVisibility(View.VISIBLE);

        ivDelete.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                listener.onItemLongClick((Retailer)v.getTag(), position);
            }
        });

        // Exactly one of shadow and divider is visible, chosen by the retailer's isShowShadow
        // flag.
        if (retailer.isShowShadow()) {
            viewShadow.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
        } else {
            viewShadow.setVisibility(View.GONE);
            viewDivider.setVisibility(View.VISIBLE);
        }
    }
}
