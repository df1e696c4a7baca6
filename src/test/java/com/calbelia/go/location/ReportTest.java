/*
 * Robolectric tests of reporting: the report buttons on MainActivity, the CreateDialogActivity
 * form and its save, a marker's details in RespondDialogActivity, and the chooser reached from the
 * persistent notification. Robolectric does not run started activities, so each test takes the
 * intent from getNextStartedActivity and builds the next screen from it. What the app sent is
 * checked by asking the test server through the API.
 */
package com.calbelia.go.location;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbelia.go.location.api.API;
import com.calbelia.go.location.location.PokeLocationManager;
import com.calbelia.go.location.models.Pokemon;
import com.calbelia.go.location.models.requests.GetPokemonListRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppTest {

    private static int imageOf(ImageView view) {
        // Gives the resource id the drawable was made from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The report form as MainActivity opens it from a report button. */
    private static CreateDialogActivity openForm(int fabId) {
        // The position is set before the launch because a report button opens the form only when
        // the position is known.
        PokeLocationManager.getInstance().updateLatLng(new LatLng(48, 11));
        grantLocation();
        MainActivity main = launchMain().get();
        main.findViewById(fabId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CreateDialogActivity.class, intent).setup().get();
    }

    private static List<Pokemon> reportsOnServer() {
        // The box covers the whole globe, so every stored report comes back wherever it lies.
        return API.getAPI().getPokemonList(new GetPokemonListRequest(-90, 90, -180, 180)).toBlocking().first().pokemons;
    }

    @Test
    public void reportButtonsSelectTheTabAndOpenTheFormOrSayWhatIsMissing() {
        grantLocation();
        MainActivity main = launchMain().get();
        main.findViewById(R.id.fab_arena).performClick();
        // The button selects its tab even when it opens no form.
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(app().getString(R.string.position_not_known), ShadowToast.getTextOfLatestToast());

        PokeLocationManager.getInstance().updateLatLng(new LatLng(48, 11));
        main.findViewById(R.id.fab_pokestop).performClick();
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateDialogActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(UniversalCreateDialogActivity.CATEGORY_POKESTOP, form.getIntExtra(CreateDialogActivity.EXTRA_CATEGORY, 0));

        // With the permission refused on a new launch, the button gives a toast instead of a form.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launchMain().get().findViewById(R.id.fab_pokemon).performClick();
        assertEquals(app().getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedReportIsSentAddedToTheSharedListAndConfirmed() {
        CreateDialogActivity form = openForm(R.id.fab_pokemon);
        assertTrue(text(form, R.id.tv_found_date).startsWith("Found: "));
        AutoCompleteTextView name = form.findViewById(R.id.actv_pokemon_name);
        assertEquals(app().getString(R.string.enter_pokemon_name), name.getHint().toString());
        ImageView icon = form.findViewById(R.id.iv_pokemon_type);
        // No name has been entered yet, so the icon is the generic one.
        assertEquals(R.drawable.filter_pokemon, imageOf(icon));

        name.setText("Pikachu");
        // Enter looks up the name and shows the icon of its type.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(R.drawable.filter_elektro, imageOf(icon));
        // The name is changed without Enter, yet the saved report has id 4, so save reads the
        // field at the moment it runs.
        name.setText("Charmander");
        ((TextView) form.findViewById(R.id.et_description)).setText("near the fountain");
        form.findViewById(R.id.b_save_pokemon).performClick();

        // The save goes to the server off the main thread; the form closes only once the answer is
        // handled.
        waitFor(form::isFinishing);
        assertEquals(app().getString(R.string.pokemon_saving_complete), ShadowToast.getTextOfLatestToast());
        // The list was emptied before the test, so entry 0 can only be this report.
        Pokemon added = PokemonManager.getInstance().getPokemons().get(0);
        assertEquals(4, added.poke_id);
        Pokemon sent = API.getAPI().getPokemon((int) added.id).toBlocking().first();
        // The latitude 48 comes from the position set in openForm, and the description is stored
        // as the report's first comment.
        assertEquals(48, sent.lat, 0);
        assertEquals("near the fountain", sent.comments.get(0).content);
    }

    @Test
    public void nameThatIsNoPokemonGivesAMessageAndSendsNothing() {
        CreateDialogActivity form = openForm(R.id.fab_pokemon);
        ((TextView) form.findViewById(R.id.actv_pokemon_name)).setText("Pikachuu");
        form.findViewById(R.id.b_save_pokemon).performClick();

        assertEquals(app().getString(R.string.invalid_pokemon_name), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The invalid name keeps the form open and sends nothing, so the server holds no report.
        assertTrue(reportsOnServer().isEmpty());
    }

    @Test
    public void markerOpensItsDetailsWithTheServersComments() {
        int id = report(6, 48.001, 11.001, null, "on the bridge");
        grantLocation();
        MainActivity main = launchMain().get();
        map(main).animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48, 11), 13));
        waitFor(() -> markers(main).size() == 1);
        // Each marker is a child view tagged with its Marker, so clicking that view acts as a tap
        // on the marker.
        mapFragment(main).getView().findViewWithTag(markers(main).get(0)).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The report's id is passed as text under "poke_id".
        assertEquals(Integer.toString(id), intent.getStringExtra("poke_id"));
        RespondDialogActivity details = Robolectric.buildActivity(RespondDialogActivity.class, intent).setup().get();
        // The title is the parser's name for id 6. The date is in full form, not an age, and the
        // icon is that of the type FEUER.
        assertEquals("Charizard", text(details, R.id.tv_pokemon_title));
        assertTrue(text(details, R.id.tv_found_date).matches("Found: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        assertEquals(R.drawable.filter_feuer, imageOf(details.findViewById(R.id.iv_pokemon_type)));
        // The description comes from a separate call to the server, hence the wait.
        waitFor(() -> text(details, R.id.tv_description).equals("on the bridge"));

        details.findViewById(R.id.iv_dialog_close).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void notificationOpensTheChooserWhoseTabOpensTheForm() {
        grantLocation();
        MainActivity main = launchMain().get();
        select(main, R.id.action_persistent_notification);
        Notification notification = notifications().get(0);

        // The intent saved in the notification's PendingIntent is the one a tap would start.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        UniversalCreateDialogActivity chooser =
                Robolectric.buildActivity(UniversalCreateDialogActivity.class, tapped).setup().get();
        ((TabLayout) chooser.findViewById(R.id.universal_select_tabs)).getTabAt(1).select();

        Intent form = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CreateDialogActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(UniversalCreateDialogActivity.CATEGORY_ARENA, form.getIntExtra(CreateDialogActivity.EXTRA_CATEGORY, 0));
        // After starting the form, the chooser closes.
        assertTrue(chooser.isFinishing());
    }
}
