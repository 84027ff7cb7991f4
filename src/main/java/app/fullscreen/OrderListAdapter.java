/*
 * Binds a two-level expandable list of orders. Each element of the orders list is a group header
 * showing a category with total, sent and not-sent counts, and its child item list supplies the
 * order rows. Each child row shows the order id, retailer and melvero names, date, a sent or
 * unsent icon and a status label. Two preference flags and the status list, all read at
 * construction, decide whether a status label is enabled and what tapping it does. A tap either
 * hands the order to the OrderEventListener or opens a popup of statuses, whose choice goes back
 * through the listener when a network is available.
 */
package app.fullscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.PopupMenu;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;

import app.nav.OrderEventListener;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.TypefaceCache;

import java.util.ArrayList;

public class OrderListAdapter extends BaseExpandableListAdapter {
    /**
     * Group elements; each one's getChildItemList() holds the order rows under it. May be null, in
     * which case getGroupCount reports no groups.
     */
    private ArrayList<Orders> orders;
    private final LayoutInflater inflater;
    private final Context context;
    private final OrderEventListener listener;
    /**
     * Set from preferences in the constructor. When true and the app instance is enabled, tapping
     * an enabled status hands the order to the listener instead of opening the menu. When true,
     * the menu also leaves out types 3 and 4 and the two delivered names.
     */
    private boolean statusChangeEnabled = false;
    /**
     * Set from preferences in the constructor; disables status type 3, and when status change is
     * off it narrows the menu for a type-4 order to types 4 and 3.
     */
    private boolean fulfillmentEnabled = false;
    /**
     * Status choices for the popup menu, loaded once in the constructor; when null, showStatusMenu
     * shows nothing.
     */
    private ArrayList<OrderStatus> orderStatuses;

    public ArrayList<Orders> getOrders() {
        return orders;
    }

    /**
     * Replaces the list reference and triggers a rebind; the adapter holds the caller's list
     * itself, so later edits to it appear only after another notify.
     */
    public void setOrders(ArrayList<Orders> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    /**
     * Looked-up views of one child row; getChildView builds a fresh one on each bind and attaches
     * it to the status label as its tag, and updateStatusView takes one back.
     */
    public static class ViewHolder {
        View divider;
        TextView orderIdText;
        TextView retailerName;
        TextView melveroName;
        TextView orderDateTime;
        public TextView statusText;
        LinearLayout clickArea;
        LinearLayout noOrderReasonLayout;
        LinearLayout remarkLayout;
        AppCompatImageView statusIcon;
    }

    /**
     * Child rows live inside each group's getChildItemList, so group and child positions index two
     * levels of the same Orders type.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return orders.get(groupPosition).getChildItemList().get(childPosititon);
    }

    /**
     * Ids are plain positions, matching hasStableIds() returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Fills one order row, reusing convertView when given. Views are looked up again on every call
     * because the holder is not kept on the row. For a non-null order each block sets visibility
     * both ways, so a recycled row shows only the current order's data.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        final Orders order = orders.get(groupPosition).getChildItemList().get(childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_expanded_child, parent, false);
        }
        holder.divider = convertView.findViewById(R.id.childList_divider);

        // Only the last row of the whole list loses its divider; e.g. with 2 groups whose second
        // has 3 children, only group index 1, child index 2 hides it.
        if (groupPosition == orders.size() - 1 && childPosition == orders.get(groupPosition).getChildItemList().size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.orderIdText = (TextView) convertView.findViewById(R.id.aohCTVOrderId);
        holder.retailerName = (TextView) convertView.findViewById(R.id.aohCTVRetailerName);
        holder.melveroName = (TextView) convertView.findViewById(R.id.aohCTVStockiestName);
        holder.orderDateTime = (TextView) convertView.findViewById(R.id.aohCTVOrderDateTime);
        holder.statusText = (TextView) convertView.findViewById(R.id.tv_orderStatus);
        holder.clickArea = (LinearLayout) convertView.findViewById(R.id.lnr_onClick);
        holder.statusIcon = (AppCompatImageView) convertView.findViewById(R.id.ivOrderStatus);
        holder.noOrderReasonLayout = (LinearLayout) convertView.findViewById(R.id.llNoOrderReason);
        holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.llRemark);

        if (order != null) {
            // Builds label, hash sign and id as HTML so the id renders in bold; the
            // no-order-reason and remark blocks are hidden for every non-null order.
            Spanned orderId = CommonUtils.fromHtml(context.getResources().getString(R.string.lbl_order)
                    + " " + context.getResources().getString(R.string.hash) + "<b>"
                    + order.getId() + "</b> ");
            holder.orderIdText.setText(orderId);
            holder.noOrderReasonLayout.setVisibility(View.GONE);
            holder.remarkLayout.setVisibility(View.GONE);
        }

        String retailerName = "";
        if (order != null) {
            // Prefers the nested retailer's name, falls back to the flat retailer name, and hides
            // the view when both are blank after sanitizing.
            if (order.getmRetailer() != null && !StringUtils.sanitize(order.getmRetailer().getName()).equalsIgnoreCase("")) {
                retailerName = order.getmRetailer().getName();
            } else if (!StringUtils.sanitize(order.getRetailerName()).equalsIgnoreCase("")) {
                retailerName = order.getRetailerName();
            }
            if (!StringUtils.sanitize(retailerName).equalsIgnoreCase("")) {
                holder.retailerName.setVisibility(View.VISIBLE);
                holder.retailerName.setText(retailerName);
            } else {
                holder.retailerName.setVisibility(View.GONE);
            }
        }

        String stockiestName = "";
        if (order != null) {
            // Same fallback as the retailer: the nested melvero name first, then the flat
            // melvero name.
            if (order.getmMelvero() != null && !StringUtils.sanitize(order.getmMelvero().getName()).equalsIgnoreCase("")) {
                stockiestName = order.getmMelvero().getName();
            } else if (!StringUtils.sanitize(order.getMelveroName()).equalsIgnoreCase("")) {
                stockiestName = order.getMelveroName();
            }
            if (!StringUtils.sanitize(stockiestName).equalsIgnoreCase("")) {
                holder.melveroName.setVisibility(View.VISIBLE);
                holder.melveroName.setText(stockiestName);
            } else {
                holder.melveroName.setVisibility(View.GONE);
            }
        }

        if (order != null) {
            // The date view is hidden for rows without a date and shown again for rows that have
            // one, so a reused view reflects the current row.
            if (order.getOrderDateTime() != null) {
                holder.orderDateTime.setVisibility(View.VISIBLE);
                holder.orderDateTime.setText(order.getOrderDateTime());
            } else {
                holder.orderDateTime.setVisibility(View.GONE);
            }
        }

        if (order != null) {
            if (!order.isSync()) {
                holder.statusIcon.setImageResource(R.drawable.ic_att_unsent);
            } else {
                holder.statusIcon.setImageResource(R.drawable.ic_att_sent);
            }
        }

        // The label shows only when the status has both a non-blank name and a type; otherwise it
        // is hidden, including when the order has no status.
        if (order != null && order.getOrderStatus() != null) {
            if (!StringUtils.sanitize(order.getOrderStatus().getStatus()).equalsIgnoreCase("")
                    && order.getOrderStatus().getOrderStatusType() != null) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(order.getOrderStatus().getStatus());
                final int statusType = order.getOrderStatus().getOrderStatusType();

                // Type 9 is always disabled, type 3 when either flag is on, and type 4 only when
                // status change is on. E.g. type 3 with both flags off stays enabled at full
                // alpha, and with fulfillment on it is dimmed to 0.5. A disabled view does not
                // deliver clicks, so the listener below runs only for enabled labels.
                if (statusType == 9 ||
                        (((fulfillmentEnabled || statusChangeEnabled) && statusType == 3)
                                || (statusChangeEnabled && statusType == 4))) {
                    holder.statusText.setEnabled(false);
                    holder.statusText.setAlpha(0.5f);

                } else {
                    holder.statusText.setEnabled(true);
                    holder.statusText.setAlpha(1f);
                }
                // Whoever receives the label view, as onOrderBound does, can recover this row's
                // holder through getTag().
                holder.statusText.setTag(holder);
                holder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the app instance is enabled and status change is on, the order goes
                        // to the listener, but only with a network; without one, a dialog is shown
                        // instead. In every other case the status menu opens, filtered by the
                        // flags and this order's type.
                        if (MonefsmApp.getInstance().isEnabled()) {
                            if (statusChangeEnabled) {
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    if (listener != null)
                                        listener.onOrderBound(order, groupPosition, childPosition, view, parent);
                                } else {
                                    showNetworkErrorDialog();
                                }
                            } else {
                                showStatusMenu(view, order, statusType);
                            }
                        } else {
                            showStatusMenu(view, order, statusType);
                        }
                    }
                });
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        } else if (order != null) {
            holder.statusText.setVisibility(View.GONE);
        }

        // Tapping the rest of the row reports the order's app order number as the new selection.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order != null)
                    listener.onSelectionChanged(order.getAppOrderNo());
            }
        });

        return convertView;
    }

    /**
     * Reads the group's child list size; the group must exist in orders.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return orders.get(groupPosition).getChildItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    /**
     * A null list yields an empty adapter instead of an exception.
     */
    @Override
    public int getGroupCount() {
        return (orders != null) ? orders.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    static class HeaderHolder {
        TextView titleView;
        CustomTextView totalCountView;
        TextView sentCountView;
        TextView notSentCountView;
    }

    /**
     * Fills a group header, reusing convertView when given, with the group's category and its
     * total, sent and not-sent counts.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // This local shadows the field: orders here is the single group, while this.orders is the
        // whole list.
        final Orders orders = this.orders.get(groupPosition);
        HeaderHolder holder = new HeaderHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_sticky_header, parent, false);
        }
        holder.titleView = (TextView) convertView.findViewById(R.id.header_detail_title);
        holder.totalCountView = (CustomTextView) convertView.findViewById(R.id.tv_headerTotalCount);
        holder.sentCountView = (TextView) convertView.findViewById(R.id.tv_headerSentCount);
        holder.notSentCountView = (TextView) convertView.findViewById(R.id.tv_headerNotSentCount);

        holder.titleView.setText(this.orders.get(groupPosition).category);
        if (orders != null) {
            holder.titleView.setText(this.orders.get(groupPosition).category);
        } else {
            holder.titleView.setText("");
        }

        TypefaceCache.getInstance().applyRobotoRegular(context, holder.totalCountView,
                "Roboto_Regular.ttf");

        if (orders != null) {
            holder.totalCountView.setText(String.valueOf(orders.getTotalCount()));
            holder.sentCountView.setText(String.valueOf(orders.getTotalSentCount()));
            holder.notSentCountView.setText(String.valueOf(orders.getTotalNotSentCount()));
        }

        return convertView;
    }

    /**
     * Positions serve as ids, so they are not stable across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Initializes the adapter for the given {@link Context context} and list of orders
     *
     * @param context  {@link Context context} object
     * @param orders   list of {@link Orders} to show
     * @param listener {@link OrderEventListener} object
     */
    public OrderListAdapter(Context context, ArrayList<Orders> orders, OrderEventListener
            listener) {

        this.context = context;
        this.orders = orders;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        // Both flags and the status list are read once here, so later preference or status changes
        // take effect only in a new adapter.
        fulfillmentEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOrderFulfillmentEnabled");
        orderStatuses = MonefsmApp.getDataManager().getOrderStatuses();
        statusChangeEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsDistOrderStatusChangeEnable");
    }

    /**
     * Shows the Network error dialog.
     */
    private void showNetworkErrorDialog() {
        // Builds a non-cancelable notice that only its OK button closes; nothing else happens on
        // dismissal.
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context,
                R.style.AlertDialogCustom);
        aDialog.setMessage(context.getResources().getString(R.string.login_error_network_error));

        aDialog.setPositiveButton(context.getResources().getString(R.string.settings_btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        aDialog.setCancelable(false);
        aDialog.show();
    }

    /**
     * Anchors a popup of order statuses on the given view and reports the chosen one through
     * listener.onStatusChanged, provided a network is available at the moment of the click.
     */
    private void showStatusMenu(View view, final Orders order, int statusType) {
        if (orderStatuses != null) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            final ArrayList<OrderStatus> statusArray = new ArrayList<>();
            // With status change on, every typed status is offered except types 3 and 4 and those
            // named Fully Delivered or Partially Delivered in any case.
            if (statusChangeEnabled) {
                for (OrderStatus orderStatus : orderStatuses) {
                    if (orderStatus != null && orderStatus.getOrderStatusType() != null) {
                        // A status with a type but no name is compared as not matching either
                        // delivered name.
                        if (orderStatus.getOrderStatusType() != 4 && orderStatus.getOrderStatusType() != 3 &&
                                (!"Fully Delivered".equalsIgnoreCase(orderStatus.getStatus()) && !"Partially Delivered".equalsIgnoreCase(orderStatus.getStatus())))
                            statusArray.add(orderStatus);
                    }
                }
            } else if (fulfillmentEnabled && statusType == 4) {
                // For a type-4 order with fulfillment on, only types 4 and 3 are offered, in the
                // order they appear in orderStatuses.
                for (OrderStatus orderStatus : orderStatuses) {
                    if (orderStatus != null && orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 4)
                        statusArray.add(orderStatus);
                    if (orderStatus != null && orderStatus.getOrderStatusType() != null && orderStatus.getOrderStatusType() == 3)
                        statusArray.add(orderStatus);
                }
            } else {
                // Otherwise the full list is offered as loaded.
                statusArray.addAll(orderStatuses);
            }

            // Each item's group id is its index in statusArray and its item id is the status id.
            // All items share order value 1, so they keep insertion order; e.g. the third offered
            // status gets group id 2.
            for (int i = 0; i < statusArray.size(); i++) {
                popupMenu.getMenu().add(i, statusArray.get(i).getOrderStatusId(), 1, statusArray.get(i).getStatus());//groupId, itemId, order, title
            }
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Maps the clicked item back to its status through the group id set above,
                        // not the item id.
                        listener.onStatusChanged(order, statusArray.get(item.getGroupId()));
                    } else {
                        showNetworkErrorDialog();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Applies the same enable rule as getChildView to a holder taken from a row; when the label
     * ends up enabled, it opens the status menu anchored on convertView right away.
     */
    public void updateStatusView(View convertView, ViewHolder holder, Orders orders) {
        // The order must have a status with a non-null type, since unboxing a null type throws.
        final int statusType = orders.getOrderStatus().getOrderStatusType();
        if (statusType == 9 ||
                (((fulfillmentEnabled || statusChangeEnabled) && statusType == 3)
                        || (statusChangeEnabled && statusType == 4))) {
            holder.statusText.setEnabled(false);
            holder.statusText.setAlpha(0.5f);

        } else {
            holder.statusText.setEnabled(true);
            holder.statusText.setAlpha(1f);
            showStatusMenu(convertView, orders, statusType);
        }

    }
}
