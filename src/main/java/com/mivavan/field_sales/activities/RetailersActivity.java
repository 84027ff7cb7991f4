/*
 * Shows the app-wide retailer list so the user can pick one, then returns the choice to the
 * caller. The chosen id and name live in two fields, filled from saved state or from the launching
 * intent, and each Retailer carries a selected flag that the adapter reads. The list holds the
 * same Retailer objects as the app-wide list, so flags set here persist on those objects. A tap
 * runs selectRetailer, back re-syncs the flags with the remembered id, and Done returns the id and
 * name if one is chosen; an id of 0 means nothing is chosen.
 */
package com.mivavan.field_sales.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.adapter.RetailersAdapter;
import com.mivavan.field_sales.httpmodel.Retailer;

import app.base.BaseLocationActivity;
import app.complain.OnItemClickListener;
import app.util.AppConstants;
import app.util.CommonUtils;

import java.util.ArrayList;

public class RetailersActivity extends BaseLocationActivity {
    public RetailersAdapter adapter;
    @BindView(com.mivavan.field_sales.R.id.retailers_btn_done)
    public Button btnDone;
    @BindView(com.mivavan.field_sales.R.id.retailers_list_details)
    public RecyclerView lvRetailer;
    public ArrayList<Retailer> retailers;
    public int selectedRetailerId;
    public String selectedRetailerName;
    public String tag = RetailersActivity.class.getSimpleName();
    @BindView(com.mivavan.field_sales.R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Static bridge used by the adapter's click callback to reach selectRetailer with the tapped
     * row index.
     */
    public static void selectRetailerAt(RetailersActivity activity, int position) {
        activity.selectRetailer(position);
    }

    /**
     * position indexes retailers directly, so it must lie within 0..size-1 or get throws
     * IndexOutOfBoundsException.
     */
    public final void selectRetailer(int position) {
        // Clears every flag first so at most one retailer stays selected, including stale flags
        // left on the shared objects from an earlier visit.
        for (Retailer retailer : this.retailers) {
            retailer.setSelectedRetailer(false);
        }
        this.adapter.notifyDataSetChanged();
        String retailerIdMessage = "retailerId-" + this.retailers.get(position).getRetailerId();
        String positionMessage = "Position-" + String.valueOf(position);
        this.retailers.get(position).setSelectedRetailer(true);
        // Updates the remembered id and name immediately, so a later back press or Done uses this
        // new pick rather than the one passed in at launch.
        this.selectedRetailerId = this.retailers.get(position).getRetailerId();
        this.selectedRetailerName = this.retailers.get(position).getName();
        String selectedIdMessage = "selectedRetailerId " + String.valueOf(this.selectedRetailerId);
        String selectedNameMessage = "selectedRetailerName " + this.selectedRetailerName;
        this.adapter.notifyDataSetChanged();
    }

    // Marks only the retailer with the remembered id as selected.
    public final void restoreSelection() {
        // An id of 0 means no selection, so every flag is cleared; with id 12 and retailers with
        // ids 5, 12 and 30, the else branch flags only the one with id 12.
        if (this.selectedRetailerId == 0) {
            for (Retailer retailer : this.retailers) {
                retailer.setSelectedRetailer(false);
            }
        } else {
            for (Retailer r : this.retailers) {
                if (r.getRetailerId() == this.selectedRetailerId) {
                    r.setSelectedRetailer(true);
                } else {
                    r.setSelectedRetailer(false);
                }
            }
        }
        String resetMessage = "Reset Data done" + String.valueOf(this.selectedRetailerId) + this.selectedRetailerName;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Re-syncs the flags before leaving; no result is set on this path.
        restoreSelection();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mivavan.field_sales.R.layout.activity_retailers);
        ButterKnife.bind(this);
        // Saved state wins over intent extras, so a recreated activity keeps a pick made after
        // launch; getInt yields 0 when the key is absent.
        if (savedInstanceState != null) {
            this.selectedRetailerId = savedInstanceState.getInt("selectedretailerid");
            this.selectedRetailerName = savedInstanceState.getString("selectedretailerName");
            String restoredIdMessage = "selectedRetailerId save instance=" + String.valueOf(this.selectedRetailerId);
        } else {
            Bundle extras = getIntent().getExtras();
            // Without the key the fields keep their defaults, id 0 and a null name, meaning
            // nothing is preselected.
            if (extras != null && extras.containsKey("selectedretailerid")) {
                this.selectedRetailerId = extras.getInt("selectedretailerid");
                this.selectedRetailerName = extras.getString("selectedretailerName");
                String extraIdMessage = "selectedRetailerId=" + String.valueOf(this.selectedRetailerId);
                String extraNameMessage = "selectedRetailerName=" + this.selectedRetailerName;
            }
        }
        this.toolbar.setTitle(getString(com.mivavan.field_sales.R.string.choose_msg, new Object[]{getString(com.mivavan.field_sales.R.string.retailer)}));
        setupToolbar(this.toolbar);
        this.retailers = new ArrayList<>();
        // addAll copies references, not objects, so flag changes here show on the app-wide
        // retailers; a null app list leaves this list empty.
        if (MonefsmApp.getInstance().getRetailers() != null) {
            this.retailers.addAll(MonefsmApp.getInstance().getRetailers());
        }
        String sizeMessage = "malRetialer size" + this.retailers.size();
        this.adapter = new RetailersAdapter(this, this.retailers, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RetailersActivity.selectRetailerAt(RetailersActivity.this, position);
            }
        });
        this.lvRetailer.setAdapter(this.adapter);
        this.lvRetailer.setLayoutManager(new LinearLayoutManager(this));
        // Must follow adapter creation because restoreSelection notifies the adapter; it also
        // clears flags left on the shared objects by an earlier pick.
        restoreSelection();
    }

    @OnClick(com.mivavan.field_sales.R.id.retailers_btn_done)
    public void onClickDone(View view) {
        // An id of 0 means no pick, so a toast asks for one and the activity stays open.
        if (this.selectedRetailerId != 0) {
            String selectedIdMessage = "retailer is selected" + String.valueOf(this.selectedRetailerId);
            String selectedNameMessage = "retailer name is selected" + this.selectedRetailerName;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectedretailerid", this.selectedRetailerId);
            returnIntent.putExtra("selectedretailerName", this.selectedRetailerName);
            // The result code is AppConstants.locationRequestCode, so the caller must check for
            // that value; the extra keys match those read in onCreate.
            setResult(AppConstants.locationRequestCode, returnIntent);
            finish();
            return;
        }
        CommonUtils.showToast(getApplicationContext(), getString(com.mivavan.field_sales.R.string.please_select_oneMsg, new Object[]{getString(com.mivavan.field_sales.R.string.retailer)}));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the same keys that onCreate reads, so the current pick survives recreation.
        savedInstanceState.putInt("selectedretailerid", this.selectedRetailerId);
        savedInstanceState.putString("selectedretailerName", this.selectedRetailerName);
        super.onSaveInstanceState(savedInstanceState);
    }
}
