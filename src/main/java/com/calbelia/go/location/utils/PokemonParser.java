/*
 * Species table loaded once from the pokemon.json asset on first getInstance. Each JSON object
 * becomes an AbstractPokemon keyed by its "#ID" in a SparseArray. Its name is German or English,
 * depending on the default locale at load time. Its types are parsed with PokemonType.fromString.
 * The other methods look entries up by id or name, or expose the names in ascending id order for
 * lists and adapters.
 */
package com.calbelia.go.location.utils;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ArrayAdapter;

import com.calbelia.go.location.App;
import com.calbelia.go.location.models.AbstractPokemon;
import com.calbelia.go.location.models.PokemonType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PokemonParser {

    private static PokemonParser instance = null;
    private SparseArray<AbstractPokemon> pokemons;
    private String[] pokemonList;

    private PokemonParser() {
        pokemons = new SparseArray<>();

        String json = readFile();
        // The locale is read once here, so a later language change does not alter the names
        // already stored.
        boolean isGerman = Locale.getDefault().getLanguage().equals("de");

        try {
            JSONArray obj = new JSONArray(json);

            // A JSONException stops the loop; entries put before the failing object stay in the
            // table.
            for (int i = 0; i < obj.length(); i++) {
                JSONObject o = obj.getJSONObject(i);
                AbstractPokemon p = new AbstractPokemon((isGerman)? o.getString("German name") : o.getString("English name"),
                        PokemonType.fromString(o.getString("type I")),
                        PokemonType.fromString(o.getString("type II")));

                pokemons.put(o.getInt("#ID"), p);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static PokemonParser getInstance() {
        if (instance == null) {
            instance = new PokemonParser();
        }
        return instance;
    }

    private String readFile() {

        BufferedReader r = null;
        String json = "";
        try {
            r = new BufferedReader(new InputStreamReader(App.context.getAssets().open("pokemon.json")));
            // Only the first line is read, so the asset must hold the whole array on a single
            // line.
            json = r.readLine();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
        return json;
    }

    /**
     * Linear scan in ascending id order with exact, case-sensitive matching; returns 0 when no
     * name matches.
     */
    public int getPokeIdByName(String name) {

        int i = 0;
        while (i < pokemons.size()) {
            int k = pokemons.keyAt(i);
            if (pokemons.get(k).name.equals(name)) return k;
            i++;
        }
        return 0;
    }

    public String getName(int i) {
        return pokemons.get(i).name;
    }

    public PokemonType getTypeI(int i) {
        AbstractPokemon k = pokemons.get(i);
        // Returns null both for an unknown id and for an entry without a first type.
        return (k != null && k.type1 != null) ? k.type1 : null;
    }

    public PokemonType getTypeII(int i) {
        return pokemons.get(i).type2;
    }

    public ArrayAdapter<String> getArrayAdapter(Context context) {
        // The array is built once, in key order, so index k matches keyAt(k); getPokemonList
        // shares the same cache.
        if (pokemonList == null) {
            pokemonList = new String[pokemons.size()];
            for (int k = 0; k < pokemons.size(); k++) {
                int key = pokemons.keyAt(k);
                pokemonList[k] = pokemons.get(key).name;
            }
        }

        // A new adapter is made on every call, but all of them are backed by the same cached
        // array.
        return new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, pokemonList);
    }

    public String[] getPokemonList() {

        if (pokemonList == null) {
            pokemonList = new String[pokemons.size()];
            for (int k = 0; k < pokemons.size(); k++) {
                int key = pokemons.keyAt(k);
                pokemonList[k] = pokemons.get(key).name;
            }
        }
        return pokemonList;
    }
}
