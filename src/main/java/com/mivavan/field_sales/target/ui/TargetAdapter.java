/*
 * Feeds a RecyclerView with one row per sales target, showing its total, the amount achieved and
 * its name, with previous and next arrows for stepping through the list. onBindViewHolder writes
 * the row's text and stores the adapter position as the tag of both arrows. The holder's click
 * handler reads that tag back and asks the RecyclerView passed to the constructor to scroll one
 * row back or forward. Arrows are hidden on the first and last rows, so on a freshly bound row
 * each visible arrow points at a row that exists.
 */
package com.mivavan.field_sales.target.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Targets;

import app.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class TargetAdapter extends RecyclerView.Adapter<TargetAdapter.TargetViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    public List<Targets> targetList;
    public RecyclerView recyclerView;

    public TargetAdapter(Context context, List<Targets> targetList, RecyclerView recyclerView) {
        this.targetList = targetList;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(TargetAdapter.TargetViewHolder holder, int position) {
        Targets targets = targetList.get(position);
        if (targets != null) {
            BigDecimal mxprice = null, mtotal = null;
            mxprice = new BigDecimal(targets.getTotalTarget());
            mtotal = new BigDecimal(targets.getAchieved());
            // US symbols force a dot as decimal separator whatever the device locale, and the
            // pattern keeps exactly two decimals with no grouping, e.g. 1234.5 becomes 1234.50 and
            // 0 becomes 0.00.
            DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
            String maxPrice = df.format(mxprice);
            String total = df.format(mtotal);

            holder.ftdTvTargetTotal.setText(String.format("%s", StringUtils.sanitize(maxPrice)));
            holder.ftdTvTargetAchieved.setText(String.format("%s", StringUtils.sanitize(total)));
            holder.mFtdTvTargetType.setText(StringUtils.sanitize(targets.getName()));

            // Re-tagged on every bind because holders are recycled; onClick reads this position to
            // pick the scroll target.
            holder.mFtdIVPrevious.setTag(position);
            holder.mFtdIVNext.setTag(position);

            if (position == 0) {
//                hide previous on the first item
                holder.mFtdIVPrevious.setVisibility(View.GONE);
            } else {
                holder.mFtdIVPrevious.setVisibility(View.VISIBLE);
            }

            // A one-item list hits both this and the position 0 case, so neither arrow shows.
            if (position == targetList.size() - 1) {
//                hide next on the last item
                holder.mFtdIVNext.setVisibility(View.GONE);
            } else {
                holder.mFtdIVNext.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public TargetAdapter.TargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_target_dashboard, parent, false);
        return new TargetViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return targetList != null ? targetList.size() : 0;
    }

    /**
     * Inner rather than static so onClick can reach the adapter's recyclerView.
     */
    public class TargetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ftdTvTargetTotal)
        public AutofitTextView ftdTvTargetTotal;

        @BindView(R.id.ftdTvTargetAchieved)
        public AutofitTextView ftdTvTargetAchieved;

        @BindView(R.id.ftdIVPrevious)
        public ImageView mFtdIVPrevious;

        @BindView(R.id.ftdIVNext)
        public ImageView mFtdIVNext;

        @BindView(R.id.ftdTvTargetType)
        public TextView mFtdTvTargetType;

        public TargetViewHolder(View view) {
            super(view);
            // Must run before the listeners are set, since it is what fills the bound view fields.
            ButterKnife.bind(this, view);
            mFtdIVPrevious.setOnClickListener(this);
            mFtdIVNext.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ftdIVNext:
                    // The tag is the Integer stored in onBindViewHolder; from position 2, next
                    // scrolls to row 3.
                    int position = (int) view.getTag();
                    if (position != -1) {
                        recyclerView.scrollToPosition(position + 1);
                    }
                    break;

                case R.id.ftdIVPrevious:
                    int position1 = (int) view.getTag();
                    if (position1 != -1) {
                        recyclerView.scrollToPosition(position1 - 1);
                    }
            }
        }
    }
}
