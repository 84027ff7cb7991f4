/*
 * Static helpers turn the current instant, epoch milliseconds and date strings into formatted
 * text, day and week ranges, durations and styled spans for display. Most formatting goes through
 * newFormatter, which builds a fresh Locale.US SimpleDateFormat bound to a given zone. Most
 * conversions parse with one pattern and zone, then format the same instant with another. Each
 * method that parses catches ParseException itself, and depending on the method the caller gets
 * null, 0, an empty string, the current time or the input unchanged. Range methods start from
 * nowMillis or Calendar.getInstance() in the device zone and step whole days with Calendar.add.
 * The class holds no fields, so its methods can be called in any order.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;

import com.mivavan.field_sales.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

public class DateTimeUtils {

    /**
     * Takes a count of seconds and builds a label from whole hours and minutes. Under one hour it
     * gives "N Min", or "0 Hrs" when there are no whole minutes. For example, 3930 s gives hrs 1
     * and min 5, so "1 : 5 Hrs", while 7200 s gives "2 Hrs". Any negative input falls into the
     * under-one-hour case with min at or below zero, so it yields "0 Hrs".
     */
    public static String formatHoursMinutes(int total) {
        int hrs = total / 3600;
        int rem = total % 3600;
        int min = rem / 60;
        int sec = rem % 60;

        if (hrs < 1) {
            if (min <= 0) return "0 Hrs";
            return min + " Min";
        }

        String minPart = (min > 0) ? min + " Hrs" : " Hrs";
        String hrsPart = (hrs > 0) ? hrs + " : " : "0 : ";

        // Whole hours only: the hour count is written without the " : " separator
        if (hrs > 0 && min <= 0) hrsPart = (hrs > 0) ? hrs + "" : "0";

        return hrsPart + minPart;
    }

    /**
     * Returns the first and last day of the previous calendar month as yyyy-MM-dd strings in the
     * device zone, first day first.
     */
    public static Pair<String, String> getCurrentMonthRange() {
        Calendar calCurrentDay = Calendar.getInstance();
        calCurrentDay.setTimeInMillis(DateTimeUtils.nowMillis());
        // Stepping back by today's day-of-month lands on the last day of the previous month; on
        // the 15th, for example, it goes back 15 days. DAY_OF_YEAR arithmetic carries across a
        // year boundary when today is in January.
        calCurrentDay.add(Calendar.DAY_OF_YEAR, -calCurrentDay.get(Calendar.DAY_OF_MONTH));

        Calendar calPreviousDay = Calendar.getInstance();
        calPreviousDay.setTimeInMillis(calCurrentDay.getTimeInMillis());
        // Reads the day-of-month of that last day, say 30, and goes back 29 days to reach the 1st
        // of the same month.
        calPreviousDay.add(Calendar.DAY_OF_YEAR, (-calCurrentDay.get(Calendar.DAY_OF_MONTH) + 1));

        Date dateCurr = new Date();
        dateCurr.setTime(calCurrentDay.getTimeInMillis());
        Date datePrev = new Date();
        datePrev.setTime(calPreviousDay.getTimeInMillis());

        SimpleDateFormat sdf = newFormatter("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
        return new Pair<>(sdf.format(datePrev), sdf.format(dateCurr));
    }

    /**
     * Returns the Monday and the Sunday of the previous Monday-to-Sunday week as yyyy-MM-dd
     * strings, Monday first.
     */
    public static Pair<String, String> getCurrentWeekRange() {
        Calendar calCurrentDay = Calendar.getInstance();
        calCurrentDay.setFirstDayOfWeek(Calendar.MONDAY);
        calCurrentDay.setTimeInMillis(DateTimeUtils.nowMillis());

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so with Monday = 2 only Sunday is
        // below the first day. Sunday goes back 1 - 2 + 8 = 7 days, and any other day goes back
        // DAY_OF_WEEK - 1 days; Wednesday (4), for example, goes back 3. Either way calCurrentDay
        // ends on the Sunday that closes the previous week.
        if (calCurrentDay.get(Calendar.DAY_OF_WEEK) < calCurrentDay.getFirstDayOfWeek()) {
            calCurrentDay.add(Calendar.DAY_OF_YEAR, -(calCurrentDay.get(Calendar.DAY_OF_WEEK) - calCurrentDay.getFirstDayOfWeek() + (7 + 1)));
        } else {
            calCurrentDay.add(Calendar.DAY_OF_YEAR, -(calCurrentDay.get(Calendar.DAY_OF_WEEK) - calCurrentDay.getFirstDayOfWeek() + 1));
        }

        Calendar calPreviousDay = Calendar.getInstance();
        calPreviousDay.setTimeInMillis(calCurrentDay.getTimeInMillis());

        // calCurrentDay now holds a Sunday, so the test sees 1 < 2 and the copy steps back 1 - 2 +
        // 7 = 6 days to that week's Monday.
        if (calCurrentDay.get(Calendar.DAY_OF_WEEK) < calCurrentDay.getFirstDayOfWeek()) {
            calPreviousDay.add(Calendar.DAY_OF_YEAR, -(calCurrentDay.get(Calendar.DAY_OF_WEEK) - calCurrentDay.getFirstDayOfWeek() + 7));
        } else {
            calPreviousDay.add(Calendar.DAY_OF_YEAR, -(calCurrentDay.get(Calendar.DAY_OF_WEEK) - calCurrentDay.getFirstDayOfWeek()));
        }

        Date dateCurr = new Date();
        dateCurr.setTime(calCurrentDay.getTimeInMillis());
        Date datePrev = new Date();
        datePrev.setTime(calPreviousDay.getTimeInMillis());

        SimpleDateFormat sdf = newFormatter("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone());
        return new Pair<>(sdf.format(datePrev), sdf.format(dateCurr));
    }

    public static String formatStartOfDay(String dayYmd) {
        // dayYmd is "yyyy-MM-dd" in the device time zone; its start of day is converted to utcTimeZone
        String regularTime = dayYmd + " 00:00:00";
        // Returns null when the string does not parse, through convertDateFormat. With a device
        // zone five hours ahead of utcTimeZone, local midnight comes out as 19:00:00 on the day
        // before.
        return DateTimeUtils.convertDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                DateTimeUtils.getDefaultTimeZone(),
                "yyyy-MM-dd HH:mm:ss",
                AppConstants.TimeZones.utcTimeZone,
                regularTime
        );
    }

    /**
     * Builds "start   to   end" for a date range, with both dates at the sp14 dimension and the
     * localized "to" text at sp11 in the given color. A date that sanitizes to empty becomes an
     * empty span, which leaves only the spaces around "to".
     */
    public static CharSequence buildRangeSpannable(Context context, String startDate, String endDate, int colorRes) {
        int size14 = context.getResources().getDimensionPixelSize(R.dimen.sp14);
        int size11 = context.getResources().getDimensionPixelSize(R.dimen.sp11);

        SpannableString ssDateFrom = !StringUtils.sanitize(startDate).equalsIgnoreCase("")
                ? new SpannableString(startDate)
                : new SpannableString("");

        if (!StringUtils.sanitize(startDate).equalsIgnoreCase("")) {
            ssDateFrom.setSpan(new AbsoluteSizeSpan(size14), 0, startDate.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        SpannableString ssDateTo = !StringUtils.sanitize(endDate).equalsIgnoreCase("")
                ? new SpannableString(endDate)
                : new SpannableString("");

        if (!StringUtils.sanitize(endDate).equalsIgnoreCase("")) {
            ssDateTo.setSpan(new AbsoluteSizeSpan(size14), 0, endDate.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        String strTo = context.getString(R.string.to);
        SpannableString ssTo = new SpannableString(strTo);
        // The color span covers characters 0 to 2, so the "to" string resource needs at least two
        // characters or setSpan throws.
        ssTo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, 2, 0);
        ssTo.setSpan(new AbsoluteSizeSpan(size11), 0, strTo.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return TextUtils.concat(ssDateFrom, "   ", ssTo, "   ", ssDateTo);
    }

    /**
     * Joins three texts at sp12 with colored sp10 separators. The result is "left   to   middle  -
     * right" when middle sanitizes to non-empty, otherwise "left   -   right". The same
     * two-character requirement on the "to" resource applies here.
     */
    public static CharSequence buildThreePartSpannable(Context context, String left, String middle, String right, int colorRes) {
        int size12 = context.getResources().getDimensionPixelSize(R.dimen.sp12);
        int size10 = context.getResources().getDimensionPixelSize(R.dimen.sp10);

        // Left part
        SpannableString ssLeft = !StringUtils.sanitize(left).equalsIgnoreCase("")
                ? new SpannableString(left)
                : new SpannableString("");

        if (!StringUtils.sanitize(left).equalsIgnoreCase("")) {
            ssLeft.setSpan(new AbsoluteSizeSpan(size12), 0, left.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Middle part
        SpannableString ssMiddle = !StringUtils.sanitize(middle).equalsIgnoreCase("")
                ? new SpannableString(middle)
                : new SpannableString("");

        if (!StringUtils.sanitize(middle).equalsIgnoreCase("")) {
            ssMiddle.setSpan(new AbsoluteSizeSpan(size12), 0, middle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Right part
        SpannableString ssRight = !StringUtils.sanitize(right).equalsIgnoreCase("")
                ? new SpannableString(right)
                : new SpannableString("");

        if (!StringUtils.sanitize(right).equalsIgnoreCase("")) {
            ssRight.setSpan(new AbsoluteSizeSpan(size12), 0, right.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Stays null when middle is empty; in that case the second concat below, which does not
        // use it, is the one taken.
        SpannableString ssTo = null;
        if (!StringUtils.sanitize(middle).equalsIgnoreCase("")) {
            String strTo = context.getString(R.string.to);
            ssTo = new SpannableString(strTo);
            ssTo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, 2, 0);
            ssTo.setSpan(new AbsoluteSizeSpan(size10), 0, strTo.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        SpannableString ssDash = new SpannableString("-");
        ssDash.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, 1, 0);
        ssDash.setSpan(new AbsoluteSizeSpan(size10), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if (!StringUtils.sanitize(middle).equalsIgnoreCase("")) {
            return TextUtils.concat(ssLeft, "   ", ssTo, "   ", ssMiddle, "  ", ssDash, "   ", ssRight);
        } else {
            return TextUtils.concat(ssLeft, "   ", ssDash, "   ", ssRight);
        }
    }

    /**
     * Steps back DAY_OF_MONTH - 1 days from now and returns the first day of the current month as
     * yyyy-MM-dd; on the 15th, for example, it goes back 14 days.
     */
    public static String getYesterdayDate() {
        Calendar calCurrentDay = Calendar.getInstance();
        calCurrentDay.setTimeInMillis(DateTimeUtils.nowMillis());

        Calendar calPreviousDay = Calendar.getInstance();
        calPreviousDay.add(Calendar.DAY_OF_YEAR, (-calCurrentDay.get(Calendar.DAY_OF_MONTH) + 1));

        Date dateCurr = new Date();
        dateCurr.setTime(calCurrentDay.getTimeInMillis());
        Date datePrev = new Date();
        datePrev.setTime(calPreviousDay.getTimeInMillis());

        return newFormatter("yyyy-MM-dd", getDefaultTimeZone()).format(datePrev);
    }


    /**
     * Returns the Monday of the current Monday-to-Sunday week as yyyy-MM-dd in the device zone.
     */
    public static String getStartOfWeekDate() {
        Calendar calCurrentDay = Calendar.getInstance();
        calCurrentDay.setFirstDayOfWeek(Calendar.MONDAY);
        calCurrentDay.setTimeInMillis(DateTimeUtils.nowMillis());

        Calendar calPreviousDay = Calendar.getInstance();

        // Sunday (1) goes back 1 - 2 + 7 = 6 days. Any other day goes back DAY_OF_WEEK - 2 days:
        // Wednesday (4) goes back 2, and Monday goes back 0.
        if (calCurrentDay.get(Calendar.DAY_OF_WEEK) < calCurrentDay.getFirstDayOfWeek()) {
            calPreviousDay.add(Calendar.DAY_OF_YEAR, -(calCurrentDay.get(Calendar.DAY_OF_WEEK) - calCurrentDay.getFirstDayOfWeek() + 7));
        } else {
            calPreviousDay.add(Calendar.DAY_OF_YEAR, -(calCurrentDay.get(Calendar.DAY_OF_WEEK) - calCurrentDay.getFirstDayOfWeek()));
        }

        Date dateCurr = new Date();
        dateCurr.setTime(calCurrentDay.getTimeInMillis());
        Date datePrev = new Date();
        datePrev.setTime(calPreviousDay.getTimeInMillis());

        return newFormatter("yyyy-MM-dd", getDefaultTimeZone()).format(datePrev);
    }


    /**
     * Parses "dd MMM yyyy" with the device locale, so month abbreviations must match that locale's
     * language, unlike toStorageDate, which reads English through Locale.US. A parse failure
     * returns the current time, not an error value.
     */
    public static long parseDayMonthYear(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            Date date = sdf.parse(dateStr);
            return date != null ? date.getTime() : 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis(); // Fallback to current time
        }
    }

    /**
     * Helper method to parse a date string to milliseconds.
     */
    public static long parseToMillis(String dateString, String lastLoginFormat) {
        // Uses the device locale and zone with lastLoginFormat. As in parseDayMonthYear, a failed
        // parse returns the current time, so it reads like a timestamp taken now.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(lastLoginFormat, Locale.getDefault());
            Calendar cl = Calendar.getInstance();
            Date parsedDate = sdf.parse(dateString);
            String messageDate = "Parsing Successfully " + dateString + " " + parsedDate.getTime();
            return parsedDate.getTime();
        } catch (ParseException p) {
            p.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    /**
     * Today's date as yyyy-MM-dd in the device zone.
     */
    public static String getCurrentDate() {
        Date date = new Date(DateTimeUtils.nowMillis());
        return newFormatter("yyyy-MM-dd", getDefaultTimeZone()).format(date);
    }


    /**
     * An empty or null format falls back to MM/dd/yyyy HH:mm:ss through newFormatter.
     */
    public static String getCurrentDateFormatted(String format) {
        Date date = new Date(DateTimeUtils.nowMillis());
        return newFormatter(format, getDefaultTimeZone()).format(date);
    }

    /**
     * Joins the two texts with one space. The left text is held in ssRight and sized with
     * rightSizePx; the right text is held in ssLeft and sized with leftSizePx. A text that
     * sanitizes to empty contributes no characters.
     */
    public static CharSequence buildSizedSpannable(String left, String right, int rightSizePx, int leftSizePx) {
        SpannableString ssRight = !StringUtils.sanitize(left).equalsIgnoreCase("")
                ? new SpannableString(left)
                : new SpannableString("");

        if (!StringUtils.sanitize(left).equalsIgnoreCase("")) {
            ssRight.setSpan(new AbsoluteSizeSpan(rightSizePx), 0, left.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        SpannableString ssLeft = !StringUtils.sanitize(right).equalsIgnoreCase("")
                ? new SpannableString(right)
                : new SpannableString("");

        if (!StringUtils.sanitize(right).equalsIgnoreCase("")) {
            ssLeft.setSpan(new AbsoluteSizeSpan(leftSizePx), 0, right.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return TextUtils.concat(ssRight, " ", ssLeft);
    }


    /**
     * Returns d2 minus d1 in timeUnit. TimeUnit.convert truncates toward zero, so 36 hours gives 1
     * day and minus 36 hours gives -1.
     */
    public static long diffTime(Date d1, Date d2, TimeUnit timeUnit) {
        long diff = d2.getTime() - d1.getTime();
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS);
    }


    /**
     * Yesterday as yyyy-MM-dd in the device zone. DAY_OF_YEAR arithmetic carries into the previous
     * year on the first day of a year.
     */
    public static String getPreviousDay() {
        Calendar calCurrentDay = Calendar.getInstance();
        calCurrentDay.setFirstDayOfWeek(Calendar.MONDAY);
        calCurrentDay.setTimeInMillis(DateTimeUtils.nowMillis());

        calCurrentDay.add(Calendar.DAY_OF_YEAR, -1);

        Date dateCurr = new Date();
        dateCurr.setTime(calCurrentDay.getTimeInMillis());

        return newFormatter("yyyy-MM-dd", getDefaultTimeZone()).format(dateCurr);
    }

    /**
     * Returns true only when four checks pass in order: it is not Sunday, the local hour is from 9
     * up to but excluding 22, the MobileNumber preference is non-empty, and finally the
     * isTrackUserKey flag read through getBooleanFrom is set.
     */
    public static boolean isTrackingAllowed() {
        // newFormatter fixes Locale.US, so the day name is English and the "sunday" comparison
        // works in any device language.
        SimpleDateFormat simpleDateFormat = newFormatter("EEEE", getDefaultTimeZone());
        String day = simpleDateFormat.format(new Date());
        day = day.toLowerCase();

        if (day.equalsIgnoreCase("sunday")) {
            return false;
        }

        Calendar rightNow = Calendar.getInstance();
        int hourOfDay = rightNow.get(Calendar.HOUR_OF_DAY);
        // Allows 09:00 through 21:59 device time; at 22:00 or later, or before 09:00, it returns
        // false.
        if (!(hourOfDay >= 9 && hourOfDay < 22)) {
            return false;
        }

        if (AppPreferences.getInstance().getPreferences()
                .getString("MobileNumber", "")
                .equalsIgnoreCase("")) {
            return false;
        }

        return AppPreferences.getInstance()
                .getBooleanFrom("mivavan_shared_pref", "isTrackUserKey");
    }

    /**
     * Parses date with sourcePattern in sourceTZ, then formats that same instant with
     * targetPattern in targetTZ. Returns null on a ParseException. SimpleDateFormat parses
     * leniently by default, so out-of-range fields roll over instead of failing.
     */
    public static String convertDateFormat(String sourcePattern, TimeZone sourceTZ, String targetPattern, TimeZone targetTZ, String date) {
        SimpleDateFormat fromFormat = newFormatter(sourcePattern, sourceTZ); // Format for parsing input
        Date parsedDate;
        try {
            parsedDate = fromFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        SimpleDateFormat toFormat = newFormatter(targetPattern, targetTZ); // Format for output

        return (parsedDate != null) ? toFormat.format(parsedDate) : null;
    }

    /**
     * Appends a space and the zone's toString form to the input before parsing with an
     * English-locale formatter set to tz. Returns 0 on a failed parse, unlike parseToMillis, which
     * returns the current time.
     */
    public static long parseInZone(String pattern, TimeZone tz, String dateTimeWithoutZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        sdf.setTimeZone(tz);
        String withZone = dateTimeWithoutZone + " " + tz;
        try {
            Date date = sdf.parse(withZone);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Parsing and reformatting with the same MM/dd/yyyy pattern normalizes the text. A
     * single-digit month or day comes back zero-padded, and because parsing is lenient a month of
     * 13 rolls into January of the next year. Unparseable input is returned unchanged.
     */
    public static String normalizeUsDate(String usDate) {
        SimpleDateFormat fromFormat = newFormatter("MM/dd/yyyy", getDefaultTimeZone());
        Date parsedDate;
        try {
            parsedDate = fromFormat.parse(usDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return usDate;
        }
        SimpleDateFormat toFormat = newFormatter("MM/dd/yyyy", getDefaultTimeZone());
        return (parsedDate != null) ? toFormat.format(parsedDate) : usDate;
    }

    /**
     * Reads a utcTimeZone timestamp and shows its date in the device zone, so the day can move:
     * 22:00:00 in utcTimeZone becomes the next day in a zone three hours ahead. Unparseable input
     * is returned unchanged.
     */
    public static String convertDateTimeToDayMonthYear(String dateTimeStr) {
        SimpleDateFormat fromFormat = newFormatter("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone);
        Date parsedDate;
        try {
            parsedDate = fromFormat.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTimeStr;
        }
        SimpleDateFormat toFormat = newFormatter("dd MMM yyyy", getDefaultTimeZone());
        return (parsedDate != null) ? toFormat.format(parsedDate) : dateTimeStr;
    }

    /**
     * Works like convertDateTimeToDayMonthYear, but with caller-chosen zones and MM/dd/yyyy
     * output. When fromTZ equals toTZ the calendar day stays the same.
     */
    public static String convertDateTimeToUsDate(String dateTimeStr, TimeZone fromTZ, TimeZone toTZ) {
        SimpleDateFormat fromFormat = newFormatter("yyyy-MM-dd HH:mm:ss", fromTZ);
        Date parsedDate;
        try {
            parsedDate = fromFormat.parse(dateTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTimeStr;  // Return original string if parsing fails
        }
        SimpleDateFormat toFormat = newFormatter("MM/dd/yyyy", toTZ);
        return (parsedDate != null) ? toFormat.format(parsedDate) : dateTimeStr;
    }

    /**
     * Read as UTC midnight and formatted in UTC, so the calendar day is kept in every device zone.
     */
    public static String toStorageDate(String dateStr) {
        // Month abbreviations are read with Locale.US, so the input must use English names such as
        // "Mar"; anything that fails to parse is returned unchanged.
        SimpleDateFormat fromFormat = newFormatter("dd MMM yyyy", AppConstants.TimeZones.utcTimeZone);
        Date parsedDate;
        try {
            parsedDate = fromFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateStr;
        }
        SimpleDateFormat toFormat = newFormatter("MM/dd/yyyy", AppConstants.TimeZones.utcTimeZone);
        return (parsedDate != null) ? toFormat.format(parsedDate) : dateStr;
    }

    /**
     * Same as above: read and formatted in UTC, so the calendar day is kept.
     */
    public static String convertUsDateToDayMonthYear(String usDate) {
        // Returns the input unchanged when it does not parse as MM/dd/yyyy.
        SimpleDateFormat fromFormat = newFormatter("MM/dd/yyyy", AppConstants.TimeZones.utcTimeZone);
        Date parsedDate;
        try {
            parsedDate = fromFormat.parse(usDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return usDate;
        }
        SimpleDateFormat toFormat = newFormatter("dd MMM yyyy", AppConstants.TimeZones.utcTimeZone);
        return (parsedDate != null) ? toFormat.format(parsedDate) : usDate;
    }

    /**
     * Formats the current instant with the caller's pattern and zone; an empty pattern falls back
     * to MM/dd/yyyy HH:mm:ss.
     */
    public static String formatNow(String pattern, TimeZone tz) {
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        SimpleDateFormat fmt = newFormatter(pattern, tz);
        return fmt.format(time);
    }

    public static String getCurrentDateTime(String pattern, TimeZone tz) {
        return formatNow(pattern, tz);
    }

    /**
     * Current instant as MM/dd/yyyy HH:mm:ss in tz, the same text formatCurrentTimestamp produces.
     */
    public static String formatCurrentDateTime(TimeZone tz) {
        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        SimpleDateFormat sdf = newFormatter("MM/dd/yyyy HH:mm:ss", tz); // US pattern by default
        return sdf.format(time);

    }

    public static String formatCurrentTimestamp(TimeZone tz) {
        Calendar calendarCurrent = Calendar.getInstance();
        Date inputDate = calendarCurrent.getTime();
        SimpleDateFormat sdf = newFormatter("MM/dd/yyyy HH:mm:ss", tz);
        return sdf.format(inputDate);
    }

    public static Date getNow() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Formats in the AppConstants.TimeZones.localTimeZone constant, not through
     * getDefaultTimeZone().
     */
    public static String getNowInServerZone() {
        Calendar calendar = Calendar.getInstance();
        Date localDate = calendar.getTime();
        SimpleDateFormat sdf = newFormatter("MM/dd/yyyy HH:mm:ss", AppConstants.TimeZones.localTimeZone);
        return sdf.format(localDate);
    }

    /**
     * This is the clock read by getCurrentMonthRange, getCurrentWeekRange, getCurrentDate,
     * getCurrentDateFormatted and getPreviousDay, and by the calCurrentDay of getYesterdayDate and
     * getStartOfWeekDate. Other methods read the time through Calendar.getInstance() or new
     * Date().
     */
    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Full English month name such as "March", in the device zone, whatever the device language.
     */
    public static String getCurrentMonthName() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
        return monthFormat.format(calendar.getTime());
    }

    /**
     * 24-hour HH:mm:ss in the device zone.
     */
    public static String getCurrentTime() {
        Calendar myDateObj = Calendar.getInstance();
        SimpleDateFormat myDateFormatObj = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        return myDateFormatObj.format(myDateObj.getTime());
    }

    /**
     * Date plus 12-hour time with an AM/PM marker, formatted in utcTimeZone, not the device zone.
     */
    public static String getCurrentTime12Hour() {
        Calendar myDateObj = Calendar.getInstance();
        SimpleDateFormat myDateFormatObj = newFormatter("MM/dd/yyyy hh:mm:ss a", AppConstants.TimeZones.utcTimeZone);
        return myDateFormatObj.format(myDateObj.getTime());
    }

    /**
     * Formats epoch milliseconds with the caller's pattern in the device zone.
     */
    public static String formatMillis(long millis, String pattern) {
        DateFormat sdf = newFormatter(pattern, getDefaultTimeZone());
        Calendar myDateObj = Calendar.getInstance();
        myDateObj.setTimeInMillis(millis);
        return sdf.format(myDateObj.getTime());
    }

    /**
     * Each formatter built here uses Locale.US, so month names, day names and digits stay English
     * whatever the device language. An empty or null pattern falls back to MM/dd/yyyy HH:mm:ss. A
     * new instance is returned on each call because SimpleDateFormat keeps mutable state and is
     * not meant to be shared across threads.
     */
    public static SimpleDateFormat newFormatter(String pattern, TimeZone tz) {
        SimpleDateFormat formatter;
        if (!TextUtils.isEmpty(pattern)) {
            formatter = new SimpleDateFormat(pattern, Locale.US);
            formatter.setTimeZone(tz);
        } else {
            formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
            formatter.setTimeZone(tz);
        }
        return formatter;
    }

    /**
     * Both strings use the same pattern and are read as UTC wall-clock values, so daylight-saving
     * changes do not alter the count. Returns 0 on a parse failure, and a
     * negative count when end is before start.
     */
    public static long countDaysBetween(String pattern, String start, String end) {
        // When the pattern carries time fields, a partial day truncates toward zero through
        // diffTime, so 36 hours apart counts as 1.
        SimpleDateFormat myFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        myFormat.setTimeZone(AppConstants.TimeZones.utcTimeZone);
        Date date1 = null;
        Date date2 = null;
        long daysBetween = 0;

        try {
            // A failure on either string lands in the catch and leaves daysBetween at 0.
            date1 = myFormat.parse(start);
            date2 = myFormat.parse(end);

            if (date1 == null || date2 == null) {
                return daysBetween;
            }
            daysBetween = diffTime(date1, date2, TimeUnit.DAYS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return daysBetween;
    }

    public static TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Returns time1 minus time2 in hours as a two-decimal string, negative when time1 is earlier,
     * and "" on a parse failure.
     */
    public static String hoursBetweenTimes(String time1, String time2) {
        SimpleDateFormat myFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        try {
            Date startTime = myFormat.parse(time2);
            Date endTime = myFormat.parse(time1);
            long timeDiffMilliSecond = 0;
            if (startTime != null && endTime != null) {
                timeDiffMilliSecond = endTime.getTime() - startTime.getTime();
            }
            // The long division by 60000 drops leftover seconds before the value becomes a double.
            // For example, 10:30:59 minus 09:00:00 is 5459000 ms, which gives 90 minutes, 1.5
            // hours and "1.50".
            double timeDiffMin = timeDiffMilliSecond / (60 * 1000);
            double timeDiffHr = timeDiffMin / 60;
            // String.format without a locale uses the device's format locale, so the decimal
            // separator may be a comma.
            return String.format("%.2f", (timeDiffHr));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns time1 minus time2 in seconds with millisecond precision, and 0.0 on a parse failure;
     * "00:01:10" and "00:00:40" give 30.0. Each call writes an info log line.
     */
    public static double secondsBetweenTimes(String time1, String time2) {
        SimpleDateFormat myFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        try {
            Date startTime = myFormat.parse(time2);
            Date endTime = myFormat.parse(time1);
            long timeDiffMilliSecond = 0L;
            if (startTime != null && endTime != null) {
                timeDiffMilliSecond = endTime.getTime() - startTime.getTime();
            }
            double timeDiffSecond = timeDiffMilliSecond != 0 ? timeDiffMilliSecond / 1000.0 : 0.0;
            Log.i("log_tag", " Seconds: " + timeDiffSecond);
            return timeDiffSecond;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * Works like secondsBetweenTimes with a caller pattern. Both strings are read in the device
     * zone, so a daylight-saving change between them shifts the result by the clock change, unlike
     * countDaysBetween, which reads in utcTimeZone.
     */
    public static double secondsBetweenDates(String pattern, String time1, String time2) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Date startTime = sdf.parse(time2);
            Date endTime = sdf.parse(time1);
            long timeDiffMilliSecond = 0L;
            if (startTime != null && endTime != null) {
                timeDiffMilliSecond = endTime.getTime() - startTime.getTime();
            }
            double timeDiffSecond = timeDiffMilliSecond != 0 ? timeDiffMilliSecond / 1000.0 : 0.0;
            Log.i("log_tag", " Seconds: " + timeDiffSecond);
            return timeDiffSecond;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    /**
     * End-of-day counterpart of formatStartOfDay: the local 23:59:59 of dayYmd converted to
     * utcTimeZone, or null when dayYmd does not parse.
     */
    public static String endOfDayDate(String dayYmd) {
        String regularTime = dayYmd + " 23:59:59";
        return DateTimeUtils.convertDateFormat(
                "yyyy-MM-dd HH:mm:ss", getDefaultTimeZone(),
                "yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone,
                regularTime);
    }

    /**
     * Builds "H Hrs M Min S Sec" and skips zero parts. 3725 gives "1 Hrs 2 Min 5 Sec", 3600 gives
     * "1 Hrs " with a trailing space, and zero or negative input gives an empty string.
     */
    public static String formatDurationLong(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        StringBuilder sb = new StringBuilder();
        if (hours > 0) sb.append(hours).append(" Hrs ");
        if (minutes > 0) sb.append(minutes).append(" Min ");
        if (seconds > 0) sb.append(seconds).append(" Sec");

        return sb.toString();
    }

}
