/*
 * Supplies ViewPager pages that each show one attachment in full screen. instantiateItem inflates
 * a page and uses the attachment's weight to decide where the file lives: weight 2 is the image
 * server URL plus the name, weight 3 is a YouTube link, and any other weight treats the name as a
 * local path. It then picks the display from the file extension, either a Glide-loaded image or a
 * fixed icon for pdf, doc, docx and txt. Taps send documents either to the registered
 * AttachmentClickListener or straight to FileHelper.startOpenFileActivity. The clickInProgress
 * flag is shared by all pages and is reset by the local-file branch or through setClickInProgress.
 */
package app.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.GlideException;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.utils.TouchImageView;

import app.model.LabelledValue;
import app.util.CommonUtils;
import app.util.DebouncedClickListener;
import app.util.FileHelper;
import app.util.ScreenUtils;
import app.util.StringUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class FullscreenImagePagerAdapter extends PagerAdapter {
    /**
     * Receives taps on remote documents (weight 2). While it is null, taps on the image do nothing
     * at all, for local files as well, because the tap handler checks it first.
     */
    public AttachmentClickListener listener;
    /**
     * Blocks a second remote-document tap while the first is handled. Once a tap sets it, it stays
     * true until the host calls setClickInProgress(false), so later pdf, txt, doc or docx taps on
     * any page are ignored.
     */
    private boolean clickInProgress = false;
    private Activity activity;
    /**
     * Indexed by page position in instantiateItem and loadRemoteImage; getCount treats a null list
     * as zero pages.
     */
    private ArrayList<LabelledValue> attachments;

    public FullscreenImagePagerAdapter(Activity activity, ArrayList<LabelledValue> attachmentList) {
        this.activity = activity;
        this.attachments = attachmentList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the root of layout_fullscreen_image is a RelativeLayout; any other root type
        // makes this cast throw.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If the inflater service is unavailable, nothing is added to the container and null is
        // returned as the page object.
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = null;
        Uri fileUri = null;
        String fileExtension = null;
        if (layoutInflater != null) {
            viewLayout = layoutInflater.inflate(R.layout.layout_fullscreen_image, container, false);
            TouchImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
            ImageView ivYoutubeVideoPlay = viewLayout.findViewById(R.id.ivYoutubeVideoPlay);
            ImageButton btnClose = viewLayout.findViewById(R.id.ib_close);
            LabelledValue currentAttachment = attachments.get(position);

            // Only weight 2 and the local-path branch set fileUri; weight 3 handles its own
            // display inside its branch.
            if (currentAttachment.getWeight() == 2) {
                fileUri = Uri.parse(CommonUtils.getImageServerUrl() + currentAttachment.getName());
            } else if (currentAttachment.getWeight() == 3) {

                // Weight 3 never sets fileUri, so the extension switch and the page tap handler
                // below do nothing for it; the play button is its only action.
                ivYoutubeVideoPlay.setVisibility(View.VISIBLE);
                try {
                    final String videoId = CommonUtils.extractYoutubeId(currentAttachment.getName());
                    // If the id is empty after sanitizing, the page shows the placeholder and the
                    // play button stays visible without a click listener.
                    if (!StringUtils.sanitize(videoId).equalsIgnoreCase("")) {
                        String thumbnailUrl = "https://img.youtube.com/vi/" + videoId + "/maxresdefault.jpg";
                        com.bumptech.glide.Glide.with(activity)
                                .load(thumbnailUrl)
                                .fitCenter()
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                                .placeholder(R.drawable.ic_no_image_placeholder)

                                .into(imgDisplay);
                        imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        ivYoutubeVideoPlay.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                CommonUtils.openYoutubeVideo(activity, videoId);
                            }
                        });
                    } else {
                        imgDisplay.setImageResource(R.drawable.ic_no_image_placeholder);
                        imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }


                } catch (MalformedURLException e) {
                    // Thrown by the id extraction for a link it cannot parse; the page then shows
                    // the placeholder instead of a thumbnail.
                    e.printStackTrace();
                    imgDisplay.setImageResource(R.drawable.ic_no_image_placeholder);
                    imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            } else if (!StringUtils.sanitize(currentAttachment.getName()).equalsIgnoreCase("")) {
                // A name that sanitizes to empty leaves fileUri null, so nothing is loaded and
                // taps do nothing.
                File file = new File(currentAttachment.getName());
                fileUri = Uri.fromFile(file);
            }


            if (fileUri != null) {
                // FileHelper derives the extension from the built URI. Extensions not listed in
                // the switch leave the image view untouched.
                fileExtension = FileHelper.getFileExtension(this.activity, fileUri);
                switch (fileExtension) {

                    case "jpeg":
                    case "jpg":
                    case "png":
                        // Only weights 2 and 1 have an image loader here, remote and local
                        // respectively.
                        if (currentAttachment.getWeight() == 2) {
                            loadRemoteImage(position, imgDisplay, ivYoutubeVideoPlay);
                        } else if (currentAttachment.getWeight() == 1) {
                            loadLocalImage(imgDisplay, ivYoutubeVideoPlay, currentAttachment);
                        }
                        break;

                    case "pdf":
                        // Documents get a fixed icon sized by resizeView; for example, a remote
                        // report.pdf shows the pdf icon at full screen width and 150 dp tall.
                        imgDisplay.setImageResource(R.drawable.ic_pdf);
                        resizeView(imgDisplay);
                        break;
                    case "doc":
                    case "docx":
                        imgDisplay.setImageResource(R.drawable.doc_file);
                        resizeView(imgDisplay);
                        break;

                    case "txt":
                        imgDisplay.setImageResource(R.drawable.text_file);
                        resizeView(imgDisplay);

                        break;

                }
            }


            // Copied into finals so the anonymous listener can capture values that were reassigned
            // above.
            final Uri finalFileUri = fileUri;
            final String finalFileExtension = fileExtension;
            imgDisplay.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (finalFileUri != null && FullscreenImagePagerAdapter.this.listener != null) {
                        if (!StringUtils.sanitize(finalFileExtension).equalsIgnoreCase("")) {   //valid file extension
                            if ((finalFileExtension.equalsIgnoreCase("pdf") || finalFileExtension.equalsIgnoreCase("txt") || finalFileExtension.equalsIgnoreCase("doc") || finalFileExtension.equalsIgnoreCase("docx"))) {
                                // Remote documents reach the listener only when no earlier
                                // document tap is still pending. Local documents open directly and
                                // reset the flag at once.
                                if (!clickInProgress) {
                                    clickInProgress = true;
                                    if (currentAttachment.getWeight() == 2)
                                        FullscreenImagePagerAdapter.this.listener.onAttachmentClick(v, position, finalFileUri, currentAttachment);
                                    else {
                                        clickInProgress = false;
                                        FileHelper.startOpenFileActivity(activity, finalFileUri);
                                    }
                                }
                            } else {
                                // Other non-image extensions open directly and skip the
                                // clickInProgress guard.
                                if (!finalFileExtension.equalsIgnoreCase("") && !finalFileExtension.equalsIgnoreCase("png") && !finalFileExtension.equalsIgnoreCase("jpeg") && !finalFileExtension.equalsIgnoreCase("jpg")) {  // not jpg, png and jpeg
                                    FileHelper.startOpenFileActivity(activity, finalFileUri);
                                }

                            }
                        }
                    }
                }
            });

            btnClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Closing any page finishes the whole host activity.
                    activity.finish();
                }
            });
            // The page attaches its own view because PagerAdapter expects instantiateItem to add
            // the view to the container before returning its key object.
            container.addView(viewLayout);

        }
        return viewLayout;
    }

    @Override
    public int getCount() {
        return attachments != null ? attachments.size() : 0;
    }


    /**
     * Hides the play button and loads the file named by the attachment through Glide, showing
     * ic_no_image_found_big while loading and if the load fails.
     */
    private void loadLocalImage(TouchImageView imgDisplay, ImageView ivYoutubeVideoPlay, LabelledValue currentAttachment) {
        File file = new File(currentAttachment.getName());
        ivYoutubeVideoPlay.setVisibility(View.GONE);
        Uri fileUrILocal = Uri.fromFile(file);
        com.bumptech.glide.Glide.with(activity)
                .load(fileUrILocal)
                .fitCenter()
                .placeholder(R.drawable.ic_no_image_found_big)
                .error(R.drawable.ic_no_image_found_big)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .into(imgDisplay);

        imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);

    }

    /**
     * Rebuilds the same server URL that instantiateItem used, from the attachment at position.
     * Both RequestListener callbacks return false, so Glide still applies its error drawable or
     * the loaded image to the view.
     */
    private void loadRemoteImage(int position, TouchImageView imgDisplay, ImageView ivYoutubeVideoPlay) {
        ivYoutubeVideoPlay.setVisibility(View.GONE);
        String fileUrl = CommonUtils.getImageServerUrl() + attachments.get(position).getName();

        com.bumptech.glide.Glide.with(activity)
                .load(fileUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_no_image_placeholder)
                .error(R.drawable.ic_no_image_placeholder)
                .fitCenter()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(imgDisplay);

        imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }


    public void setListener(AttachmentClickListener listener) {
        this.listener = listener;
    }


    /**
     * Sets the icon view to the screen width in pixels and a height of 150 dp converted to pixels
     * for this activity; it relies on the layout params that inflation gave the view.
     */
    private void resizeView(TouchImageView imgDisplay) {
        ViewGroup.LayoutParams params = imgDisplay.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.dpToPx(150f, this.activity);
        imgDisplay.setLayoutParams(params);
    }


    /**
     * The host calls this with false after handling onAttachmentClick; until then, further remote
     * document taps are ignored.
     */
    public void setClickInProgress(boolean clicked) {
        this.clickInProgress = clicked;
    }

    /**
     * Receives the tapped view, the page position, the resolved server URI and the attachment
     * itself.
     */
    public interface AttachmentClickListener {
        void onAttachmentClick(View view, int position, Uri fileUri, LabelledValue selectedFile);
    }


}
