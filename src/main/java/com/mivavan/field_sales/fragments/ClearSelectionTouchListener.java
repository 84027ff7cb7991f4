/*
 * Lets the user clear an optional retailer option by tapping the close icon at the end of its edit
 * text. It reads the edit text, field, options and holder from the RetailerOptionSelectListener
 * that installed it. On a hit it undoes that listener's work: it clears the text, restores the
 * arrow icon, unselects the option, sets the field value to null and moves focus to the holder's
 * focus layout.
 */
package com.mivavan.field_sales.fragments;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;

public class ClearSelectionTouchListener implements View.OnTouchListener {

    public final RetailerOptionSelectListener listener;
    /**
     * Index into the listener's options of the option this touch can unselect.
     */
    public final int position;


    public ClearSelectionTouchListener(RetailerOptionSelectListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event is tested. Down and move events return false and reach the
        // view's normal handling.
        if ((event.getAction() == MotionEvent.ACTION_UP)) {
            // Only a touch on the clear icon resets the selection
            if ((event.getRawX() >= (listener.editText.getRight() - listener.editText.getCompoundDrawables()[AddRetailerFragment.getDrawableRightIndex(listener.holder.fragment)].getBounds().width()))) {
                listener.editText.getText().clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    listener.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, listener.holder.fragment.getResources().getDrawable(R.drawable.ic_arrow_down), null);
                }
                // Removes itself, so later taps act as a plain picker until a new selection
                // installs another listener.
                listener.editText.setOnTouchListener(null);

                ((RetailerFieldOptions) listener.options.get(position)).setSelected(false);
                AddRetailerFragment.getFieldValues(listener.holder.fragment).put(listener.field.getId(), null);
                AddRetailerFragment.getViewHolder(listener.holder.fragment).llLayoutFocus.setFocusable(true);
                AddRetailerFragment.getViewHolder(listener.holder.fragment).llLayoutFocus.setFocusableInTouchMode(true);
                AddRetailerFragment.getViewHolder(listener.holder.fragment).llLayoutFocus.requestFocus();

                // Returning true consumes the up event, so the view's own touch and click handling
                // never see it.
                return true;
            }
        }
        return false;
    }

}
