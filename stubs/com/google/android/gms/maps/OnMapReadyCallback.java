// Stand-in for Google Maps (play-services-maps is not served here): see README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
