// Stand-in for Google Maps (play-services-maps is not served here): see README.
package com.google.android.gms.maps.model;

/**
 * A marker on the map, made from its MarkerOptions.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public int getIconResourceId() {
        return options.icon == null ? 0 : options.icon.resourceId;
    }
}
