/*
 * Shows a tree of Territories as an expandable list with two row kinds: group rows in
 * CategoryViewHolder and leaf rows in ProductViewHolder. The create overrides inflate
 * adapter_territory_parent or adapter_territory_child, and the bind overrides cast each item to
 * Territories and hand it to the matching holder. Group rows are tinted by nesting depth and
 * restyled when opened or closed. The Select button on either row kind reports its territory and
 * the holder's current position to the single itemSelectListener. That listener is read only when
 * tapped, so it may be set or replaced at any time.
 */
package com.mivavan.field_sales.territories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import app.expand.adapter.TerritoryExpandableAdapter;
import app.expand.holder.BaseGroupViewHolder;
import app.expand.holder.BaseViewHolder;
import app.expand.model.ExpandableItem;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Territories;

import java.util.List;

public class TerritoryAdapter extends TerritoryExpandableAdapter<TerritoryAdapter.CategoryViewHolder, TerritoryAdapter.ProductViewHolder> {

    public final Context context;
    public OnTerritorySelectListener itemSelectListener;

    public TerritoryAdapter(Context context, List<Territories> routeMasters) {
        super(routeMasters);
        this.context = context;
    }

    public static Context getContext(TerritoryAdapter adapter) {
        return adapter.context;
    }

    public static OnTerritorySelectListener getItemSelectListener(TerritoryAdapter adapter) {
        return adapter.itemSelectListener;
    }

    @Override
    public ProductViewHolder createChildViewHolder(ViewGroup childViewGroup) {
        // attachToRoot is false because the list attaches the row itself; the parent is passed
        // only so the XML layout params are kept.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_territory_child, childViewGroup, false);
        return new ProductViewHolder(view);
    }

    @Override
    public TerritoryAdapter.CategoryViewHolder createParentViewHolder(ViewGroup parentViewGroup) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_territory_parent, parentViewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void bindChildViewHolder(ProductViewHolder childViewHolder, int position,
                                    Object childListItem) {
        // Child items are cast to Territories, so any other type throws ClassCastException; a null
        // item is skipped and the recycled row keeps what it showed before.
        final Territories territory = (Territories) childListItem;
        if (territory != null)
            childViewHolder.bindTerritory(territory, position);
    }

    @Override
    public void bindParentViewHolder(TerritoryAdapter.CategoryViewHolder parentViewHolder, int position,
                                     ExpandableItem parentListItem) {
        // Group items must also be Territories for this cast to hold.
        parentViewHolder.bindCategory((Territories) parentListItem, position);
    }

    /* Category View Holder */
    public class CategoryViewHolder extends BaseGroupViewHolder {
        @BindView(R.id.territory_adapter_txt_name) public TextView txtName;
        @BindView(R.id.ivExpandCollapse) public ImageView ivExpandCollapse;
        @BindView(R.id.rlCategory) public RelativeLayout rlCategory;
        @BindView(R.id.territory_btn_select) public TextView territorySelect;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // TerritoryAdapter$CategoryViewHolder_ViewBinding; they stay null until this returns.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onExpandChanged(boolean isExpanded) {
            super.onExpandChanged(isExpanded);

            RotateAnimation rotate;
            // Both branches spin the arrow back to 0 relative to its current rotation: from 180
            // when opening and from -180 when closing, so the two turns run in opposite
            // directions. The 0.5 pivots turn it around its own centre.
            if (isExpanded) {
                rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            else {
                rotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            rotate.setDuration(200);
            // fillAfter keeps the last frame of the 200 ms animation applied after it ends instead
            // of snapping back.
            rotate.setFillAfter(true);
            ivExpandCollapse.startAnimation(rotate);
        }


        /**
         * Below the top level, or when expanded, the row is tinted by level color with white text; a
         * collapsed top-level row falls back to white with black text and a grey plus.
         */
        @Override
        @SuppressLint("NewApi")
        public void onExpandStateChanged(boolean isExpanded) {
            super.onExpandStateChanged(isExpanded);
            // These styles mirror the ones in bindCategory, so a change to one branch needs the
            // same change there.
            if (getIndentation() > 0 || isExpanded){
                territorySelect.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_border_select_territory));
                territorySelect.setTextColor(context.getResources().getColorStateList(R.color.territory_text_tint));
                rlCategory.setBackgroundColor(getLevelColor());
                txtName.setTextColor(Color.WHITE);
                if (isExpanded) {
                    ivExpandCollapse.setImageResource(R.drawable.ic_remove_minwhite);
                    // The minus icon is also rotated 180 degrees here; bindCategory sets the icon
                    // but leaves rotation as it was.
                    ivExpandCollapse.setRotation(180f);
                } else {
                    ivExpandCollapse.setImageResource(R.drawable.ic_plus_add_white);
                    ivExpandCollapse.setRotation(0);
                }
            }else {
                territorySelect.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_border_add_qty));
                territorySelect.setTextColor(context.getResources().getColorStateList(R.color.territory_textcolor_state));
                ivExpandCollapse.setImageResource(R.drawable.ic_plus_add_grey);
                ivExpandCollapse.setRotation(0);
                rlCategory.setBackgroundColor(Color.WHITE);
                txtName.setTextColor(Color.BLACK);
            }

        }

        public void bindCategory(final Territories category, final int position) {
            // Styling is chosen again at bind time from depth and isExpanded(), because a recycled
            // holder may still carry another row's colours; the cases are indented, top-level open
            // and top-level closed.
            if (getIndentation() > 0) {
                territorySelect.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_border_select_territory));
                territorySelect.setTextColor(context.getResources().getColorStateList(R.color.territory_text_tint));
                if (isExpanded())
                    ivExpandCollapse.setImageResource(R.drawable.ic_remove_minwhite);
                else
                    ivExpandCollapse.setImageResource(R.drawable.ic_plus_add_white);
                rlCategory.setBackgroundColor(getLevelColor());
                txtName.setTextColor(Color.WHITE);
            } else {
                if (isExpanded()){
                    territorySelect.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_border_select_territory));
                    territorySelect.setTextColor(context.getResources().getColorStateList(R.color.territory_text_tint));
                    ivExpandCollapse.setImageResource(R.drawable.ic_remove_minwhite);
                    rlCategory.setBackgroundColor(getLevelColor());
                    txtName.setTextColor(Color.WHITE);
                } else {
                    territorySelect.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_border_add_qty));
                    territorySelect.setTextColor(context.getResources().getColorStateList(R.color.territory_textcolor_state));
                    ivExpandCollapse.setImageResource(R.drawable.ic_plus_add_grey);
                    rlCategory.setBackgroundColor(Color.WHITE);
                    txtName.setTextColor(Color.BLACK);
                }
            }

            // The tag holds the bound position; the Select listener below ignores it and calls
            // getPosition() at tap time instead.
            itemView.setTag(position);
            txtName.setText(category.getTerritoryName());
            // Selected state is what makes a marquee-ellipsized TextView scroll its text.
            txtName.setSelected(true);
            territorySelect.setText(R.string.lbl_select);
            // A fresh listener replaces the previous one on every bind, so the captured category
            // matches the row shown.
            territorySelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null)
                        itemSelectListener.onTerritorySelected(getPosition(), category);
                }
            });
        }

        /**
         * Example: indentation 2 gives rgb(75, 167, 180). Color.rgb keeps only the low 8 bits of each
         * channel, so from indentation 5 blue passes 255 and wraps.
         */
        public final int getLevelColor() {
            // Top-level rows use a fixed dark tone; deeper rows brighten linearly per level, e.g.
            // indentation 1 gives rgb(67, 147, 155).
            if (getIndentation() == 0) {
                int r = 51;
                int g = 91;
                int b = 90;
                return Color.rgb(r, g, b);
            } else {
                // The channels are not clamped; blue reaches exactly 255 at indentation 5.
                int r = 59 + (8 * getIndentation());
                int g = 127 + (20 * getIndentation());
                int b = 130 + (25 * getIndentation());
                return Color.rgb(r, g, b);
            }
        }
    }

    /* Child View Holder */
    public class ProductViewHolder extends BaseViewHolder {
        @BindView(R.id.territory_name) public TextView productName;
        @BindView(R.id.territory_btn_select) public TextView territorySelect;

        public ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTerritory(final Territories territory, final int position) {
            itemView.setTag(position);
            // Child rows have no depth-based styling; only the name, label and Select listener
            // change per bind.
            productName.setText(territory.getTerritoryName());
            territorySelect.setText(R.string.lbl_select);
            territorySelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up when tapped, so a row bound before
                    // setItemSelectListener still reports once a listener is set.
                    if (itemSelectListener != null) {
                        itemSelectListener.onTerritorySelected(getPosition(), territory);
                    }
                }
            });
        }
    }


    /**
     * Replaces any earlier listener; passing null silences Select taps on all rows.
     */
    public void setItemSelectListener(OnTerritorySelectListener itemSelectListener){
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnTerritorySelectListener {
        /**
         * Receives the holder position read at tap time and the Territories item captured when the
         * row was bound.
         */
        void onTerritorySelected(int adapterPosition, Territories territory);
    }

}
