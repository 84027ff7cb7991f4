/*
 * Places one marker on a Google map. onCreate reads the title and position from the extras, adds
 * the map fragment if it is not already there, and asks for the map. onMapReady then marks the
 * position and centres the map on it.
 */
package com.mivavan.field_sales.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivavan.field_sales.R;

import app.base.BaseLocationActivity;

/**
 * Shows one place on a Google map. Opened through Navigator.openMapView (no screen calls it in this
 * tree yet); extras: latitude and longitude (double), title (String, the marker and toolbar text).
 * Without a position the map opens unmarked.
 */
public class MapViewActivity extends BaseLocationActivity implements OnMapReadyCallback {

    public static final String mapTag = "MapViewActivity.map";

    public Toolbar toolbar;
    public String title;
    public LatLng position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        toolbar = findViewById(R.id.toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            // Both keys are needed. With only one, position stays null rather than treating the
            // missing coordinate as 0.
            if (extras.containsKey("latitude") && extras.containsKey("longitude")) {
                position = new LatLng(extras.getDouble("latitude"), extras.getDouble("longitude"));
            }
        }
        toolbar.setTitle(title != null ? title : getString(R.string.map_view_title));
        setupToolbarBack(toolbar);

        // After re-creation the fragment manager already holds the map under this tag, so it is
        // reused instead of being added twice.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag(mapTag);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            // commitNow attaches the fragment before getMapAsync is called on it.
            getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment, mapTag).commitNow();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (position == null) {
            return;
        }
        googleMap.addMarker(new MarkerOptions().position(position).title(title));
        // The zoom is fixed at 15, and the camera moves without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
    }
}
