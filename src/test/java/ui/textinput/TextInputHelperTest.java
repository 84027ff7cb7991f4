/*
 * Builds a TextInputLayout on a themed activity and feeds values in turn to TextInputHelper's
 * required and numeric setters. After each one it reads back the layout's error text and whether
 * error display is enabled.
 */
package ui.textinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.textfield.TextInputLayout;
import com.mivavan.field_sales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextInputHelperTest {

    /**
     * Each test gets a fresh activity and layout, so errors from one case never carry into
     * another. The app theme is set before the layout is built.
     */
    private TextInputLayout layout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return new TextInputLayout(activity);
    }

    // A required field left blank (spaces only) shows its message; a value clears it again.
    @Test
    public void requiredFieldNeedsAValue() {
        TextInputLayout layout = layout();
        TextInputHelper.setRequiredState("   ", layout, "Retailer name is required");
        assertEquals("Retailer name is required", layout.getError().toString());
        assertTrue(layout.isErrorEnabled());

        TextInputHelper.setRequiredState("Shree Stores", layout, "Retailer name is required");
        // Clearing sets the error to null as well as disabling error display, rather than leaving
        // an empty message.
        assertNull(layout.getError());
        assertFalse(layout.isErrorEnabled());
    }

    // A numeric field may not be zero when zero is refused; empty still gives the required message.
    @Test
    public void numericFieldRefusesZero() {
        TextInputLayout layout = layout();
        TextInputHelper.setNumericState("0.00", layout, "Amount is required", true, "Amount must be above zero");
        assertEquals("Amount must be above zero", layout.getError().toString());
        TextInputHelper.setNumericState("", layout, "Amount is required", true, "Amount must be above zero");
        assertEquals("Amount is required", layout.getError().toString());
        // Surrounding spaces are accepted here, so the value is trimmed before it is parsed. The
        // earlier errors on the same layout were replaced in turn and are now removed.
        TextInputHelper.setNumericState(" 12.5 ", layout, "Amount is required", true, "Amount must be above zero");
        assertNull(layout.getError());
    }
}
