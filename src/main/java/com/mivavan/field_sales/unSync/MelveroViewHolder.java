/*
 * Fills one list row for a Melvero entry and routes its taps to an ItemListener. Name, contact
 * person and contact number are shown, with empty fields hidden. The entry is stored in view tags,
 * so each listener reads it back from the tapped view. A row tap calls onItemSelect, a long press
 * calls onItemClick, the delete icon calls onItemLongClick, and tapping the number dials it.
 * Listeners pass getPosition() read at tap time rather than the position given to bindItem.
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
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.ui.list.ItemViewHolder;
import app.ui.list.ItemListener;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;

public class MelveroViewHolder extends ItemViewHolder<Melvero> {
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_contactperson)
    public TextView tv_contactperson;
    @BindView(R.id.tv_contactnumber)
    public TextView tv_contactnumber;
    @BindView(R.id.tv_collectPayment)
    public CustomTextView tv_collectPayment;
    @BindView(R.id.iv_delete)
    public AppCompatImageView ivDelete;
    @BindView(R.id.view_shadow)
    public View viewShadow;
    @BindView(R.id.view_divider)
    public View viewDivider;
    /**
     * Supplies resources for the contact string and the context for dialing; it is passed in
     * rather than taken from itemView.
     */
    public Context context;

    public MelveroViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public static Context getContext(MelveroViewHolder holder) {
        return holder.context;
    }

    @Override
    public void bindItem(final int position, final Melvero melvero, final ItemListener<Melvero> listener) {
        tv_name.setText(melvero.getName());
        if (!TextUtils.isEmpty(melvero.getContactPerson())){
            tv_contactperson.setVisibility(View.VISIBLE);
            tv_contactperson.setText(melvero.getContactPerson());
        }else {
            // INVISIBLE keeps the line's space so the row height stays the same; an empty number
            // below uses GONE and collapses instead.
            tv_contactperson.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(melvero.getContact())){
            tv_contactnumber.setVisibility(View.VISIBLE);

            // The number is formatted into the contactnumber string resource and passed through
            // CommonUtils.fromHtml before display.
            tv_contactnumber.setText(CommonUtils.fromHtml(context.getString(R.string.contactnumber, melvero.getContact())));
        }else {
            tv_contactnumber.setVisibility(View.GONE);
        }

        tv_collectPayment.setTag(melvero);
        // The collect-payment button is hidden on every row here, though it still gets a tag and a
        // listener.
        tv_collectPayment.setVisibility(View.GONE);

        tv_collectPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelect((Melvero)view.getTag(), getPosition());
            }
        });
        // Storing the raw number in the tag lets the dial handler read it from the tapped view
        // instead of from a captured variable.
        tv_contactnumber.setTag(melvero.getContact());
        tv_contactnumber.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                AppUtils.dialNumber(getContext(MelveroViewHolder.this), (String)view.getTag());
            }
        });
        itemView.setTag(melvero);
        ivDelete.setTag(melvero);

        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                listener.onItemSelect((Melvero)v.getTag(), getPosition());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemClick((Melvero)view.getTag(), getPosition());
                return true;
            }
        });

        ivDelete.setVisibility(View.VISIBLE);

        ivDelete.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                listener.onItemLongClick((Melvero)v.getTag(), getPosition());
            }
        });

        // Android keeps a single long-click listener per view, so this one replaces the one set
        // above; the same holds for the ivDelete click listener below.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemClick((Melvero)view.getTag(), getPosition());
                return true;
            }
        });

        ivDelete.setVisibility(View.VISIBLE);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemLongClick((Melvero)v.getTag(), getPosition());
            }
        });

        // Shadow and divider are exclusive: exactly one of the two shows, chosen by isShowShadow.
        if (melvero.isShowShadow()) {
            viewShadow.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.GONE);
        } else {
            viewShadow.setVisibility(View.GONE);
            viewDivider.setVisibility(View.VISIBLE);
        }
    }
}
