/*
 * Model of one map entry (a Pokémon sighting, arena or Pokestop) with its coordinates, time and
 * comments. For real Pokémon, the name and types are looked up in the PokemonParser table by
 * poke_id at each call. Arenas and stops keep their own title. getFormattedDate turns the stored
 * time into a relative phrase for the last day, or into a date built from the date_format string
 * resource.
 */
package com.calbelia.go.location.models;

import android.text.format.DateFormat;

import com.calbelia.go.location.App;
import com.calbelia.go.location.R;
import com.calbelia.go.location.utils.PokemonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Pokemon {

    /**
     * Values stored in poke_id for non-Pokémon entries; positive values are species ids.
     */
    public final static int CATEGORY_POKEMON = 0;
    public final static int CATEGORY_ARENA = -1;
    public final static int CATEGORY_POKESTOP = -2;

    //<editor-fold desc="Member">
    public long id;
    public int poke_id; // -1 arena, -2 poke_stop, >0 poke_id
    public double lat;
    public double lon;
    public String title;
    /**
     * Seconds since the epoch, as shown by the division and multiplication by 1000 below.
     */
    public long time;
    public ArrayList<Comment> comments;
    //</editor-fold>

    public Pokemon(long id, int pokemonId, double latitude, double longitude) {
        this(id, pokemonId, latitude, longitude, null);
    }

    public Pokemon(long id, int poke_id, double lat, double lon, String title) {
        this.id = id;
        this.poke_id = poke_id;
        this.lat = lat;
        this.lon = lon;
        this.title = title;

        comments = new ArrayList<>();

    }

    // <editor-fold desc="Getter">
    public String getTitle() {
        // Negative ids mark arenas and stops, which have no species entry, so the stored title is
        // used instead.
        if (poke_id < 0) {
            return title;
        } else {
            return PokemonParser.getInstance().getName(poke_id);
        }
    }

    public PokemonType getTypeI() {
        return PokemonParser.getInstance().getTypeI(poke_id);
    }

    public PokemonType getTypeII() {
        return PokemonParser.getInstance().getTypeII(poke_id);
    }
    // </editor-fold>

    public String getFormattedDate() {
        return getFormattedDate(false);
    }

    public String getFormattedDate(boolean longDateFormat) {

        // The long format, or any age of a day or more, falls through to the absolute date.
        if (!longDateFormat) {
            long now = new Date().getTime() / 1000;
            long distance = now - time;
            // Example: 150 seconds old passes the first test, is under 3600, and gives minutes_ago
            // with 2. An age of 7200 seconds gives hours_ago with 2.
            if (distance < 2 * 60) {
                return App.context.getString(R.string.just_now);
            } else if (distance < 60 * 60) {
                return App.context.getString(R.string.minutes_ago, distance / 60);
            } else if (distance < 24 * 60 * 60) {
                return App.context.getString(R.string.hours_ago, distance / 3600);
            }
        }

        // Milliseconds are needed by Calendar, hence the factor 1000.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1_000);
        return DateFormat.format(App.context.getString(R.string.date_format), cal).toString();
    }
}
