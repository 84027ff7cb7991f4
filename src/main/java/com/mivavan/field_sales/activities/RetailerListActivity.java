package com.mivavan.field_sales.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.RetailerListAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.Routes;

import app.base.BaseLocationActivity;
import app.complain.OnItemClickListener;
import app.nav.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The retailers of one route, 50 at a time as the list is scrolled, with a search over the loaded
 * ones; a tap opens the retailer. Extras (RoutePlanFragment, RoutesFragment, HomeScreenFragment
 * through Navigator.openRetailerList, and BaseLocationActivity.openRetailerScreen on the way back
 * from a retailer): routeId, routeassignmentid, route (Routes, for the title).
 */
public class RetailerListActivity extends BaseLocationActivity implements OnItemClickListener {

    /** Rows that fetchRetailersByRoute gives per page. */
    public static final int pageSize = 50;

    public Toolbar toolbar;
    public EditText searchField;
    public RecyclerViewEmptySupport retailerList;
    public RetailerListAdapter adapter;
    public final List<Retailer> retailers = new ArrayList<>();
    public int routeId;
    public int routeAssignmentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_list);
        toolbar = findViewById(R.id.toolbar);
        searchField = findViewById(R.id.retailer_list_search);
        retailerList = findViewById(R.id.retailer_list);
        TextView emptyView = findViewById(R.id.retailer_list_empty);
        emptyView.setText(getString(R.string.empty_search_message, getString(R.string.retailer_list_title)));

        // With no extras the route id stays 0 and the title is never set.
        readExtras(getIntent().getExtras());
        setupToolbarBack(toolbar);

        retailerList.setLayoutManager(new LinearLayoutManager(this));
        retailerList.setEmptyView(emptyView);
        adapter = new RetailerListAdapter(this, retailers, retailerList, this);
        adapter.setImageMode(1);
        adapter.setOnLoadMoreListener(new RetailerListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        retailerList.setAdapter(adapter);
        // The first page loads now. Later pages load from onLoadMore as the list is scrolled.
        loadNextPage();

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter only covers retailers already paged in. Rows not yet loaded are not
                // found until more pages load.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void readExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        routeId = extras.getInt("routeId", 0);
        routeAssignmentId = extras.getInt("routeassignmentid", 0);
        Routes route = extras.getParcelable("route");
        toolbar.setTitle(route != null && route.getName() != null ? route.getName() : getString(R.string.retailer_list_title));
        setRouteId(routeId);
    }

    /**
     * Opened again on top of itself (back from a retailer): shows the route it is given.
     */
    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle extras = intent.getExtras();
        // Only a different route reloads. A missing routeId counts as the same route, because the
        // current id is the default, so the list and search are kept.
        if (extras != null && extras.getInt("routeId", routeId) != routeId) {
            readExtras(extras);
            // The list must be emptied before loading, because its size is the offset of the next
            // page.
            retailers.clear();
            adapter.setEndReached(false);
            // Clearing the text fires the watcher, which drops the old filter.
            searchField.setText("");
            loadNextPage();
        }
    }

    /**
     * Appends the next page of the route's retailers (synced ones and those made on this device).
     */
    public final void loadNextPage() {
        ArrayList<Retailer> page = MonefsmApp.getDataManager()
                .fetchRetailersByRoute(routeId, routeAssignmentId, true, retailers.size());
        if (page != null) {
            retailers.addAll(page);
        }
        // A full page of 50 means more may follow, while a shorter page or null ends paging. A
        // route of exactly 100 therefore takes a third, empty fetch.
        adapter.setEndReached(page == null || page.size() < pageSize);
        adapter.notifyDataSetChanged();
        // Reset last, so the next scroll can ask for another page only after this one has been
        // added.
        adapter.resetLoading();
    }

    @Override
    public void onItemClick(int position) {
        Retailer retailer = adapter.getRetailer(position);
        // A position with no retailer behind it is ignored.
        if (retailer == null) {
            return;
        }
        int retailerId = retailer.getRetailerId();
        // A retailer made on this device has no server id until it is synced.
        if (retailerId == 0 && retailer.getRetailerAppId() != 0) {
            showErrorDialog(getString(R.string.error_alert), getString(R.string.data_sync_internet_require));
            return;
        }
        Bundle data = new Bundle();
        data.putInt("retailerId", retailerId);
        data.putInt("routeId", routeId);
        Navigator.openRetailerDetail(this, data);
    }
}
