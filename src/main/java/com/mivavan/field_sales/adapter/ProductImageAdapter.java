/*
 * Feeds a ViewPager with product media pages, one per ParcelableRecord, where getWeight selects
 * image (1), PDF (2) or YouTube video (3). instantiateItem inflates a page, sizes its frame to
 * screen width at 16:9, loads a thumbnail with Glide and sets a debounced click action by type.
 * Images open ImageViewPagerActivity through openImageViewer. PDFs go to an optional listener, or
 * otherwise to an external file viewer with the pager viewer as fallback. Videos open by YouTube
 * id. buildPath gives each stored name one leading slash before it is joined to the server URL.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;

import app.model.LabelledValue;
import app.model.ParcelableRecord;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;
import app.util.FileHelper;
import app.util.ScreenUtils;
import app.util.StringUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends PagerAdapter {

    public LayoutInflater inflater;
    public Context context;
    public List<ParcelableRecord> items;
    /**
     * When set, takes over PDF clicks from the default open-file path.
     */
    public OnItemClickListener itemClickListener;


    /**
     * Gate for PDF clicks sent to itemClickListener.
     */
    public boolean clickInProgress = false;

    public ProductImageAdapter(Context context, List<ParcelableRecord> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickInProgress(boolean clickInProgress) {
        this.clickInProgress = clickInProgress;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page root inflated from item_product_image to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // Null items count as zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = null;
        if (inflater != null) {
            itemView = inflater.inflate(R.layout.item_product_image, container, false);
        }
        final ViewHolder viewHolder = new ViewHolder(itemView);
        // The tag holds the position this page was made for.
        if (itemView != null)
            itemView.setTag(position);
        final ParcelableRecord record = items.get(position);
        String name = buildPath(record);

        String finalURL;

        // Weights other than 1, 2 and 3 get no thumbnail and no click action, but the page is
        // still sized and added.
        switch (record.getWeight()) {
            case 1: { // image
                finalURL = CommonUtils.getImageServerUrl() + name;
                viewHolder.ivYoutubeVideoPlay.setVisibility(View.GONE);
                // Cropped to fill and requested at screen width by 9/16 of it. Example: width 1080
                // gives 1080 * 9 / 16 = 607 after integer division. The placeholder shows while
                // loading and again on error.
                Glide.with(context).load(finalURL).
                        placeholder(R.drawable.ic_no_image_placeholder).
                        centerCrop().
                        override(ScreenUtils.getScreenWidth(), (ScreenUtils.getScreenWidth() * 9) / 16).
                        error(R.drawable.ic_no_image_placeholder).
                        into(viewHolder.ivMediaThumbnail);

                viewHolder.rlMediaShow.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        // A copy of items is passed, so the viewer list is a snapshot taken at tap
                        // time.
                        openImageViewer(context, position, new ArrayList<>(items));
                    }
                });
                break;
            }
            case 2: { // PDF file
                // The PDF URL uses the name from buildPath, so it is joined to the server URL with
                // exactly one leading "/".
                final Uri uri = Uri.parse(CommonUtils.getImageServerUrl() + name);
                viewHolder.ivYoutubeVideoPlay.setVisibility(View.GONE);
                viewHolder.ivMediaThumbnail.setImageResource(R.drawable.ic_pdf);
                viewHolder.rlMediaShow.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        if (itemClickListener != null) {
                            // clickInProgress is set before the call, so repeat taps are dropped
                            // until the caller resets it through setClickInProgress(false).
                            if (!clickInProgress) {
                                clickInProgress = true;
                                itemClickListener.onItemClick(view, position, uri, record);
                            }
                        } else {
                            // A null result from startOpenFileActivity falls back to the in-app
                            // viewer over all items.
                            if (FileHelper.startOpenFileActivity(context, uri) == null) {
                                openImageViewer(context, position, new ArrayList<>(items));
                            }
                        }
                    }
                });
                break;
            }
            case 3: { // YouTube video
                try {
                    // Extraction may throw MalformedURLException, which is caught below.
                    String videoId = CommonUtils.extractYoutubeId(record.getName());
                    // A blank id falls back to the server path for the thumbnail and sets no click
                    // action.
                    if (!StringUtils.sanitize(videoId).equalsIgnoreCase("")) {
                        finalURL = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
                        viewHolder.rlMediaShow.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View view) {
                                if (record.getWeight() == 3) {
                                    CommonUtils.openYoutubeVideo(context, videoId);
                                }
                            }
                        });
                    } else {
                        finalURL = CommonUtils.getImageServerUrl() + name;
                    }
                    Glide.with(context).
                            load(finalURL).
                            placeholder(R.drawable.ic_no_image_placeholder).
                            centerCrop().
                            override(ScreenUtils.getScreenWidth(), (ScreenUtils.getScreenWidth() * 9) / 16).
                            error(R.drawable.ic_no_image_placeholder).
                            into(viewHolder.ivMediaThumbnail);
                } catch (MalformedURLException e) {
                    // On this exception no thumbnail is loaded and no click is set, yet the play
                    // icon below is still shown.
                    e.printStackTrace();
                }
                viewHolder.ivYoutubeVideoPlay.setVisibility(View.VISIBLE);
            }
        }
        // Applied to every weight: full screen width and a 16:9 height, matching the size
        // requested from Glide.
        ViewGroup.LayoutParams params = viewHolder.rlMediaShow.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = (ScreenUtils.getScreenWidth() * 9) / 16;
        viewHolder.rlMediaShow.setLayoutParams(params);
        // Added to the container before returning, as PagerAdapter requires of instantiateItem.
        container.addView(itemView);
        return itemView;
    }

    public final String buildPath(ParcelableRecord record) {
        // Example: 'a.jpg' becomes '/a.jpg', and '/a.jpg' is returned as it is. A null name throws
        // here.
        return !record.getName().startsWith("/") ? "/" + record.getName() : record.getName();
    }

    /**
     * Maps each record to a viewer entry. Weight 3 keeps type 3, and all others, PDFs included,
     * become type 2. The position is passed through unchanged.
     */
    public void openImageViewer(Context context, int position, ArrayList<ParcelableRecord> record) {
        ArrayList<LabelledValue> arrayList = new ArrayList<>();
        for (ParcelableRecord currentPair : record) {
            String path = buildPath(currentPair);
            if (currentPair.getWeight() == 3) {
                arrayList.add(new LabelledValue(3, path));
            } else {
                arrayList.add(new LabelledValue(2, path));
            }
        }
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("image", arrayList);
        context.startActivity(intent);
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped view, the page position, the built PDF URI and its record.
         */
        void onItemClick(View view, int position, Uri item, ParcelableRecord record);
    }

    public class ViewHolder {
        @BindView(R.id.ivMediaThumbnail)
        public ImageView ivMediaThumbnail;
        @BindView(R.id.ivYoutubeVideoPlay)
        public ImageView ivYoutubeVideoPlay;
        @BindView(R.id.rlMediaShow)
        public RelativeLayout rlMediaShow;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
