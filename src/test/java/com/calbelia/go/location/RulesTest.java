/*
 * Robolectric tests of the lookup rules with no screen involved. They cover PokemonParser's
 * lookups of ids, names and types, PokemonType's parsing of names and its drawables, and how
 * Pokemon.getFormattedDate renders a report's age.
 */
package com.calbelia.go.location;

import com.calbelia.go.location.models.Pokemon;
import com.calbelia.go.location.models.PokemonType;
import com.calbelia.go.location.utils.PokemonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parserLooksUpPokemonByNameAndId() {
        PokemonParser parser = PokemonParser.getInstance();
        assertEquals(25, parser.getPokeIdByName("Pikachu"));
        // Names match only with the exact case, and an unknown name gives 0, not an exception.
        assertEquals(0, parser.getPokeIdByName("pikachu"));
        assertEquals(0, parser.getPokeIdByName("Pikachuu"));
        assertEquals("Charizard", parser.getName(6));
        assertEquals(PokemonType.FEUER, parser.getTypeI(6));
        assertEquals(PokemonType.FLUG, parser.getTypeII(6));
        assertNull(parser.getTypeII(4));
        // The negative ids -1 and -2 stand for the arena and pokestop types, while an id with no
        // entry, such as 999, gives a null type.
        assertEquals(PokemonType.ARENA, parser.getTypeI(-1));
        assertEquals(PokemonType.POKESTOP, parser.getTypeI(-2));
        assertNull(parser.getTypeI(999));
        assertEquals(153, parser.getPokemonList().length);
    }

    @Test
    public void typesAreReadFromTheirEnglishNamesAndHaveTheirIcons() {
        // Types are read from their English names, which differ from the constants' names.
        assertEquals(PokemonType.KAEFER, PokemonType.fromString("Bug"));
        assertEquals(PokemonType.ARENA, PokemonType.fromString("Arena"));
        assertEquals(PokemonType.ARENA, PokemonType.fromString(PokemonType.ARENA.getRepresenation()));
        // The match is case-sensitive, and null gives null instead of throwing.
        assertNull(PokemonType.fromString("bug"));
        assertNull(PokemonType.fromString(null));
        assertEquals(18, PokemonType.getPokemonTypes().size());
        // getPokemonTypes lists 18 types and leaves ARENA out.
        assertFalse(PokemonType.getPokemonTypes().contains(PokemonType.ARENA));
        for (PokemonType type : PokemonType.values()) {
            // Every constant, ARENA and POKESTOP included, needs both a marker and a filter
            // drawable; 0 would mean one is missing.
            assertNotEquals(type.name(), 0, type.getMarkerResource());
            assertNotEquals(type.name(), 0, type.getFilterResource());
        }
    }

    @Test
    public void formattedDateTellsHowLongAgoUpToADay() {
        Pokemon pokemon = new Pokemon(1, 25, 48, 11);
        // Report times are in seconds, so the current time is taken in seconds too.
        long now = System.currentTimeMillis() / 1000;
        // 119 s is still "just now", 3000 s reads as 50 minutes, and 7200 s as 2 hours. At 24
        // hours the age gives way to the full date.
        pokemon.time = now - 119;
        assertEquals("just now", pokemon.getFormattedDate());
        pokemon.time = now - 3000;
        assertEquals("50 minutes ago", pokemon.getFormattedDate());
        pokemon.time = now - 7200;
        assertEquals("2 hours ago", pokemon.getFormattedDate());
        pokemon.time = now - 24 * 3600;
        assertTrue(pokemon.getFormattedDate().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        pokemon.time = now;
        // Passing true forces the full date, even for a report from this second.
        assertTrue(pokemon.getFormattedDate(true).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
    }
}
