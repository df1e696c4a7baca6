/*
 * Robolectric tests of the map screen. They launch MainActivity and drive it through its menu,
 * tabs, filter field, buttons, camera and simulated GPS fixes. They then check toasts, markers,
 * the camera, notifications, preferences and started intents. Reports are put on the test server
 * beforehand, and marker checks wait, since fetched reports reach the map through the main looper.
 */
package com.calbelia.go.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.calbelia.go.location.location.PokeLocationManager;
import com.calbelia.go.location.utils.Prefs;
import com.calbelia.go.location.view.Impressum;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private static void moveCamera(MainActivity activity, double lat, double lon, float zoom) {
        // A camera move is what makes the screen fetch the reports in view, as the fetch tests
        // show.
        map(activity).animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
    }

    private static String toast(int resId) {
        // Toasts are compared as text, so the resource id is resolved to its string first.
        return app().getString(resId);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void simulateFix(double lat, double lon) {
        // The app asks for fixes at least 3 s apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(lat, lon));
        // The app's location listener runs on the main looper, so idling delivers the fix before
        // the test reads the stored position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startOpensTheMapScreen() {
        grantLocation();
        MainActivity activity = launchMain().get();

        assertNotNull(menu(activity).findItem(R.id.menu_item_share));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tabs are Pokemon, Arena and Pokestop at positions 0, 1 and 2; other tests select
        // tabs by these positions.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Pokemon", tabs.getTabAt(0).getText());
        assertEquals("Arena", tabs.getTabAt(1).getText());
        assertEquals("Pokestop", tabs.getTabAt(2).getText());
        // The filter field stays hidden until the filter menu item is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.actv_filter).getVisibility());
        assertTrue(activity.findViewById(R.id.fab_menu) instanceof FloatingActionsMenu);
        assertNotNull(map(activity));
        assertEquals(app(), App.context);
        // With no stored preference, the persistent notification is off at start.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void locationPermissionIsAskedForThenGrantedOrRefused() {
        // The report sits near 49,12, where the second fix below moves the map.
        report(25, 49.001, 12.001, null, "");
        ActivityController<MainActivity> controller = launchMain();
        MainActivity activity = controller.get();
        // Launched without the permission, the screen shows a toast and then asks for fine
        // location.
        assertTrue(ShadowToast.showedToast(toast(R.string.permission_request)));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_CODE_PERMISSION_CHECK_LOCATION, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // Robolectric shows no permission dialog, so the test hands the answer to the activity
        // directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast(toast(R.string.permission_denied)));

        // This fix comes while the permission is still refused. The next assertion shows that
        // after the grant the stored position is this earlier fix.
        simulateFix(48, 11);
        grantLocation();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(48, PokeLocationManager.getInstance().getLatLng().latitude, 0);
        // Pausing and resuming must leave location updates working: the later fix still arrives.
        controller.pause().resume();
        simulateFix(49, 12);
        assertEquals(49, PokeLocationManager.getInstance().getLatLng().latitude, 0);
        // The map was ready before the grant: the fix's camera move still fetches the reports.
        waitFor(() -> markers(activity).size() == 1);
    }

    @Test
    public void mapFetchesTheReportsAroundTheViewAndClearsThemBelowZoom10() {
        // Only the first report lies in the view around 48,11 at zoom 13; 50,11 is outside it, so
        // one marker is expected.
        int near = report(25, 48.001, 11.001, null, "");
        report(25, 50, 11, null, "");
        grantLocation();
        MainActivity activity = launchMain().get();

        // Offline, nothing is fetched, and the view is fetched once the device is back online.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the screen sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        moveCamera(activity, 48, 11, 13);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The view is the same as before, yet it is fetched now, so the offline move did not count
        // the area as loaded.
        moveCamera(activity, 48, 11, 13);
        waitFor(() -> markers(activity).size() == 1);
        Marker marker = markers(activity).get(0);
        // A marker's title is the server's id as text. Its snippet is the report's age, "just now"
        // for a fresh report, and its icon follows the type of id 25.
        assertEquals(Integer.toString(near), marker.getTitle());
        assertEquals("Found: just now", marker.getSnippet());
        assertEquals(R.drawable.marker_elektro, marker.getIconResourceId());

        // Still inside the box loaded for the first view: no new fetch sees this report.
        report(4, 48.002, 11.002, null, "");
        moveCamera(activity, 48.3, 11, 13);
        // An absence can't be waited for, so the test idles a fixed time and then counts.
        waitAWhile();
        assertEquals(1, markers(activity).size());
        // Past the box's edge: fetched again.
        moveCamera(activity, 48.34, 11, 13);
        waitFor(() -> markers(activity).size() == 2);

        // Zoom 9 is below 10, so the screen shows a toast and clears every marker instead of
        // fetching.
        moveCamera(activity, 48.34, 11, 9);
        assertEquals(toast(R.string.zoom_level_too_small), ShadowToast.getTextOfLatestToast());
        assertTrue(markers(activity).isEmpty());
    }

    @Test
    public void eachTabShowsOnlyItsOwnMarkers() {
        report(25, 48.001, 11.001, null, "");
        // The negative ids -1 and -2 are the arena and pokestop types in the parser; these reports
        // also carry titles.
        report(-1, 48.002, 11.002, "Town hall", "");
        report(-2, 48.003, 11.003, "Fountain", "");
        grantLocation();
        MainActivity activity = launchMain().get();
        moveCamera(activity, 48, 11, 13);
        // Tab 0, Pokemon, is selected at start, so only the id 25 report shows.
        waitFor(() -> markers(activity).size() == 1);
        TabLayout tabs = activity.findViewById(R.id.tabs);

        // icons[i] belongs to tab tabOrder[i]: the arena for tab 1, the pokestop for tab 2, then
        // back to tab 0, whose marker must return.
        int[] icons = {R.drawable.marker_arena, R.drawable.marker_pokestop, R.drawable.marker_elektro};
        int[] tabOrder = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(tabOrder[i]).select();
            // The icon is copied to a local variable because the lambda needs an effectively final
            // value.
            int icon = icons[i];
            waitFor(() -> markers(activity).size() == 1 && markers(activity).get(0).getIconResourceId() == icon);
            // The filter menu item is visible on the Pokemon tab only.
            assertEquals(tabOrder[i] == 0, menu(activity).findItem(R.id.menu_item_filter).isVisible());
        }
    }

    @Test
    public void filterKeepsMatchingNamesOrTypes() {
        report(25, 48.001, 11.001, null, "");
        report(4, 48.002, 11.002, null, "");
        report(6, 48.003, 11.003, null, "");
        grantLocation();
        MainActivity activity = launchMain().get();
        moveCamera(activity, 48, 11, 13);
        // Fire keeps two of these three markers below, so ids 4 and 6 match that type and 25 does
        // not.
        waitFor(() -> markers(activity).size() == 3);

        select(activity, R.id.menu_item_filter);
        AutoCompleteTextView filter = activity.findViewById(R.id.actv_filter);
        assertEquals(View.VISIBLE, filter.getVisibility());

        // The type is matched whatever its case, and on Enter the field is rewritten to the type's
        // own name, "Fire".
        filter.setText("fIRE");
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> markers(activity).size() == 2);
        assertEquals("Fire", filter.getText().toString());

        // Clearing the text, even without Enter, brings back all three markers.
        filter.setText("");
        waitFor(() -> markers(activity).size() == 3);

        filter.setText("Pikachu");
        // The click listener is called with no parent or view and position 0; the result shows it
        // filters by the text set just before.
        filter.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> markers(activity).size() == 1 && markers(activity).get(0).getIconResourceId() == R.drawable.marker_elektro);
        filter.setText("Mr. Mime");
        filter.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // No report has this name, so the filter shows no markers rather than all of them.
        waitFor(() -> markers(activity).isEmpty());

        filter.setText("Pikachuu");
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A text that is neither a type nor a name gives a toast.
        assertEquals(toast(R.string.pokemon_type_unknown), ShadowToast.getTextOfLatestToast());

        // Two redraws in a row: only the later one's markers are shown.
        filter.setText("Fire");
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        select(activity, R.id.menu_item_filter);
        assertEquals(View.GONE, filter.getVisibility());
        waitAWhile();
        assertEquals(3, markers(activity).size());
    }

    @Test
    public void ownPositionIsStoredFollowedWhenCenteredAndJumpedTo() {
        grantLocation();
        ActivityController<MainActivity> controller = launchMain();
        GoogleMap map = map(controller.get());

        simulateFix(48, 11);
        assertEquals(48, PokeLocationManager.getInstance().getLatLng().latitude, 0);
        // The first fix moves the camera to the position at zoom 13.
        assertEquals(48, map.getCameraPosition().target.latitude, 0);
        assertEquals(13, map.getCameraPosition().zoom, 0);
        simulateFix(48.5, 11);
        assertEquals(48.5, PokeLocationManager.getInstance().getLatLng().latitude, 0);
        // With centering off, later fixes update the stored position but leave the camera where it
        // is.
        assertEquals(48, map.getCameraPosition().target.latitude, 0);

        select(controller.get(), R.id.action_location_centered);
        // The default is false, so this passes only if true was stored.
        assertTrue(Prefs.getBoolean("location_centered", false));
        simulateFix(48.6, 11);
        // With centering on, each fix moves the camera.
        assertEquals(48.6, map.getCameraPosition().target.latitude, 0);

        MainActivity recreated = controller.recreate().get();
        // After recreation, the checked state comes back from the stored preference.
        assertTrue(menu(recreated).findItem(R.id.action_location_centered).isChecked());
        GoogleMap newMap = map(recreated);
        // The camera is moved away so that the jump to the position can be seen.
        moveCamera(recreated, 0, 0, 11);
        recreated.findViewById(R.id.fab_currentPosition).performClick();
        // The position from before recreation is still known, since PokeLocationManager holds it.
        // The button's jump uses zoom 16, not the 13 of the first fix.
        assertEquals(48.6, newMap.getCameraPosition().target.latitude, 0);
        assertEquals(16, newMap.getCameraPosition().zoom, 0);
    }

    @Test
    public void persistentNotificationIsToggledAndRemembered() {
        grantLocation();
        ActivityController<MainActivity> controller = launchMain();
        select(controller.get(), R.id.action_persistent_notification);
        // Exactly one notification is posted.
        assertEquals(1, notifications().size());
        assertTrue(Prefs.getBoolean("persistent_notification", false));

        MainActivity recreated = controller.recreate().get();
        // Recreating the screen still leaves exactly one notification, not a second copy.
        assertEquals(1, notifications().size());
        assertTrue(menu(recreated).findItem(R.id.action_persistent_notification).isChecked());
        select(recreated, R.id.action_persistent_notification);
        assertTrue(notifications().isEmpty());
        // The default is true, so this passes only if false was stored, not if the key were
        // missing.
        assertFalse(Prefs.getBoolean("persistent_notification", true));
    }

    @Test
    public void menuSharesOpensTheImprintAndMailsTheDevelopers() {
        grantLocation();
        MainActivity activity = launchMain().get();

        select(activity, R.id.menu_item_share);
        // getNextStartedActivity returns the started intents in order, so each select is followed
        // by taking its own intent.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calbelia.go.location",
                share.getStringExtra(Intent.EXTRA_TEXT));

        select(activity, R.id.menu_item_impressum);
        Intent imprint = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not run started activities, so the imprint screen is built from the
        // intent it was given.
        Impressum impressum = Robolectric.buildActivity(Impressum.class, imprint).setup().get();
        impressum.findViewById(R.id.iv_imprint_close).performClick();
        assertTrue(impressum.isFinishing());

        select(activity, R.id.menu_mail_to_developers);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT; that mail has four addresses.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(4, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertEquals(app().getString(R.string.developer_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
