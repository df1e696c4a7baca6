/*
 * Reply to creating an entry: status, message, and the id the server assigned.
 */
package com.calbelia.go.location.models.requests;

public class PutPokemonResponse {
    public String msg;
    public int status;
    public int id;
}
