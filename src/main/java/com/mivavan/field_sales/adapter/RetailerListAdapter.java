/*
 * Shows a scrollable, searchable list of retailers and asks for more pages as the user nears the
 * end. Two lists are kept: allRetailers is the search source and displayedRetailers is what the
 * RecyclerView draws; both start as the same list object. RetailerFilter narrows allRetailers and
 * publishes into displayedRetailers, depending on the host activity and searchMode. A scroll
 * listener fires OnLoadMoreListener once and then waits until resetLoading is called. A null entry
 * in the displayed list is drawn as a progress row, and imageMode picks which of two row layouts
 * the other entries use.
 */
package com.mivavan.field_sales.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.RetailerListActivity;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.customview.roundedimageview.RoundedImageView;
import com.mivavan.field_sales.httpmodel.Retailer;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;

import app.complain.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RetailerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
  public Activity activity;
  public RetailerFilter filter;
  /**
   * Full source for searches; it is never replaced by filter results.
   */
  public List<Retailer> allRetailers;
  /**
   * The list that position, count and binding read from; a null entry is drawn as the progress
   * row.
   */
  public List<Retailer> displayedRetailers;
  public final OnItemClickListener itemClickListener;
  /**
   * 0 selects the layout with the icon; any other value selects the layout without it.
   */
  public int imageMode;
  /**
   * Outside RetailerListActivity, filter results are shown only when this is 1.
   */
  public int searchMode;
  public RetailerListAdapter.OnLoadMoreListener onLoadMoreListener;
  /**
   * Set when a page is requested and kept until resetLoading, so one scroll burst asks for one
   * page.
   */
  public boolean loading;
  public int totalItemCount;
  public boolean endReached = false;
  /**
   * With 20 items, a page is requested once the last visible position reaches 15.
   */
  public int visibleThreshold = 5;
  public int visibleItemCount, firstVisibleItem;


  public RetailerListAdapter(Activity activity, List<Retailer> retailerslist,
                             RecyclerViewEmptySupport recyclerView, OnItemClickListener listener) {
    this.filter = new RetailerFilter();
    allRetailers = retailerslist;
    displayedRetailers = retailerslist;
    this.activity = activity;
    this.itemClickListener = listener;

    // Paging is wired only for a LinearLayoutManager; with any other manager no page is ever
    // requested.
    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
      final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      // Asks for the next page once the last visible item is within the threshold of the end
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          totalItemCount = layoutManager.getItemCount();
          visibleItemCount = layoutManager.getChildCount();
          firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

          int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
          // Example: totalItemCount 20, lastVisibleItem 15 gives 20 <= 20, so a page is requested;
          // at lastVisibleItem 14 it is not.
          if (!endReached && !loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            if (onLoadMoreListener != null) {
              onLoadMoreListener.onLoadMore();
            }
            // Set even when no listener is registered, so paging stays blocked until resetLoading.
            loading = true;
          }
        }
      });
    }
  }


  /**
   * Android's Filter runs performFiltering off the main thread and publishResults on it, so only
   * publishResults touches displayedRetailers and notifies the view.
   */
  public class RetailerFilter extends Filter {

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {

      // The query is lowercased and compared with lowercased fields, so matching ignores case; the
      // constraint must not be null.
      charSequence = charSequence.toString().toLowerCase();

      FilterResults oReturn = new FilterResults();

      // Every query searches the full list, not the current results, so widening a query brings
      // items back.
      final List<Retailer> results = allRetailers;
      int count = results.size();
      ArrayList<Retailer> listFilter = new ArrayList<>();

      for (int i = 0; i < count; i++) {
        Retailer item = results.get(i);

        // An item matches if its name, retailer code or contact contains the query; empty code or
        // contact is skipped, and an empty query matches every item because contains("") is true.
        if (item.getName().toLowerCase().
                contains(charSequence) || (!TextUtils.isEmpty(item.getRetailerCode())
                && item.getRetailerCode().toLowerCase().contains(charSequence)) ||
                (!TextUtils.isEmpty(item.getContact()) && item.getContact().
                        toLowerCase().contains(charSequence))) {
          listFilter.add(item);
        }
      }

      oReturn.values = listFilter;
      oReturn.count = listFilter.size();

      return oReturn;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void publishResults(CharSequence constraint, FilterResults filterResults) {
      // In RetailerListActivity results are always shown. Elsewhere, with searchMode 1 an empty
      // query clears the list and any other query shows its matches; with any other searchMode the
      // results are dropped and the list stays as it was.
      if (activity instanceof RetailerListActivity) {
        displayedRetailers = (ArrayList<Retailer>) filterResults.values;
        notifyDataSetChanged();
      } else if (TextUtils.isEmpty(constraint) && searchMode == 1) {
        // Shows an empty list without touching allRetailers, so later searches keep their source.
        displayedRetailers = new ArrayList<>();
        notifyDataSetChanged();
      } else if (searchMode == 1) {
        displayedRetailers = (ArrayList<Retailer>) filterResults.values;
        notifyDataSetChanged();
      }
    }
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Types 0 and 1 come from imageMode and type 2 from a null entry, as set in getItemViewType;
    // any other type returns no holder.
    if (viewType == 0) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.adapter_dailyroute, parent, false);
      return new ViewHolderWithImage(view);
    } else if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.adapter_dailyroute_without_image, parent, false);
      return new ViewHolderWithoutImage(view);
    } else if (viewType == 2) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_loading, parent, false);
      return new ProgressViewHolder(view);
    }

    return null;
  }


  @Override
  public int getItemViewType(final int position) {
    int viewType;
    if (imageMode == 0) {
      viewType = 0;
    } else {
      viewType = 1;
    }

    // A null entry overrides imageMode, so the progress row looks the same in both layouts.
    if (displayedRetailers.get(position) == null)
      return 2;
    else
      return viewType;
  }


  public class ViewHolderWithImage extends RecyclerView.ViewHolder {
    @BindView(R.id.dailyroute_adapter_img_icon)
    public RoundedImageView imgIcon;
    @BindView(R.id.dailyroute_adapter_txt_name)
    public TextView txtName;
    @BindView(R.id.dailyroute_adapter_txt_contactperson)
    public TextView txtContactPerson;
    @BindView(R.id.dailyroute_adapter_txt_contactnumber)
    public TextView txtContactNumber;
    @BindView(R.id.dailyroute_adapter_txt_verified)
    public TextView txtVerified;
    @BindView(R.id.dailyroute_adapter_txt_ordered)
    public TextView txtOrdered;
    @BindView(R.id.dailyroute_adapter_txt_no_ordered)
    public TextView txtNoOrdered;

    public ViewHolderWithImage(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

    }
  }


  public class ViewHolderWithoutImage extends RecyclerView.ViewHolder {
    @BindView(R.id.dailyroute_adapter_txt_name)
    public TextView txtName;
    @BindView(R.id.dailyroute_adapter_txt_contactperson)
    public TextView txtContactPerson;
    @BindView(R.id.dailyroute_adapter_txt_contactnumber)
    public TextView txtContactNumber;
    @BindView(R.id.dailyroute_adapter_txt_verified)
    public TextView txtVerified;
    @BindView(R.id.dailyroute_adapter_txt_ordered)
    public TextView txtOrdered;
    @BindView(R.id.dailyroute_adapter_txt_no_ordered)
    public TextView txtNoOrdered;
    @BindView(R.id.dailyroute_adapter_img_ordered)
    public ImageView ivOrdered;
    @BindView(R.id.dailyroute_adapter_img_noordered)
    public ImageView ivNoOrdered;
    @BindView(R.id.tv_birthday)
    public TextView tvBirthday;
    @BindView(R.id.tv_anniversary)
    public TextView tvAnniversary;

    public ViewHolderWithoutImage(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

    }
  }


  /**
   * Its progress bar is looked up directly rather than through a binding class.
   */
  public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ProgressViewHolder(View v) {
      super(v);
      progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
    }
  }


  public List<Retailer> getRetailerList() {
    return displayedRetailers;
  }


  public Retailer getRetailer(int position) {
    // Returns null only when no list is set; a position out of range still throws.
    return displayedRetailers != null ? displayedRetailers.get(position) : null;
  }


  public void setRetailerAt(int position, Retailer retailer) {
    // While no filter has been published, this list is the same object as allRetailers, so the
    // change also reaches later searches.
    displayedRetailers.set(position, retailer);
    notifyItemChanged(position);
  }


  public void setEndReached(boolean endReached) {
    this.endReached = endReached;
  }


  /**
   * Must be called after each requested page has been handled, or the scroll listener will not ask
   * again.
   */
  public void resetLoading() {
    loading = false;
  }


  public void setOnLoadMoreListener(RetailerListAdapter.OnLoadMoreListener onLoadMoreListener) {
    this.onLoadMoreListener = onLoadMoreListener;
  }


  public void setSearchMode(int mode) {
    searchMode = mode;
  }


  public void setImageMode(int mode) {
    imageMode = mode;
  }


  public void replaceRetailer(Retailer retailer) {
    // indexOf relies on Retailer.equals; if no entry matches, nothing changes.
    int idx = displayedRetailers.indexOf(retailer);
    if (idx != -1) {
      setRetailerAt(idx, retailer);
    }
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // Null for the progress row; only the other two branches read it.
    final Retailer retailer = displayedRetailers.get(position);

    if (holder instanceof ViewHolderWithImage) {

      ViewHolderWithImage viewHolder = (ViewHolderWithImage) holder;

      ((ViewHolderWithImage) holder).txtName.setText(retailer.getName());

      // An empty contact person is hidden with GONE here, while the layout without image uses
      // INVISIBLE and keeps the space.
      if (!TextUtils.isEmpty(retailer.getContactPerson())) {
        ((ViewHolderWithImage) holder).txtContactPerson.setVisibility(View.VISIBLE);
        ((ViewHolderWithImage) holder).txtContactPerson.setText(retailer.getContactPerson());
      } else {
        ((ViewHolderWithImage) holder).txtContactPerson.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(retailer.getContact())) {
        ((ViewHolderWithImage) holder).txtContactNumber.setVisibility(View.VISIBLE);
        ((ViewHolderWithImage) holder).txtContactNumber.
                setText(CommonUtils.fromHtml(activity.getString(R.string.contactnumber,
                        retailer.getContact())));
      } else {
        ((ViewHolderWithImage) holder).txtContactNumber.setVisibility(View.GONE);
      }

      ((ViewHolderWithImage) holder).txtContactNumber.setTag(retailer.getContact());
      ((ViewHolderWithImage) holder).txtContactNumber.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          String contactNumber = (String) view.getTag();
          AppUtils.dialNumber(activity, contactNumber);
        }
      });

      // Both states set background and label, so a recycled row never keeps the previous
      // retailer's look.
      if (retailer.getVerified()) {
        ((ViewHolderWithImage) holder).txtVerified.setBackground(activity.getResources().getDrawable(R.drawable.bg_verified));
        ((ViewHolderWithImage) holder).txtVerified.setText(activity.getResources().getString(R.string.verified_label));
      } else {
        ((ViewHolderWithImage) holder).txtVerified.setBackground(activity.getResources().getDrawable(R.drawable.bg_unverified));
        ((ViewHolderWithImage) holder).txtVerified.setText(activity.getResources().getString(R.string.unverified_label));
      }

      if (retailer.isOrdered())
        ((ViewHolderWithImage) holder).txtOrdered.setVisibility(View.VISIBLE);
      else
        ((ViewHolderWithImage) holder).txtOrdered.setVisibility(View.GONE);

      if (retailer.isNoOrdered())
        ((ViewHolderWithImage) holder).txtNoOrdered.setVisibility(View.VISIBLE);
      else
        ((ViewHolderWithImage) holder).txtNoOrdered.setVisibility(View.GONE);

      // The click reports the position the row had when it was bound, read back from the tag.
      viewHolder.itemView.setTag(position);
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = (Integer) v.getTag();
          itemClickListener.onItemClick(position);
        }
      });

    } else if (holder instanceof ProgressViewHolder) {
      ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
    } else {
      // Any holder that is neither the image row nor the progress row is treated as the row
      // without image.
      ViewHolderWithoutImage viewHolder = (ViewHolderWithoutImage) holder;

      ((ViewHolderWithoutImage) holder).txtName.setText(retailer.getName());

      if (!TextUtils.isEmpty(retailer.getContactPerson())) {
        ((ViewHolderWithoutImage) holder).txtContactPerson.setVisibility(View.VISIBLE);
        ((ViewHolderWithoutImage) holder).txtContactPerson.setText(retailer.getContactPerson());
      } else {
        ((ViewHolderWithoutImage) holder).txtContactPerson.setVisibility(View.INVISIBLE);
      }

      if (!TextUtils.isEmpty(retailer.getContact())) {
        ((ViewHolderWithoutImage) holder).txtContactNumber.setVisibility(View.VISIBLE);
        ((ViewHolderWithoutImage) holder).txtContactNumber.
                setText(CommonUtils.fromHtml(activity.getString(R.string.contactnumber,
                        retailer.getContact())));
      } else {
        ((ViewHolderWithoutImage) holder).txtContactNumber.setVisibility(View.INVISIBLE);
      }

      ((ViewHolderWithoutImage) holder).txtContactNumber.setTag(retailer.getContact());
      ((ViewHolderWithoutImage) holder).txtContactNumber.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          String contactNumber = (String) view.getTag();
          AppUtils.dialNumber(activity, contactNumber);
        }
      });

      if (retailer.getVerified()) {
        ((ViewHolderWithoutImage) holder).txtVerified.setBackground(activity.getResources().getDrawable(R.drawable.bg_verified));
        ((ViewHolderWithoutImage) holder).txtVerified.setText(activity.getResources().getString(R.string.verified_label));
      } else {
        ((ViewHolderWithoutImage) holder).txtVerified.setBackground(activity.getResources().getDrawable(R.drawable.bg_unverified));
        ((ViewHolderWithoutImage) holder).txtVerified.setText(activity.getResources().getString(R.string.unverified_label));
      }

      if (retailer.isOrdered())
        ((ViewHolderWithoutImage) holder).ivOrdered.setVisibility(View.VISIBLE);
      else
        ((ViewHolderWithoutImage) holder).ivOrdered.setVisibility(View.GONE);

      if (retailer.isNoOrdered())
        ((ViewHolderWithoutImage) holder).ivNoOrdered.setVisibility(View.VISIBLE);
      else
        ((ViewHolderWithoutImage) holder).ivNoOrdered.setVisibility(View.GONE);

      viewHolder.itemView.setTag(position);
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = (Integer) v.getTag();
          itemClickListener.onItemClick(position);
        }
      });

      // When the preference is off, both markers are hidden, which also clears markers left on a
      // recycled row.
      if (AppPreferences.getInstance().getBoolean("IsBirthdayAnniversaryEnabled")) {
        String birthDate = StringUtils.sanitize(retailer.getRetailerBirthDate());
        // An empty birth date hides the marker without attempting a conversion.
        if (!birthDate.equalsIgnoreCase("")) {
          // A stored date of 1990-03-15, read in the device time zone, becomes 03/15 and is
          // compared with today's 03/15.
          birthDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd",
                  DateTimeUtils.getDefaultTimeZone(),
                  "MM/dd", DateTimeUtils.getDefaultTimeZone(), birthDate);
          birthDate = StringUtils.sanitize(birthDate);

          // The marker shows only when the month and day equal today's, whatever the year.
          if (birthDate.equalsIgnoreCase(DateTimeUtils.getCurrentDateFormatted("MM/dd"))) {
            ((ViewHolderWithoutImage) holder).tvBirthday.setVisibility(View.VISIBLE);
            ((ViewHolderWithoutImage) holder).tvBirthday.setText(CommonUtils.getEmojiByUnicode(127874));
          } else
            ((ViewHolderWithoutImage) holder).tvBirthday.setVisibility(View.GONE);
        } else
          ((ViewHolderWithoutImage) holder).tvBirthday.setVisibility(View.GONE);

        String anniversaryDate = StringUtils.sanitize(retailer.getRetailerAnniversaryDate());
        // An empty anniversary date hides its marker without attempting a conversion.
        if (!anniversaryDate.equalsIgnoreCase("")) {
          anniversaryDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd",
                  DateTimeUtils.getDefaultTimeZone(),
                  "MM/dd", DateTimeUtils.getDefaultTimeZone(), anniversaryDate);
          anniversaryDate = StringUtils.sanitize(anniversaryDate);

          if (anniversaryDate.equalsIgnoreCase(DateTimeUtils.getCurrentDateFormatted(
                  DateTimeUtils.getCurrentDateFormatted("MM/dd")))) {
            ((ViewHolderWithoutImage) holder).tvAnniversary.setVisibility(View.VISIBLE);
            ((ViewHolderWithoutImage) holder).tvAnniversary.setText(CommonUtils.getEmojiByUnicode(128145));
          } else
            ((ViewHolderWithoutImage) holder).tvAnniversary.setVisibility(View.GONE);
        } else
          ((ViewHolderWithoutImage) holder).tvAnniversary.setVisibility(View.GONE);
      } else {
        ((ViewHolderWithoutImage) holder).tvBirthday.setVisibility(View.GONE);
        ((ViewHolderWithoutImage) holder).tvAnniversary.setVisibility(View.GONE);
      }
    }
  }


  @Override
  public Filter getFilter() {
    // Always the single filter made in the constructor, so every search shares its state.
    return filter;
  }


  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return displayedRetailers != null ? displayedRetailers.size() : 0;
  }


  @Override
  public long getItemId(int position) {
    // The id is the position, so it changes whenever items move or the list is filtered.
    return position;
  }


  /**
   * Called from the scroll listener at most once until resetLoading is called.
   */
  public interface OnLoadMoreListener {
    void onLoadMore();
  }
}
