/*
 * Base list row holder whose bindPosition always delegates binding to the subclass's onBindView.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The position argument is not used, so subclasses read their row data elsewhere.
     */
    public void bindPosition(int position) {
        onBindView();
    }

    public abstract void onBindView();
}
