/*
 * Lists expense reports in a RecyclerView in two modes, chosen by the selectionMode field that
 * setSelectionMode sets. In normal mode a row shows the amount with its currency, and a tap passes
 * the position and the row's ExpenseReport to the listener. In selection mode the amount is hidden
 * and a radio button shows each report's selected flag; createItemClickListener keeps one report
 * selected by toggling the tapped report and clearing the one at selectedPosition. The reports
 * list is changed in place. Each holder also picks a background drawable and, from Lollipop on, an
 * outline provider from its position and the row count.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.ExpenseReport;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;

import java.util.List;

/**
 * Adapter for expense report list
 */

public class ExpenseReportAdapter extends RecyclerView.Adapter<ExpenseReportAdapter.ViewHolder> {

    public OnReportClickListener listener;
    /**
     * Kept as the caller's list, not copied, so selection flags change the caller's objects. A
     * null list gives an item count of 0.
     */
    public final List<ExpenseReport> reports;
    public final LayoutInflater inflater;
    /**
     * Position of the last row tapped in selection mode, or -1 before any tap.
     * createItemClickListener reads it to find the report to unselect, then overwrites it with the
     * tapped position.
     */
    public int selectedPosition = -1;
    public final Context context;
    public boolean selectionMode;

    public interface OnReportClickListener {
        public void onReportClick(int position, ExpenseReport report);

    }

    /**
     * No listener is set here, so normal-mode taps do nothing until setListener is called.
     */
    public ExpenseReportAdapter(Context context, List<ExpenseReport> reports, boolean selectionMode) {
        this.context = context;
        this.reports = reports;
        this.inflater = LayoutInflater.from(context);
    }

    public ExpenseReportAdapter(Context context, List<ExpenseReport> reports, OnReportClickListener listener, boolean selectionMode) {
        this.context = context;
        this.reports = reports;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bind(reports.get(position), position, reports.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_report_item, parent, false);
        ViewCompat.setElevation(view, view.getResources().getDimension(R.dimen.cardElevation));
        return new ViewHolder(view);
    }

    public void setListener(OnReportClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only rows bound after the change see it, because bind reads the flag to choose visibility
     * and click handling. The caller has to refresh the list after changing it.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        return reports != null ? reports.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvExpenseTitle)
        public TextView mTvExpenseTitle;
        @BindView(R.id.tvExpenseCurrencyUnit)
        public CustomTextView mTvCurrencyUnit;
        @BindView(R.id.tvExpenseDate)
        public TextView mTvExpenseDate;
        @BindView(R.id.tvExpenseAmount)
        public TextView mTvExpenseAmount;
        @BindView(R.id.tvExpenseStatus)
        public TextView mTvExpenseStatus;
        @BindView(R.id.rbSelectReport)
        public AppCompatRadioButton rbSelectReport;
        @BindView(R.id.cbSelectExpense)
        public AppCompatCheckBox cbSelectExpense;
        @BindView(R.id.aohCTVReportId)
        public CustomTextView tvReportId;

        public ViewOutlineProvider backgroundOutline;
        public ViewOutlineProvider roundOutline;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both checks test the same API level, so from Lollipop on both providers are built,
            // and below it both stay null.
            if (canUseOutline()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    backgroundOutline = ViewOutlineProvider.BACKGROUND;
                    // The rectangle starts cardElevation pixels below the top edge. For example,
                    // with a 4 px elevation on a 100 px high row the outline spans y 4 to 100.
                    roundOutline = new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            int top = view.getResources().getDimensionPixelSize(R.dimen.cardElevation);
                            outline.setRect(0, top, view.getWidth(), view.getHeight());
                        }
                    };
                }
            } else {
                backgroundOutline = null;
            }
        }

        public void bind(ExpenseReport report, int position, int itemCount) {
            setItemBackground(itemView, position, itemCount);
            setItemOutline(itemView, position, itemCount);

            Spanned spannedText = CommonUtils.fromHtml(context.getString(R.string.report) + " " +
                    context.getString(R.string.hash) + "<b>" + report.getExpenseReportId() + "</b> ");
            tvReportId.setVisibility(View.VISIBLE);
            tvReportId.setText(spannedText);

            // Dates arrive as UTC yyyy-MM-dd and are shown in UTC as dd MMM, yyyy, so the day stays
            // the same in every zone.
            String startDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM, yyyy", AppConstants.TimeZones.utcTimeZone, report.getStartDate());
            String endDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM, yyyy", AppConstants.TimeZones.utcTimeZone, report.getEndDate());

            CharSequence rangeSpannable = DateTimeUtils.buildRangeSpannable(context, startDate, endDate, R.color.text_golden);
            mTvExpenseDate.setText(rangeSpannable);

            mTvCurrencyUnit.setText(AppUtils.getCurrency());
            mTvExpenseTitle.setText(report.getName());
            mTvExpenseStatus.setText(AppConstants.getExpenseStatusLabel(report.getStatusCode()));
            mTvExpenseAmount.setText(String.format("%s", AppUtils.formatDecimal(report.getAmount())));

            rbSelectReport.setChecked(report.isSelected());
            // The report is stored as a tag on both the radio button and the row, because the
            // click listeners read it back from whichever view was clicked.
            rbSelectReport.setTag(report);
            itemView.setTag(report);

            // Visibility is set in both branches so a recycled row never keeps the other mode's
            // controls. The expense check box is hidden in both modes.
            if (selectionMode) {
                rbSelectReport.setVisibility(View.VISIBLE);
                mTvCurrencyUnit.setVisibility(View.GONE);
                mTvExpenseAmount.setVisibility(View.GONE);
                cbSelectExpense.setVisibility(View.GONE);
                View.OnClickListener itemClickListener = createItemClickListener(position);
                rbSelectReport.setOnClickListener(itemClickListener);
                itemView.setOnClickListener(itemClickListener);
            } else {
                mTvCurrencyUnit.setVisibility(View.VISIBLE);
                mTvExpenseAmount.setVisibility(View.VISIBLE);
                rbSelectReport.setVisibility(View.GONE);
                cbSelectExpense.setVisibility(View.GONE);
                // The listener captures position when the row is bound but reads the report from
                // the tag and the listener field at click time. So setListener also affects rows
                // that are already bound.
                itemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        ExpenseReport report = (ExpenseReport) v.getTag();
                        if (report != null) {
                            if (listener != null) {
                                listener.onReportClick(position, report);
                            }
                        }
                    }
                });
            }

        }

        /**
         * Every row gets item_middle except a lone row or the last of several, which get
         * item_bottom. With 3 rows, positions 0 and 1 get item_middle and 2 gets item_bottom.
         * Because && binds tighter than ||, position != 0 only guards the last-row test.
         */
        public final void setItemBackground(View view, int position, int itemCount) {
            int backgroundId = R.drawable.item_middle;
            if (itemCount == 1 || position != 0 && position == itemCount - 1) {
                backgroundId = R.drawable.item_bottom;
            }
            Drawable background = ContextCompat.getDrawable(view.getContext(), backgroundId);
            view.setBackground(background);
        }

        /**
         * The first row, or a lone row, uses its background's own outline; every later row uses
         * roundOutline. Below Lollipop it returns and sets nothing.
         */
        public final void setItemOutline(View itemView, int position, int itemCount) {
            int sdk = Build.VERSION.SDK_INT;
            if (!canUseOutline()) {
                return;
            }
            if (itemCount == 1 || position == 0) {
                if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                    itemView.setOutlineProvider(backgroundOutline);
                }
            } else {
                if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                    itemView.setOutlineProvider(roundOutline);
                }
            }
        }
    }

    /**
     * A tap on a row other than selectedPosition flips that report's flag, writes it back to the
     * list and tells the listener. Any row selected before is then unselected and rebound. A
     * repeat tap on the selected row changes nothing. Example with row 0 selected: tapping row 2
     * selects report 2, notifies the listener, clears report 0, refreshes row 0 and sets
     * selectedPosition to 2.
     */
    public final View.OnClickListener createItemClickListener(final int position) {
        return new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                if (position != selectedPosition) {

                    ExpenseReport report = (ExpenseReport) v.getTag();
                    // A radio button has already toggled itself when its click listener runs, so
                    // its new state is copied into the report. A row tap instead flips the radio
                    // button and the report together.
                    if (v instanceof AppCompatRadioButton)
                    {
                        if (((AppCompatRadioButton) v).isChecked()) {
                            report.setSelected(true);
                        } else {
                            report.setSelected(false);
                        }
                    } else {
                        AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) v.findViewById(R.id.rbSelectReport);
                        if (appCompatRadioButton.isChecked()) {
                            appCompatRadioButton.setChecked(false);
                            report.setSelected(false);
                        } else {
                            appCompatRadioButton.setChecked(true);
                            report.setSelected(true);
                        }
                    }

                    reports.set(position, report);

                    if (listener != null) {
                        listener.onReportClick(position, report);
                    }
                }

                if (selectedPosition != -1 && selectedPosition != position) {
                    ExpenseReport report = reports.get(selectedPosition);
                    if (report != null) {
                        report.setSelected(false);
                    }
                    reports.set(selectedPosition, report);
                    // RecyclerView rebinds the old row, and bind then unchecks its radio button
                    // from the cleared flag.
                    notifyItemChanged(selectedPosition, report);
                }

                selectedPosition = position;
            }
        };
    }

    /**
     * True from Lollipop (API 21) on, the level that added ViewOutlineProvider.
     */
    public final boolean canUseOutline() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
