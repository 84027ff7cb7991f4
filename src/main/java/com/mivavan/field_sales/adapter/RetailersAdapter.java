/*
 * Binds retailers into rows that show the name, contact person, a tappable contact number, the
 * area and a selection radio button. A row click passes the position to the supplied
 * OnItemClickListener, so the caller decides what selection means. The radio button only reflects
 * each retailer's getSelectedRetailer flag. Tapping the number dials it through
 * AppUtils.dialNumber.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Retailer;

import app.util.AppUtils;
import app.util.CommonUtils;
import app.complain.OnItemClickListener;

import java.util.List;

public class RetailersAdapter extends RecyclerView.Adapter<RetailersAdapter.ViewHolder> {

    public final List<Retailer> retailers;
    public final Context context;
    public final OnItemClickListener listener;

    public RetailersAdapter(Context context, List<Retailer> retailers, OnItemClickListener listener) {
        this.context = context;
        this.retailers = retailers;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Retailer retailer = retailers.get(position);
        holder.txtName.setText(retailer.getName());
        holder.txtContactPerson.setText(retailer.getContactPerson());
        // The contactnumber string resource is formatted with the contact and shown as HTML. The
        // raw number goes into the tag so the click handler dials it instead of the formatted
        // text.
        holder.txtContactNumber.setText(CommonUtils.fromHtml(context.getString(R.string.contactnumber, retailer.getContact())));
        holder.txtContactNumber.setTag(retailer.getContact());
        holder.txtContactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dialNumber(context, (String) v.getTag());
            }
        });

        // When a retailer has no territory name the area text is cleared.
        if (retailer.getTerritories() != null && !TextUtils.isEmpty(retailer.getTerritories().getTerritoryName())) {
            holder.txtArea.setText(retailer.getTerritories().getTerritoryName());
        } else {
            holder.txtArea.setText("");
        }


        holder.rbRetailerSelection.setTag(position);
        // Both branches are needed because recycled rows would otherwise keep another retailer's
        // check state.
        if (retailer.getSelectedRetailer()) {
            holder.rbRetailerSelection.setChecked(true);
        } else {
            holder.rbRetailerSelection.setChecked(false);
        }
        // The click handler reads the position back from this tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick((Integer) v.getTag());
            }
        });
    }

    @Override
    public RetailersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context instead of the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_retailers, parent, false));
    }

    @Override
    public int getItemCount() {
        return retailers != null ? retailers.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot, not a particular retailer.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.retailers_adapter_img_icon)
        public ImageView imgIcon;
        @BindView(R.id.retailers_adapter_txt_name)
        public TextView txtName;
        @BindView(R.id.retailers_adapter_txt_contactperson)
        public TextView txtContactPerson;
        @BindView(R.id.retailers_adapter_txt_contactnumber)
        public TextView txtContactNumber;
        @BindView(R.id.retailers_adapter_txt_area)
        public TextView txtArea;
        @BindView(R.id.retailers_adapter_rb)
        public RadioButton rbRetailerSelection;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }


}
