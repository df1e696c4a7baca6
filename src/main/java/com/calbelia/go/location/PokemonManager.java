/*
 * Process-wide holder, created on first getInstance call, of the pokemon list and an id-keyed map;
 * the getters read through that single instance.
 */
package com.calbelia.go.location;

import com.calbelia.go.location.models.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;

public class PokemonManager {
    private static PokemonManager sInstance;

    private ArrayList<Pokemon> pokemons = new ArrayList<>();
    private HashMap<Long,Pokemon> pokemonMap = new HashMap<>();

    private PokemonManager(){}

    public static PokemonManager getInstance() {
        if (sInstance == null) {
            sInstance = new PokemonManager();
        }
        return sInstance;
    }

    public HashMap<Long, Pokemon> getPokemonMap() {
        return sInstance.pokemonMap;
    }

    public ArrayList<Pokemon> getPokemons(){
        return sInstance.pokemons;
    }
    /**
     * Swaps in a new list; references taken earlier from getPokemons still point at the old one.
     */
    public void setList(ArrayList<Pokemon> list) {
        sInstance.pokemons = list;
    }
}
