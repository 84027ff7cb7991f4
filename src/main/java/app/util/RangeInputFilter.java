/*
 * Rejects any edit to a text field whose resulting text would not parse as a number within [min,
 * max]; the bounds may be given in either order.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
        public double min, max;

        public RangeInputFilter(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                String oldValueStr = dest.toString();
                oldValueStr = oldValueStr.substring(0, dstart) + oldValueStr.substring(dend);
                // Rebuilds the text the edit would produce: dest[dstart, dend) is removed and
                // source is inserted at dstart, so typing "5" at position 2 of "12" gives "125".
                String inputStr = oldValueStr.substring(0, dstart) + source.toString() + oldValueStr.substring(dstart);
                double input = Double.parseDouble(inputStr);
                if (isInRange(min, max, input)) return null;
            } catch (NumberFormatException ex) { }

            // Returning "" drops the edit, while null keeps it; text that fails to parse, such as
            // "" or "-", is rejected.
            return "";
        }

        public final boolean isInRange(double a, double b, double c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
