package com.mivavan.field_sales.visit.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.visit.fragment.SingleVisitFragment;

/**
 * The visits of one day when joint visits are off (TimeLineAdapter opens it instead of
 * SingleAndJointVisitDetailActivity): the day's single visits under a toolbar titled with the
 * formatted date. Extras: "visit_date" and "formatted_visit_date".
 */
public class VisitDetailsActivity extends AppCompatActivity {
    public String visitDate;
    public String formattedVisitDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_details);

        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (source != null) {
            visitDate = source.getString("visit_date");
            formattedVisitDate = source.getString("formatted_visit_date");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(formattedVisitDate);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SingleVisitFragment.newInstance(visitDate, formattedVisitDate))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("visit_date", visitDate);
        outState.putString("formatted_visit_date", formattedVisitDate);
        super.onSaveInstanceState(outState);
    }
}
