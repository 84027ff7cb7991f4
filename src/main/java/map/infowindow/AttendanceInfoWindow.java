/*
 * Supplies the custom info window for attendance markers on a Google map. Each getInfoWindow call
 * refills one shared view from the marker. The snippet holds the attendance record as JSON, and
 * the tag holds a status string in which 1 means punch-in and anything else punch-out. The map
 * draws the returned view as a static image, so once Glide delivers the photo, hideRunnable is
 * posted. dismissWindow then hides and reshows the marker, and the window is drawn again with the
 * image. markerData and imageLoaded limit this to one redraw per marker.
 */
package map.infowindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.roundedimageview.RoundedImageView;
import com.mivavan.field_sales.httpmodel.AttendanceDetail;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class AttendanceInfoWindow implements GoogleMap.InfoWindowAdapter {

    public Activity activity;
    public View rootView;
    public TextView punchTime, punchLabel, batteryText, batteryStatusText;
    public RoundedImageView detailImage;
    public ObjectMapper mapper;
    /**
     * The marker last rendered; the redraw logic in dismissWindow acts on it.
     */
    public Marker markerData;
    /**
     * Set after a marker's photo has triggered its redraw. The reshow loads the image again and
     * fires onResourceReady once more, and this flag stops that from posting another redraw.
     */
    public boolean imageLoaded = false;
    public Handler handler;
    public Runnable hideRunnable;

    public AttendanceInfoWindow(Activity activity) {
        this.activity = activity;
        // Inflated once without a parent and returned for every marker, so any view not refreshed
        // keeps the previous marker's values.
        rootView = LayoutInflater.from(activity).inflate(R.layout.info_window_attendance_map, null);

        // Punch in / punch out label
        punchLabel = rootView.findViewById(R.id.tv_punch_in_punch_out);

        // Time stamp
        punchTime = rootView.findViewById(R.id.tv_punch_in_punch_out_time);

        // Battery Status
        batteryText = rootView.findViewById(R.id.tv_battery_percentage);
        batteryStatusText = rootView.findViewById(R.id.tv_battery_percentage_status);

        // Punch image
        detailImage = rootView.findViewById(R.id.img_in_out_image);

        mapper = new ObjectMapper();

        // new Handler() binds to the looper of the thread that builds this adapter, so
        // hideRunnable runs on that thread.
        handler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                dismissWindow();
            }
        };
    }

    @Override
    public View getInfoWindow(Marker marker) {

        if(markerData!=null) {
            // The same marker, matched by object or id, keeps imageLoaded, so its redraw does not
            // post again. A different marker resets the flag.
            if((markerData.equals(marker)) || (markerData.getId().equalsIgnoreCase(marker.getId()))) {
            } else {
                markerData = marker;
                imageLoaded = false;
            }
        } else {
            markerData = marker;
            imageLoaded = false;
        }
        AttendanceDetail attendanceDetail = null;

        String objJson = marker.getSnippet();
        try {
            // On a parse failure the record stays null and only the battery label below is set;
            // the other views keep what the previous marker left.
            attendanceDetail = this.mapper.readValue(objJson, AttendanceDetail.class);
        } catch (IOException e) {
            e.printStackTrace();
            String error = "Attendance Detail Read Value Exception" + e.getMessage();
        }

        String status = (String) marker.getTag();

        int punchInPunchOutStatus = 0;

        // An empty or missing tag leaves 0, which means punch-out; a non-numeric tag makes
        // parseInt throw NumberFormatException.
        if(!StringUtils.sanitize(status).equalsIgnoreCase("")) {
            punchInPunchOutStatus = Integer.parseInt(status);
        }

        batteryText.setText(activity.getString(R.string.battery));

        if (attendanceDetail != null) {
            String img = "";
            boolean isOfflineImage = false;
            if(punchInPunchOutStatus == 1) {
                punchLabel.setText(activity.getString(R.string.punchin));
                if(!StringUtils.sanitize(attendanceDetail.getInTime()).equalsIgnoreCase("")) {
                    // Times are stored as HH:mm:ss and shown in 12-hour form in the default zone,
                    // so 14:05:00 shows as 02:05 PM.
                    String displayTime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a", DateTimeUtils.getDefaultTimeZone(), attendanceDetail.getInTime());
                    punchTime.setText(displayTime);
                    displayTime = null;
                } else {
                    punchTime.setText("");
                }

                // The battery value is rounded and shown with a percent sign using English digits,
                // so 87.6 shows 88%.
                batteryStatusText.setText(String.format(Locale.ENGLISH, "%d%%", Math.round(attendanceDetail.getInBatteryStatus())));

                if(!(StringUtils.sanitize(attendanceDetail.getInImage()).equalsIgnoreCase(""))) {
                    // A path containing the app data directory name, or an image of type 1, is a
                    // local file. Any other value is appended to the image server URL, and an
                    // empty one is too.
                    if (attendanceDetail.getInImage().contains(AppConstants.appDataDirName)) {
                        img = attendanceDetail.getInImage();
                        isOfflineImage = true;
                    } else if(attendanceDetail.getPunchInImageType() == 1) {
                        img = attendanceDetail.getInImage();
                        isOfflineImage = true;
                    } else {
                        img = CommonUtils.getImageServerUrl() + attendanceDetail.getInImage();
                    }
                } else {
                    img = CommonUtils.getImageServerUrl() + attendanceDetail.getInImage();
                }
            } else {
                punchLabel.setText(activity.getString(R.string.punchout));
                if(!StringUtils.sanitize(attendanceDetail.getOutTime()).equalsIgnoreCase("")) {
                    String displayTime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a", DateTimeUtils.getDefaultTimeZone(), attendanceDetail.getOutTime());
                    punchTime.setText(displayTime);
                    displayTime = null;
                } else {
                    punchTime.setText("");
                }

                batteryStatusText.setText(String.format(Locale.ENGLISH, "%d%%", Math.round(attendanceDetail.getOutBatteryStatus())));

                if(!(StringUtils.sanitize(attendanceDetail.getOutImage()).equalsIgnoreCase(""))) {
                    // Same choice as for punch-in, using the out image and its image type.
                    if (attendanceDetail.getOutImage().contains(AppConstants.appDataDirName)) {
                        img = attendanceDetail.getOutImage();
                        isOfflineImage = true;
                    } else if(attendanceDetail.getPunchOutImageType() == 1) {
                        img = attendanceDetail.getOutImage();
                        isOfflineImage = true;
                    } else {
                        img = CommonUtils.getImageServerUrl() + attendanceDetail.getOutImage();
                    }
                } else {
                    img = CommonUtils.getImageServerUrl() + attendanceDetail.getOutImage();
                }
            }

                String url = img;

                if(isOfflineImage) {

                    // Local images are handed to Glide as file Uris rather than as URL strings.
                    Uri imgUri = Uri.fromFile(new File(img));
                    RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(imgUri);
                    requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                                    // Refresh the info window once the image is ready
                                    if(!imageLoaded) {
                                        handler.post(hideRunnable);
                                        imageLoaded = true;
                                    }
                                    return false;
                                }
                            });
                    // Both branches use the same placeholder and error drawable, cache the source
                    // data on disk and crop the image to a circle.
                    requestBuilder
                            .placeholder(R.drawable.ic_attno_img)
                            .error(R.drawable.ic_attno_img)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .apply(RequestOptions.circleCropTransform())
                            .into(detailImage);
                } else {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(url);
                    requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                                    // Same one-redraw guard as in the local-file branch.
                                    if(!imageLoaded) {
                                        handler.post(hideRunnable);
                                        imageLoaded = true;
                                    }
                                    return false;
                                }
                            });
                    requestBuilder
                            .placeholder(R.drawable.ic_attno_img)
                            .error(R.drawable.ic_attno_img)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .apply(RequestOptions.circleCropTransform())
                            .into(detailImage);
                }
        }
        return rootView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map asks for contents only when getInfoWindow returns null, and getInfoWindow
        // returns rootView.
        return null;
    }

    /**
     * Acts only when the window is shown; a null marker is ignored.
     */
    public void closeMarkerData(Marker markerData) {
        if (markerData != null) {
            if (markerData.isInfoWindowShown()) {
                // Hiding and then showing makes the map call getInfoWindow again and redraw the
                // window with the loaded image.
                markerData.hideInfoWindow();
                markerData.showInfoWindow();
            }
        }
    }

    public void dismissWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // When the activity is both finishing and destroyed, the pending refresh is cancelled
            // instead of touching the marker. The branch for older releases checks only
            // isFinishing.
            if (activity.isFinishing() && activity.isDestroyed()) {
                handler.removeCallbacks(hideRunnable);
            } else {
                closeMarkerData(markerData);
            }
        } else {
            if (!activity.isFinishing()) {
                closeMarkerData(markerData);
            } else {
                handler.removeCallbacks(hideRunnable);
            }
        }
    }
}
