/*
 * Callback receiving a chosen date range as start and end strings.
 */
package app.complain;

public interface DateRangeCallback {
    void onDateRangeSelected(String startTime, String endTime);
}
