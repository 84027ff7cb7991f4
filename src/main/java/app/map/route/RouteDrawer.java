/*
 * Draws a recorded path of UserGeoActivity points on a Google Map and can replay it with a moving
 * marker. drawRoute clears the map, marks the first and last points with the A and B drawables and
 * every point between with a hue-210 default marker. It joins consecutive points with separate
 * round-capped polyline segments, then fits the camera to all points. animationRunnable replays
 * the list drawRoute stored, one point every two seconds, through updateMarker and animateMarker;
 * these share index, state, currentLocation and currentMarker. drawRoute has to run first, since
 * it sets the handler and list the runnable reads.
 */
package app.map.route;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.util.DrawableUtils;
import app.util.StringUtils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import com.google.android.gms.maps.model.RoundCap;

import java.util.List;

public class RouteDrawer {
    private GoogleMap map;
    private Activity activity;
    private int strokeColor;
    /**
     * Next point animationRunnable will handle; advanced once per run.
     */
    private int index;
    /**
     * Last point reached; drawRoute and the runnable both use it as the start of the next segment
     * or leg.
     */
    private LatLng currentLocation = null;
    private LatLng previousLocation = null;
    private LatLng destinationLocation = null;
    private LatLngBounds.Builder boundsBuilder;
    private PolylineOptions polyline = null;
    private Marker currentMarker = null;
    private Handler handler;
    private List<UserGeoActivity> userGeoActivities;
    /**
     * 0 until the moving marker is created, then 1, after which updateMarker animates it instead
     * of adding another.
     */
    private int state = 0;

    /**
     * Handles one point per run: the first places the moving marker, and later ones animate it to
     * the point, leaving a hue-210 marker at each intermediate point. It reposts itself after 2000
     * ms, the length of one marker animation, so each leg ends as the next starts. Past the last
     * index it removes its pending callbacks.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (index <= userGeoActivities.size() - 1) {
                UserGeoActivity geoActivity = userGeoActivities.get(index);

                if (index == 0) {
                    currentLocation = new LatLng(geoActivity.getLatitude(), geoActivity.getLongitude());
                    previousLocation = currentLocation;
                    updateMarker(map, null, currentLocation);
                } else {
                    LatLng markerLatLng = new LatLng(geoActivity.getLatitude(), geoActivity.getLongitude());

                    // The last point gets no extra marker and is only recorded as the destination.
                    if (index == userGeoActivities.size() - 1) {
                        destinationLocation = markerLatLng;
                    } else {
                        GoogleMap googleMap = map;
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.alpha(1);
                        markerOptions.position(markerLatLng);
                        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210));
                        googleMap.addMarker(markerOptions);
                    }

                    updateMarker(map, currentLocation, markerLatLng);
                    currentLocation = markerLatLng;
                }
                handler.postDelayed(animationRunnable, 2000);
                index++;
            } else {
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Keeps the map, activity and stroke color from the builder; drawRoute draws every segment in
     * that color.
     */
    private RouteDrawer(Builder builder) {
        this.map = builder.map;
        this.activity = builder.activity;
        float zIndex = builder.zIndex;
        float strokeWidth = builder.strokeWidth;
        strokeColor = builder.strokeColor;
        BitmapDescriptor markerIcon = builder.markerIcon;
    }

    /**
     * On the first call, adds the moving marker at currentPosition and jumps the camera there at
     * zoom 16; later calls animate that same marker.
     */
    void updateMarker(GoogleMap googleMap, LatLng previousPosition, LatLng currentPosition) {
        if (state == 1) {
            animateMarker(previousPosition, currentPosition, currentMarker);
        } else if (state == 0) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currentPosition);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(DrawableUtils.getBitmapFromResource(activity, R.drawable.ic_marker)));
            currentMarker = googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 16.0F));
            state = 1;
        }
    }

    /**
     * Animates over 2000 ms from wherever the marker currently is to destination. Each frame
     * rotates the marker toward a bearing and moves the camera to the new position while zooming
     * to 19; a null marker does nothing.
     */
    void animateMarker(final LatLng startPosition, final LatLng destination, final Marker marker) {
        if (marker != null) {
            final LatLng markerStart = marker.getPosition();
            final float rotation = marker.getRotation();
            final LatLngInterpolator interpolator = new LatLngInterpolator.Linear();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(2000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // An exception in one frame is dropped so the remaining frames still run.
                    try {
                        float v = valueAnimator.getAnimatedFraction();
                        LatLng newPosition = interpolator.interpolate(v, markerStart, destination);
                        marker.setPosition(newPosition);

                        Location endLocation = new Location(LocationManager.GPS_PROVIDER);
                        endLocation.setLatitude(markerStart.latitude);
                        endLocation.setLongitude(markerStart.longitude);

                        marker.setRotation(interpolateAngle(v, rotation, endLocation.getBearing()));
                        CameraUpdate positionUpdate = CameraUpdateFactory.newLatLng(newPosition);
                        CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(19.0F);
                        map.moveCamera(positionUpdate);
                        map.animateCamera(zoomUpdate);

                    } catch (Exception ignored) {

                    }
                }
            });
            valueAnimator.start();
        }
    }

    public void drawRoute(List<UserGeoActivity> userGeoActivities) {
        // Clears earlier markers and lines, and keeps the list and a new Handler for
        // animationRunnable.
        map.clear();
        handler = new Handler();
        this.userGeoActivities = userGeoActivities;
        for (int i = 0; i < userGeoActivities.size(); i++) {
            UserGeoActivity geoActivity = userGeoActivities.get(i);
            // The first point starts the bounds and gets the origin marker. An empty list draws
            // nothing, and a one-point list leaves the camera alone, since bounds are fitted only
            // at the last index of two or more points.
            if (i == 0) {
                polyline = new PolylineOptions();
                currentLocation = new LatLng(geoActivity.getLatitude(), geoActivity.getLongitude());
                boundsBuilder = new LatLngBounds.Builder();
                boundsBuilder.include(currentLocation);
                previousLocation = currentLocation;
                MarkerFactory.newInstance(activity)
                        .addMarker(map,previousLocation,  R.drawable.marker_a,
                                activity.getString(R.string.origin_Location));

            } else {
                LatLng markerLatLng = new LatLng(geoActivity.getLatitude(), geoActivity.getLongitude());
                boundsBuilder.include(markerLatLng);

                if (i == userGeoActivities.size() - 1) {
                    destinationLocation = markerLatLng;
                    MarkerFactory.newInstance(activity)
                            .addMarker(map, destinationLocation,  R.drawable.marker_b,
                                    activity.getString(R.string.destination_location));
                } else {
                    GoogleMap googleMap = map;
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.alpha(1);
                    markerOptions.position(markerLatLng);

                    // A location number of 0 titles the marker with its coordinates on two lines.
                    // Otherwise the title is the number and the snippet is the time converted from
                    // UTC yyyy-MM-dd HH:mm:ss to local hh:mm a; e.g. 14:05:00 UTC shows as 07:35
                    // PM at UTC+05:30.
                    if(geoActivity.getLocationNo() == 0){
                        markerOptions.title(activity.getString(R.string.latitude) + ": "+ geoActivity.getLatitude()+ "\n"
                                +activity.getString(R.string.longitude)+": " +geoActivity.getLongitude());
                    }else{
                        markerOptions.title(activity.getString(R.string.location_no)+ ": "+ geoActivity.getLocationNo());
                        markerOptions.snippet(activity.getString(R.string.time)+":"+ DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss",
                                AppConstants.TimeZones.utcTimeZone,"hh:mm a",DateTimeUtils.getDefaultTimeZone()
                                , StringUtils.sanitize(geoActivity.getDateTime())));
                    }

                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210));
                    googleMap.addMarker(markerOptions);
                }

                // Each segment runs from the previous point to this one and is added as its own
                // polyline, after which a fresh PolylineOptions is started; joint type 2 is
                // JointType.ROUND.
                polyline.add(currentLocation);
                polyline.add(markerLatLng);
                polyline.color(strokeColor);
                polyline.width(10);
                polyline.startCap(new RoundCap());
                polyline.endCap(new RoundCap());
                polyline.jointType(2);

                if (map != null) {
                    map.addPolyline(polyline);
                    polyline = new PolylineOptions();
                }
                currentLocation = markerLatLng;

                if (i == userGeoActivities.size() - 1) {
                    final LatLngBounds bounds = boundsBuilder.build();

                    try {
                        //Setting Map Bound
                        int width = activity.getResources().getDisplayMetrics().widthPixels;
                        int height = activity.getResources().getDisplayMetrics().heightPixels;
                        // Padding is 12% of screen width, e.g. 129 px on a 1080 px wide screen,
                        // and the full screen size is given as the area to fit into.
                        int padding = (int) (width * 0.12);

                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = "Route Drawer Map Load Exception" + e.getMessage();

                        // If the fit throws, it is retried with 20 px padding once the map reports
                        // it has loaded.
                        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                            @Override
                            public void onMapLoaded() {
                                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                            }
                        });
                    }
                }
            }
        }
    }

    public static class Builder {
        private final GoogleMap map;
        private int strokeWidth;
        private int strokeColor;
        private float zIndex;
        private BitmapDescriptor markerIcon;
        private Activity activity;

        /**
         * Defaults are stroke width 5, red, z-index 1 and a hue-210 default marker icon; the
         * setters return the builder for chaining.
         */
        public Builder(Activity activity, GoogleMap map) {
            this.map = map;
            this.activity = activity;
            strokeWidth = 5;
            strokeColor = Color.RED;
            zIndex = 1;
            markerIcon = BitmapDescriptorFactory.defaultMarker(210);
        }

        public Builder setZIndex(float zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setMarkerIcon(BitmapDescriptor markerIcon) {
            this.markerIcon = markerIcon;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public RouteDrawer build() {
            return new RouteDrawer(this);
        }
    }

    interface LatLngInterpolator {
        public LatLng interpolate(float fraction, LatLng a, LatLng b);

        public class Linear implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude moves linearly. E.g. from longitude 170 to -170, the raw delta -340
                // becomes +20, so at fraction 0.5 the longitude is 180, which LatLng normalizes to
                // -180.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;

                // take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Interpolates between two angles in degrees along the shorter direction
     *
     * @param fraction float
     * @param from     rotation from
     * @param to       rotation to
     * @return interpolated bearing
     */
    private static float interpolateAngle(float fraction, float from, float to) {
        // From 350 to 10 gives dAngle 20, and fraction 0.5 yields (10 + 350 + 360) % 360 = 0. From
        // 10 to 350 gives 340, taken as -20, which also meets at 0. With both angles in [0, 360)
        // the sums stay positive, so results stay in [0, 360).
        float dAngle = (to - from + 360) % 360;
        float fraction2fromAngle = (fraction * (dAngle > 180 ? dAngle - 360 : dAngle) + from + 360) % 360;
        return fraction2fromAngle;
    }
}
