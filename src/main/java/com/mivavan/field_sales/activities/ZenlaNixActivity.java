package com.mivavan.field_sales.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.app.ActivityCompat;

import app.base.BaseLocationActivity;
import app.zenlanix.viewmodel.DmViewModel;
import app.location.monitor.LocationSettingsChecker;
import app.location.service.LocationUtils;
import e.c.a.permission.PermissionCallback;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.zenlanix.response.DirectionsResponse;
import com.mivavan.field_sales.locationservice.MyLocationService;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.appbar.AppBarLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Screen for starting and stopping GPS expense tracking and showing the tracked route and
 * distance. Tracking state and distance survive restarts through AppPreferences keys:
 * "GpsExpenseOn", "last_location_index", "last_calculated_distance_using_api" and
 * "last_calculated_distance_manually".
 */
public class ZenlaNixActivity extends BaseLocationActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, LocationSettingsChecker.LocationCallback {

  /**
   * Passed to ActivityCompat.requestPermissions from the permission variant of showLocationDialog, with request code 1.
   */
  public static final String[] locationPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
  };
  public DecimalFormat decimalFormat;
  public GoogleMap map;
  public Marker myLocationMarker;

  public android.os.PowerManager.WakeLock wakeLock;
  public LocationManager locationManager;

  public LocationSettingsChecker presenter;
  public MenuItem saveMenuItem;
  public ViewHolder viewHolder;
  public LocationReceiver locationReceiver;

  public boolean serviceBound = false;

  public boolean startPending = false;
  public MyLocationService locationService = null;

  public DmViewModel viewModel;

  /**
   * Null until the first loadLocations callback assigns it. drawRoute reads it without a null
   * check, so it must only run after that assignment.
   */
  public List<LatLng> locations;

  /**
   * Snapshot of the points taken on a refresh. It is cleared before each refresh so that addAll
   * does not append the same points twice.
   */
  public List<LatLng> locationsOnStop = new ArrayList<>();

  public List<LatLng> subListByIndex;

  public List<DirectionsResponse.Leg> legs = new ArrayList<>();

  public CompositeDisposable locationLoadDisposables = new CompositeDisposable();

  /**
   * Count of points already covered by an API distance, read from "last_location_index" during a
   * refresh.
   */
  public int lastLocationIndex = 0;

  public List<LatLng> firstHalf, secondHalf;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_geo_expense);
    // Keeping the screen on
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The wake lock is taken here and released only in onDestroy, so it stays held for the whole
    // life of the screen.
    acquireWakeLock();
    // The ViewHolder constructor already needs decimalFormat (restoreSavedDistance formats with
    // it), which is why it builds its own before line 124 runs.
    viewHolder = new ViewHolder(this);
    setupToolbarBack(viewHolder.toolbar);

    // Locale.US keeps '.' as the decimal separator. saveExpense parses the displayed text back
    // with Double.parseDouble, so a comma separator would break that. Example: 0.5 shows as "0.50"
    // and 1234.5 as "1234.50", with no grouping.
    decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    locationReceiver = new LocationReceiver();

    presenter = new LocationSettingsChecker(this, this);
    if (!isGpsEnabled()) {
      // Argument 1 selects the "open location settings" variant of the dialog; any other value
      // selects the permission variant.
      showLocationDialog(1);
    }

    //------------------ apy calling ------------------
    viewModel = new ViewModelProvider(this).get(DmViewModel.class);
    viewModel.observeResponse();
    observeViewModel();

  }

  @Override
  public void onNavigationBackPressed() {
    onBackPressed();
  }

  public final void acquireWakeLock() {
    // Keeping the device awake
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    if (pm != null) {
      // A partial wake lock keeps the CPU running while the screen is off. The tag string only
      // labels the lock.
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Mivavan_Field_sales::Expense_Location_WakelockTag");
      wakeLock.acquire();
    }
  }

  @Override
  public void onMapReady(GoogleMap map) {
    this.map = map;
    requestLocationPermission(false, false);
  }

  public final boolean isGpsEnabled() {
    // True if either provider is on, so network-only location counts as enabled.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  @Override
  public void onMyLocationClick(Location location) {

  }

  @Override
  public void onLocationFailed(LocationSettingsChecker.FailureReason reason) {

    // Reasons not listed here are ignored.
    switch (reason) {
      case LocationOptimizationPermissionNotGranted:
        if (presenter != null) {
          presenter.requestLocationSettings();
        }
        break;
      case HighPrecisionNA_TryAgainPreferablyWithInternet:
        showHighAccuracyError();
        break;
      case DeviceInFlightMode:
        showLocationErrorDialog(getString(R.string.please_disable_flight_mode), false, false, false, true);
        break;
      case LocationPermissionNotGranted:
        requestLocationPermission(false, false);
        break;
    }
  }

  @Override
  public void onLocationEnabled() {

  }

  @Override
  public boolean onMyLocationButtonClick() {
    return false;
  }

  /**
   * Holds the bound views. The constructor decides the initial button and distance visibility from
   * the saved tracking state.
   */
  public class ViewHolder {
    @BindView(R.id.appBar) public AppBarLayout appBarLayout;
    @BindView(R.id.view_shadow) public View viewShadow;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.tvStartLocation) public TextView tvStartLocation;
    @BindView(R.id.tvStopLocation) public TextView tvStopLocation;
    @BindView(R.id.tvDistance) public TextView tvDistance;
    @BindView(R.id.tvDistanceUnit) public CustomTextView tvDistanceUnit;
    @BindView(R.id.addexpense_btn_SendExpense) public AppCompatButton btnSendExpense;

    public final SupportMapFragment mapFragment;

    public ViewHolder(Activity activity) {
      ButterKnife.bind(this, activity);
      mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

      // A stored "GpsExpenseOn" of true means tracking was left running, so the Stop button and
      // the distance are shown.
      if (AppPreferences.getInstance().getBooleanOrDefault("GpsExpenseOn", false)) {
        updateState(true, true);
      } else {
        if (isAppReady()) {
          updateState(false, false);
        } else {
          updateState(false, true);
        }
      }

      // This assigns the activity's decimalFormat field, which must be set before
      // restoreSavedDistance below uses it.
      decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
      decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

      // Load saved calculated km
      restoreSavedDistance();

      if (mapFragment != null) {
        mapFragment.getMapAsync(ZenlaNixActivity.this);
      }
    }

    /**
     * Visibility rules. When isOpen is true, Stop is shown, Start and Send are hidden, and the
     * distance is shown only if setDistanceText is true. When isOpen is false, Start is shown.
     * With setDistanceText, the distance and Send are shown and "GpsExpenseOn" is saved as false.
     * Without it, Send is hidden and the distance views keep their current visibility.
     */
    public final void updateState(boolean isOpen, boolean setDistanceText) {
      if (isOpen) {
        tvStartLocation.setVisibility(View.GONE);
        tvStopLocation.setVisibility(View.VISIBLE);

        btnSendExpense.setVisibility(View.GONE);

        if (setDistanceText) {
          tvDistance.setVisibility(View.VISIBLE);
          tvDistanceUnit.setVisibility(View.VISIBLE);
        } else {
          tvDistance.setVisibility(View.GONE);
          tvDistanceUnit.setVisibility(View.GONE);
        }
      } else {
        if (setDistanceText) {
          tvDistance.setVisibility(View.VISIBLE);
          tvDistanceUnit.setVisibility(View.VISIBLE);
        }
        tvStartLocation.setVisibility(View.VISIBLE);
        tvStopLocation.setVisibility(View.GONE);
        if (setDistanceText) {
          btnSendExpense.setVisibility(View.VISIBLE);
          //Update Status - On to Off
          AppPreferences.getInstance().saveBoolean("GpsExpenseOn", false);
        } else {
          btnSendExpense.setVisibility(View.GONE);
        }
      }
    }

    // Load and display last saved distance when app opens
    public final void restoreSavedDistance() {
      // The API-based distance is shown only when it is positive and tracking is off. A missing
      // key yields whatever getDoubleValue returns by default.
      double lastSavedDistance = AppPreferences.getInstance().getDoubleValue("last_calculated_distance_using_api");
      if (lastSavedDistance > 0 && !AppPreferences.getInstance().getBooleanOrDefault("GpsExpenseOn", false)) {
        tvDistance.setVisibility(View.VISIBLE);
        tvDistanceUnit.setVisibility(View.VISIBLE);
        tvDistance.setText(decimalFormat.format(lastSavedDistance));
        tvDistanceUnit.setText(getString(R.string.distance_unit_km));
        btnSendExpense.setVisibility(View.VISIBLE);
      }
    }

    @OnClick({ R.id.tvStartLocation, R.id.tvStopLocation })
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.tvStartLocation:
          startTracking();
          break;
        case R.id.tvStopLocation:
          // Stopping needs the network because the refresh below recalculates the distance through
          // the directions request.
          if (NetworkUtils.isNetworkAvailable(ZenlaNixActivity.this)) {
            updateState(false, true);
            // saveMenuItem is assigned in onCreateOptionsMenu, so this needs the menu to have been
            // created first.
            saveMenuItem.setVisible(false);
            // locationService is null until onServiceConnected runs.
            stopTracking();
            if (locationsOnStop != null) {
              locationsOnStop.clear();
            }
            // Passing true asks loadLocations to recalculate the distance once the points are
            // loaded.
            loadLocations(true);
          } else {
            showInternetConnectionDialog();
          }
          break;
      }
    }

    @OnClick(R.id.addexpense_btn_SendExpense) public void saveGPSExpense() {
      saveExpense();
    }
  }

  /*
   * Enables the location layer, the map controls and the map listeners once a location permission is granted.
   */
  public final void setupMap() {
    if (map != null) {

      // Either permission is enough here, whereas requestLocation requires both.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
          || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(true);
        map.getUiSettings().setAllGesturesEnabled(true);

        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
          @Override
          public void onCameraIdle() {

          }
        });

        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
          @Override
          public void onCameraMoveStarted(int reason) {
          }
        });
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
          @Override
          public void onMapLoaded() {
            if (ContextCompat.checkSelfPermission(ZenlaNixActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ZenlaNixActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
              // Points are loaded only once this map callback fires and a location permission is
              // present.
              loadLocations(false);

              map.setOnMyLocationButtonClickListener(ZenlaNixActivity.this);
              map.setOnMyLocationClickListener(ZenlaNixActivity.this);
            }
          }
        });

        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
          @Override
          public void onCameraMove() {
          }
        });
      }
    }
  }

  /**
   * Redraws the saved points as a polyline and fits the camera to them. With no points it asks for
   * the device location instead. The manual distance is recalculated in both cases.
   */
  public final void drawRoute() {
    if (locations.isEmpty()) {
      requestLocation();
    } else {

      // Clear existing map data (the map may not be ready yet)
      if (map != null) {
        this.map.clear();
      }

      // The bounds start as null and take the first point's values. North and south come from latitude,
      // east and west from longitude. Example: points (10, 20) and (12, 18) give north 12, south 10, east
      // 20, west 18.
      Double north = null;
      Double east = null;
      Double south = null;
      Double west = null;
      for (LatLng geoPoint : locations) {
        double lat = geoPoint.latitude;
        if (north != null) {
          lat = Math.max(lat, north);
        }
        north = lat;
        lat = geoPoint.latitude;
        if (south != null) {
          lat = Math.min(lat, south);
        }
        south = lat;
        lat = geoPoint.longitude;
        if (east != null) {
          lat = Math.max(lat, east);
        }
        east = lat;
        lat = geoPoint.longitude;
        if (west != null) {
          lat = Math.min(lat, west);
        }
        west = lat;
      }

      PolylineOptions polyLineOption = new PolylineOptions();
      polyLineOption.addAll(locations);
      // The route is drawn 10 wide in red.
      polyLineOption.width(10);
      polyLineOption.color(Color.RED);

      if (map != null) {

        map.addPolyline(polyLineOption);

        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
        // Two opposite corners are enough for the builder to span every point.
        latLngBoundsBuilder.include(new LatLng(north, east));
        latLngBoundsBuilder.include(new LatLng(south, west));
        LatLngBounds latLngBounds = latLngBoundsBuilder.build();
        // Move camera to fit route
        fitCameraToBounds(latLngBounds, 15);
      }
    }

    updateDistanceManually();
  }

  /**
   * Updates the distance in kilometers on the UI by summing the distances between consecutive locations,
   * and stores the result as the manually calculated distance.
   */
  public final void updateDistanceManually() {
    // Sums the straight-line distance of each consecutive pair, so n points give n−1 segments.
    // Zero or one point gives 0.
    double distanceTotal = 0;
    if (locations != null && !locations.isEmpty()) {
      for (int i = 1; i < locations.size(); i++) {
        distanceTotal += AppUtils.distanceKm(locations.get(i - 1), locations.get(i));
      }
    }
    // The text is updated only when isSyncEnabled() is true, but the total is saved either way.
    if (isSyncEnabled()) {
      viewHolder.tvDistance.setText(decimalFormat.format(distanceTotal));
      viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
      viewHolder.tvDistanceUnit.setText(getString(R.string.distance_unit_km));
    }

    AppPreferences.getInstance().saveDouble("last_calculated_distance_manually", distanceTotal);
  }

  public final void requestLocationPermission(final boolean startTracking, final boolean showSavedDistance) {
    // If startTracking is true, the UI is switched to tracking, "GpsExpenseOn" is set to true, and
    // the service starts now or, when not yet bound, once onServiceConnected runs. If it is false,
    // the map is set up. showSavedDistance controls whether the stored API distance is shown, even
    // when permission is refused.
    startPermissionRequest(locationPermissions(), new PermissionCallback() {
      @Override
      public void onPermissionsGranted() {
        if (startTracking) {
          // Always update UI to show tracking is ON
          if (isAppReady()) {
            // When isAppReady() is true, the distance views are hidden while tracking.
            viewHolder.updateState(true, false);
          } else {
            viewHolder.updateState(true, true);
          }
          // Set expense status to ON
          AppPreferences.getInstance().saveBoolean("GpsExpenseOn", true);
          if (serviceBound) {
            locationService.startLocationTracking();
          } else {
            // Picked up in onServiceConnected, which starts tracking and clears the flag.
            startPending = true;
          }
        } else {
          setupMap();
        }
        if (showSavedDistance) {
          showSavedDistance();
        }
      }

      @Override
      public void onPermissionsDenied(List<String> deniedPermissions) {
        viewHolder.updateState(false, false);
        if (showSavedDistance) {
          showSavedDistance(); // Show distance even if permission denied
        }
      }

      @Override
      public void onPermissionsMissing(List<String> missingPermissions) {
        viewHolder.updateState(false, false);
        if (showSavedDistance) {
          showSavedDistance(); // Show distance even if permission missing
        }
        showPermissionRationale();
      }
    });
  }

  // Helper method to load distance from local storage and display
  public final void showSavedDistance() {
    // Same display rule as restoreSavedDistance: only a positive stored API distance, and only
    // while tracking is off.
    double lastCalculatedDistance = AppPreferences.getInstance().getDoubleValue("last_calculated_distance_using_api");
    if (lastCalculatedDistance > 0 && !AppPreferences.getInstance().getBooleanOrDefault("GpsExpenseOn",
        false)) {
      viewHolder.tvDistance.setVisibility(View.VISIBLE);
      viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
      viewHolder.tvDistance.setText(decimalFormat.format(lastCalculatedDistance));
      viewHolder.tvDistanceUnit.setText(getString(R.string.distance_unit_km));
      viewHolder.btnSendExpense.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Requests the current device location and updates the UI map accordingly.
   * <p>
   * This method checks for location permissions before proceeding. If permissions are granted, it enables
   * the map's location tracking and fetches the last known device location. If permissions are not granted,
   * it will request them from the user.
   */
  public final void requestLocation() {
    if (!isActivityAlive()) {
      return;
    }

    // Both permissions must be granted here. Otherwise the permission request below runs.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      if (map != null) {
        map.setMyLocationEnabled(true); // enable my location
        fetchDeviceLocation();
      }
    } else {
      //request permission
      startPermissionRequest(locationPermissions(), new PermissionCallback() {
        @Override
        public void onPermissionsGranted() {
          if (map != null) {

            // The early return is taken only when neither permission is granted. When map is null,
            // the device location is still fetched.
            if (ContextCompat.checkSelfPermission(ZenlaNixActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ZenlaNixActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
              return;
            }
            map.setMyLocationEnabled(true);

          }
          fetchDeviceLocation();
        }

        @Override
        public void onPermissionsDenied(List<String> pDeniedPermission) {
        }

        @Override
        public void onPermissionsMissing(List<String> pMissingPermission) {
          // Handle missing permission
          showPermissionRationale();
        }
      });
    }
  }

  /**
   * Loads saved locations from the MonefsmApp data manager and redraws the route and marker.
   *
   * @param isRefresh whether the travelled distance should also be recalculated.
   */
  public final void loadLocations(final boolean isRefresh) {

    // Clears the current list now; the callable below then replaces the field with a fresh list
    // rather than merging into it.
    if (locations != null) {
      locations.clear();
    }
    //-------------------------------Speed and Distance  update on UI thread---------------------------------
    Disposable disposable = Single.fromCallable(new Callable<List<LatLng>>() {
      @Override
      public List<LatLng> call() {
        // drawRoute and the refresh branch read the field, not the callback argument, so this
        // assignment must happen before they run.
        locations = MonefsmApp.getDataManager().getExpenseLocations();
        return locations;
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<LatLng>>() {
      @Override
      public void accept(List<LatLng> listLatLong) {
        // With no saved points, only the device location is shown; the distance is not refreshed.
        if (listLatLong != null && !listLatLong.isEmpty()) {

          // The newest point, which is the last in the list, positions the marker.
          int result = listLatLong.size() - 1;
          LatLng latLngGetProper = listLatLong.get(result);
          updateMarkerPosition(latLngGetProper);
          drawRoute();
          if (isRefresh) {
            /*
             * The distance is recalculated through the directions API only with internet
             */
            if (NetworkUtils.isNetworkAvailable(ZenlaNixActivity.this)) {

              locationsOnStop.addAll(locations);
              // Retrieve last index
              lastLocationIndex = AppPreferences.getInstance().getIntOrDefault("last_location_index", 0);
              //Expense Sub List
              if (lastLocationIndex != 0 && lastLocationIndex <= locationsOnStop.size()) {
                subListByIndex = locationsOnStop.subList(lastLocationIndex, locationsOnStop.size());
              } else {
                subListByIndex = locationsOnStop.subList(0, locationsOnStop.size());
              }
              if (isAppReady()) {

                // At least two points are needed for an origin and a destination.
                if (subListByIndex != null && !subListByIndex.isEmpty() && subListByIndex.size() > 1) {
                  /*
                   * Send the first and last points and sample about 23 waypoints between them
                   */
                  // wayPoint arraylist declare here.
                  ArrayList<LatLng> wayPointArrayList = new ArrayList<LatLng>();

                  // logic to calculate the Min position.
                  float changeInLatLongList = subListByIndex.size() / 23f;

                  // it will round the values
                  int round = (int) Math.ceil(changeInLatLongList);
                  LatLng wayPoint;
                  if (round == 0) {
                    round = 1; // default here set
                  }

                  // here direction will take only 23 waypoints btw start and end position.
                  //so pick only 23 from the list
                  for (int i = 2; i < subListByIndex.size() - 1; i = i + round) {
                    wayPoint = subListByIndex.get(i);
                    wayPointArrayList.add(wayPoint);
                  }

                  // here we will find the mid point of our location.
                  int midIndex = subListByIndex.size() / 2;

                  // two separate list.
                  firstHalf = subListByIndex.subList(0, midIndex);
                  secondHalf = subListByIndex.subList(midIndex, subListByIndex.size());

                  LatLng starting = firstHalf.get(0); // here we will get starting latlong
                  LatLng ending = secondHalf.get(secondHalf.size() - 1); // here we wil get stopping latlong

                  double straightLineDistance = AppUtils.distanceKm(starting, ending);

                  // Short trips (straight line under 1 km) with fewer than 10 total points skip
                  // the request. The straight line is then added to the stored API distance for
                  // display only and is never saved. A straight line of exactly 0 shows nothing.
                  if (straightLineDistance < 1) {
                    if (locations.size() < 10) {
                      if (straightLineDistance > 0) {

                        double lastSavedDistance =
                            AppPreferences.getInstance().getDoubleOrDefault("last_calculated_distance_using_api", 0);

                        if (lastSavedDistance != 0) {
                          straightLineDistance = straightLineDistance + lastSavedDistance;
                        }

                        viewHolder.tvDistance.setVisibility(View.VISIBLE);
                        viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
                        viewHolder.tvDistance.setText(decimalFormat.format(straightLineDistance));
                        viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
                        viewHolder.tvDistanceUnit.setText(getString(R.string.distance_unit_km));
                      } else {
                        dismissProgressDialog();
                      }
                    } else {
                      double lastCalculatedDistanceManually =
                          AppPreferences.getInstance().getDoubleOrDefault("last_calculated_distance_manually", straightLineDistance);
                      if (lastCalculatedDistanceManually > 0) {

                        showProgressDialog(getString(R.string.progress_loading), getString(R.string.recalculating_distance));

                        String origin = starting.latitude + "," + starting.longitude;
                        String destination = ending.latitude + "," + ending.longitude;
                        // The retry counter is reset and then incremented before every new
                        // request.
                        viewModel.resetRetry();
                        viewModel.incrementRetry();
                        viewModel.loadDm(origin, destination, true, wayPointArrayList, "driving");
                      } else {
                        dismissProgressDialog();
                      }
                    }
                  } else {
                    showProgressDialog(getString(R.string.progress_loading), getString(R.string.recalculating_distance));
                    viewModel.resetRetry();
                    viewModel.incrementRetry();
                    viewModel.loadDm(starting.latitude + "," + starting.longitude, ending.latitude + "," + ending.longitude, true, wayPointArrayList, "driving");
                  }
                } else {
                  // With fewer than two points, the stored API distance is shown, falling back to
                  // the stored manual distance.
                  double lastKnowDistanceWithAPI = AppPreferences.getInstance().getDoubleValue("last_calculated_distance_using_api");
                  if (lastKnowDistanceWithAPI > 0) {
                    viewHolder.tvDistance.setVisibility(View.VISIBLE);
                    viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
                    viewHolder.tvDistance.setText(decimalFormat.format(lastKnowDistanceWithAPI));
                    viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
                    viewHolder.tvDistanceUnit.setText(getString(R.string.distance_unit_km));
                  } else {
                    double lastKnowDistanceWithManually = AppPreferences.getInstance().getDoubleValue("last_calculated_distance_manually");
                    if (lastKnowDistanceWithManually > 0) {
                      viewHolder.tvDistance.setVisibility(View.VISIBLE);
                      viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
                      viewHolder.tvDistance.setText(decimalFormat.format(lastKnowDistanceWithManually));
                      viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
                      viewHolder.tvDistanceUnit.setText(getString(R.string.distance_unit_km));
                    }
                    dismissProgressDialog();
                  }
                }
              } else {
                // When isAppReady() is false, no request is made and only the stored manual
                // distance is shown.
                double lastKnowDistanceWithManually = AppPreferences.getInstance().getDoubleValue("last_calculated_distance_manually");
                if (lastKnowDistanceWithManually > 0) {
                  viewHolder.tvDistance.setVisibility(View.VISIBLE);
                  viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
                  viewHolder.tvDistance.setText(decimalFormat.format(lastKnowDistanceWithManually));
                  viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
                  viewHolder.tvDistanceUnit.setText(getString(R.string.distance_unit_km));
                }
              }
            } else {
              showInternetConnectionDialog();
            }
          }
        } else {
          requestLocation();
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) {
        // Errors while loading the saved locations are ignored
      }
    });
    // Recreated if needed so that later loads are still collected and disposed in onDestroy.
    if (locationLoadDisposables == null) {
      locationLoadDisposables = new CompositeDisposable();
    }
    locationLoadDisposables.add(disposable);
  }

  /**
   * Fetches the last known device location and updates the UI map with the location data.
   * <p>
   * This method calls the fused location API to get the latest location. When the location task is complete,
   * it updates a marker on the map with the current location and moves the camera to the device's location.
   */
  public final void fetchDeviceLocation() {
    FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
    try {
      Task<Location> locationTask = fusedLocationProviderClient.getLastLocation();
      locationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
        @Override
        public void onComplete(Task<Location> pTask) {

          if (pTask.isSuccessful()) {
            Location location = pTask.getResult();
            if (location != null) {
              updateMarker(location);
              //Move map to current location
              moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), 15, getString(R.string.my_location));
            }
          }
        }
      });
    } catch (SecurityException pSecurityException) {
      // Location permission is missing; nothing is shown
    }
  }

  /**
   * Moves the camera on the map to the specified latitude and longitude coordinates
   */
  public final void moveCamera(LatLng latLng, int zoom, String title) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    // Bounds of a single point. The title and zoom arguments are not used; zoom 15 is always
    // passed.
    builder.include(latLng);
    LatLngBounds bounds = builder.build();
    fitCameraToBounds(bounds, 15);
  }

  /**
   * Adjusts the camera to fit the specified bounds of the map.
   * <p>
   * Uses the size of the map view once it is laid out, or the screen size otherwise.
   *
   * @param bounds The coordinate bounds to fit the camera to.
   * @param zoom The requested zoom level.
   */
  public final void fitCameraToBounds(LatLngBounds bounds, int zoom) {
    int width = getResources().getDisplayMetrics().widthPixels;
    int height = getResources().getDisplayMetrics().heightPixels;
    // Ensure your map fragment has a valid size before animating camera
    final SupportMapFragment mapFragment = viewHolder.mapFragment;
    if (mapFragment != null) {
      final View mapView = mapFragment.getView();
      if (mapView != null) {
        // Posting defers the measurement until after layout, so the map view reports its real size
        // instead of 0.
        mapView.post(new Runnable() {
          @Override public void run() {
            int mapWidth = mapView.getWidth();
            int mapHeight = mapView.getHeight();
            moveCameraToBounds(bounds, mapWidth, mapHeight);
          }
        });
      } else {
        // Before the map view exists, the screen size is used instead.
        moveCameraToBounds(bounds, width, height);
      }
    } else {
      moveCameraToBounds(bounds, width, height);
    }
  }

  /**
   * Moves the camera on the map to encompass the specified bounds with a given width and height.
   * This is a helper method for the fitCameraToBounds method, used to ensure the map camera
   * focuses on the specified coordinates with a desired zoom level.
   *
   * @param bounds The coordinates to fit the camera to.
   * @param width The width of the map view.
   * @param height The height of the map view.
   */
  public final void moveCameraToBounds(LatLngBounds bounds, int width, int height) {

    // Padding is 40% of the smaller side. Example: 1080×1920 gives 432 px.
    final int padding = (int) (Math.min(width, height) * 0.4);
    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
    map.moveCamera(cameraUpdate);
    // A fixed zoom of 15 is applied after the bounds update.
    map.animateCamera(CameraUpdateFactory.zoomTo(15));
  }

  /*
   * Observes and handles the changes to the view model's data to update the UI accordingly.
   */
  public final void observeViewModel() {
    //------------ Get Manual Google Response based we will show the view in Response Listener---------------

    viewModel.getResponse().observe(this, dmResponse -> {
      handleRouteResponse(dmResponse);
    });

    //-------------- Hide Progressbar on loading Finish and Failure in Observe ViewModule-------------
    viewModel.getLoading().observe(this, new Observer<Boolean>() {
      @Override public void onChanged(Boolean isLoading) {
        if (isLoading != null && isLoading) {
          showProgressDialog(getString(R.string.progress_loading), getString(R.string.recalculating_distance));
        } else {
          dismissProgressDialog();
        }
      }
    });

    //-------------- Show Network Error in Observer View Model-------------
    viewModel.getErrorMessage().observe(this, new Observer<String>() {
      @Override public void onChanged(final String pErrorMessage) {

        // Blank messages, as judged by StringUtils.sanitize, are ignored, so an empty error
        // emission does not open a dialog.
        if (!StringUtils.sanitize(pErrorMessage).equalsIgnoreCase("")) {
          dismissProgressDialog();
          showNetworkError(pErrorMessage);
        }
      }
    });
  }

  /**
   * Handles the response from the route API, processes the route data,
   * and updates the UI with the calculated distance.
   *
   */
  private void handleRouteResponse(DirectionsResponse response) {
    // Only a status of "OK" is processed, and only the legs of the first route are used. The
    // progress dialog is dismissed whatever the outcome.
    if (response != null && StringUtils.sanitize(response.getStatus()).equalsIgnoreCase("OK")) {
      legs.clear();
      legs.addAll(response.getRoutes().get(0).getLegs());
      double _distanceKm = 0;
      double _distanceConvertedToKm = 0;
      for (int distance = 0; distance < legs.size(); distance++) {

        // "km" must be checked before "m" because "km" also contains "m". Examples: "12.3 km"
        // becomes 12.3, and "850 m" becomes 0.85. Text with neither unit is skipped, and text that
        // is not a plain number throws NumberFormatException.
        if (legs.get(distance).getDistance().getText().contains("km")) {
          _distanceKm += Double.parseDouble((legs.get(distance).getDistance().getText().replace("km", "")).trim());
        } else if (legs.get(distance).getDistance().getText().contains("m")) {
          _distanceConvertedToKm += Double.parseDouble((legs.get(distance).getDistance().getText().replace("m", "")).trim()) / 1000;
        }
      }
      // Get last preference current pref value for add distance
      double distanceTotal = AppPreferences.getInstance().getDoubleOrDefault("last_calculated_distance_using_api", 0);
      // if distance is already updated then current preference value + response distance value
      distanceTotal = distanceTotal + _distanceKm + _distanceConvertedToKm;

      if (distanceTotal > 0) {
        // Save data in SharedPreference
        AppPreferences.getInstance().saveInt("last_location_index", locationsOnStop.size());
        AppPreferences.getInstance().saveDouble("last_calculated_distance_using_api", distanceTotal);
        viewHolder.tvDistance.setVisibility(View.VISIBLE);
        viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
        viewHolder.tvDistance.setText(decimalFormat.format(distanceTotal));
        //set strnadard kilometer
        viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
        viewHolder.tvDistanceUnit.setText(getString(R.string.distance_unit_km));
      }
    }

    dismissProgressDialog();
  }

  /**
   * Releases the acquired wake lock if it is not null.
   */
  public void releaseWakeLock() {
    // Cleared after release so that a second call does nothing.
    if (wakeLock != null) {
      wakeLock.release();
      wakeLock = null;
    }
  }

  public final Context getActivityContext() {
    return this;
  }

  /**
   * Asks for confirmation and opens the add expense screen with the tracked distance.
   */
  public final void saveExpense() {
    double distance = 0;
    // The shown text is parsed back, which relies on the Locale.US format set in onCreate.
    if (viewHolder.tvDistance != null  && viewHolder.tvDistance.getText() != null && !StringUtils.sanitize(viewHolder.tvDistance.getText().toString()).equalsIgnoreCase("")) {
      distance = Double.parseDouble(viewHolder.tvDistance.getText().toString());
    }

    // Zero, blank or "0.00" shows a snackbar instead of the dialog.
    if (distance != 0 && !StringUtils.sanitize(viewHolder.tvDistance.getText().toString()).equalsIgnoreCase("")
        && !viewHolder.tvDistance.getText().toString().equalsIgnoreCase("0.00")) {
      AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
      mDialogBuilder.setTitle(R.string.save_expense);
      mDialogBuilder.setMessage(getString(R.string.confirm_msg, getString(R.string.Save)));
      mDialogBuilder.setNegativeButton(getString(R.string.label_cancel), null);
      mDialogBuilder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          Activity activity = ZenlaNixActivity.this;
          Intent expenseIntent = new Intent(activity, AddExpenseActivity.class);
          // Request code 721 is matched in onActivityResult.
          expenseIntent.putExtra("AddExpenseType", 2);
          expenseIntent.putExtra("GPS_Distance", viewHolder.tvDistance.getText().toString());
          expenseIntent.putExtra("expense_redirection", 721);
          startActivityForResult(expenseIntent, 721);

          // Here clear all the local data if clicked on save
          AppPreferences.getInstance().remove("last_location_index");
          AppPreferences.getInstance().remove("last_calculated_distance_using_api");
          AppPreferences.getInstance().remove("last_calculated_distance_manually");
        }
      });
      mDialogBuilder.show();
    } else {
      CommonUtils.showSnackbar(viewHolder.tvDistance, getString(R.string.distance_must_be_greater_than_zero), 0);
    }
  }

  /**
   * Updates the marker on the map with the provided location.
   * <p>
   * If the marker already exists, its position will be updated to the given location.
   * Otherwise, a new marker will be created at the provided location on the map.
   *
   * @param location The location to update or create the marker with.
   */
  public final void updateMarker(Location location) {
    if (map == null) {
      return;
    }
    if (myLocationMarker == null) {
      MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
      markerOptions.title("My Current Location");
      myLocationMarker = map.addMarker(markerOptions);
    } else {
      myLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
    }
  }

  /**
   * Updates the position of the marker on the map with the provided LatLng.
   * <p>
   * If the marker does not exist, it is created with the given LatLng. Otherwise,
   * the existing marker's position is updated.
   *
   * @param latLng The LatLng to set or update the marker's position to.
   */
  public final void updateMarkerPosition(LatLng latLng) {
    if (map == null) {
      return;
    }
    if (myLocationMarker == null) {
      MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.position(latLng);
      markerOptions.title("My Current Location");
      myLocationMarker = map.addMarker(markerOptions);
    } else {
      myLocationMarker.setPosition(latLng);
    }
  }

  public final void showLocationDialog(final int permissionId) {
    String message;
    String title;
    String button1String;

    // 1 is the location-settings variant; any other value asks for the location permissions.
    if (permissionId == 1) {
      message = "Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app";
      title = "Enable Location";
      button1String = "Location Settings";
    } else {
      message = "Please allow this app to access location!";
      title = "Permission access";
      button1String = "Grant";
    }
    AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
    // The dialog cannot be dismissed without a button, and Cancel closes the screen.
    mDialogBuilder.setCancelable(false);
    mDialogBuilder.setTitle(title);
    mDialogBuilder.setMessage(message);

    mDialogBuilder.setPositiveButton(button1String, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (permissionId == 1) {
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivity(intent);
        } else {
          ActivityCompat.requestPermissions(ZenlaNixActivity.this, locationPermissions, 1);
        }
      }
    });

    mDialogBuilder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });

    mDialogBuilder.show();
  }

  /**
   * This method is called when a request you have previously made with {@link #startActivityForResult(Intent, int)}
   * has returned a result to this activity.
   * </p>
   *
   * @param requestCode The integer request code originally supplied to
   * {@link #startActivityForResult(Intent, int)}, allowing you to identify who this
   * result came from.
   * @param resultCode The integer result code returned by the child activity
   * through its {@link Activity#setResult(int)}.
   * @param data An Intent, which can return result data to the caller
   * (various data can be attached to Intent "extras").
   */

  @SuppressLint("MissingSuperCall") @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The presenter sees every result before this screen handles its own 721 code.
    if (null != presenter) {
      presenter.onActivityResult(requestCode, resultCode, data);
    }

    if (requestCode == 721 && resultCode == RESULT_OK) {
      if (data != null) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
          // The dashboard flag takes precedence over the reset flag.
          if (bundle.getBoolean("expense_go_to_dashboard")) {
            onBackPressed();
          } else if (bundle.getBoolean("expense_gps_reset_status")) {

            // The reset happens only once the map is available; otherwise the stored distances
            // stay.
            if (map != null) {
              map.clear(); // Clear markers and all

              loadLocations(false);

              updateDistanceManually(); //Here we set the value in text boxes

              viewHolder.tvDistance.setVisibility(View.VISIBLE);
              viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
              // 0.00 replaces the total just written by updateDistanceManually.
              viewHolder.tvDistance.setText(decimalFormat.format(0));
              viewHolder.tvDistanceUnit.setVisibility(View.VISIBLE);
              viewHolder.tvDistanceUnit.setText(getString(R.string.distance_unit_km));

              AppPreferences.getInstance().remove("last_location_index");
              AppPreferences.getInstance().remove("last_calculated_distance_using_api");
              AppPreferences.getInstance().remove("last_calculated_distance_manually");

              /***********
               * In onActivityResult we call this method to check the permission on Location
               * --------
               */
              requestLocationPermission(false, false);
            }
          }
        }
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detach();
    }
    cancelRequests();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    releaseWakeLock();
  }

  public void cancelRequests() {
    try {
      // Disposed only when not already disposed. Exceptions are printed and not rethrown so that
      // onDestroy completes.
      if (locationLoadDisposables != null && !locationLoadDisposables.isDisposed()) {
        locationLoadDisposables.dispose();
      }
    } catch (Exception pE) {
      pE.printStackTrace();
    }
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  /**
   * Initialize the contents of the Activity's standard options menu.  You
   * should place your menu items in to <var>menu</var>.
   *
   * <p>This is only called once, the first time the options menu is
   * displayed.  To update the menu every time it is displayed, see
   * {@link #onPrepareOptionsMenu}.
   *
   * <p>The default implementation populates the menu with standard system
   * menu items.  These are placed in the {@link Menu#CATEGORY_SYSTEM} group so that
   * they will be correctly ordered with application-defined menu items.
   * Deriving classes should always call through to the base implementation.
   *
   * <p>You can safely hold on to <var>menu</var> (and any items created
   * from it), making modifications to it as desired, until the next
   * time onCreateOptionsMenu() is called.
   *
   * <p>When you add items to the menu, you can implement the Activity's
   * {@link #onOptionsItemSelected} method to handle them there.
   *
   * @param menu The options menu in which you place your items.
   *
   * @return You must return true for the menu to be displayed;
   * if you return false it will not be shown.
   *
   * @see #onPrepareOptionsMenu
   * @see #onOptionsItemSelected
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_add_expense, menu);
    saveMenuItem = menu.findItem(R.id.action_save);
    // Delete is never offered here, and Save starts hidden and is hidden again when tracking
    // stops.
    menu.findItem(R.id.action_delete).setVisible(false);
    saveMenuItem.setVisible(false);
    return true;
  }

  /**
   * This hook is called whenever an item in your options menu is selected.
   * The default implementation simply returns false to have the normal
   * processing happen (calling the item's Runnable or sending a message to
   * its Handler as appropriate).  You can use this method for any items
   * for which you would like to do processing without those other
   * facilities.
   *
   * <p>Derived classes should call through to the base class for it to
   * perform the default menu handling.
   *
   * @param item The menu item that was selected.
   *
   * @return boolean Return false to allow normal menu processing to
   * proceed, true to consume it here.
   *
   * @see #onCreateOptionsMenu
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    switch (id) {
      case android.R.id.home:
        onBackPressed();
        return true;
      //saving...
      case R.id.action_save:
        saveExpense();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onPause() {
    // Unregistered here to pair with the registration in onResume, so broadcasts are handled only
    // while the screen is in the foreground.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
    super.onPause();
  }

  /**
   * Registers the receiver for the expense location and location state broadcasts.
   */
  @Override public void onResume() {
    super.onResume();

    // All five actions are handled by LocationReceiver.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(AppConstants.IntentActions.broadcastExpenseAction);
    intentFilter.addAction(AppConstants.IntentActions.flightModeDisabledAction);
    intentFilter.addAction(AppConstants.IntentActions.locationDeniedAction);
    intentFilter.addAction(AppConstants.IntentActions.locationSettingChangeAction);
    intentFilter.addAction(AppConstants.IntentActions.locationHighAccuracyAction);
    LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, intentFilter);

  }

  @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Update the distance text field based on the tracking state
    if (key.equals("expense_requesting_locaction_updates")) {
      if (sharedPreferences.getBoolean("expense_requesting_locaction_updates", false)) {
        if (isAppReady()) {
          viewHolder.updateState(true, false);
        } else {
          viewHolder.updateState(true, true);
        }
      } else {
        // The tracking-off state with distance text also shows Send and saves "GpsExpenseOn" as
        // false.
        viewHolder.updateState(false, true);
      }
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Ensure the current status of tracking is reflected when the activity starts
    AppPreferences.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(this);

    // Set text based on current tracking state
    if (LocationUtils.isExpenseRequestingUpdates(this)) {
      viewHolder.updateState(true, false);
    } else {
      viewHolder.updateState(false, false);
    }

    // Bound on every start. serviceBound only becomes true in onServiceConnected, so onStop skips
    // the unbind if the connection never arrived.
    bindService(new Intent(this, MyLocationService.class), serviceConnection, BIND_AUTO_CREATE);

    // Always load and display the last saved distance, regardless of tracking state
    if (LocationUtils.isExpenseRequestingUpdates(this)) {
      // If tracking is active, start tracking and show the saved distance
      requestLocationPermission(true, true);
    } else {
      // If tracking is not active, just show the last saved distance
      showSavedDistance();
    }
  }

  @Override public void onStop() {
    if (serviceBound) {
      unbindService(serviceConnection);
      serviceBound = false;
    }
    AppPreferences.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    super.onStop();
  }

  public final void startTracking() {
    requestLocationPermission(true, false);
  }

  public final void stopTracking() {
    // Needs a bound service to stop updates; locationService is null before onServiceConnected and
    // after onServiceDisconnected.
    startPending = false;
    if (locationService != null) {
      locationService.stopLocationUpdates();
    }
  }

  public class LocationReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {

      // Each new expense location triggers a full redraw, a reload of the saved points and a
      // manual distance recalculation. Exceptions are printed so that a single bad update does not
      // close the screen.
      if (intent != null && intent.getAction() != null && intent.getAction().equals(AppConstants.IntentActions.broadcastExpenseAction)) {
        final Bundle b = intent.getExtras();
        // When there is change in user location from service, update the polyline to reflect the changes
        if (b != null && b.containsKey("expense_location")) {
          final Location location = intent.getParcelableExtra("expense_location");

          if (location != null) {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                try {
                  if (map != null) {
                    map.clear();
                  }
                  //update always not more than one pointer on that map
                  updateMarker(location);
                  //Here We just update the polyline from the map
                  loadLocations(false);
                  updateDistanceManually();
                } catch (Exception pE) {
                  pE.printStackTrace();
                }
              }
            });
          }
        }
      }
      if (intent != null && intent.getAction() != null && intent.getAction().equals(AppConstants.IntentActions.locationDeniedAction)) {
        requestLocationPermission(false, false);
      }
      if (intent != null && intent.getAction() != null && intent.getAction().equals(AppConstants.IntentActions.locationSettingChangeAction)) {
        if (presenter != null) {
          presenter.requestLocationSettings();
        }
      }
      if (intent != null && intent.getAction() != null && intent.getAction().equals(AppConstants.IntentActions.locationHighAccuracyAction)) {
        showHighAccuracyError();
      }
      if (intent != null && intent.getAction() != null && intent.getAction().equals(AppConstants.IntentActions.flightModeDisabledAction)) {
        showLocationErrorDialog(getString(R.string.please_disable_flight_mode), false, false, false,true);
      }
    }
  }

  public final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName className, IBinder service) {
      // Cast the IBinder and get the location service instance
      MyLocationService.LocalBinder binder = (MyLocationService.LocalBinder) service;
      // The cast relies on the service returning MyLocationService.LocalBinder from its binding.
      locationService = binder.getService();
      // If tracking was pending, start it now
      if (startPending) {
        locationService.startLocationTracking();
        startPending = false;
      }
      serviceBound = true;
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      locationService = null;
      serviceBound = false;
    }
  };

  public final void showNetworkError(String errorMessage) {
    /*Set title, message, positive button and negative button text and request cancellable */
    showAlertDialog(getString(R.string.network_alert), errorMessage, getString(R.string.retry), getString(R.string.label_cancel), false, new DialogCallback() {
      @Override public void onConfirm(DialogInterface pDialogInterface) {
        // Retry repeats the full refresh, including the distance request.
        if (locationsOnStop != null) {
          locationsOnStop.clear();
        }
        loadLocations(true);
      }

      @Override public void onCancel(DialogInterface pDialogInterface) {

      }
    });
  }
}
