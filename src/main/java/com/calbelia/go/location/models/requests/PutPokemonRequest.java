/*
 * Request body for creating a map entry: species or category id, coordinates, time, title and an
 * optional description.
 */
package com.calbelia.go.location.models.requests;

public class PutPokemonRequest {

    int poke_id;
    double lat;
    double lon;
    long time;
    String title;
    String description;

    public PutPokemonRequest(int poke_id, double lat, double lon, long time, String title, String description) {
        this.poke_id = poke_id;
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.title = title;
        this.description = description;
    }

    /**
     * The description is left null in this form.
     */
    public PutPokemonRequest(int poke_id, double lat, double lon, long time, String title) {
        this.poke_id = poke_id;
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.title = title;
    }
}
