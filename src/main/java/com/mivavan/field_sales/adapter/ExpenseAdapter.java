/*
 * Shows expense entries as rows of one stacked card and routes taps to an ExpenseActionListener
 * according to two adapter-wide flags read at bind time. With selectMode on, rows show a checkbox
 * that toggles each Expense's selected flag, which getSelectedExpenses, selectAll and deselectAll
 * work on. Otherwise, with deleteMode on, a delete icon opens a confirmation dialog whose confirm
 * button calls onExpenseDelete. With neither flag set, a row tap calls onExpenseClick. bindExpense
 * fills the texts and picks background and outline from the row's position and the list size. The
 * adapter never removes items itself.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.view.ViewCompat;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.Expense;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.dialog.CustomAlert.AlertActionListener;
import app.dialog.CustomAlert.AlertBuilder;

import java.util.ArrayList;
import java.util.List;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {

    /**
     * Held by reference and may be null, which getItemCount and the bulk selection methods treat
     * as empty. onBindViewHolder reads its size on every bind, so background and outline follow
     * the current count.
     */
    public final List<Expense> expenses;
    public final LayoutInflater inflater;
    public Context context;
    public ExpenseActionListener listener;

    public ExpenseAdapter(Context context, List<Expense> expenses, ExpenseActionListener listener) {
        this.expenses = expenses;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * onExpenseClick comes from a row tap in normal mode and from every checkbox toggle in select
     * mode. onExpenseDelete comes only after the delete dialog is confirmed. The position argument
     * is read with getAdapterPosition at tap time.
     */
    public static interface ExpenseActionListener {
        void onExpenseClick(int position, Expense expense);

        void onExpenseDelete(int position, Expense expense);
    }

    /* ================= DATA ================= */

    public boolean selectMode;
    /**
     * Neither flag triggers a refresh when set, so rows already on screen keep their old mode
     * until they are bound again. selectMode is tested first and wins when both are on.
     */
    public boolean deleteMode;

    public List<Expense> getExpenses() {
        return expenses;
    }

    /**
     * Builds a new list on each call, holding the selected expenses in adapter order. A null or
     * empty list gives an empty result, never null.
     */
    public ArrayList<Expense> getSelectedExpenses() {
        ArrayList<Expense> ret = new ArrayList<>();
        if (expenses != null && !expenses.isEmpty()) {
            for (Expense expense : expenses) {
                if (expense.isSelected()) {
                    ret.add(expense);
                }
            }
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        return expenses != null ? expenses.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_expense_item, parent, false);
        // Uses the same cardElevation dimension that cardOutline uses as its top inset. ViewCompat
        // leaves views unchanged on platforms without elevation.
        ViewCompat.setElevation(view, view.getResources().getDimension(R.dimen.cardElevation));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bindExpense(expenses.get(position), position, expenses.size());
    }

    public final boolean isOutlineSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /* ================= VIEW HOLDER ================= */

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvExpenseTitle)
        public TextView mTvExpenseTitle;

        @BindView(R.id.tvExpenseDate)
        public TextView mTvExpenseDate;

        @BindView(R.id.tvExpenseAmount)
        public TextView mTvExpenseAmount;

        @BindView(R.id.tvExpenseStatus)
        public TextView mTvExpenseStatus;

        @BindView(R.id.tvExpenseCurrencyUnit) public CustomTextView mTvCurrencyUnit;

        @BindView(R.id.tvFuelExpenseKm) public CustomTextView tvFuelExpenseKm;
        @BindView(R.id.tvFuelExpenseType) public CustomTextView tvFuelExpenseType;

        @BindView(R.id.rbSelectReport)
        public AppCompatRadioButton rbSelectReport;

        @BindView(R.id.cbSelectExpense)
        public AppCompatCheckBox cbSelectExpense;

        @BindView(R.id.ivDeleteExpense)
        public AppCompatImageView ivDeleteExpense;

        /**
         * Both are created once per holder in the constructor and stay null below API 21, so
         * applyOutline keeps its version check before using them.
         */
        public ViewOutlineProvider backgroundOutline;
        public ViewOutlineProvider cardOutline;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            if (isOutlineSupported()) {
                int sdk = Build.VERSION.SDK_INT;

                if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                    backgroundOutline = ViewOutlineProvider.BACKGROUND;
                    cardOutline = new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            // The outline rectangle starts cardElevation pixels below the top. For
                            // example, a 4 px elevation on a 100 px row gives a rectangle from y 4
                            // to 100, and the shadow is cast from that shorter shape.
                            final int top = view.getResources().getDimensionPixelSize(R.dimen.cardElevation);
                            outline.setRect(0, top, view.getWidth(), view.getHeight());
                        }
                    };
                }
            } else {
                backgroundOutline = null;
            }
        }

        public void bindExpense(Expense expense, int position, int itemsCount) {

            applyBackground(itemView, position, itemsCount);
            applyOutline(itemView, position, itemsCount);

            // All three tags carry the current expense, and the listeners read it back instead of
            // capturing it, so a recycled holder acts on the item it now shows.
            cbSelectExpense.setTag(expense);
            itemView.setTag(expense);
            ivDeleteExpense.setTag(expense);

            cbSelectExpense.setChecked(expense.isSelected());
            // The stored date is parsed as yyyy-MM-dd and rewritten as dd MMM yyyy, both in the
            // same time zone, so the conversion does not shift the day.
            mTvExpenseDate.setText(DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone,
                    "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone, expense.getExpenseDate()));

            mTvCurrencyUnit.setText(AppUtils.getCurrency());
            mTvExpenseStatus.setText(AppConstants.getExpenseReportStatusLabel(expense.getStatusCode()));

            // A split expense shows the split label and the sum of all its detail amounts, and
            // hides the fuel texts. For example, details of 120.0 and 30.5 display
            // formatDecimal(150.5).
            if (expense.isMultiple()) {
                mTvExpenseTitle.setText(context.getString(R.string.split));

                double amount = 0.0;
                for (ExpenseDetail cat : expense.getDetails()) {
                    amount += cat.getAmount();
                }
                mTvExpenseAmount.setText(AppUtils.formatDecimal(amount));

                tvFuelExpenseKm.setVisibility(View.GONE);
                tvFuelExpenseType.setVisibility(View.GONE);

            } else if (expense.getDetails() != null && !expense.getDetails().isEmpty()) {

                // Otherwise only the first detail is shown, even when the list holds more.
                ExpenseDetail cat = expense.getDetails().get(0);

                mTvExpenseTitle.setText(cat.getExpenseCategoryName());
                mTvExpenseAmount.setText(AppUtils.formatDecimal(cat.getAmount()));

                if (MonefsmApp.getInstance().isEnabled()) {

                    // Fuel distance and source appear only when the app-wide isEnabled flag is on
                    // and the category id is 2. The distance is followed by the distance_unit_km
                    // string and a trailing space.
                    if (cat.getExpenseCategoryId() == 2) {

                        tvFuelExpenseKm.setText(String.format("%s %s ", cat.getTotalDistance(), context.getString(R.string.distance_unit_km)));
                        String fuelType = "";
                        // Fuel source codes 0 to 3 map to fixed labels. Any other code leaves the
                        // label empty while both fuel views are still made visible.
                        switch (expense.getFuelExpenseType()) {
                            case 0:
                                fuelType = "(Expanse)";
                                break;

                            case 1:
                                fuelType = "(Odometer)";
                                break;

                            case 2:
                                fuelType = "(GPS)";
                                break;

                            case 3:
                                fuelType = "(Manual)";
                                break;

                            default:
                                break;
                        }
                        tvFuelExpenseType.setText(fuelType);

                        tvFuelExpenseKm.setVisibility(View.VISIBLE);
                        tvFuelExpenseType.setVisibility(View.VISIBLE);

                    } else {
                        tvFuelExpenseKm.setVisibility(View.GONE);
                        tvFuelExpenseType.setVisibility(View.GONE);
                    }

                }

            } else {
                // With no details, the title and amount are blanked so a recycled row does not
                // keep another expense's values.
                mTvExpenseTitle.setText("");
                mTvExpenseAmount.setText("");
                tvFuelExpenseKm.setVisibility(View.GONE);
                tvFuelExpenseType.setVisibility(View.GONE);
            }

            // In select mode the checkbox and the whole row share one listener, so tapping either
            // toggles the same item.
            if (selectMode) {
                cbSelectExpense.setVisibility(View.VISIBLE);
                rbSelectReport.setVisibility(View.GONE);

                mTvCurrencyUnit.setVisibility(View.VISIBLE);
                mTvExpenseAmount.setVisibility(View.VISIBLE);
                ivDeleteExpense.setVisibility(View.GONE);

                View.OnClickListener clickListener = createSelectListener();
                cbSelectExpense.setOnClickListener(clickListener);
                itemView.setOnClickListener(clickListener);
            } else if (deleteMode) {
                cbSelectExpense.setVisibility(View.GONE);
                rbSelectReport.setVisibility(View.GONE);
                mTvCurrencyUnit.setVisibility(View.VISIBLE);
                mTvExpenseAmount.setVisibility(View.VISIBLE);
                ivDeleteExpense.setVisibility(View.VISIBLE);

                // The dialog gets the position from getAdapterPosition at tap time, not the
                // bind-time position, so moves since the bind are reflected.
                ivDeleteExpense.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        Expense expense = (Expense) v.getTag();
                        if (expense != null)
                            showConfirmDialog(context,
                                    context
                                            .getString(R.string.error_alert),
                                    context.getString(R.string.confirm_msg,
                                            context.getString(R.string.delete_expense)),
                                    getAdapterPosition(), expense);
                    }
                });

            } else {
                ivDeleteExpense.setVisibility(View.GONE);
                cbSelectExpense.setVisibility(View.GONE);
                rbSelectReport.setVisibility(View.GONE);
                mTvCurrencyUnit.setVisibility(View.VISIBLE);
                mTvExpenseAmount.setVisibility(View.VISIBLE);

                rbSelectReport.setVisibility(View.GONE);

                // A normal-mode tap passes the tapped expense and its current adapter position to
                // onExpenseClick. With no listener set, the tap does nothing.
                itemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        Expense expense = (Expense) v.getTag();
                        if (expense != null && listener != null)
                            listener.onExpenseClick(getAdapterPosition(), expense);
                    }
                });
            }

        }

        // ================= BACKGROUND =================

        public final void applyBackground(View v, int position, int total) {
            // && binds tighter than ||, so the bottom drawable goes to a lone row or to the last
            // row of several. With 3 rows, positions 0 and 1 get item_middle and position 2 gets
            // item_bottom. With 1 row, position 0 gets item_bottom.
            int drawableRes = (total == 1 || position != 0 && position == total - 1)
                    ? R.drawable.item_bottom
                    : R.drawable.item_middle;

            v.setBackground(
                    androidx.core.content.ContextCompat.getDrawable(
                            v.getContext(),
                            drawableRes));
        }

        public final void applyOutline(View v, int position, int total) {
            int sdk = Build.VERSION.SDK_INT;

            if (!isOutlineSupported())
                return;

            // The first row, or a lone row, uses the background's own outline. Every later row
            // uses the top-inset cardOutline.
            if (total == 1 || position == 0) {
                if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                    v.setOutlineProvider(backgroundOutline);
                }
            } else {
                if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                    v.setOutlineProvider(cardOutline);
                }
            }
        }

        public final View.OnClickListener createSelectListener() {
            return new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Expense tempItem = (Expense) v.getTag();
                    // A checkbox tap has already toggled the box, so its state is copied. A row
                    // tap finds the row's checkbox and flips both the box and the flag.
                    if (v instanceof AppCompatCheckBox) {
                        if (((AppCompatCheckBox) v).isChecked()) {
                            tempItem.setSelected(true);
                        } else {
                            tempItem.setSelected(false);
                        }
                    } else {
                        AppCompatCheckBox cb = v.findViewById(R.id.cbSelectExpense);
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                            tempItem.setSelected(false);
                        } else {
                            cb.setChecked(true);
                            tempItem.setSelected(true);
                        }
                    }
                    // The same object is written back, and the write is skipped when the holder no
                    // longer has a position. The listener call below reads getAdapterPosition
                    // again and may receive NO_POSITION.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION)
                        expenses.set(pos, tempItem);

                    if (listener != null)
                        listener.onExpenseClick(getAdapterPosition(), tempItem);

                }
            };
        }

    }

    /**
     * Marks every expense selected and rebinds the whole range so visible checkboxes update. A
     * null or empty list changes nothing and sends no notification. The set call puts the same
     * object back at its index.
     */
    public void selectAll() {
        if (expenses != null && !expenses.isEmpty()) {
            for (int i = 0; i < expenses.size(); i++) {
                Expense tempItem = expenses.get(i);
                tempItem.setSelected(true);
                expenses.set(i, expenses.get(i));
            }
            notifyItemRangeChanged(0, expenses.size());
        }
    }

    /**
     * Works like selectAll but clears every flag.
     */
    public void deselectAll() {
        if (expenses != null && !expenses.isEmpty()) {
            for (int i = 0; i < expenses.size(); i++) {
                Expense tempItem = expenses.get(i);
                tempItem.setSelected(false);
                expenses.set(i, expenses.get(i));
            }
            notifyItemRangeChanged(0, expenses.size());
        }
    }

    /* ================= HELPERS ================= */

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Shows an alert with the given title and message and with both positive and negative buttons.
     * Confirming forwards the position and expense captured at the delete tap to onExpenseDelete
     * when a listener is set. Cancelling does nothing.
     */
    public final void showConfirmDialog(Context ctx, String title, String msg,
            final int position, final Expense expense) {
        AlertBuilder builder = new AlertBuilder();
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setShowPositive(true);
        builder.setPositiveText(ctx.getString(R.string.settings_btn_ok));
        builder.setNegativeText(ctx.getString(R.string.label_cancel));
        builder.setShowNegative(true);
        builder.setListener(new AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface d) {
                if (listener != null)
                    listener.onExpenseDelete(position, expense);
            }

            @Override
            public void onCancel(DialogInterface d) {

            }
        });
        builder.build().show(ctx, true);
    }
}
