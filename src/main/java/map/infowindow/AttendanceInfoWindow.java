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

import e.b.a.b;
import e.b.a.m.n.j_2;
import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import e.f.a.b.m.c_2;
import e.f.a.b.m.j.e_2;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * One inflated view is reused for every marker, and each call overwrites its texts and image.
 */
public class AttendanceInfoWindow implements c_2.b {

    public Activity activity;
    public View rootView;
    public TextView punchTime, punchLabel, batteryText, batteryStatusText;
    public RoundedImageView detailImage;
    public ObjectMapper mapper;
    public e_2 markerData;
    public boolean imageLoaded = false;
    public Handler handler;
    public Runnable hideRunnable;

    public AttendanceInfoWindow(Activity activity) {
        this.activity = activity;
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

        // The no-argument Handler binds to the constructing thread's Looper, so construct this on
        // a thread that has one, such as the main thread.
        handler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                dismissWindow();
            }
        };
    }

    @Override
    public View b(e_2 marker) {

        // imageLoaded resets only when a different marker arrives, one that neither equals() nor
        // matches a() ignoring case. Showing the same marker again does not re-trigger the
        // dismiss.
        if(markerData!=null) {
            if((markerData.equals(marker)) || (markerData.a().equalsIgnoreCase(marker.a()))) {
            } else {
                markerData = marker;
                imageLoaded = false;
            }
        } else {
            markerData = marker;
            imageLoaded = false;
        }
        AttendanceDetail attendanceDetail = null;

        // A JSON parse failure leaves attendanceDetail null. Only the battery label is then set,
        // and the other views keep the previous marker's content.
        String objJson = marker.d();
        try {
            attendanceDetail = this.mapper.readValue(objJson, AttendanceDetail.class);
        } catch (IOException e) {
            e.printStackTrace();
            String error = "Attendance Detail Read Value Exception" + e.getMessage();
        }

        String status = (String) marker.e();

        int punchInPunchOutStatus = 0;

        // A non-empty status must parse as an integer or parseInt throws. Only 1 means punch-in; 0
        // and any other value show punch-out.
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
                    // The stored 24-hour time is shown in 12-hour form, with the same zone on both
                    // sides, e.g. 14:05:00 as 02:05 PM.
                    String displayTime = DateTimeUtils.convertDateFormat("HH:mm:ss", DateTimeUtils.getDefaultTimeZone(), "hh:mm a", DateTimeUtils.getDefaultTimeZone(), attendanceDetail.getInTime());
                    punchTime.setText(displayTime);
                    displayTime = null;
                } else {
                    punchTime.setText("");
                }

                // Locale.ENGLISH keeps ASCII digits, and the reading is rounded, e.g. 87.6 shows
                // as 88%.
                batteryStatusText.setText(String.format(Locale.ENGLISH, "%d%%", Math.round(attendanceDetail.getInBatteryStatus())));

                if(!(StringUtils.sanitize(attendanceDetail.getInImage()).equalsIgnoreCase(""))) {
                    // A path inside the app data directory, or image type 1, is a local file.
                    // Anything else is a server path prefixed with the image server URL.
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

                // Both branches load the same way; only the model differs, a file Uri here and a
                // URL string below.
                if(isOfflineImage) {

                    Uri imgUri = Uri.fromFile(new File(img));
                    e.b.a.h_2<Drawable> requestBuilder = b.t(activity).t(imgUri);
                    requestBuilder.P0(new e.b.a.q.e_2<Drawable>() {
                                @Override
                                public boolean b(GlideException e, Object model, e.b.a.q.j.h_2<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean a(Drawable resource, Object model, e.b.a.q.j.h_2<Drawable> target, e.b.a.m.a dataSource, boolean isFirstResource) {

                                    // Refresh the info window once the image is ready
                                    if(!imageLoaded) {
                                        // Posting defers dismissWindow() until this callback has
                                        // returned. The flag limits it to one post per marker,
                                        // even when the window is rendered again and the image
                                        // loads again.
                                        handler.post(hideRunnable);
                                        imageLoaded = true;
                                    }
                                    return false;
                                }
                            });
                    requestBuilder
                            .h0(R.drawable.ic_attno_img)
                            .r(R.drawable.ic_attno_img)
                            .n(j_2.c)
                            .c(e.b.a.q.f_2.A0())
                            .N0(detailImage);
                } else {
                    e.b.a.h_2<Drawable> requestBuilder = b.t(activity).u(url);
                    requestBuilder.P0(new e.b.a.q.e_2<Drawable>() {
                                @Override
                                public boolean b(GlideException e, Object model, e.b.a.q.j.h_2<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean a(Drawable resource, Object model, e.b.a.q.j.h_2<Drawable> target, e.b.a.m.a dataSource, boolean isFirstResource) {

                                    if(!imageLoaded) {
                                        handler.post(hideRunnable);
                                        imageLoaded = true;
                                    }
                                    return false;
                                }
                            });
                    requestBuilder
                            .h0(R.drawable.ic_attno_img)
                            .r(R.drawable.ic_attno_img)
                            .n(j_2.c)
                            .c(e.b.a.q.f_2.A0())
                            .N0(detailImage);
                }
        }
        return rootView;
    }

    @Override
    public View a(e_2 marker) {
        return null;
    }

    /**
     * Acts only when h() is true; a null marker is ignored.
     */
    public void closeMarkerData(e_2 markerData) {
        if (markerData != null) {
            if (markerData.h()) {
                markerData.g();
                markerData.n();
            }
        }
    }

    public void dismissWindow() {
        // From API 18, a pending hideRunnable is removed only when the activity is both finishing
        // and destroyed; below that, finishing alone is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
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
