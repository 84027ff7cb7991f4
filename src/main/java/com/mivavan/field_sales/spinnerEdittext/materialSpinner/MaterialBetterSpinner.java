package com.mivavan.field_sales.spinnerEdittext.materialSpinner;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.Arrays;
import java.util.List;

/**
 * Text field that acts as a spinner: it cannot be typed into, a tap opens the drop-down of the
 * items given to setItems, and picking one writes the item's text into the field and tells the
 * listener the position and the item itself.
 */
public class MaterialBetterSpinner extends AppCompatAutoCompleteTextView {

    /**
     * Called when the user picks an item; item is the object at that position in the list given
     * to setItems.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(MaterialBetterSpinner spinner, int position, long id, Object item);
    }

    private OnItemSelectedListener onItemSelectedListener;

    public MaterialBetterSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // No keyboard, no key input and no cursor, so the field cannot be typed into.
        setInputType(InputType.TYPE_NULL);
        setKeyListener(null);
        setCursorVisible(false);
        // The threshold is never reached, so typed text never triggers the drop-down. Only a tap
        // or focus opens it.
        setThreshold(Integer.MAX_VALUE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setItems there is no adapter, and taps do nothing.
                if (getAdapter() != null) {
                    showDropDown();
                }
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus can arrive before the view is attached to a window. The drop-down is shown
                // only once a window token exists.
                if (hasFocus && getAdapter() != null && getWindowToken() != null) {
                    showDropDown();
                }
            }
        });
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemSelectedListener != null) {
                    // The item is the object at that position in the list given to setItems.
                    onItemSelectedListener.onItemSelected(MaterialBetterSpinner.this, position, id,
                            getAdapter().getItem(position));
                }
            }
        });
    }

    /** Items are shown by their toString(). */
    public <T> void setItems(List<T> items) {
        // Each call replaces the whole list with a new adapter.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
    }

    public void setItems(String[] items) {
        setItems(Arrays.asList(items));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Never filters: every item stays in the drop-down whatever the field holds. */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
    }
}
