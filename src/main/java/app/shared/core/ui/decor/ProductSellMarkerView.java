package app.shared.core.ui.decor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mivavan.field_sales.R;

/**
 * Box over the selected slice of the product-quantity pie. The entry's data is the summary row
 * (quantity, product name, variant): it shows the name, the variant when there is one, and the
 * quantity.
 */
public class ProductSellMarkerView extends MarkerView {
    public final TextView tvContent;

    public ProductSellMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        StringBuilder text = new StringBuilder();
        // Any other data, or none, leaves only the quantity line.
        if (e.getData() instanceof String[]) {
            String[] row = (String[]) e.getData();
            // row[0] is not shown; the quantity comes from the entry's y value.
            if (row.length > 1 && row[1] != null) text.append(row[1]);
            if (row.length > 2 && !TextUtils.isEmpty(row[2])) text.append(" (").append(row[2]).append(')');
            text.append('\n');
        }
        // Rounded to a whole count: 12.6 shows as 13.
        text.append(Math.round(e.getY()));
        tvContent.setText(text.toString());
        // Called after setText, since super measures and lays out the box for the new text.
        super.refreshContent(e, highlight);
    }
}
