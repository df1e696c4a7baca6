// Stand-in for Google Maps (play-services-maps is not served here): see README.
// It draws no map: it keeps the camera and shows each marker as a plain view, whose click goes to
// the marker-click listener.
package com.google.android.gms.maps;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public static final class UiSettings {
        public void setRotateGesturesEnabled(boolean enabled) {
            // nothing to rotate on the stand-in
        }
    }

    public static final class VisibleRegion {
        public final LatLngBounds latLngBounds;

        VisibleRegion(LatLngBounds latLngBounds) {
            this.latLngBounds = latLngBounds;
        }
    }

    public final class Projection {
        /**
         * The region around the camera's target: 360 / 2^zoom degrees wide and high, so it
         * narrows as the zoom grows.
         */
        public VisibleRegion getVisibleRegion() {
            double half = 180 / Math.pow(2, camera.zoom);
            LatLng t = camera.target;
            return new VisibleRegion(new LatLngBounds(new LatLng(t.latitude - half, t.longitude - half),
                    new LatLng(t.latitude + half, t.longitude + half)));
        }
    }

    private final ViewGroup markerViews;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    GoogleMap(ViewGroup markerViews) {
        this.markerViews = markerViews;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // the stand-in draws no own position
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection();
    }

    /**
     * Moves the camera at once and tells the camera-change listener.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        ImageView view = new ImageView(markerViews.getContext());
        view.setImageResource(marker.getIconResourceId());
        view.setContentDescription(marker.getTitle());
        view.setTag(marker);
        view.setOnClickListener(v -> {
            if (onMarkerClickListener != null) {
                onMarkerClickListener.onMarkerClick(marker);
            }
        });
        markerViews.addView(view);
        return marker;
    }

    public void clear() {
        markerViews.removeAllViews();
    }
}
