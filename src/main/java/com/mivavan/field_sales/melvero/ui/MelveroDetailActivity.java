/*
 * Builds the whole screen in onCreate. It reads the extras, loads the record through the data
 * manager, fills the text views and, for a record with a server id, shows and wires the two action
 * buttons. The loaded record stays in the melvero field, and the button handlers read it later.
 */
package com.mivavan.field_sales.melvero.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.AddMelveroStockSummaryActivity;
import com.mivavan.field_sales.activity.MelveroInvoiceListActivity;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.base.BaseLocationActivity;
import app.util.StringUtils;

/**
 * Stockist (melvero) detail: opened with "melveroId" (the server id) or, for a stockist that only
 * exists on the device, "melveroAppId", plus "melveroName" for the title. The stockist is read
 * from the local database by the id column that matches the id it was opened with. A synced
 * stockist (one with a server id) offers its stock and its invoices, which are sent by that id.
 */
public class MelveroDetailActivity extends BaseLocationActivity {

    /**
     * Null when neither id extra is present or no row matches; every use below checks for that
     * first.
     */
    public Melvero melvero;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_melvero_detail);

        // Falls back to an empty Bundle so the lookups below still work when the activity starts
        // with no extras; the title is then empty and no record is loaded.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String melveroName = extras.getString("melveroName", "");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(melveroName);
        }

        // "melveroId" is checked first, so an intent that carries both ids loads by the "id"
        // column; the second argument names the column to match against.
        if (extras.containsKey("melveroId")) {
            melvero = MonefsmApp.getDataManager().getMelveroById(extras.getInt("melveroId"), "id");
        } else if (extras.containsKey("melveroAppId")) {
            melvero = MonefsmApp.getDataManager().getMelveroById(extras.getInt("melveroAppId"), "MelveroAppId");
        }

        TextView name = (TextView) findViewById(R.id.txtMelveroName);
        // With no record, the name from the extras is still shown so the header is not blank.
        name.setText(melvero != null ? melvero.getName() : melveroName);
        if (melvero != null) {
            ((TextView) findViewById(R.id.txtMelveroCode)).setText(StringUtils.sanitize(melvero.getMelveroCode()));
            ((TextView) findViewById(R.id.txtContactPerson)).setText(StringUtils.sanitize(melvero.getContactPerson()));
            ((TextView) findViewById(R.id.txtContact)).setText(StringUtils.sanitize(melvero.getContact()));
            ((TextView) findViewById(R.id.txtMail)).setText(StringUtils.sanitize(melvero.getMail()));
            ((TextView) findViewById(R.id.txtAddress)).setText(StringUtils.sanitize(melvero.getAddressLine1())
                    + " " + StringUtils.sanitize(melvero.getAddressLine2()) + " " + StringUtils.sanitize(melvero.getPinCode()));
        }
        // The buttons are changed only for a record with a positive server id; a device-only
        // stockist (server id 0) gets no stock or invoice actions, because both screens are keyed
        // by that id.
        if (melvero != null && melvero.getMelveroServerId() > 0) {
            View stock = findViewById(R.id.btnMelveroStock);
            stock.setVisibility(View.VISIBLE);
            // The lambdas read the melvero field when tapped, not when they are set.
            stock.setOnClickListener(v -> startActivity(new Intent(this, AddMelveroStockSummaryActivity.class)
                    .putExtra("melveroId", melvero.getMelveroServerId())));
            View invoices = findViewById(R.id.btnMelveroInvoices);
            invoices.setVisibility(View.VISIBLE);
            invoices.setOnClickListener(v -> startActivity(new Intent(this, MelveroInvoiceListActivity.class)
                    .putExtra("melveroId", melvero.getMelveroServerId()).putExtra("melveroName", melvero.getName())));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
