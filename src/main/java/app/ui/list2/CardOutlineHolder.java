/*
 * Row holder that picks a background drawable and an outline provider from the row's position
 * among all rows. The outlines are built once in the constructor and are applied only on API 21
 * and up, where the view outline APIs exist.
 */
package app.ui.list2;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;

public class CardOutlineHolder extends RecyclerView.ViewHolder {

    public ViewOutlineProvider backgroundOutline;
    public ViewOutlineProvider cardOutline;

    public CardOutlineHolder(View itemView) {
        super(itemView);
        setupOutlines();
    }

    public void setItemBackground(View itemView, int position, int itemCount) {
        int id = R.drawable.item_middle;

        // Example: with 1 row it gets item_middle; with 3 rows, positions 0 and 1 get item_middle
        // and position 2 gets item_bottom.
        if (itemCount != 1) {
            if (position == 0) {
                id = R.drawable.item_middle;
            } else if (position == itemCount - 1) {
                id = R.drawable.item_bottom;
            }
        }
        itemView.setBackground(androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), id));
    }

    public void applyOutline(View itemView, int position, int itemCount) {
        if (!supportsOutline()) {
            return;
        }

        // A single row or the first row is outlined by its background's shape; every later row
        // uses the card outline.
        if (itemCount == 1 || position == 0) {
            itemView.setOutlineProvider(backgroundOutline);
        } else {
            itemView.setOutlineProvider(cardOutline);
        }
    }

    public final boolean supportsOutline() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void setupOutlines() {
        if (supportsOutline()) {

            backgroundOutline = ViewOutlineProvider.BACKGROUND;
            cardOutline = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Start the outline below the card elevation
                    outline.setRect(0, view.getResources().getDimensionPixelSize(R.dimen.cardElevation), view.getWidth(), view.getHeight());
                }
            };

        } else {
            // cardOutline also stays null here; applyOutline returns early on these versions, so
            // neither field is read.
            backgroundOutline = null;
        }
    }
}
