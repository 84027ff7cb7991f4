/*
 * Adds a marker to a Google Map whose icon is a drawable resource rendered to a bitmap;
 * newInstance replaces the shared static instance on every call and returns it.
 */
package app.map.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import androidx.core.content.ContextCompat;

public class MarkerFactory {
    private Context context;
    public static MarkerFactory instance;

    private MarkerFactory(Context context) {
        this.context = context;
    }

    public static MarkerFactory newInstance(Context context) {
        instance = new MarkerFactory(context);
        return instance;
    }

    /**
     * If the resource yields no drawable, the marker is added with a null icon; the map's own
     * addMarker result is returned.
     */
    public Marker addMarker(GoogleMap googleMap,
                                  LatLng latLng, int markerDrawable, String title) {
        BitmapDescriptor icon = null;
        Drawable markerWithLabel = ContextCompat.getDrawable(context,
                markerDrawable);

        if (markerWithLabel != null)
            icon = createMarkerIcon(markerWithLabel);

        MarkerOptions markerOptions = new MarkerOptions().position(
                latLng).title(title).icon(icon);

        return googleMap.addMarker(markerOptions);
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap; the drawable needs
     * positive intrinsic width and height, as createBitmap rejects sizes of zero or less.
     */
    private BitmapDescriptor createMarkerIcon(Drawable markerDrawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(markerDrawable.getIntrinsicWidth(),
                markerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        markerDrawable.setBounds(0, 0,
                markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
        markerDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
