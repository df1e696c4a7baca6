/*
 * Lets the user report a pokemon, arena or pokestop at the device's current location. onCreate
 * reads the category from the intent, then findViews sets the icon and hint for that category,
 * adds name suggestions for pokemon only, and stamps the time once. save() turns the name into an
 * id for pokemon, or uses the negative category code for the other two. It sends the entry with
 * that stored time, adds the server's answer to the shared PokemonManager list, and closes the
 * dialog.
 */
package com.calbelia.go.location;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.calbelia.go.location.api.API;
import com.calbelia.go.location.location.PokeLocationManager;
import com.calbelia.go.location.models.Pokemon;
import com.calbelia.go.location.models.PokemonType;
import com.calbelia.go.location.models.requests.PutPokemonRequest;
import com.calbelia.go.location.models.requests.PutPokemonResponse;
import com.calbelia.go.location.utils.KeyboardUtil;
import com.calbelia.go.location.utils.PokemonParser;

import java.util.Calendar;

import rx.functions.Action1;

public class CreateDialogActivity extends PokemonActivity {
    private static final String LOG_TAG = CreateDialogActivity.class.getSimpleName();
    private TextView tvDate;
    private TextView etDescription;
    private AutoCompleteTextView pokemonName;
    private ImageView ivPokemonType;
    private Button saveButton;
    private int pokemonType;
    private long timestamp;

    public static final String EXTRA_CATEGORY = "category";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_dialog_activity);

        // Without the extra the dialog behaves as the pokemon category, code 0.
        pokemonType = getIntent().getIntExtra(EXTRA_CATEGORY, UniversalCreateDialogActivity.CATEGORY_POKEMON);

        findViews();
    }

    private void findViews() {
        tvDate = (TextView) findViewById(R.id.tv_found_date);
        // Taken once, when the dialog opens, and reused by save(), so the time shown under "found
        // at" matches the time sent even if the user saves minutes later.
        timestamp = Calendar.getInstance().getTimeInMillis();
        String formattedDate = DateFormat.format(getString(R.string.date_format), timestamp).toString();
        tvDate.setText(getString(R.string.found_at, formattedDate));

        pokemonName = (AutoCompleteTextView) findViewById(R.id.actv_pokemon_name);
        // All wiring below sits inside this check, so without the name field the description, icon
        // and save button are never set up.
        if (pokemonName != null) {
            // Name suggestions only apply to pokemon, not to arenas or pokestops
            if (pokemonType == UniversalCreateDialogActivity.CATEGORY_POKEMON) {
                pokemonName.setAdapter(PokemonParser.getInstance().getArrayAdapter(this));
                pokemonName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Only the Enter key's key-down (IME_NULL) refreshes the icon; returning
                        // true consumes it, while other editor actions fall through to default
                        // handling.
                        if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                            updatePokemonImage();
                            handled = true;
                        }
                        return handled;
                    }
                });
            }
            // Registered for every category, though only the pokemon category gets an adapter
            // whose suggestions can be picked.
            pokemonName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    updatePokemonImage();
                }
            });

            etDescription = (TextView) findViewById(R.id.et_description);
            ivPokemonType = (ImageView) findViewById(R.id.iv_pokemon_type);
            if (ivPokemonType != null) {
                // An unrecognised category leaves the layout's default icon and hint.
                switch (pokemonType) {
                    case UniversalCreateDialogActivity.CATEGORY_POKEMON:
                        ivPokemonType.setImageResource(R.drawable.filter_pokemon);
                        pokemonName.setHint(R.string.enter_pokemon_name);
                        break;
                    case UniversalCreateDialogActivity.CATEGORY_ARENA:
                        ivPokemonType.setImageResource(R.drawable.filter_arena);
                        pokemonName.setHint(R.string.enter_arena_name);
                        break;
                    case UniversalCreateDialogActivity.CATEGORY_POKESTOP:
                        ivPokemonType.setImageResource(R.drawable.filter_pokestop);
                        pokemonName.setHint(R.string.enter_pokestop_name);
                        break;
                }
            }

            saveButton = (Button) findViewById(R.id.b_save_pokemon);
            if (saveButton != null) {
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
            }
        }
    }

    /**
     * Refreshes the icon from the id looked up from the name. save() looks the name up again, so
     * a name edited after this still counts.
     */
    private void updatePokemonImage() {
        KeyboardUtil.hideKeyboard(pokemonName);
        String name = pokemonName.getText().toString().trim();
        int pokeId = PokemonParser.getInstance().getPokeIdByName(name);
        PokemonType type = PokemonParser.getInstance().getTypeI(pokeId);
        // A null type, as when the name isn't found, falls back to the generic pokemon icon.
        ivPokemonType.setImageResource((type == null ? R.drawable.filter_pokemon : type.getFilterResource()));
    }

    private void save() {
        KeyboardUtil.hideKeyboard(pokemonName);
        String name = pokemonName.getText().toString().trim();
        String description = etDescription.getText().toString().trim();
        int pokeId;
        // For pokemon the id comes from the typed name; for arenas and pokestops the category code
        // itself (-1 or -2) is sent as the id, so the server can tell them apart.
        if (pokemonType == UniversalCreateDialogActivity.CATEGORY_POKEMON)
            pokeId = PokemonParser.getInstance().getPokeIdByName(name);
        else {
            pokeId = pokemonType;
        }
        // An id of 0 is refused with a toast and nothing is sent; the dialog stays open for a
        // corrected name.
        if (pokeId == 0) {
            Toast.makeText(this, R.string.invalid_pokemon_name, Toast.LENGTH_SHORT).show();
            return;
        }
        final LatLng ll = PokeLocationManager.getInstance().getLatLng();
        // With no known location the method just returns: no request, no message, and the dialog
        // stays open.
        if (ll != null) {
            Log.d(LOG_TAG, PokeLocationManager.getInstance().getLatLng().toString());
            // Pokemon are identified by id; only arenas and pokestops keep a name
            if (pokeId >= 0) {
                name = null;
            }
            final PutPokemonRequest req = new PutPokemonRequest(pokeId, ll.latitude, ll.longitude, timestamp, name, description);
            // Effectively final copies so the anonymous callback below can read them; name may
            // have been nulled just above.
            final String finalName = name;
            final int finalPokeId = pokeId;
            API.request(API.getAPI().putPokemon(req)).subscribe(new Action1<PutPokemonResponse>() {
                @Override
                public void call(PutPokemonResponse putPokemonResponse) {
                    // Built from the server's id plus the local values and added to the shared
                    // list, so other screens such as RespondDialogActivity can find it without
                    // reloading.
                    Pokemon pokemon = new Pokemon(putPokemonResponse.id, finalPokeId, ll.latitude, ll.longitude, finalName);
                    PokemonManager.getInstance().getPokemons().add(pokemon);
                    Toast.makeText(CreateDialogActivity.this, R.string.pokemon_saving_complete, Toast.LENGTH_SHORT).show();
                    CreateDialogActivity.this.finish();
                    Log.d(LOG_TAG, "status: " + putPokemonResponse.status);
                    Log.d(LOG_TAG, "msg: " + putPokemonResponse.msg);
                }
            });
        }
    }
}
