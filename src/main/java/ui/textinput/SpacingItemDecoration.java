package ui.textinput;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;

/**
 * Even gap between the rows of a vertical list: R.dimen.dim5 below every row and above the first.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.dim5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first row gets a top gap, so the gap between rows is one spacing, not two. If
        // the position is NO_POSITION (-1), as during removal, only the bottom gap applies.
        outRect.top = position == 0 ? spacing : 0;
        outRect.bottom = spacing;
    }
}
