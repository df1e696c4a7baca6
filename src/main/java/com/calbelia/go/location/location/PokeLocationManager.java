/*
 * Holds the last map coordinates for the whole process. getInstance lazily creates the single
 * instance, updateLatLng stores a LatLng on it, and getLatLng reads it back, null until the first
 * update.
 */
package com.calbelia.go.location.location;

import com.google.android.gms.maps.model.LatLng;

public class PokeLocationManager {

    private static PokeLocationManager instance = null;
    private LatLng coords;

    private PokeLocationManager() {
    }

    public static PokeLocationManager getInstance() {
        if (instance == null)
            instance = new PokeLocationManager();
        return instance;
    }

    public void updateLatLng(LatLng coords) {
        instance.coords = coords;
    }

    public LatLng getLatLng() {
        return instance.coords;
    }
}
