/*
 * Shows today's travelled route on a Google map and keeps extending it as new device locations
 * arrive. onCreateView requests the map asynchronously. onMapReady then configures the map, builds
 * the RouteDrawer and loads today's stored geo activities. Once the map has loaded it draws those
 * points, or, if there are none, checks permissions and centres on the device's last known
 * location. The shared locations list is filled by that load, by moveCamera and by
 * LocationReceiver. The receiver is registered in onResume and unregistered in onDestroy.
 */
package app.map.route;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.httpmodel.UserGeoActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import e.c.a.permission.PermissionCallback;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class UserLocationFragment extends DialogFragmentBase implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationChangeListener {

    public static final String TAG = UserLocationFragment.class.getSimpleName();
    /**
     * Zoom level used by fetchDeviceLocation when it centres the camera on the device.
     */
    private static final float DEFAULT_ZOOM = 15.0f;
    /**
     * Null until onMapReady assigns it, so methods that touch the map only work after the map
     * callback has run.
     */
    public GoogleMap map;
    /**
     * Ordered route points passed to RouteDrawer.drawRoute. onMapReady replaces the whole list
     * with the stored points, while moveCamera and LocationReceiver append to it.
     */
    public ArrayList<UserGeoActivity> locations = new ArrayList<>();
    /**
     * Created in onCreateView, registered in onResume and unregistered in onDestroy.
     */
    public LocationReceiver locationReceiver;
    /**
     * Stays null until initClusterManager builds it, so drawing is skipped or deferred before
     * that.
     */
    public RouteDrawer routeDrawer;

    public static DialogFragmentBase newInstance() {

        return new UserLocationFragment();
    }

    // Redraws the tracked route on the UI thread.
    public final void refreshTrackOnUi() {

        // Returns without drawing when the fragment is detached or canShowDialog is false.
        // Otherwise it posts the redraw so drawRoute always runs on the UI thread.
        if (getActivity() == null || !canShowDialog())
            return;

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Before onMapReady has built the drawer, the redraw is skipped, but the points
                // stay in locations and are drawn later.
                if (routeDrawer != null)
                    routeDrawer.drawRoute(locations);
            }
        });
    }

    /**
     * Requires both fine and coarse location to be granted before it enables the my-location layer
     * and fetches the last location; otherwise it asks for both through startPermissionRequest.
     */
    public final void checkPermissionAndLocate() {

        if (!canShowDialog())
            return;

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (map != null) {

                map.setMyLocationEnabled(true);
                fetchDeviceLocation();
            }
        } else {

            startPermissionRequest(locationPermissions(), new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {

                    if (map != null) {

                        // Returns only when both permissions are still missing, so one granted
                        // permission is enough here, unlike the stricter check above.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }

                        map.setMyLocationEnabled(true);
                    }

                    // Runs after the grant whether or not the map was available for enabling the
                    // my-location layer.
                    fetchDeviceLocation();
                }

                @Override
                public void onPermissionsMissing(List<String> missingPermissions) {

                    // Shows the rationale when permissions are still missing; the denied callback
                    // below does nothing.
                    showPermissionRationale();
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host call onPrepareOptionsMenu, which clears the menu for this screen.
        setHasOptionsMenu(true);
    }

    /**
     * Gets the last known device location and moves the camera to it.
     */
    public final void fetchDeviceLocation() {

        // The lookup is asynchronous: the callback moves the camera only when the task succeeds
        // and returns a non-null location. When no fix is known, the camera and route stay
        // unchanged.
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        try {

            locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful()) {

                        Location currentLocation = task.getResult();

                        if (currentLocation != null) {
                            moveCamera(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), DEFAULT_ZOOM,
                                    getString(R.string.my_location));
                        }
                    }
                }
            });
        } catch (SecurityException e) {

            // The last location is not available without the location permission.
        }
    }

    /**
     * Replaces routeDrawer on each call with an accent-coloured route of width 8 at z-index 0.5,
     * using the teal place icon for markers. It returns without building anything when the
     * fragment is detached.
     */
    public void initClusterManager() {

        if (getActivity() == null || !canShowDialog())
            return;

        RouteDrawer.Builder builder = new RouteDrawer.Builder(getActivity(), map);
        builder.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        builder.setStrokeWidth(8);
        builder.setZIndex(0.5f);
        builder.setMarkerIcon(BitmapDescriptorFactory.fromBitmap(DrawableUtils.getBitmapFromResource(getActivity(), R.drawable.ic_place_teal_500_36dp_vector)));

        routeDrawer = builder.build();
    }

    /**
     * Moves the camera to the given point and appends it to the drawn route.
     *
     * @param latLng
     * @param zoom
     * @param title
     */
    public final void moveCamera(LatLng latLng, float zoom, String title) {

        // Needs a non-null map, so callers reach this only after onMapReady.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

        UserGeoActivity geoActivity = new UserGeoActivity();
        geoActivity.setLatitude(latLng.latitude);
        geoActivity.setLongitude(latLng.longitude);
        // Adds the point to the route, so an empty list becomes a one-point route at the device
        // position.
        locations.add(geoActivity);

        // Builds the drawer here if no drawer exists yet.
        if (routeDrawer == null) {

            initClusterManager();
        }

        routeDrawer.drawRoute(locations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_user_location, container, false);
        // The map is a child fragment declared in the layout under R.id.map. getMapAsync later
        // calls onMapReady on this fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        locationReceiver = new LocationReceiver();

        if (mapFragment != null)
            mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!canShowDialog())
            return;

        // Unregisters only when canShowDialog is true.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a HomeActivity; any other host throws
        // ClassCastException.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.action_user_location_track));
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu hides the host's options items while this screen is shown.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!canShowDialog())
            return;

        // Listens only for the app's broadcast action; each matching intent goes to
        // LocationReceiver.onReceive.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver,
                new IntentFilter(AppConstants.IntentActions.broadcastAction));

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (!canShowDialog()) {

            return;
        }

        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Without either location permission, this returns before the UI settings, the drawer and
        // the stored route are set up, so the map stays blank.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Turn on the My Location layer and the related control on the map.
        map.setMyLocationEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setIndoorLevelPickerEnabled(true);

        // Camera change listeners.
        map.setOnCameraMoveCanceledListener(new GoogleMap.OnCameraMoveCanceledListener() {
            @Override
            public void onCameraMoveCanceled() {

            }
        });
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {

            }
        });

        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

            }
        });

        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
            }
        });

        // Builds the drawer before loading the points, so onMapLoaded can draw them at once.
        initClusterManager();
        // Loads points from the start to the end of the current day. Assigning a new list drops
        // any points the receiver added before this call.
        locations = MonefsmApp.getDataManager().getUserGeoActivities(DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate()), DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate()));
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                // Stored points are drawn as they are. With no stored points, the fragment falls
                // back to the device's own location through checkPermissionAndLocate.
                if (locations != null && !locations.isEmpty()) {

                    routeDrawer.drawRoute(locations);

                } else {

                    // Both listeners have empty or default handlers here, so they add no route
                    // points.
                    map.setOnMyLocationChangeListener(UserLocationFragment.this);
                    map.setOnMyLocationButtonClickListener(UserLocationFragment.this);

                    checkPermissionAndLocate();
                }
            }
        });

        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {

                // Builds a vertical layout with the marker title in bold black, centred, above the
                // snippet in grey.
                LinearLayout v = new LinearLayout(getActivity());
                v.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(getActivity());
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());
                TextView snippet = new TextView(getActivity());
                snippet.setTextColor(Color.GRAY);
                snippet.setText(marker.getSnippet());
                v.addView(title);
                v.addView(snippet);

                // Returning the view containing InfoWindow contents
                return v;
            }
        });
    }


    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map carry out its default behaviour of moving the camera to the
        // user's location.
        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * Turns each broadcast Location into a UserGeoActivity, appends it to the shared route and
     * triggers a UI-thread redraw.
     */
    public class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without a "location" extra yield null and are ignored.
            Location location = intent.getParcelableExtra("location");

            if (location != null) {
                UserGeoActivity geoActivity = new UserGeoActivity();
                geoActivity.setLatitude(location.getLatitude());
                geoActivity.setLongitude(location.getLongitude());

                // Recreates the list if it is null so the new point can still be recorded.
                if (locations == null) {

                    locations = new ArrayList<>();
                }

                locations.add(geoActivity);

                refreshTrackOnUi();
            }
        }
    }
}
