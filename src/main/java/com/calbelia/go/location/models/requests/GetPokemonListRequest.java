/*
 * Request body for the list query: a bounding box as [latMin, latMax, lonMin, lonMax] and a
 * minimum time, built from explicit edges or from a map LatLngBounds.
 */
package com.calbelia.go.location.models.requests;

import com.google.android.gms.maps.model.LatLngBounds;

// box: [lat, lat, lon, lon]

public class GetPokemonListRequest {
    double[] box;
    long minTime;

    public GetPokemonListRequest(LatLngBounds bounds, long minTime) {
        // Southwest holds the smaller latitude and longitude and northeast the larger, so they
        // fill the min and max slots in that order.
        this(bounds.southwest.latitude, bounds.northeast.latitude, bounds.southwest.longitude, bounds.northeast.longitude, minTime);
    }

    public GetPokemonListRequest(double latMin, double latMax, double lonMin, double lonMax) {
        // Without a time argument, minTime is sent as 0.
        this(latMin, latMax, lonMin, lonMax, 0);
    }

    public GetPokemonListRequest(double latMin, double latMax, double lonMin, double lonMax, long time) {
        minTime = time;
        box = new double[]{latMin, latMax, lonMin, lonMax};
    }
}
