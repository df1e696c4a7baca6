/*
 * Enumerates the categories and elemental types an entry can have. Each constant keeps the English
 * name that fromString maps back to it. Drawable names are built from the constant's own name.
 * getPokemonTypes gives the elemental types alone, without the two map categories.
 */
package com.calbelia.go.location.models;

import android.support.annotation.DrawableRes;

import com.calbelia.go.location.App;

import java.util.ArrayList;
import java.util.Arrays;

public enum PokemonType {

    /**
     * The first two constants are map categories rather than elemental types.
     */
    POKESTOP("Pokestop"),
    ARENA("Arena"),
    BODEN("Ground"), // Erde
    DRACHEN("Dragon"), // Drache
    ELEKTRO("Electric"), // Elektro
    FEE("Fairy"), // Fee
    FEUER("Fire"), // Feuer
    FLUG("Flying"), // Flug
    GEIST("Ghost"), // Geist
    GIFT("Poison"), // Gift
    GRAS("Grass"), // Pflanze
    EIS("Ice"), // Eis
    KAEFER("Bug"), // Käfer
    KAMPF("Fighting"), // Kampf
    NORMAL("Normal"), // Normal
    PSYCHO("Psychic"), //Psycho
    STAHL("Steel"), // Stahl
    STEIN("Rock"), // Gestein
    UNLICHT("Dark"), // Unlicht
    WASSER("Water"); // Wasser

    /**
     * Lazily built cache for getPokemonTypes.
     */
    static private ArrayList<PokemonType> all;
    private final String represenation;


    private PokemonType(String rep) {
        represenation = rep;
    }

    /**
     * Matching is exact and case-sensitive on the English name; null input or an unknown string
     * returns null.
     */
    public static PokemonType fromString(String typeString) {
        if (typeString != null) {
            switch (typeString) {
                case "Pokestop":
                    return POKESTOP;
                case "Arena":
                    return ARENA;
                case "Bug":
                    return KAEFER;
                case "Dragon":
                    return DRACHEN;
                case "Electric":
                    return ELEKTRO;
                case "Fighting":
                    return KAMPF;
                case "Fire":
                    return FEUER;
                case "Flying":
                    return FLUG;
                case "Ghost":
                    return GEIST;
                case "Grass":
                    return GRAS;
                case "Ground":
                    return BODEN;
                case "Ice":
                    return EIS;
                case "Normal":
                    return NORMAL;
                case "Poison":
                    return GIFT;
                case "Psychic":
                    return PSYCHO;
                case "Rock":
                    return STEIN;
                case "Steel":
                    return STAHL;
                case "Water":
                    return WASSER;
                case "Fairy":
                    return FEE;
            }
        }
        return null;
    }

    /**
     * Resolves a drawable by name; for example FEUER looks up "marker_feuer".
     */
    @DrawableRes
    public int getMarkerResource() {
        return App.getDrawableResourceId("marker_" + name().toLowerCase());
    }

    @DrawableRes
    public int getFilterResource() {
        return App.getDrawableResourceId("filter_" + name().toLowerCase());
    }

    public String getRepresenation() {
        return represenation;
    }

    public static PokemonType getPokestopType() {
        return POKESTOP;
    }

    public static PokemonType getArenaType() {
        return ARENA;
    }

    /**
     * Built once and the same list object is returned on every call, so a caller that modifies it
     * changes what later callers get.
     */
    public static ArrayList<PokemonType> getPokemonTypes() {
        if (all == null) {
            all = new ArrayList<>(Arrays.asList(values()));
            all.remove(POKESTOP);
            all.remove(ARENA);
        }
        return all;
    }
}
