/*
 * Turns a list of attendance records into rows showing punch-in details and, when an out time
 * exists, punch-out details. onCreateViewHolder inflates adapter_attendancelist, and the holder's
 * constructor binds its views through ButterKnife. onBindViewHolder then formats both times with
 * the hour and minute enlarged, marks each punch as synced or not with a green or red icon, and
 * loads each photo round-cropped through Glide from a local file or the image server. Tapping a
 * photo opens ImageViewPagerActivity with that single image.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.roundedimageview.RoundedImageView;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;

import app.model.LabelledValue;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.ViewHolderAttendanceList>
{

    /**
     * The list is held by reference, not copied; getItemCount treats null as an empty list.
     */
    public List<AttendanceDetail> attendances;
    /**
     * Used to inflate rows, read strings and colours, start the image viewer and scope Glide
     * loads.
     */
    public final Context context;

    public AttendanceListAdapter(Context context, List<AttendanceDetail> attendances) {
        this.context = context;
        this.attendances = attendances;
    }

    @Override
    public ViewHolderAttendanceList onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the row's layout params resolve against it.
        return new ViewHolderAttendanceList(LayoutInflater.from(context)
                .inflate(R.layout.adapter_attendancelist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderAttendanceList holder, int position) {
        AttendanceDetail detail = attendances.get(position);
        SpannableString punchInTime = null;
        SpannableString punchOutTime = null;

        // The time text is set in both branches so a recycled holder never keeps an earlier row's
        // time.
        if (! StringUtils.sanitize(detail.getInTime()).equalsIgnoreCase("")) {
            // Converts a 24-hour time to 12-hour form, for example 14:05:30 becomes 02:05 PM; the
            // span over characters 0 to 5 then enlarges 02:05 by 1.5 times while the AM or PM
            // suffix keeps the normal size.
            String inTime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a",
                    DateTimeUtils.getDefaultTimeZone(), detail.getInTime());
            punchInTime = new SpannableString(inTime);
            punchInTime.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0); // set size
            holder.tv_inTime.setText(punchInTime);
        } else {
            holder.tv_inTime.setText("");
        }

        if (! StringUtils.sanitize(detail.getOutTime()).equalsIgnoreCase("")) {
            // The out time is formatted and enlarged the same way as the in time.
            String outTime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a",
                    DateTimeUtils.getDefaultTimeZone(), StringUtils.sanitize(detail.getOutTime()));
            punchOutTime = new SpannableString(outTime);
            punchOutTime.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0); // set size
            holder.tv_OutTime.setText(punchOutTime);
        } else {
            holder.tv_OutTime.setText("");
        }

        // Without an out time, the punch-out section and its divider are hidden and the punch-in
        // divider separates this row from the next; with one, the punch-out divider does that
        // instead. Either divider is hidden on the last row, so with three records the row at
        // position 2 ends without a line.
        if (StringUtils.sanitize(detail.getOutTime()).equalsIgnoreCase("")) {
            holder.llAttendnacePunchOut.setVisibility(View.GONE);
            holder.viewPunchOutDivider.setVisibility(View.GONE);
            if (position == (attendances.size() - 1)) {
                holder.viewPunchInDivider.setVisibility(View.GONE);
            } else {
                holder.viewPunchInDivider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.llAttendnacePunchOut.setVisibility(View.VISIBLE);
            if (position == (attendances.size() - 1)) {
                holder.viewPunchOutDivider.setVisibility(View.GONE);
            } else {
                holder.viewPunchOutDivider.setVisibility(View.VISIBLE);
            }
        }

        // Labels, case and colours are fixed per section and reapplied on each bind:
        // text_number_blue for punch in and text_golden for punch out.
        holder.tv_InStatus.setText(context.getString(R.string.punchin));
        holder.tv_InStatus.setAllCaps(false);
        holder.tv_InStatus.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_number_blue));

        holder.tv_OutStatus.setText(context.getString(R.string.punchout));
        holder.tv_OutStatus.setAllCaps(false);
        holder.tv_OutStatus.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_golden));

        // Each punch shows its own sync state: a green success icon when synced and a red fail
        // icon when not.
        if (detail.isPunchInSync()) {
            holder.tv_sentNotSentStatus_Punch_In.setImageResource(R.drawable.ic_success_green);
        } else {
            holder.tv_sentNotSentStatus_Punch_In.setImageResource(R.drawable.ic_fail_red);
        }

        if (detail.isPunchOutSync()) {
            holder.tv_sentNotSentStatus_Punch_Out.setImageResource(R.drawable.ic_success_green);
        } else {
            holder.tv_sentNotSentStatus_Punch_Out.setImageResource(R.drawable.ic_fail_red);
        }

        holder.llAttendnacePunchIn.setTag(detail);
        holder.llAttendnacePunchOut.setTag(detail);
        // The listener reads the detail captured for this bind, so a recycled holder's listener is
        // replaced with one for the new record. With an in image present, it opens the viewer at
        // position 0 on a one-item list of in image type and path; with none, the tap does
        // nothing.
        holder.img_inImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! StringUtils.sanitize(detail.getInImage()).equalsIgnoreCase("")) {
                    String imagelink = StringUtils.sanitize(detail.getInImage());
                    ArrayList<LabelledValue> imagesList = new ArrayList<>();
                    if (imagelink != null && !imagelink.isEmpty()) {
                        imagesList.add(new LabelledValue(detail.getPunchInImageType(), imagelink));
                    }
                    Intent imageIntent = new Intent(context, ImageViewPagerActivity.class);
                    imageIntent.putExtra("position", 0);
                    // The copy into ArrayList<Parcelable> matches the type
                    // putParcelableArrayListExtra accepts, which compiles because LabelledValue is
                    // Parcelable.
                    imageIntent.putParcelableArrayListExtra("image", new ArrayList<Parcelable>(imagesList));
                    context.startActivity(imageIntent);
                }
            }
        });

        // Works like the in-photo listener, using the out image and its type.
        holder.img_OutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! StringUtils.sanitize(detail.getOutImage()).equalsIgnoreCase("")) {
                    String imagelink = StringUtils.sanitize(detail.getOutImage());
                    ArrayList<LabelledValue> imagesList = new ArrayList<>();
                    if (imagelink != null && !imagelink.isEmpty()) {
                        imagesList.add(new LabelledValue(detail.getPunchOutImageType(), imagelink));
                    }
                    Intent imageIntent = new Intent(context, ImageViewPagerActivity.class);
                    imageIntent.putExtra("position", 0);
                    imageIntent.putParcelableArrayListExtra("image", new ArrayList<Parcelable>(imagesList));
                    context.startActivity(imageIntent);
                }
            }
        });

        // A path containing appDataDirName, or a punch-in image type of 1, is loaded as a local
        // file URI; anything else, including an empty image, is appended to the image server URL.
        // Example: a stored value of att/17.jpg with another type loads the server URL followed by
        // att/17.jpg.
        if (! StringUtils.sanitize(detail.getInImage()).equalsIgnoreCase("")
                && (detail.getInImage().contains(AppConstants.appDataDirName) || detail.getPunchInImageType() == 1)) {
            Uri uri = Uri.fromFile(new File(detail.getInImage()));
            // Both sources use the same options: ic_attno_img while loading and on failure, the
            // original fetched data kept in Glide's disk cache, and a circle crop.
            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.ic_attno_img)
                    .error(R.drawable.ic_attno_img)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.img_inImage);
        } else {
            Glide.with(context)
                    .load(CommonUtils.getImageServerUrl() + detail.getInImage())
                    .placeholder(R.drawable.ic_attno_img)
                    .error(R.drawable.ic_attno_img)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.img_inImage);
        }

        // The out photo picks its source by the same rule, using the out image path and the
        // punch-out image type.
        if (! StringUtils.sanitize(detail.getOutImage()).equalsIgnoreCase("")
                && (detail.getOutImage().contains(AppConstants.appDataDirName) || detail.getPunchOutImageType() == 1)) {
            Uri uri = Uri.fromFile(new File(detail.getOutImage()));
            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.ic_attno_img)
                    .error(R.drawable.ic_attno_img)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.img_OutImage);
        } else {
            Glide.with(context)
                    .load(CommonUtils.getImageServerUrl() + detail.getOutImage())
                    .placeholder(R.drawable.ic_attno_img)
                    .error(R.drawable.ic_attno_img)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.img_OutImage);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return attendances != null? attendances.size() :0;
    }



    /**
     * Inner holder for one attendance row; its constructor fills the twelve view fields through
     * the binder, so they are ready before onBindViewHolder runs.
     */
    public class ViewHolderAttendanceList extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_inTime) public CustomTextView tv_inTime;
        @BindView(R.id.tv_OutTime) public CustomTextView tv_OutTime;
        @BindView(R.id.tv_InStatus) public CustomTextView tv_InStatus;
        @BindView(R.id.tv_OutStatus) public CustomTextView tv_OutStatus;
        @BindView(R.id.tv_sentNotSentStatus_Punch_In) public ImageView tv_sentNotSentStatus_Punch_In;
        @BindView(R.id.tv_sentNotSentStatus_Punch_Out) public ImageView tv_sentNotSentStatus_Punch_Out;
        @BindView(R.id.view_punch_in_divider) public View viewPunchInDivider;
        @BindView(R.id.view_punch_out_divider) public View viewPunchOutDivider;
        @BindView(R.id.img_inImage) public RoundedImageView img_inImage;
        @BindView(R.id.img_outImage) public RoundedImageView img_OutImage;

        @BindView(R.id.ll_attendanceDetail_punch_in) public LinearLayout llAttendnacePunchIn;
        @BindView(R.id.ll_attendanceDetail_punch_out) public LinearLayout llAttendnacePunchOut;

        public ViewHolderAttendanceList(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
