/*
 * Text field that acts as a drop-down. Once items are supplied through setItems, a tap opens a
 * list dialog titled with the stored hint. Choosing an entry writes its label into the field,
 * records its index and notifies the optional OptionSelectListener. onDraw keeps the field
 * non-focusable and clickable, so taps reach the click listener instead of starting text entry.
 * The chosen index lives in selectedPosition, which is -1 until a choice is made.
 */
package com.mivavan.field_sales.spinnerEdittext;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.mivavan.field_sales.R;
import com.google.android.material.textfield.TextInputEditText;

import app.model.HasLabel;
import app.dialog.ListDialog;

import java.util.List;

public class ClickToSelectTextInputEditText<T extends HasLabel> extends TextInputEditText {

    public List<T> items;
    public OptionSelectListener<T> itemSelectedListener;
    public int selectedPosition = -1;
    /**
     * Runs after the superclass constructor, so it captures any hint given in the layout
     * attributes.
     */
    public CharSequence hint = getHint();

    public ClickToSelectTextInputEditText(Context context) {
        super(context);
    }

    public ClickToSelectTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads rather than overrides TextView.setHint(CharSequence). A String argument binds here
     * and changes only the dialog title, leaving the displayed hint as it was.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * The dialog cannot open until this is called, since it installs the click listener. Each call
     * replaces that listener, and the listener reads the items field at tap time.
     */
    public void setItems(List<T> items) {
        this.items = items;
        installClickListener();
    }

    public void setOnItemSelectedListener(OptionSelectListener<T> listener) {
        this.itemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * Changes only the stored index; the shown text is not updated.
     */
    public void setSelectedItemPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        setFocusable(false);
        setClickable(true);
        setCursorVisible(false);
    }

    public final void installClickListener() {
        setOnClickListener(view -> {
            ListDialog.ListDialogBuilder<T> builder = new ListDialog.ListDialogBuilder<>(view.getContext());
            // The title falls back from the stored hint to the view's current hint, then to an
            // empty string.
            CharSequence title = hint != null ? hint : getHint();
            builder.setTitle(title != null ? title.toString() : "");
            builder.setItems(items);
            builder.setCancelOptions(true, true);
            builder.setDoneButton(view.getContext().getString(R.string.settings_btn_ok),
                    new ListDialog.ItemSelectListener<T>() {
                        @Override
                        public void onItemSelected(Dialog dialog, T item, int position) {
                            setText(item.getLabel());
                            dialog.dismiss();
                            // The position is recorded before the external listener runs, so that
                            // listener can already read it through getSelectedItemPosition.
                            ClickToSelectTextInputEditText.updateSelectedPosition(ClickToSelectTextInputEditText.this, position);
                            if (itemSelectedListener != null) {
                                itemSelectedListener.onItemSelected(item, position);
                            }
                        }
                    });
            builder.setCancelButton(view.getContext().getString(R.string.label_cancel),
                    new ListDialog.DialogCancelListener() {
                        @Override
                        public void onCancelClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            builder.setAnimation(8);
            builder.show();
        });
    }

    /**
     * Writes the index onto the given field and returns it unchanged.
     */
    public static int updateSelectedPosition(ClickToSelectTextInputEditText text, int position) {
        text.selectedPosition = position;
        return position;
    }

    public interface OptionSelectListener<T> {
        void onItemSelected(T options, int position);
    }
}
