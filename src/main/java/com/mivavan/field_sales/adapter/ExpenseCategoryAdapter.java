/*
 * Shows expense categories in a RecyclerView and reports taps by adapter position. Rows are
 * inflated from item_expense_category with card elevation, and bind passes each row's position and
 * the total count to the CardOutlineHolder background and outline methods. Selection is not stored
 * here: bind copies each ExpenseCategory's selected flag onto the row view, and the listener gets
 * only the position, so the caller has to update the list and refresh it.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;

import app.ui.list2.CardOutlineHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for category list
 */

public class ExpenseCategoryAdapter extends RecyclerView.Adapter<ExpenseCategoryAdapter.ViewHolder> {

    public OnCategoryClickListener listener;

    public final LayoutInflater inflater;
    /**
     * Starts empty. The three-argument constructor copies the given items into this list rather
     * than keeping the caller's list, and a null list there throws NullPointerException.
     */
    public List<ExpenseCategory> categories = new ArrayList<>();

    public interface OnCategoryClickListener
    {
        public void onCategoryClick(int position);

    }

    /**
     * Leaves categories empty, so getItemCount is 0 until the field is filled.
     */
    public ExpenseCategoryAdapter(Context context, OnCategoryClickListener listener)
    {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public ExpenseCategoryAdapter(Context context, List<ExpenseCategory>categories, OnCategoryClickListener listener)
    {
        this.categories.addAll(categories);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         holder.bind(categories.get(position), position, categories.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_expense_category, parent, false);
        // Each new row gets the cardElevation dimension as its elevation; ViewCompat makes the
        // call usable on every API level.
        ViewCompat.setElevation(view, view.getResources().getDimension(R.dimen.cardElevation));
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends CardOutlineHolder implements View.OnClickListener {

        @BindView(R.id.iecTvCategoryName)
        public TextView tvCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(ExpenseCategory expenseCategory, int position, int itemCount) {
            setItemBackground(itemView, position, itemCount);
            applyOutline(itemView, position, itemCount);
            tvCategoryName.setText(expenseCategory.getName());
            // The flag is set on both branches, so a recycled row never keeps the previous item's
            // selected state.
            if(expenseCategory.isSelected())
                itemView.setSelected(true);
            else
                itemView.setSelected(false);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    notifyCategoryClick();
                    break;
            }
        }

        public void notifyCategoryClick() {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row that is removed
            // but not yet laid out, and that value is passed on unchanged.
            listener.onCategoryClick(getAdapterPosition());
        }

    }
}
