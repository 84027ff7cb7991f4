package app.shared.core.ui.decor;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mivavan.field_sales.R;

import app.util.AppUtils;

/**
 * Box over the selected slice of the order-value pie: the route name (the entry's data) and its
 * order value with the currency.
 */
public class OrdersMarkerView extends MarkerView {
    public final TextView tvContent;

    public OrdersMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String name = e.getData() == null ? "" : String.valueOf(e.getData());
        tvContent.setText(String.format("%s\n%s %s", name, AppUtils.getCurrency(), AppUtils.formatDecimal(e.getY())));
        super.refreshContent(e, highlight);
    }
}
