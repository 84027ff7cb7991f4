/*
 * Small static helpers that capitalize words, turn empty-like values into an empty string and drop
 * a trailing slash.
 */
package app.util;

import android.text.TextUtils;

/*
 * String helpers.
 *
 * sanitize() returns "" for null, blank input and the literal string
 * "null" (case-insensitive); otherwise it returns the input unchanged.
 */
public class StringUtils {
    public static String capitalize(String value) {
        // Uses the default locale; for example, hELLO becomes Hello, and an empty string throws
        // StringIndexOutOfBoundsException.
        return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
    }

    public static String sanitize(String value){
        String result = "";
        // Non-blank input is returned untrimmed, so " x " stays " x ", while " NULL " becomes
        // empty because it is trimmed before the comparison.
        if (value != null && !value.isEmpty()
                && value.length() != 0
                && !value.equalsIgnoreCase("")
                && !"null".equalsIgnoreCase(value)
                && value.trim().length() > 0
                && !value.trim().isEmpty()
                && !value.trim().equalsIgnoreCase("")
                && !value.trim().equalsIgnoreCase("null")
                && !TextUtils.isEmpty(value))
            result = value;
        return result;
    }

    public static String stripTrailingSlash(String src) {
        String result = src;

        // Removes only one slash: a/b/ becomes a/b, and a// becomes a/.
        if (src.endsWith("/")) {
            result = src.substring(0, src.lastIndexOf("/"));
        }

        return result;
    }
}
