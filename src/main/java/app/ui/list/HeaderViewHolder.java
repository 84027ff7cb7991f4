/*
 * Shows a HeaderItem's text in the R.id.text4 view of the header row. The listener passed to
 * bindItem is not used.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivavan.field_sales.R;

public class HeaderViewHolder extends ItemViewHolder<HeaderItem> {

    public final TextView title;
    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.text4);
    }

    @Override
    public void bindItem(int position, HeaderItem data, ItemListener listener) {
        title.setText(data.getText());
    }
}
