package com.calbelia.go.location.models;

/**
 * One entry of pokemon.json: the name and the types of a pokemon id.
 */
public class AbstractPokemon {
    public String name;
    public PokemonType type1;
    public PokemonType type2;

    public AbstractPokemon(String name, PokemonType type1, PokemonType type2) {
        this.name = name;
        this.type1 = type1;
        this.type2 = type2;
    }
}
