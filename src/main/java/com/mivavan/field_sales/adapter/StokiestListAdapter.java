/*
 * The PagedListAdapter receives pages through submitList, and DIFF decides which rows changed.
 * Rows are matched by app id and redrawn only when the server id, name, contact person or contact
 * differ. getItem returns null for a placeholder that hasn't loaded yet; binding then returns
 * early and leaves the recycled row's old texts.
 */
package com.mivavan.field_sales.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.util.CommonUtils;
import app.util.DebouncedClickListener;

/**
 * The paged stockist list: name, contact person and contact number of each stockist; a tap hands
 * the stockist to the listener.
 */
public class StokiestListAdapter extends PagedListAdapter<Melvero, StokiestListAdapter.ViewHolder> {

   public interface OnMelveroClickListener {
      void onMelveroClick(Melvero melvero);
   }

   public static final DiffUtil.ItemCallback<Melvero> DIFF = new DiffUtil.ItemCallback<Melvero>() {
      @Override
      public boolean areItemsTheSame(@NonNull Melvero oldItem, @NonNull Melvero newItem) {
         // The same app id means the same row, so a reloaded stockist is shown as a change in
         // place rather than as a removal plus an insert.
         return oldItem.getMelveroAppId() == newItem.getMelveroAppId();
      }

      @Override
      public boolean areContentsTheSame(@NonNull Melvero oldItem, @NonNull Melvero newItem) {
         // TextUtils.equals treats two nulls as equal, so a missing name or contact doesn't count
         // as a change.
         return oldItem.getMelveroServerId() == newItem.getMelveroServerId()
                 && TextUtils.equals(oldItem.getName(), newItem.getName())
                 && TextUtils.equals(oldItem.getContactPerson(), newItem.getContactPerson())
                 && TextUtils.equals(oldItem.getContact(), newItem.getContact());
      }
   };

   public final OnMelveroClickListener listener;

   public StokiestListAdapter(OnMelveroClickListener listener) {
      super(DIFF);
      this.listener = listener;
   }

   @NonNull
   @Override
   public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(parent.getContext())
              .inflate(R.layout.adapter_melvero_list, parent, false));
   }

   @Override
   public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      Melvero melvero = getItem(position);
      if (melvero == null) {
         return;
      }
      holder.tv_name.setText(melvero.getName());
      holder.tv_contactperson.setText(melvero.getContactPerson());
      // A null or empty contact clears the field; otherwise the contact is placed into the
      // contactnumber string and parsed as HTML.
      holder.tv_contactnumber.setText(TextUtils.isEmpty(melvero.getContact()) ? ""
              : CommonUtils.fromHtml(holder.itemView.getContext().getString(R.string.contactnumber, melvero.getContact())));
      // The listener reads the stockist from the tag at click time, so it gets the item last bound
      // to this row.
      holder.itemView.setTag(melvero);
      holder.itemView.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onDebouncedClick(View v) {
            listener.onMelveroClick((Melvero) v.getTag());
         }
      });
   }

   public static class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.tv_name) public TextView tv_name;
      @BindView(R.id.tv_contactperson) public TextView tv_contactperson;
      @BindView(R.id.tv_contactnumber) public TextView tv_contactnumber;

      protected ViewHolder(View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }
   }
}
