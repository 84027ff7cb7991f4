/*
 * Shows one retailer's payment-collection history. onCreate reads the retailer and route ids from
 * the launching intent and fills the header from the local database with the retailer's name and
 * its outstanding invoice date and amount. It then calls loadPaymentHistory, which fetches the
 * retailer's collections and either hands them to an adapter on the recycler view or switches the
 * stateful layout to its empty state. Header values that are missing or empty show as "-".
 */
package com.mivavan.field_sales.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.OutstandingCollectionHistoryAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.OutstandingCollection;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerOutstandings;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.database.DatabaseHelper;
import app.listener.AdapterListener;
import app.location.LocationJointVisitActivity;
import app.util.AppConstants;
import app.util.DateTimeUtils;

import java.util.ArrayList;

public class OutstandingCollectionHistroryListActivity extends LocationJointVisitActivity {

    public String tag = OutstandingCollectionHistroryListActivity.class.getSimpleName();

    @BindView(R.id.list_invoices)
    public RecyclerViewEmptySupport rclPaymentHistory;

    @BindView(R.id.empty)
    public TextView txtempty;

    @BindView(R.id.txtRetailerName)
    public TextView txtRetailerName;
    @BindView(R.id.txtInvoiceDate)
    public TextView txtInvoiceDate;
    @BindView(R.id.txtInvoiceAmount)
    public TextView txtInvoiceAmount;


    //for database service
    public DatabaseHelper dataService = null;

    //stateful layout
    public StatefulLayout statefulLayout;

    /**
     * Zero means no retailer was passed, and it skips the database lookups in onCreate; it is also
     * the id loadPaymentHistory queries with.
     */
    public int retailerId = 0;
    public int routeId = 0;

    /**
     * Starts as an empty list in onCreate and is replaced by the database result in
     * loadPaymentHistory.
     */
    public ArrayList<OutstandingCollection> outstandingList;

    public Retailer retailer;
    public RetailerOutstandings retailerOutstandings;

    @Override
    public void openHome() {
        onBackPressed();
    }

    /**
     * Must run after onCreate has set dataService, retailerId and statefulLayout, because it uses
     * all three.
     */
    public final void loadPaymentHistory() {

        outstandingList = dataService.findOutstandingCollections(retailerId);
        // A null result and an empty list both take the empty-state branch.
        if (outstandingList != null && outstandingList.size() > 0) {

            txtempty.setVisibility(View.GONE);

            ObjectMapper mapper = new ObjectMapper();
            String json = null;

            try {
                //Convert object to JSON string
                json = mapper.writeValueAsString(outstandingList);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            String message = "json: " + json;

            OutstandingCollectionHistoryAdapter adapter = new OutstandingCollectionHistoryAdapter(OutstandingCollectionHistroryListActivity.this, outstandingList, new AdapterListener() {

            });
            // The recycler view is given the stateful layout and the same empty-state image and
            // texts that the else branch shows directly.
            rclPaymentHistory.setStatefulLayout(statefulLayout);
            rclPaymentHistory.setEmptyState(R.drawable.ic_empty_data, getString(R.string.no_msg_found, getString(R.string.payment_info)), getString(R.string.empty_paymentHistory_message));
            rclPaymentHistory.setAdapter(adapter);
            rclPaymentHistory.setLayoutManager(new LinearLayoutManager(this));

        } else {
            statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.no_msg_found, getString(R.string.payment_info)), getString(R.string.empty_paymentHistory_message));

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding_history_list);
        // Binding must follow setContentView so the annotated views already exist in the layout.
        ButterKnife.bind(this);

        outstandingList = new ArrayList<>();

        dataService = MonefsmApp.getDataManager();

        Bundle bundle = getIntent().getExtras();

        // statefulLayout has no @BindView, so it is looked up by hand, and showContent puts it in
        // the content state before any data is loaded.
        statefulLayout = findViewById(R.id.stateful);

        statefulLayout.showContent();

        // Without extras, retailerId stays 0, the header keeps its layout text, and
        // loadPaymentHistory queries with id 0.
        if (bundle != null) {
            retailerId = bundle.getInt("retailerId", 0);
            routeId = bundle.getInt("routeId", 0);
            // Passes the route id on to the base activity.
            setRouteId(routeId);

            String retailerName = bundle.getString("retailerName", "");

            if (retailerId != 0) {
                retailer = dataService.getRetailerById(retailerId);
                retailerOutstandings = dataService.getRetailerOutstandings(retailerId);
            }

            txtRetailerName.setText(retailerName);

            // A stored non-empty retailer name is shown; otherwise the header shows "-".
            if (retailer != null && !TextUtils.isEmpty(retailer.getName()))
                txtRetailerName.setText(retailer.getName());
            else
                txtRetailerName.setText("-");

            if (retailerOutstandings != null) {

                String date = null;

                // The stored timestamp is parsed as UTC in yyyy-MM-dd HH:mm:ss form and
                // reformatted as dd MMM yyyy in the zone from DateTimeUtils.getDefaultTimeZone().
                // An empty timestamp leaves date null, which falls through to "-".
                if (!TextUtils.isEmpty(retailerOutstandings.getCreatedDateTime()))
                    date = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), retailerOutstandings.getCreatedDateTime());


                if (!TextUtils.isEmpty(date))
                    txtInvoiceDate.setText(date);
                else
                    txtInvoiceDate.setText("-");

                // The amount is shown exactly as the stored string, with no number formatting.
                if (!TextUtils.isEmpty(retailerOutstandings.getAmount()))
                    txtInvoiceAmount.setText(retailerOutstandings.getAmount());
                else txtInvoiceAmount.setText("-");
            } else {

                txtInvoiceDate.setText("-");
                txtInvoiceAmount.setText("-");
            }
        }
        setupToolbar(getString(R.string.paymenthistory_titile));

        // Action bar setElevation exists from API 21, hence the version check; an elevation of 0
        // removes the shadow under the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setElevation(0);
        }

        // Runs last, once retailerId and the stateful layout are set.
        loadPaymentHistory();
    }


}
