/*
 * Shows the punches of one day. The incoming yyyy-MM-dd string is reformatted for the header and
 * also used, unchanged, as the key that loads that day's rows from the database helper. An
 * AttendanceListAdapter then renders those rows in a vertical list with spacing between items.
 */
package com.mivavan.field_sales.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.AttendanceListAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;

import app.base.BaseLocationActivity;
import app.util.DateTimeUtils;
import ui.textinput.SpacingItemDecoration;

import java.util.List;

/**
 * The punches of one day (extra "attendance_date", yyyy-MM-dd), opened from the attendance
 * calendar: each punch-in and punch-out with its time, photo and sync state.
 */
public class AttendanceDetailActivity extends BaseLocationActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_attendanceDate)
    public CustomTextView tv_attendanceDate;
    @BindView(R.id.rv_attendanceList)
    public RecyclerView rv_attendanceList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        // This must follow setContentView, because it looks up the annotated views in the layout
        // just set; until then the three fields are null.
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.lbl_attendance));
        setupToolbarBack(toolbar);

        // There is no default: without the extra, the value is null and is handed as is to both
        // the formatting and the query.
        String attendanceDate = getIntent().getStringExtra("attendance_date");
        // The same default zone is used on both sides, so only the pattern changes, from numeric
        // year-month-day to day, short month name and year.
        tv_attendanceDate.setText(DateTimeUtils.convertDateFormat("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(),
                "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), attendanceDate));
        // The raw yyyy-MM-dd string is the lookup key, not the formatted header text.
        List<AttendanceDetail> attendances = MonefsmApp.getDatabaseHelper().loadAttendanceDetails(attendanceDate);

        rv_attendanceList.setLayoutManager(new LinearLayoutManager(this));
        rv_attendanceList.addItemDecoration(new SpacingItemDecoration(this));
        rv_attendanceList.setAdapter(new AttendanceListAdapter(this, attendances));
    }
}
