package com.mivavan.field_sales.spinnerEdittext;

/**
 * Tap on one of the compound drawables of a CustomDrawableCLickEventEditText.
 */
public interface DrawableClickListener {

    /**
     * These are the sides of the text field where a tapped drawable can sit.
     */
    enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

    void onDrawableClick(DrawablePosition target);
}
