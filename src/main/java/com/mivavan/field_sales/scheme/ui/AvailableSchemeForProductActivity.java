package com.mivavan.field_sales.scheme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.SchemeDetailActivity;
import com.mivavan.field_sales.scheme.domain.model.Scheme;

import app.base.BaseLocationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The schemes available for one product (or for the order total) that the order screens hand
 * over; a tap shows the scheme (SchemeDetailActivity). Extras (PlaceOrderSummaryActivity request 2,
 * CategoryProductActivity): AvailableSchemes (ArrayList of Scheme), selectedproductid,
 * IsSchemeApplied, IsSchemeShowApplied, IsSchemeForOrderTotal, routeId, retailerId.
 */
public class AvailableSchemeForProductActivity extends BaseLocationActivity {

    public Toolbar toolbar;
    public ListView schemeList;
    public ArrayList<Scheme> schemes;
    public int productId;
    public boolean isSchemeForOrderTotal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_scheme);
        toolbar = findViewById(R.id.toolbar);
        schemeList = findViewById(R.id.scheme_list);

        Intent intent = getIntent();
        schemes = intent.getParcelableArrayListExtra("AvailableSchemes");
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        productId = intent.getIntExtra("selectedproductid", 0);
        isSchemeForOrderTotal = intent.getBooleanExtra("IsSchemeForOrderTotal", false);
        setRouteId(intent.getIntExtra("routeId", 0));
        setRetailerId(intent.getIntExtra("retailerId", 0));
        toolbar.setTitle(getString(R.string.available_scheme_title));
        setupToolbarBack(toolbar);

        List<String> names = new ArrayList<>();
        for (Scheme scheme : schemes) {
            names.add(scheme.getName());
        }
        schemeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        schemeList.setEmptyView(findViewById(R.id.scheme_list_empty));
        schemeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(AvailableSchemeForProductActivity.this, SchemeDetailActivity.class);
                detail.putExtra("SelectedScheme", schemes.get(position).getSchemeId());
                startActivity(detail);
            }
        });
    }
}
