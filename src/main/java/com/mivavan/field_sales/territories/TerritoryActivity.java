package com.mivavan.field_sales.territories;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Territories;

import app.base.BaseLocationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Territory picker of the retailer form (AddRetailerActivity, request 901): the territory tree,
 * expandable by level; choosing one returns RESULT_OK with "territoryId" (int) and "territories"
 * (the Territories). Extras in: retailerId, territoryId (the current one).
 */
public class TerritoryActivity extends BaseLocationActivity implements TerritoryAdapter.OnTerritorySelectListener {

    public Toolbar toolbar;
    public RecyclerView territoryList;
    public TerritoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_territory);
        toolbar = findViewById(R.id.toolbar);
        territoryList = findViewById(R.id.territory_list);
        toolbar.setTitle(getString(R.string.territory));
        setupToolbarBack(toolbar);
        setRetailerId(getIntent().getIntExtra("retailerId", 0));

        List<Territories> territories = MonefsmApp.getDataManager().getTerritories();
        if (territories == null) {
            territories = new ArrayList<>();
        }
        territoryList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TerritoryAdapter(this, territories);
        adapter.setItemSelectListener(this);
        territoryList.setAdapter(adapter);
    }

    @Override
    public void onTerritorySelected(int adapterPosition, Territories territory) {
        Intent data = new Intent();
        data.putExtra("territoryId", territory.getTerritoryId());
        data.putExtra("territories", territory);
        setResult(RESULT_OK, data);
        finish();
    }
}
