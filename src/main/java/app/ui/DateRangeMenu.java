package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;

import app.complain.DateRangeCallback;
import app.util.DateTimeUtils;

/**
 * Period menu of the dashboard and charts, shown at once under the anchor: today, yesterday, this
 * week, last week, this month, last month. The choice is kept as the app's session count (its
 * index), and its start and end (start of the first day, end of the last) go to the callback.
 */
public class DateRangeMenu {

    public static final int[] LABELS = {R.string.lbl_today, R.string.lbl_yesterday, R.string.lbl_thisweek,
            R.string.lbl_lastweek, R.string.lbl_thismonth, R.string.lbl_lastmonth};

    public DateRangeMenu(Context context, View anchor, final DateRangeCallback callback) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < LABELS.length; i++) {
            // Item id and order are both the LABELS index, which the click handler reads back.
            popupMenu.getMenu().add(Menu.NONE, i, i, LABELS[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int index = item.getItemId();
                // Stored before the callback runs, so code reading it there already sees the new
                // choice.
                MonefsmApp.setSessionCount(index);
                Pair<String, String> range = rangeOf(index);
                callback.onDateRangeSelected(range.first, range.second);
                // True marks the click as handled here.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Start and end of the period at index, as ChartActivity.initPeriod computes them.
     */
    public static Pair<String, String> rangeOf(int index) {
        // Index 0, and any value outside 1-5, falls to today.
        switch (index) {
            case 1:
                return new Pair<>(DateTimeUtils.formatStartOfDay(DateTimeUtils.getPreviousDay()),
                        DateTimeUtils.endOfDayDate(DateTimeUtils.getPreviousDay()));
            case 2:
                return new Pair<>(DateTimeUtils.formatStartOfDay(DateTimeUtils.getStartOfWeekDate()),
                        DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()));
            case 3: {
                // The pair's first and second are the first and last day; each end is widened to
                // start and end of day.
                Pair<String, String> week = DateTimeUtils.getCurrentWeekRange();
                return new Pair<>(DateTimeUtils.formatStartOfDay(week.first), DateTimeUtils.endOfDayDate(week.second));
            }
            case 4:
                return new Pair<>(DateTimeUtils.formatStartOfDay(DateTimeUtils.getYesterdayDate()),
                        DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()));
            case 5: {
                Pair<String, String> month = DateTimeUtils.getCurrentMonthRange();
                return new Pair<>(DateTimeUtils.formatStartOfDay(month.first), DateTimeUtils.endOfDayDate(month.second));
            }
            default:
                return new Pair<>(DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()),
                        DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()));
        }
    }
}
