package core.common.app.calendar.view;

import android.view.View;

import java.util.Date;

/**
 * Callbacks of {@link CalendarFragment}: the month view is ready, the shown month changed, a day
 * was tapped or long-pressed.
 */
public interface CalendarListener {

    /**
     * Called from onViewCreated in place of the fragment's own drawing. The listener should call
     * refreshView.
     */
    void onCalendarViewCreated();

    /**
     * @param month 1-based month now shown
     */
    void onMonthChanged(int month, int year);

    void onDateSelected(Date date, View view);

    void onDateLongClicked(Date date, View view);
}
