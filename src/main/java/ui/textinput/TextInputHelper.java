/*
 * Manages the hints and errors of Material TextInputLayout fields so a label sits inside an empty
 * field as its placeholder and floats into the layout once the field has focus or text. Each setup
 * method pairs a TextWatcher with a focus listener, and both close over the same label, layout and
 * field. The watcher handles text changes and the focus listener handles focus gain and loss,
 * swapping the label between the field's own hint and the layout's hint. Required variants add a
 * rendered " * " marker to the label, and validating variants route error display through
 * setRequiredState or setNumericState. setupCounter and the small static setters can be used on
 * their own.
 */
package ui.textinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.mivavan.field_sales.MonefsmApp;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.CommonUtils;
import app.util.ScreenUtils;
import app.util.StringUtils;

/**
 * Stateless set of static helpers; all per-field state lives in the listeners that the setup
 * methods attach to the views passed in.
 */
public class TextInputHelper {


    public static final String TAG = "d";


    public static String getTag() {
        return TAG;
    }

    /**
     * Shows label as the field's placeholder while the field is empty and unfocused, and as the
     * layout's floating hint otherwise. Watchers are added with addTextChangedListener and so pile
     * up, but setOnFocusChangeListener replaces any earlier focus listener. Calling two setup
     * methods on one field therefore leaves both watchers running and only the second method's
     * focus logic.
     */
    public static void setupFloatingHint(final String label, final TextInputLayout textInputLayout, final TextInputEditText textInputEditText) {
        final TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Three cases. Focused: nothing changes, because the focus listener already moved
                // the label to the layout. Unfocused with text (for example after a programmatic
                // setText("42")): the layout gets the label so it floats above the text. Unfocused
                // and empty: the layout hint is cleared so only the field's own placeholder shows.
                if (textInputEditText.hasFocus() || !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                    if (!textInputEditText.hasFocus() && !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                        // Only this watcher passes the label through fromHtml; the initial and
                        // focus paths of this method set the plain label string.
                        textInputLayout.setHint(CommonUtils.fromHtml(label));
                    }
                } else {
                    textInputLayout.setHint("");
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        textInputEditText.addTextChangedListener(textWatcher);
        // Empty field: the label goes on the field's own hint and shows as an inline placeholder.
        // Field with text: the label goes on the layout so it floats above the existing text. A
        // null Editable counts as empty.
        if (textInputEditText.getText() == null || StringUtils.sanitize(textInputEditText.getText().toString()).equalsIgnoreCase("")) {
            textInputEditText.setHint(label);
        } else {
            textInputLayout.setHint(label);
        }
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus gain the placeholder is removed and the label moves up to the layout.
                // This keeps the label from appearing both as floating hint and as placeholder.
                if (hasFocus) {
                    TextInputHelper.getTag();
                    textInputEditText.setHint("");
                    textInputLayout.setHint(label);
                } else {
                    // Blur with only blank text, for example "   ": the layout hint is dropped and
                    // the field is emptied so the placeholder can come back. The watcher is
                    // detached around setText("") so this programmatic clear does not run
                    // afterTextChanged while focus is still changing.
                    if (StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                        textInputEditText.removeTextChangedListener(textWatcher);
                        textInputEditText.setText("");
                        textInputEditText.addTextChangedListener(textWatcher);
                        TextInputHelper.getTag();
                    }
                    // Re-floats the label if the field has text but the layout hint was left
                    // empty, which keeps a filled, unfocused field from showing no label at all.
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(label);
                    }
                    // The placeholder is always restored on blur. It is only visible when the
                    // field is empty, so with text the layout's floating hint is what shows.
                    textInputEditText.setHint(label);
                    TextInputHelper.getTag();
                }
            }
        });
    }

    /**
     * Same hint behaviour as setupFloatingHint with the plain label on every path, plus a
     * caller-supplied listener that is notified of each focus change.
     */
    public static void setupFloatingHintWithFocus(final String label, final TextInputLayout textInputLayout, final TextInputEditText textInputEditText, final FocusListener focusListener) {
        final TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (textInputEditText.hasFocus() || !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                    if (!textInputEditText.hasFocus() && !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(label);
                    }
                } else {
                    textInputLayout.setHint("");
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        textInputEditText.addTextChangedListener(textWatcher);
        // The current text is read with getText().toString() directly, so the field is expected to
        // hold an Editable at setup time.
        if (StringUtils.sanitize(textInputEditText.getText().toString()).equalsIgnoreCase("")) {
            textInputEditText.setHint(label);
        } else {
            textInputLayout.setHint(label);
        }
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    TextInputHelper.getTag();
                    textInputEditText.setHint("");
                    textInputLayout.setHint(label);
                } else {
                    if (StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                        textInputEditText.removeTextChangedListener(textWatcher);
                        textInputEditText.setText("");
                        textInputEditText.addTextChangedListener(textWatcher);
                        TextInputHelper.getTag();
                    }
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(label);
                    }
                    textInputEditText.setHint(label);
                    TextInputHelper.getTag();
                }
                // Runs for both focus gain and loss after the hints are updated; a null
                // focusListener just skips the callback.
                FocusListener listener = focusListener;
                if (listener != null) {
                    listener.onFocusChange(view, hasFocus);
                }
            }
        });
    }


    /**
     * Required-field variant for a plain EditText. Every label is the text followed by an
     * HTML-coloured " * " marker rendered through fromHtml, so label is parsed as HTML too.
     */
    public static void setupRequiredHintForEditText(final String label, final TextInputLayout textInputLayout, final EditText editText, final FocusListener focusListener) {
        // The watcher reads focus from the plain EditText passed in, so the same hint switching
        // works for fields that are not TextInputEditText.
        final TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Same three-way decision as the other watchers, except that the floating label
                // carries the required marker.
                if (editText.hasFocus() || !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                    if (!editText.hasFocus() && !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                } else {
                    textInputLayout.setHint("");
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        editText.addTextChangedListener(textWatcher);
        // Both the placeholder and the floating label get the marked label, so the " * " appears
        // in either position.
        if (StringUtils.sanitize(editText.getText().toString()).equalsIgnoreCase("")) {
            editText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        } else {
            textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus gain: the marked label moves from the field's placeholder to the layout.
                if (hasFocus) {
                    TextInputHelper.getTag();
                    editText.setHint("");
                    textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                } else {
                    // The watcher is detached while blank text is cleared on blur, so the clear
                    // does not trigger hint changes from afterTextChanged.
                    if (StringUtils.sanitize(editText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                        editText.removeTextChangedListener(textWatcher);
                        editText.setText("");
                        editText.addTextChangedListener(textWatcher);
                        TextInputHelper.getTag();
                    }
                    // If the field has text and the layout hint is empty, the marked label floats
                    // again.
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(editText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                    editText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    TextInputHelper.getTag();
                }
                // The caller is notified after the hint swap, on both focus gain and loss.
                FocusListener listener = focusListener;
                if (listener != null) {
                    listener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    /**
     * Required-field form of setupFloatingHint for a TextInputEditText: the same placeholder and
     * floating-hint switching, with every label rendered through fromHtml with the " * " marker
     * appended.
     */
    public static void setupRequiredHint(final String label, final TextInputLayout textInputLayout, final TextInputEditText textInputEditText) {
        final TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Focused: no change. Unfocused with text: floating marked label. Unfocused and
                // empty: the layout hint is cleared.
                if (textInputEditText.hasFocus() || !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                    if (!textInputEditText.hasFocus() && !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                } else {
                    textInputLayout.setHint("");
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        textInputEditText.addTextChangedListener(textWatcher);
        // The initial text is checked without trimming, whereas the watcher and blur paths trim
        // first.
        if (StringUtils.sanitize(textInputEditText.getText().toString()).equalsIgnoreCase("")) {
            textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        } else {
            textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        }
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus gain the placeholder is blanked and the marked label is shown on the
                // layout.
                if (hasFocus) {
                    TextInputHelper.getTag();
                    textInputEditText.setHint("");
                    textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                } else {
                    // Blank text is cleared on blur with the watcher detached, so the clear does
                    // not feed back into afterTextChanged.
                    if (StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                        textInputEditText.removeTextChangedListener(textWatcher);
                        textInputEditText.setText("");
                        textInputEditText.addTextChangedListener(textWatcher);
                        TextInputHelper.getTag();
                    }
                    // Restores the floating marked label when the field has text but the layout
                    // hint was left empty.
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                    // The marked placeholder always goes back on the field at blur; it only shows
                    // when the field is empty.
                    textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    TextInputHelper.getTag();
                }
            }
        });
    }

    /**
     * setupRequiredHint plus a focus callback that fires after the hints have been switched.
     */
    public static void setupRequiredHintWithFocus(final String label, final TextInputLayout textInputLayout, final TextInputEditText textInputEditText, final FocusListener focusListener) {
        final TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (textInputEditText.hasFocus() || !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                    if (!textInputEditText.hasFocus() && !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                } else {
                    textInputLayout.setHint("");
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        textInputEditText.addTextChangedListener(textWatcher);
        if (StringUtils.sanitize(textInputEditText.getText().toString()).equalsIgnoreCase("")) {
            textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        } else {
            textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        }
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    TextInputHelper.getTag();
                    textInputEditText.setHint("");
                    textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                } else {
                    // Whitespace-only content is cleared on blur with the watcher detached, so the
                    // clear does not trigger hint changes.
                    if (StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                        textInputEditText.removeTextChangedListener(textWatcher);
                        textInputEditText.setText("");
                        textInputEditText.addTextChangedListener(textWatcher);
                        TextInputHelper.getTag();
                    }
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                    textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    TextInputHelper.getTag();
                }
                // Called after the hint logic for every focus change; skipped when focusListener
                // is null.
                FocusListener listener = focusListener;
                if (listener != null) {
                    listener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    /**
     * Required variant with optional validation. When validate is true, a field left empty shows emptyError as
     * the layout error.
     */
    public static void setupRequiredHintWithValidation(final String label, final TextInputLayout textInputLayout, final TextInputEditText textInputEditText, final FocusListener focusListener, final boolean validate, final String emptyError) {
        // The hint part of this watcher matches setupRequiredHint; the validation steps below it
        // run on every edit.
        final TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (textInputEditText.hasFocus() || !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                    if (!textInputEditText.hasFocus() && !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                } else {
                    textInputLayout.setHint("");
                }
                // With validation on, the error updates live while the user edits the focused
                // field. Deleting everything shows emptyError at once, and typing clears it.
                if (textInputEditText.hasFocus() && validate) {
                    // setRequiredState sees the trimmed text, so typing " " into an empty focused
                    // field still shows emptyError.
                    TextInputHelper.applyRequiredError(textInputEditText.getText().toString().trim(), textInputLayout, emptyError);
                }
                // Any change while the field is unfocused, such as a programmatic setText, clears
                // the error. Errors therefore only come from editing or from the blur check.
                if (!textInputEditText.hasFocus() && validate) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        // No error is shown at setup, even for an empty field. Validation first runs on an edit or
        // a blur.
        textInputEditText.addTextChangedListener(textWatcher);
        if (StringUtils.sanitize(textInputEditText.getText().toString()).equalsIgnoreCase("")) {
            textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        } else {
            textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        }
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    TextInputHelper.getTag();
                    textInputEditText.setHint("");
                    textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                } else {
                    // The watcher is detached before the clear, so clearing the text cannot reach
                    // the unfocused branch that wipes the error. The blur check further down
                    // decides the error instead.
                    if (StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                        textInputEditText.removeTextChangedListener(textWatcher);
                        textInputEditText.setText("");
                        textInputEditText.addTextChangedListener(textWatcher);
                        TextInputHelper.getTag();
                    }
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                    textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    TextInputHelper.getTag();
                    // On blur, the emptiness check runs after the whitespace-only text has been
                    // cleared. So "   " is reported as empty with emptyError.
                    if (validate) {
                        // view is the field this listener was set on, so the cast gives the same
                        // TextInputEditText. Its text is already "" if it was blank.
                        TextInputHelper.applyRequiredError(((TextInputEditText) view).getText().toString().trim(), textInputLayout, emptyError);
                    }
                }
                // The callback runs after the blur validation, so a listener reading the layout's
                // error sees the updated state.
                FocusListener listener = focusListener;
                if (listener != null) {
                    listener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    /**
     * Same as setupRequiredHintWithValidation but without a focus callback. On blur it reads the
     * text from the captured field instead of casting the view.
     */
    public static void setupRequiredHintValidating(final String label, final TextInputLayout textInputLayout, final TextInputEditText textInputEditText, final boolean validate, final String emptyError) {
        final TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (textInputEditText.hasFocus() || !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                    if (!textInputEditText.hasFocus() && !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                } else {
                    textInputLayout.setHint("");
                }
                // While focused, every edit re-checks emptiness on the trimmed text and shows or
                // clears emptyError.
                if (textInputEditText.hasFocus() && validate) {
                    TextInputHelper.applyRequiredError(textInputEditText.getText().toString().trim(), textInputLayout, emptyError);
                    TextInputHelper.getTag();
                }
                // Edits made while unfocused remove any error and collapse the error space.
                if (!textInputEditText.hasFocus() && validate) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                    TextInputHelper.getTag();
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        textInputEditText.addTextChangedListener(textWatcher);
        // Setup shows no error; the hint starts as a placeholder for empty fields and as a
        // floating label otherwise.
        if (StringUtils.sanitize(textInputEditText.getText().toString()).equalsIgnoreCase("")) {
            textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        } else {
            textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        }
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    TextInputHelper.getTag();
                    textInputEditText.setHint("");
                    textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                } else {
                    // Blank text is cleared with the watcher detached, so the unfocused branch of
                    // the watcher does not clear the error just before the blur validation.
                    if (StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                        textInputEditText.removeTextChangedListener(textWatcher);
                        textInputEditText.setText("");
                        textInputEditText.addTextChangedListener(textWatcher);
                        TextInputHelper.getTag();
                    }
                    // The floating marked label is put back for a filled field whose layout hint
                    // is empty.
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                        TextInputHelper.getTag();
                    }
                    textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    // Validation on blur runs after the blank-text clear, so "  " is reported as
                    // empty. "abc" passes because only emptiness is checked.
                    if (validate) {
                        TextInputHelper.getTag();
                        TextInputHelper.applyRequiredError(textInputEditText.getText().toString().trim(), textInputLayout, emptyError);
                    }
                    TextInputHelper.getTag();
                }
            }
        });
    }

    /**
     * Required variant whose validation goes through setNumericState. When rejectZero is true, a value
     * that parses to zero is rejected with zeroError, in addition to the empty check with emptyError.
     */
    public static void setupRequiredHintWithNumericValidation(final String label, final TextInputLayout textInputLayout, final TextInputEditText textInputEditText, final boolean validate, final String emptyError, final boolean rejectZero, final String zeroError) {
        // Uses the same hint and focus switching as the other required variants. Validation goes
        // through setNumericState, so a zero value can also be rejected while the user types and
        // on blur.
        final TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (textInputEditText.hasFocus() || !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                    if (!textInputEditText.hasFocus() && !StringUtils.sanitize(editable.toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    }
                } else {
                    textInputLayout.setHint("");
                }
                // Live check while focused. With rejectZero, typing "0" shows zeroError, and
                // typing "0.5" afterwards clears it because 0.5 is not zero.
                if (textInputEditText.hasFocus() && validate) {
                    TextInputHelper.applyNumericError(textInputEditText.getText().toString().trim(), textInputLayout, emptyError, rejectZero, zeroError);
                    TextInputHelper.getTag();
                }
                // Unfocused edits, such as a programmatic setText("0"), clear the error instead of
                // validating.
                if (!textInputEditText.hasFocus() && validate) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                    TextInputHelper.getTag();
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        textInputEditText.addTextChangedListener(textWatcher);
        if (StringUtils.sanitize(textInputEditText.getText().toString()).equalsIgnoreCase("")) {
            textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        } else {
            textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
        }
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    TextInputHelper.getTag();
                    textInputEditText.setHint("");
                    textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                } else {
                    // Blank text is cleared with the watcher detached, so the error is decided
                    // only by the blur validation below.
                    if (StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint("");
                        textInputEditText.removeTextChangedListener(textWatcher);
                        textInputEditText.setText("");
                        textInputEditText.addTextChangedListener(textWatcher);
                        TextInputHelper.getTag();
                    }
                    // If the field holds a number but the layout hint is empty, the marked label
                    // floats again.
                    if ((textInputLayout.getHint() == null || StringUtils.sanitize(textInputLayout.getHint().toString().trim()).equalsIgnoreCase("")) && !StringUtils.sanitize(textInputEditText.getText().toString().trim()).equalsIgnoreCase("")) {
                        textInputLayout.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                        TextInputHelper.getTag();
                    }
                    textInputEditText.setHint(CommonUtils.fromHtml(label + "<font color='#e59304'> * </font>"));
                    if (validate) {
                        TextInputHelper.getTag();
                        // Runs on blur with the trimmed text. Non-numeric text with rejectZero set is not
                        // treated as zero.
                        TextInputHelper.applyNumericError(textInputEditText.getText().toString().trim(), textInputLayout, emptyError, rejectZero, zeroError);
                    }
                    TextInputHelper.getTag();
                }
            }
        });
    }

    /**
     * The counter with maxLength as its maximum stays hidden until the field has text. While it is hidden,
     * 11dp of bottom padding reserves room under the field.
     */
    public static void setupCounter(final TextInputLayout textInputLayout, final TextInputEditText textInputEditText, final String emptyError, final boolean validate, int maxLength) {
        // The counter starts off, so an empty field shows no "0/maxLength". Only text changes turn
        // it on, which means text already present at setup leaves it off until the next edit.
        textInputLayout.setCounterEnabled(false);
        textInputLayout.setCounterMaxLength(maxLength);
        // 11dp is turned into pixels with the application context's display metrics, so the
        // padding scales with screen density.
        textInputLayout.setPadding(0, 0, 0, ScreenUtils.dpToPx(11.0f, MonefsmApp.getInstance()));
        // Adds a watcher only and sets no focus listener, so it can be combined with one of the
        // hint setup methods on the same field.
        textInputEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // An empty field hides the counter and, when validate is true, shows emptyError as the error.
                // The padding is not put back here, so after the first character the layout keeps
                // zero bottom padding even if emptied again.
                if (editable.length() == 0) {
                    // The empty-field error only appears when an edit empties the field; an
                    // initially empty field shows no error.
                    if (validate) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(emptyError);
                    }
                    textInputLayout.setCounterEnabled(false);
                } else {
                    if (validate) {
                        textInputLayout.setError(null);
                        textInputLayout.setErrorEnabled(false);
                    }
                    // Any non-empty text shows the counter, for example "abc" with maxLength 10
                    // shows 3/10. The check uses the raw length, so whitespace counts.
                    textInputLayout.setCounterEnabled(true);
                    textInputLayout.setPadding(0, 0, 0, 0);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    /**
     * Puts the marked label in the view's text. Views that are not TextViews are left unchanged.
     */
    public static void setRequiredText(String text, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(CommonUtils.fromHtml(text + "<font color='#e59304'> * </font>"));
        }
    }

    /**
     * Sets the marked label as the view's hint. An AppCompatEditText is also a TextView, so both
     * checks pass for it and the same hint is set twice; any other TextView gets it once.
     */
    public static void setRequiredHint(String hint, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHint(CommonUtils.fromHtml(hint + "<font color='#e59304'> * </font>"));
        }
        if (view instanceof AppCompatEditText) {
            ((AppCompatEditText) view).setHint(CommonUtils.fromHtml(hint + "<font color='#e59304'> * </font>"));
        }
    }

    /**
     * Delegates to setRequiredState so the watchers and blur handlers share one emptiness rule.
     */
    public static void applyRequiredError(String value, TextInputLayout textInputLayout, String emptyError) {
        setRequiredState(value, textInputLayout, emptyError);
    }

    /**
     * Delegates to setNumericState with the caller's flags; used by the numeric watcher and blur
     * handler.
     */
    public static void applyNumericError(String value, TextInputLayout textInputLayout, String emptyError, boolean rejectZero, String zeroError) {
        setNumericState(value, textInputLayout, emptyError, rejectZero, zeroError);
    }

    /**
     * Clears the message and then disables the error, so the layout collapses the space it kept
     * for the error text.
     */
    public static void clearError(TextInputLayout textInputLayout) {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
    }

    /**
     * Shows emptyError when the value is empty after sanitizing, otherwise clears the error.
     * Error-enabled is switched together with the message so no empty error space is left below
     * the field.
     */
    public static void setRequiredState(String value, TextInputLayout textInputLayout, String emptyError) {
        // The error is enabled before the message is set. Emptiness uses the sanitized value, so a
        // value that sanitize reduces to "" counts as missing.
        if (StringUtils.sanitize(value).equalsIgnoreCase("")) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(emptyError);
            return;
        }
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
    }

    /**
     * Error order: empty after sanitizing gives emptyError. Otherwise, with rejectZero set, a value equal to zero
     * gives zeroError. Anything else clears the error. Example: "0.00" parses to 0.0 and shows zeroError; "
     * 12.5 " is trimmed to "12.5" and clears. With rejectZero false, the text is never parsed.
     */
    public static void setNumericState(String value, TextInputLayout textInputLayout, String emptyError, boolean rejectZero, String zeroError) {
        // The emptiness test uses the sanitized value, while the zero test parses value.trim().
        // The two checks can therefore see slightly different strings.
        if (!StringUtils.sanitize(value).equalsIgnoreCase("")) {
            if (rejectZero) {
                boolean isZero;
                try {
                    // parseDouble accepts forms such as "-0", "0e3" and "000", and each of these
                    // compares equal to 0.0 and gives zeroError. "0.001" does not.
                    isZero = Double.parseDouble(value.trim()) == 0.0d;
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as "12a", is treated as non-zero, so the
                    // error is cleared rather than reported.
                    isZero = false;
                }
                if (isZero) {
                    textInputLayout.setErrorEnabled(true);
                    textInputLayout.setError(zeroError);
                    return;
                }
                textInputLayout.setError(null);
                textInputLayout.setErrorEnabled(false);
                return;
            }
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            return;
        }
        // Reached only when the sanitized value is empty; emptyError is shown whatever rejectZero
        // is.
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(emptyError);
    }

    // Receives the field's focus changes after the hint handling has run.
    public interface FocusListener {
        /**
         * Called with the field whose focus changed and the new focus state. In the validating
         * variant this comes after the blur error has been set.
         */
        void onFocusChange(View view, boolean hasFocus);
    }
}
