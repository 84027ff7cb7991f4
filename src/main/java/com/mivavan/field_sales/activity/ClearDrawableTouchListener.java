/*
 * Handles touches on an optional option field. When the finger lifts over the trailing clear icon,
 * it deselects the chosen option, sets that field's entry in the activity's fieldValueMap to null,
 * and clears the text and focus.
 */
package com.mivavan.field_sales.activity;

import android.view.MotionEvent;
import android.view.View;

public class ClearDrawableTouchListener
        // to remove drawable and clear selection
        implements View.OnTouchListener {
    public final RetailerOptionSelectListener parent;
    public final int position;

    public ClearDrawableTouchListener(RetailerOptionSelectListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Compares the raw touch x with the field's right edge minus the icon width. For
            // example, right 700 and icon width 48 give 652, so a lift at x 660 clears the field
            // and one at 600 falls through.
            if (event.getRawX() >= (parent.editText.getRight() - parent.editText.getCompoundDrawables()[parent.activity.compoundDrawableIndex].getBounds().width())) {

                parent.optionList.get(position).setSelected(false);
                parent.activity.fieldValueMap.put(parent.field.getId(), null);
                parent.activity.clearFieldAndFocus(parent.editText, parent.activity.llLayoutFocus);
                // Returning true consumes the lift, so it is not passed on to the view's own touch
                // handling.
                return true;
            }
        }
        return false;
    }
}
