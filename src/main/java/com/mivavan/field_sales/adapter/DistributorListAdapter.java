/*
 * Shows distributors as one line of text each, taken from getDistributorName of the
 * DistributorInfo at each position. RecyclerView gets the size from getItemCount.
 * onCreateViewHolder inflates a row with the stored context, and onBindViewHolder writes the name
 * into the holder's bound TextView.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.DistributorInfo;

import java.util.ArrayList;

public class DistributorListAdapter extends RecyclerView.Adapter<DistributorListAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<DistributorInfo> items = new ArrayList<> ( );

    public DistributorListAdapter(Context context, ArrayList<DistributorInfo> object) {
        this.context = context;
        // The passed list replaces the empty default and is held by reference. Later changes to it
        // show only after the caller notifies the adapter, and it may be null, which getItemCount
        // treats as zero rows.
        this.items = object;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        DistributorInfo item = items.get ( position );

        viewHolder.tv_distributorList.setText ( item.getDistributorName ( ) );
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder ( LayoutInflater.from ( context ).inflate ( R.layout.adapter_distributor_list, parent, false ) );
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size ( ) : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_distributorList) public TextView tv_distributorList;

        public MyViewHolder(View view) {
            super ( view );
            // Fills tv_distributorList through DistributorListAdapter$MyViewHolder_ViewBinding, so
            // the field is set before onBindViewHolder writes to it.
            ButterKnife.bind ( this, view);
        }
    }
}
