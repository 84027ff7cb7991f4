/*
 * Shows one RecyclerView row per APIDetail, with a name, a progress bar, an optional download
 * count and one status indicator chosen from the detail's status flag and the adapter-wide
 * updateMode. Details are appended with addDetails and replaced with updateDetail, and
 * onBindViewHolder draws them and stores each detail as the tag of the retry icon and the Update
 * text. A tap on either view reads that tag back and checks for a network connection. It then
 * marks the detail as downloading, so the row shows the spinner at once, and hands the position
 * and detail to the registered OnItemActionListener.
 */
package com.mivavan.field_sales.apiSync;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.APIDetail;

import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class APIDownloadAdapter extends RecyclerView.Adapter<APIDownloadAdapter.APIDownloadViewHolder> {

    public Activity activity;
    /**
     * Created lazily by addDetails or getDetails and null until then, so getItemCount reports zero
     * and updateDetail or markDownloading would hit a null list.
     */
    public List<APIDetail> apiDetails;
    public RequestManager requestManager;
    public boolean updateMode;
    public OnItemActionListener listener;

    public APIDownloadAdapter(Activity activity, RequestManager requestManager) {
        this.activity = activity;
        this.requestManager = requestManager;
    }

    /**
     * Appends rather than replaces, so passing the same details twice shows each of them twice;
     * every row is redrawn afterwards.
     */
    public void addDetails(List<APIDetail> apiDetails) {
        if (this.apiDetails == null)
            this.apiDetails = new ArrayList<>();

        if (this.apiDetails.size() > 0)
            this.apiDetails.size();

        this.apiDetails.addAll(apiDetails);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, creating an empty one if needed; changes made through it are
     * not drawn until the adapter is notified.
     */
    public List<APIDetail> getDetails() {
        if (this.apiDetails == null)
            this.apiDetails = new ArrayList<>();

        return this.apiDetails;
    }

    @Override
    public void onBindViewHolder(APIDownloadViewHolder holder, int position) {
        APIDetail detail = this.apiDetails.get(position);

        if (detail != null) {
            // Both tappable views carry the detail object itself, so onClick acts on the detail
            // bound here rather than looking it up by position.
            holder.ivRetry.setTag(detail);
            holder.tvUpdate.setTag(detail);
            if (detail.isIndeterminate())
                holder.progressBar.setIndeterminate(true);
            else
                holder.progressBar.setIndeterminate(false);

            // The count shows only while there is a count and the download is not complete: count
            // 42 at progress 60 shows "42", while progress 100 or count 0 hides both views.
            if (detail.getDownloadCount() != 0 && detail.getProgress() != 100) {
                holder.llDownloadCount.setVisibility(View.VISIBLE);
                holder.tvAPIDownloadCount.setVisibility(View.VISIBLE);
                holder.tvAPIDownloadCount.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.sub_title_text));
                holder.tvAPIDownloadCount.setText(String.format(Locale.ENGLISH, "%d", detail.getDownloadCount()));
            } else {
                holder.llDownloadCount.setVisibility(View.GONE);
                holder.tvAPIDownloadCount.setVisibility(View.GONE);
            }

            // status 1 is set when a download starts (see markDownloading)
            switch (detail.getApiStatusFlag()) {
                // Flags with no case here leave the status views as the recycled row last set
                // them. For flag 0, update mode shows the Update text and waits for a tap;
                // otherwise the loading animation plays.
                case 0:
                    holder.ivRetry.setVisibility(View.GONE);

                    if (updateMode) {
                        holder.tvUpdate.setVisibility(View.VISIBLE);
                        holder.tvUpdate.setText(R.string.update);
                        holder.ivLoadSuccess.setVisibility(View.GONE);
                        holder.ivSuccess.setVisibility(View.GONE);
                    } else {
                        holder.tvUpdate.setVisibility(View.GONE);
                        holder.ivLoadSuccess.setVisibility(View.GONE);
                        holder.ivSuccess.setVisibility(View.VISIBLE);
                        holder.loadGif();
                    }

                    break;

                // In both modes the loading animation shows and the Update text is hidden; the
                // text and enabled state are reset, undoing what status 3 sets in update mode.
                case 1:

                    if (updateMode) {
                        holder.ivSuccess.setVisibility(View.GONE);
                        holder.tvUpdate.setVisibility(View.GONE);
                        holder.tvUpdate.setText(R.string.update);
                        holder.tvUpdate.setEnabled(true);
                        holder.ivLoadSuccess.setVisibility(View.GONE);
                        holder.ivSuccess.setVisibility(View.VISIBLE);
                        holder.loadGif();
                    } else {
                        holder.ivSuccess.setVisibility(View.VISIBLE);
                        holder.ivLoadSuccess.setVisibility(View.GONE);
                        holder.loadGif();
                        holder.tvUpdate.setVisibility(View.GONE);
                    }

                    holder.ivRetry.setVisibility(View.GONE);

                    break;

                // The loading view gives way to the static sent icon; in update mode the Update
                // text also gets the updated label and is disabled before being hidden.
                case 3:

                    if (updateMode) {
                        holder.ivLoadSuccess.setVisibility(View.VISIBLE);
                        holder.ivSuccess.setVisibility(View.GONE);
                        holder.tvUpdate.setText(R.string.updated);
                        holder.tvUpdate.setEnabled(false);
                        holder.ivLoadSuccess.setImageResource(R.drawable.ic_att_sent);
                        holder.tvUpdate.setVisibility(View.GONE);
                    } else {
                        holder.ivSuccess.setVisibility(View.GONE);
                        holder.ivLoadSuccess.setVisibility(View.VISIBLE);
                        holder.ivLoadSuccess.setImageResource(R.drawable.ic_att_sent);
                        holder.tvUpdate.setVisibility(View.GONE);
                    }

                    holder.ivRetry.setVisibility(View.GONE);

                    break;

                case 2:

                    holder.ivSuccess.setVisibility(View.VISIBLE);
                    holder.ivLoadSuccess.setVisibility(View.GONE);
                    holder.loadGif();
                    holder.ivRetry.setVisibility(View.GONE);

                    break;

                // Only the retry icon is shown, and tapping it goes through onClick back to status
                // 1.
                case 5:

                    holder.ivLoadSuccess.setVisibility(View.GONE);
                    holder.ivRetry.setVisibility(View.VISIBLE);
                    holder.ivSuccess.setVisibility(View.GONE);
                    holder.tvUpdate.setVisibility(View.GONE);

                    break;
            }

            // Applied in every case; while the bar is indeterminate it animates without showing
            // this value.
            holder.progressBar.setProgress(detail.getProgress());

            holder.tvAPIName.setText(StringUtils.sanitize(detail.getApiName()));
        }
    }

    @Override
    public APIDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sync_api, parent, false);
        return new APIDownloadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.apiDetails != null ? this.apiDetails.size() : 0;
    }

    /**
     * The list must already hold this index. Only download-driven updates redraw the row at once;
     * other callers' changes appear when the row is next bound.
     */
    public void updateDetail(int position, APIDetail detail, boolean fromDownload) {
        this.apiDetails.set(position, detail);

        if (fromDownload)
            notifyItemChanged(position);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws nothing; the new mode takes effect as rows are next bound.
     */
    public void setUpdateMode(boolean updateMode) {
        this.updateMode = updateMode;
    }


    /**
     * Non-static so it can reach the adapter's request manager, activity, listener and
     * markDownloading.
     */
    public class APIDownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvAPIName)
        public CustomTextView tvAPIName;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.rlUpdate)
        public RelativeLayout rlUpdate;
        @BindView(R.id.tvUpdate)
        public AppCompatTextView tvUpdate;
        @BindView(R.id.tv_api_download_count)
        public AppCompatTextView tvAPIDownloadCount;
        @BindView(R.id.ivRetry)
        public AppCompatImageView ivRetry;
        @BindView(R.id.ivSuccess)
        public AppCompatImageView ivSuccess;
        @BindView(R.id.iv_loadSuccess)
        public AppCompatImageView ivLoadSuccess;
        @BindView(R.id.ll_download_count)
        public LinearLayout llDownloadCount;

        public APIDownloadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.tvUpdate.setOnClickListener(this);
            this.ivRetry.setOnClickListener(this);

            // Starts the animation once at creation; onBindViewHolder reloads it whenever a status
            // shows ivSuccess.
            loadGif();
        }

        /**
         * Plays the loader GIF resource into ivSuccess, keeping the source data in Glide's disk
         * cache; any exception is printed and swallowed, so binding goes on with ivSuccess
         * unchanged.
         */
        public void loadGif() {
            try {
                requestManager.asGif()
                        .load(R.drawable.loader)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                        .into(ivSuccess);

            } catch (Exception e) {
                e.printStackTrace();
                String errorLog = "API Download GIF Load Exception" + e.getMessage();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Retry and Update share one flow: nothing happens without a listener or a bound
                // detail, and with no network only a toast is shown and the row keeps its status.
                case R.id.ivRetry:
                    if (listener != null) {
                        APIDetail tag = (APIDetail) v.getTag();
                        if (tag != null) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                // Marked first so the row already shows the indeterminate spinner
                                // when the listener starts work; getAdapterPosition returns
                                // RecyclerView.NO_POSITION if the row is no longer bound.
                                markDownloading(tag);
                                listener.onItemAction(getAdapterPosition(), tag);
                            } else {
                                CommonUtils.showToast(activity, activity.getString(R.string.login_error_network_error));
                            }
                        }
                    }
                    break;

                case R.id.tvUpdate:
                    if (listener != null) {
                        APIDetail tag = (APIDetail) v.getTag();
                        if (tag != null) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                markDownloading(tag);
                                listener.onItemAction(getAdapterPosition(), tag);
                            } else {
                                CommonUtils.showToast(activity, activity.getString(R.string.login_error_network_error));
                            }
                        }
                    }
                    break;
            }
        }
    }

    public interface OnItemActionListener {

        /**
         * @param position  - position of item
         * @param apiDetail - item the action was taken on
         */
        void onItemAction(int position, APIDetail apiDetail);
    }

    /**
     * Finds the detail with List.indexOf, so it matches by equals; a detail not in the list is
     * left untouched. Otherwise it sets the indeterminate flag, progress 0 and status 1, then
     * redraws only that row. For example, a failed detail at index 3 with status 5 becomes status
     * 1, and row 3 swaps the retry icon for the spinner.
     */
    public final void markDownloading(APIDetail detail) {
        int index = this.apiDetails.indexOf(detail);

        if (index != -1) {
            detail.setIndeterminate(true);
            detail.setProgress(0);
            detail.setApiStatusFlag(1);

            this.apiDetails.set(index, detail);

            notifyItemChanged(index);
        }
    }
}
