package app.ui.list2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Type for the class that holds a view.
 */
public interface HolderType<VH extends RecyclerView.ViewHolder> {
}
