package app.expand.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the app's lists (plain rows of the expandable lists, product and territory rows).
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Common base type for the app's row holders; it adds no state.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
