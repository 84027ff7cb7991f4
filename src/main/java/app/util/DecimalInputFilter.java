package app.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Accepts only edits whose full resulting text matches the pattern. For example, with (3, 2)
 * "-12.5" and ".5" pass, but "1234" or "1.234" is refused.
 */
public class DecimalInputFilter implements InputFilter
{
    public Pattern pattern;
    public final int decimalDigits;
    public final int integerDigits;

    /**
     * Creates a new instance of {@link DecimalInputFilter} class which filters the input in an Android Edit Text or
     * just anything that inherits from TextView.
     * Number of digits of the integer part and number of decimals can be specified with parameters.
     *
     * @param integerDigits Maximum number of digits you want from the integer part of a decimal number.
     * @param decimalDigits Maximum number of digits you want from the decimal part of a decimal number.
     */
    public DecimalInputFilter(int integerDigits, int decimalDigits)
    {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;

        // The empty alternative between "||" lets the field be cleared, and "(\\.)?" allows a lone
        // "." while typing. The possessive "+" stops the digit count from backtracking.
        this.pattern = Pattern.compile("-?[0-9]{0," + integerDigits + "}+((\\.[0-9]{0," + decimalDigits + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        String modifiedText = source.subSequence(start, end).toString();
        // Rebuilds the text as it would look after the edit, so the whole value is checked, not
        // just the typed characters.
        String targetText = dest.subSequence(0, dstart).toString() + modifiedText + dest.subSequence(dend, dest.length()).toString();

        if (this.pattern.matcher(targetText).matches())
            return null;

        // A rejected deletion (empty source) returns the replaced text so it stays put. A rejected
        // insertion inserts nothing.
        if (TextUtils.isEmpty(source))
            return dest.subSequence(dstart, dend);
        else
            return "";
    }
}
