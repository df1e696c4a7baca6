// Stand-in for Google Maps (play-services-maps is not served here): see README.
package com.google.android.gms.maps.model;

/**
 * An icon: here the id of a drawable resource.
 */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
