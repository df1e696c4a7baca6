/*
 * Shows one reported entry in a dialog. The id arrives as a string extra. Title, date and icon
 * come from the matching entry in the shared PokemonManager list. Comments are fetched from the
 * server and joined into the description. The subscription is kept so onDestroy can cancel it.
 */
package com.calbelia.go.location;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbelia.go.location.api.API;
import com.calbelia.go.location.models.Comment;
import com.calbelia.go.location.models.Pokemon;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class RespondDialogActivity extends AppCompatActivity {
    private Subscription commentsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.respond_dialog_activity);
        // Long.parseLong throws NumberFormatException if the extra is missing or not numeric.
        Long id = Long.parseLong(getIntent().getStringExtra("poke_id"));

        final TextView tvTitle = (TextView)findViewById(R.id.tv_pokemon_title);
        final TextView tvDate = (TextView)findViewById(R.id.tv_found_date);

        final TextView tvDescription = (TextView)findViewById(R.id.tv_description);
        final ImageView imageView = (ImageView)findViewById(R.id.iv_pokemon_type);
        ImageView closeDialog = (ImageView)findViewById(R.id.iv_dialog_close);
        ArrayList<Pokemon> pokemons = PokemonManager.getInstance().getPokemons();
        // There is no break, so if several entries share the id the last one wins; if none match,
        // these views keep their layout text.
        for (Pokemon pokemon : pokemons) {
            if (pokemon.id == id.longValue()) {
                tvTitle.setText(pokemon.getTitle());
                tvDate.setText(getString(R.string.found_at, pokemon.getFormattedDate(true)));
                // The icon is looked up by name, "filter_" plus the lowercased type, so a drawable
                // must exist for each type.
                imageView.setImageResource(App.
                        getDrawableResourceId("filter_" + pokemon.getTypeI().toString().toLowerCase()));
            }
        }
        // The id is narrowed to int for this call.
        commentsSubscription = API.request(API.getAPI().getPokemon(id.intValue())).subscribe(new Action1<Pokemon>() {
            @Override
            public void call(Pokemon pokemon) {
                String description = "";
                if (pokemon.comments != null && pokemon.comments.size() > 0) {
                    for (Comment comment : pokemon.comments) {
                        // Contents are joined with no separator, so comments "a" and "b" show as
                        // "ab"; with no comments the description is left untouched.
                        description += comment.content;
                    }
                    tvDescription.setText(description);
                }

            }
        });
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RespondDialogActivity.this.finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Stops the callback from touching this dialog's views after it is destroyed.
        commentsSubscription.unsubscribe();
        super.onDestroy();
    }
}
