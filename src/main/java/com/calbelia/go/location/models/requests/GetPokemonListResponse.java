/*
 * Reply to the list query: status, message, and the entries found inside the requested box.
 */
package com.calbelia.go.location.models.requests;

import com.calbelia.go.location.models.Pokemon;

import java.util.ArrayList;

public class GetPokemonListResponse {
    public String msg;
    public int status;
    public ArrayList<Pokemon> pokemons;
}
