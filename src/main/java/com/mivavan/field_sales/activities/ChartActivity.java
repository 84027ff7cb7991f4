/*
 * Shows charts in a tabbed pager and keeps the chosen date range as two strings: periodKey holds
 * the range start from DateTimeUtils.formatStartOfDay, and periodLabel holds the range end from
 * endOfDayDate. onCreate first sets the range to today, then initPeriod may replace it based on
 * MonefsmApp.getSessionCount(), and only after that is the adapter attached. The toolbar date
 * action opens a DateRangeMenu with this activity as its callback. A new choice comes back through
 * onDateRangeSelected, which stores it and re-attaches the same adapter so the pages rebuild.
 * getPeriod returns the current pair.
 */
package com.mivavan.field_sales.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;

import app.base.BaseLocationActivity;
import app.common.core.fullscreen.ChartPagerAdapter;
import app.ui.DateRangeMenu;
import app.util.DateTimeUtils;
import app.complain.DateRangeCallback;

public class ChartActivity extends BaseLocationActivity implements DateRangeCallback {

    /**
     * Assigned by ButterKnife.bind in onCreate and cleared to null on unbind, so it is only usable
     * between those two points.
     */
    @BindView(R.id.container)
    public NonSwipeableViewPager mViewPager;

    /**
     * Kept as a field so onDateRangeSelected can re-attach this same instance after the range
     * changes.
     */
    public ChartPagerAdapter pagerAdapter;

    @BindView(R.id.tabs)
    public TabLayout tabLayout;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Start of the selected range, as text from DateTimeUtils.formatStartOfDay; it is the first
     * element of getPeriod.
     */
    public String periodKey;
    /**
     * End of the selected range, as text from DateTimeUtils.endOfDayDate, despite the field's
     * name; it is the second element of getPeriod.
     */
    public String periodLabel;

    @Override
    public void navigateToHome() {
        // Home navigation acts the same as the back button.
        onBackPressed();
    }

    /**
     * Set to this activity in onCreate and null before that, so showDateMenu and the adapter
     * construction both rely on onCreate having run.
     */
    public Context context;

    /**
     * Builds a new pair on each call, so the caller sees the range as it stands at that moment,
     * including any later selection.
     */
    public Pair<String, String> getPeriod() {
        return new Pair<>(this.periodKey, this.periodLabel);
    }

    public final void showDateMenu(View view) {
        // The menu gets this activity as its DateRangeCallback, and the anchor view is passed
        // straight through, so a choice returns through onDateRangeSelected.
        new DateRangeMenu(this.context, view, this);
    }

    /**
     * Sets the start and end of the date range for the period option stored in the app.
     */
    public final void initPeriod() {
        // Raw Pair, so each element is cast to String before it is formatted.
        Pair startEndDate;
        // Only the values 0 to 5 set a range; any other value keeps the today-to-today range that
        // onCreate set just before the call.
        switch (MonefsmApp.getSessionCount()) {
            case 0:
                // Case 0 covers only today, from start of day to end of day.
                this.periodKey = DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate());
                this.periodLabel = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());
                return;
            case 1:
                // Case 1 covers only the previous day, with both ends taken from getPreviousDay.
                this.periodKey = DateTimeUtils.formatStartOfDay(DateTimeUtils.getPreviousDay());
                this.periodLabel = DateTimeUtils.endOfDayDate(DateTimeUtils.getPreviousDay());
                return;
            case 2:
                // Case 2 runs from the start of this week up to the end of today, not to the end
                // of the week.
                this.periodKey = DateTimeUtils.formatStartOfDay(DateTimeUtils.getStartOfWeekDate());
                this.periodLabel = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());
                return;
            case 3:
                // Case 3 takes both ends from getCurrentWeekRange, so the end can fall after
                // today.
                startEndDate = DateTimeUtils.getCurrentWeekRange();
                this.periodKey = DateTimeUtils.formatStartOfDay((String) startEndDate.first);
                this.periodLabel = DateTimeUtils.endOfDayDate((String) startEndDate.second);
                return;
            case 4:
                // Case 4 spans two calendar days, from the start of getYesterdayDate through the
                // end of today.
                this.periodKey = DateTimeUtils.formatStartOfDay(DateTimeUtils.getYesterdayDate());
                this.periodLabel = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());
                return;
            case 5:
                // Case 5 takes both ends from getCurrentMonthRange.
                startEndDate = DateTimeUtils.getCurrentMonthRange();
                this.periodKey = DateTimeUtils.formatStartOfDay((String) startEndDate.first);
                this.periodLabel = DateTimeUtils.endOfDayDate((String) startEndDate.second);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDateRangeSelected(String key, String label) {
        // Reloads only when the start or the end differs, ignoring case. For example, the same
        // start with a new end still reloads. key and label must not be null, because
        // equalsIgnoreCase is called on them.
        if (!key.equalsIgnoreCase(this.periodKey) || !label.equalsIgnoreCase(this.periodLabel)) {
            String period = key + " - " + label;
            this.periodKey = key;
            this.periodLabel = label;
            // Records the open tab before setAdapter resets the pager, then restores it, so the
            // user stays on the same chart with the new range.
            int currentPage = this.mViewPager.getCurrentItem();
            this.mViewPager.setAdapter(this.pagerAdapter);
            this.mViewPager.setCurrentItem(currentPage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        /**
         * initilization of View
         */
        ButterKnife.bind(this);

        this.context = this;
        // Sets today as the default first, because initPeriod leaves both fields unchanged for
        // values outside 0 to 5.
        this.periodKey = DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate());
        this.periodLabel = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());
        this.toolbar.setTitle(R.string.title_charts);
        // The title is set before setupToolbar is called.
        setupToolbar(this.toolbar);
        // Must run before the adapter is created, so the first pages are built with the chosen
        // range.
        initPeriod();
        this.pagerAdapter = new ChartPagerAdapter(getSupportFragmentManager(), this.context);
        this.mViewPager.setAdapter(this.pagerAdapter);
        // Linked after setAdapter, so the tabs are built from the attached adapter.
        this.tabLayout.setupWithViewPager(this.mViewPager);
        this.mViewPager.setSwipeLocked(false);
        // Opens the tab whose index arrives in the "SelectedGraph" extra, or the first tab when
        // the extra is absent.
        this.mViewPager.setCurrentItem(getIntent().getIntExtra("SelectedGraph", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_chart supplies action_date, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_chart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter from the pager before the activity's own teardown.
        this.mViewPager.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_date) {
            // Looks up the view that has the menu item's id and uses it as the anchor for the date
            // menu. The event is consumed, so super is not called.
            showDateMenu(findViewById(id));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
