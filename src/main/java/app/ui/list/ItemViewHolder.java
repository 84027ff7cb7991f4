/*
 * Base row holder; ItemAdapter calls bindItem on each bind to fill the row from one item and hand
 * it the listener.
 */
package app.ui.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindItem(int position, T data, ItemListener<T> listener);
}
