/*
 * Callbacks that an order list sends to its host: a row click, each row bind with its view and
 * parent, a status change on an order, and a change of the selected position.
 */
package app.nav;

import android.view.View;
import android.view.ViewGroup;

import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;

public interface OrderEventListener {
    void onOrderClicked(Orders orders, int position);

    void onOrderBound(Orders orders, int position, int lastPosition, View view, ViewGroup parent);

    void onStatusChanged(Orders orders, OrderStatus orderStatus);

    void onSelectionChanged(int position);


}
