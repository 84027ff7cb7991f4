/*
 * Shows one month as a grid of day cells built in code, keeping the shown month, the attendance
 * keys and the selected day in fields. onCreate reads month, year, the six-week option and the
 * attendance map from the arguments, falling back to today. onCreateView builds the header,
 * weekday names and an empty weeks container, and setupView fills that container. With a listener
 * set, onViewCreated leaves the first draw to the listener. Arrows and taps update the fields,
 * redraw and report to the listener, and saveState and restoreState carry the month through a
 * Bundle that becomes the arguments onCreate reads.
 */
package core.common.app.calendar.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.mivavan.field_sales.httpmodel.AttendanceDetailHashMap;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar: a header with the month and arrows to the previous and next month, then one row
 * per week. Days that have an entry in the "attendance_list" argument (keyed yyyy-MM-dd) are
 * marked; tapping a day reports it to the {@link CalendarListener}.
 * Arguments: "month" (1-based), "year", "enableSwipe", "sixWeeksInCalendar", "attendance_list".
 */
public class CalendarFragment extends Fragment {

    public static final int MARKED_COLOR = Color.parseColor("#4CAF50");
    public static final int SELECTED_COLOR = Color.parseColor("#FFC107");

    public CalendarListener calendarListener;
    public int month;
    public int year;
    public boolean sixWeeksInCalendar;
    /**
     * Keys are yyyy-MM-dd strings as made by keyFormat; the grid only checks whether a key is
     * present, and the Pair value is not read here. onCreate never sets it to null.
     */
    public HashMap<String, Pair<Boolean, List<AttendanceDetail>>> attendanceMap = new HashMap<>();
    /**
     * After a tap it holds exactly one key, because the tap handler clears it first; a key in it
     * wins over attendance marking.
     */
    public final Set<String> selectedDates = new HashSet<>();
    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale, so cell keys compare equal
     * to the yyyy-MM-dd keys of attendanceMap.
     */
    public final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public TextView monthTitle;
    public LinearLayout weeks;

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar today = Calendar.getInstance();
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
        Bundle args = getArguments();
        if (args != null) {
            month = args.getInt("month", month);
            year = args.getInt("year", year);
            sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", false);
            // The inner map is taken only when both it and its holder are non-null; otherwise the
            // empty map from the field stays.
            AttendanceDetailHashMap map = args.getParcelable("attendance_list");
            if (map != null && map.getArrAttendanceEvent() != null) {
                attendanceMap = map.getArrAttendanceEvent();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = newCell("<");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        monthTitle = newCell("");
        TextView next = newCell(">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        header.addView(previous);
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
        header.addView(next);
        root.addView(header);

        LinearLayout dayNames = new LinearLayout(getContext());
        // getShortWeekdays is indexed by the Calendar constants, SUNDAY 1 to SATURDAY 7, so the
        // loop skips index 0; columns always start on Sunday, which setupView relies on when
        // counting leading days.
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            dayNames.addView(newCell(shortWeekdays[day]), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(dayNames);

        weeks = new LinearLayout(getContext());
        weeks.setOrientation(LinearLayout.VERTICAL);
        root.addView(weeks);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A listener takes over the first draw through onCalendarViewCreated; if it never calls
        // setupView or refreshView, the weeks container stays empty.
        if (calendarListener != null) {
            calendarListener.onCalendarViewCreated();
        } else {
            setupView();
        }
    }

    /**
     * Draws the shown month with its marked and selected days.
     */
    public void setupView() {
        if (weeks == null) return;
        monthTitle.setText(new DateFormatSymbols().getMonths()[month - 1] + " " + year);
        weeks.removeAllViews();

        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        // Number of cells before day 1: a month starting on Wednesday has DAY_OF_WEEK 4, so 3
        // leading days come from the previous month.
        int leading = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Ceiling of the cells needed over 7: leading 3 and 31 days gives (3 + 31 + 6) / 7 = 5
        // rows, leading 6 and 31 days gives 6; with sixWeeksInCalendar it is always 6, the extra
        // cells filled from the next month.
        int rows = sixWeeksInCalendar ? 6 : (leading + daysInMonth + 6) / 7;
        // Moves back to the Sunday that starts the first row; from here the loop walks one day per
        // cell.
        day.add(Calendar.DATE, -leading);

        for (int row = 0; row < rows; row++) {
            LinearLayout week = new LinearLayout(getContext());
            for (int column = 0; column < 7; column++) {
                // getTime returns a new Date, so each cell's listeners keep their own day while
                // the shared Calendar moves on.
                final Date date = day.getTime();
                String key = keyFormat.format(date);
                TextView cell = newCell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                cell.setTag(key);
                if (day.get(Calendar.MONTH) != month - 1) {
                    cell.setAlpha(0.4f);
                }
                if (selectedDates.contains(key)) {
                    cell.setBackgroundColor(SELECTED_COLOR);
                } else if (attendanceMap.containsKey(key)) {
                    cell.setBackgroundColor(MARKED_COLOR);
                }
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDates.clear();
                        selectedDates.add(keyFormat.format(date));
                        // The redraw removes every cell, so the View passed to onDateSelected is
                        // the old cell, no longer in the grid.
                        refreshView();
                        if (calendarListener != null) calendarListener.onDateSelected(date, v);
                    }
                });
                cell.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (calendarListener != null) calendarListener.onDateLongClicked(date, v);
                        return true;
                    }
                });
                week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DATE, 1);
            }
            weeks.addView(week);
        }
    }

    public void refreshView() {
        setupView();
    }

    public void clearSelectedDates() {
        selectedDates.clear();
    }

    public void moveMonth(int offset) {
        Calendar shown = Calendar.getInstance();
        shown.clear();
        // The lenient Calendar normalises an out-of-range month: month 1 with offset -1 sets month
        // index -1, which reads back as December of the year before.
        shown.set(year, month - 1 + offset, 1);
        month = shown.get(Calendar.MONTH) + 1;
        year = shown.get(Calendar.YEAR);
        refreshView();
        if (calendarListener != null) calendarListener.onMonthChanged(month, year);
    }

    /**
     * Keeps the shown month and options under key, for {@link #restoreState}.
     */
    public void saveState(Bundle outState, String key) {
        Bundle state = new Bundle();
        state.putInt("month", month);
        state.putInt("year", year);
        state.putBoolean("sixWeeksInCalendar", sixWeeksInCalendar);
        Bundle args = getArguments();
        // enableSwipe is copied from the arguments, true when absent; nothing in this class reads
        // it.
        state.putBoolean("enableSwipe", args == null || args.getBoolean("enableSwipe", true));
        outState.putBundle(key, state);
    }

    /**
     * Takes the month saved under key as arguments, with the "attendance_list" the bundle holds.
     */
    public void restoreState(Bundle savedState, String key) {
        Bundle state = savedState.getBundle(key);
        // A copy of the saved state, or an empty bundle when key is missing, in which case
        // onCreate falls back to today.
        Bundle args = state != null ? new Bundle(state) : new Bundle();
        // attendance_list is read from the top level of savedState, not from under key, and
        // saveState never writes it.
        if (savedState.containsKey("attendance_list")) {
            args.putParcelable("attendance_list", savedState.getParcelable("attendance_list"));
        }
        setArguments(args);
    }

    public TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(4, 12, 4, 12);
        return cell;
    }
}
