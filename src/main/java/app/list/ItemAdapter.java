/*
 * Declares a generic RecyclerView adapter base that adds no behavior of its own.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapter<Type extends RecyclerView.ViewHolder, Data> extends RecyclerView.Adapter<Type> {
}
