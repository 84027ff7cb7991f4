/*
 * Shows a list of NoOrder date groups, each with its child NoOrders, through
 * BaseExpandableListAdapter. Group lookups index orders directly, and child lookups go through
 * children, which turns a null child list into an empty one. setOrders replaces the list and
 * refreshes the view. Child rows reuse a shared order-history layout, hide the stockist field,
 * show the reason block and report taps as one flat index across all groups.
 */
package app.noorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NoOrder;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The no-order history by date (NoOrderHistoryFragment): each group is a date header from
 * DatabaseHelper.getNoOrders with its count, its children the no-orders of that date, shown in the
 * order history's row (retailer, time, reason, sent or not). A tap on a row is passed on.
 */
public class NoOrderAdapter extends BaseExpandableListAdapter {

    public interface OrderActionListener {
        /**
         * The position is flattened: it counts the children of every earlier group before the
         * tapped child.
         */
        void onOrderSelected(int position);
    }

    /**
     * getGroupCount treats null as zero groups, so no group or child views are requested then.
     */
    private ArrayList<NoOrder> orders;
    private final LayoutInflater inflater;
    private final OrderActionListener listener;

    public NoOrderAdapter(Context context, ArrayList<NoOrder> orders, OrderActionListener listener) {
        this.orders = orders;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public ArrayList<NoOrder> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<NoOrder> orders) {
        this.orders = orders;
        // Replaces the reference without copying, so later changes to the caller's list show up on
        // the next refresh.
        notifyDataSetChanged();
    }

    private List<NoOrder> children(int groupPosition) {
        List<NoOrder> children = orders.get(groupPosition).getChildItems();
        // Returns a new empty list each time, so a group with null children shows no rows.
        return children != null ? children : new ArrayList<NoOrder>();
    }

    @Override
    public int getGroupCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as IDs, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Every field is set below on each call, so a recycled header shows no stale count.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_sticky_header, parent, false);
        }
        NoOrder header = orders.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.header_detail_title)).setText(header.getCategory());
        ((TextView) convertView.findViewById(R.id.tv_headerTotalCount)).setText(String.valueOf(header.getTotalCount()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_expanded_child, parent, false);
        }
        NoOrder noOrder = children(groupPosition).get(childPosition);
        // Prefers the retailer object's name when it is non-blank after sanitize, and otherwise
        // uses the sanitized retailerName field.
        String retailerName = noOrder.getmRetailer() != null && !StringUtils.sanitize(noOrder.getmRetailer().getName()).isEmpty()
                ? noOrder.getmRetailer().getName() : StringUtils.sanitize(noOrder.getRetailerName());
        ((TextView) convertView.findViewById(R.id.aohCTVOrderId)).setText(String.valueOf(noOrder.getNoOrderNo()));
        ((TextView) convertView.findViewById(R.id.aohCTVRetailerName)).setText(retailerName);
        // The shared layout has a stockist field, which no-order rows always hide.
        convertView.findViewById(R.id.aohCTVStockiestName).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.aohCTVOrderDateTime)).setText(noOrder.getOrderDateTime());
        ((TextView) convertView.findViewById(R.id.tv_orderStatus)).setText(noOrder.getNoOrderTypeName());
        convertView.findViewById(R.id.llNoOrderReason).setVisibility(View.VISIBLE);
        // The remark block is shown only when the sanitized remark is non-empty.
        convertView.findViewById(R.id.llRemark).setVisibility(StringUtils.sanitize(noOrder.getRemark()).isEmpty() ? View.GONE : View.VISIBLE);
        ((AppCompatImageView) convertView.findViewById(R.id.ivOrderStatus))
                .setImageResource(noOrder.isSync() ? R.drawable.ic_att_sent : R.drawable.ic_att_unsent);
        // The listener is set again on every bind, replacing the one on a recycled view, so it
        // captures this row's positions.
        convertView.findViewById(R.id.lnr_onClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = childPosition;
                // Example: groups with 3 and 2 children and a tap on child 1 of group 2 give 3 + 2
                // + 1 = 6.
                for (int i = 0; i < groupPosition; i++) {
                    position += getChildrenCount(i);
                }
                // The listener is called without a null check, so the constructor must be given
                // one.
                listener.onOrderSelected(position);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
