/*
 * Retrofit declaration of the backend calls. Each method binds one HTTP verb and relative path to
 * a call whose parsed response body is emitted by an RxJava Observable. Path ids are substituted
 * into the URL and request objects become the JSON body. The base URL and converters come from
 * whoever builds the Retrofit instance.
 */
package com.calbelia.go.location.api;

import com.calbelia.go.location.models.Pokemon;
import com.calbelia.go.location.models.requests.GenericResponse;
import com.calbelia.go.location.models.requests.GetPokemonListRequest;
import com.calbelia.go.location.models.requests.GetPokemonListResponse;
import com.calbelia.go.location.models.requests.PutCommentRequest;
import com.calbelia.go.location.models.requests.PutPokemonRequest;
import com.calbelia.go.location.models.requests.PutPokemonResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface APIInterface {

    /**
     * Interface fields are implicitly public static final, so this stays null and cannot be
     * assigned later.
     */
    String apiToken = null;

    @GET("pokemon/{id}")
    Observable<Pokemon> getPokemon(@Path("id") int pokemondId);

    /**
     * Sent as POST so the bounding box and minimum time travel in the request body.
     */
    @POST("pokemon")
    Observable<GetPokemonListResponse> getPokemonList(@Body GetPokemonListRequest request);

    @PUT("pokemon")
    Observable<PutPokemonResponse> putPokemon(@Body PutPokemonRequest putPokemonObj);

    @PUT("comment")
    Observable<GenericResponse> putComment(@Body PutCommentRequest putCommentRequest);

    /**
     * Flagging sends no body; only the comment id in the path identifies the target.
     */
    @POST("comment/flag/{id}")
    Observable<GenericResponse> flagComment(@Path("id") int commendId);

    @DELETE("pokemon/{id}")
    Observable<GenericResponse> deletePokemon(@Path("id") int pokemonId);

    @DELETE("comment/{id}")
    Observable<GenericResponse> deleteComment(@Path("id") int commentId);
}
