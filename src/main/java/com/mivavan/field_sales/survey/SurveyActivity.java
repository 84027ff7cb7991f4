package com.mivavan.field_sales.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.NewSurvey;

import app.base.BaseLocationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The active, published surveys a retailer can be given; a tap opens the survey form
 * (SurveyDetailActivity). Extras (RetailerDetailNewActivity.openSurvey): retailerId, routeId,
 * retailerName.
 */
public class SurveyActivity extends BaseLocationActivity {

    public Toolbar toolbar;
    public ListView surveyList;
    public List<NewSurvey> surveys = new ArrayList<>();
    public int retailerId;
    public int routeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        toolbar = findViewById(R.id.toolbar);
        surveyList = findViewById(R.id.survey_list);

        Intent intent = getIntent();
        retailerId = intent.getIntExtra("retailerId", 0);
        routeId = intent.getIntExtra("routeId", 0);
        String retailerName = intent.getStringExtra("retailerName");
        setRetailerId(retailerId);
        setRouteId(routeId);
        toolbar.setTitle(getString(R.string.fab_fill_survey));
        if (retailerName != null) {
            toolbar.setSubtitle(retailerName);
        }
        setupToolbarBack(toolbar);

        List<NewSurvey> active = MonefsmApp.getDataManager().getActiveNewSurveys();
        if (active != null) {
            surveys.addAll(active);
        }
        List<String> names = new ArrayList<>();
        for (NewSurvey survey : surveys) {
            names.add(survey.getName());
        }
        surveyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        surveyList.setEmptyView(findViewById(R.id.survey_list_empty));
        surveyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSurvey(surveys.get(position));
            }
        });
    }

    public final void openSurvey(NewSurvey survey) {
        Intent intent = new Intent(this, SurveyDetailActivity.class);
        intent.putExtra("surveyId", survey.getId());
        intent.putExtra("retailerId", retailerId);
        intent.putExtra("routeId", routeId);
        startActivity(intent);
    }
}
