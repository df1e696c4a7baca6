/*
 * Base of the Robolectric tests. Before each test it starts a report server on DEFAULT_PORT and
 * empties the shared report list and stored position; after the test it stops the server. Its
 * helpers launch MainActivity, reach its menu, map and markers, read posted notifications and put
 * reports on the server. Answers from the server reach the app on the io scheduler and are then
 * posted to the main looper, so tests use waitFor, which keeps idling that looper until a
 * condition holds, or waitAWhile when they check that nothing changes.
 */
package com.calbelia.go.location;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;

import com.calbelia.go.location.api.API;
import com.calbelia.go.location.location.PokeLocationManager;
import com.calbelia.go.location.models.requests.PutPokemonRequest;
import com.calbelia.go.location.server.ReportServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in report server and starts the app's screens the way
 * Android does.
 */
public abstract class AppTest {
    private ReportServer server;

    @Before
    public void startServerAndClearSharedState() throws IOException {
        // A new server per test starts with no reports and hands out ids from 1. It must listen on
        // DEFAULT_PORT, the port of the app's base URL, or the app's calls would not reach it.
        server = new ReportServer(ReportServer.DEFAULT_PORT);
        // PokemonManager and PokeLocationManager are singletons that outlive a test, so reports
        // and the position left by one test are cleared here before the next.
        PokemonManager.getInstance().getPokemons().clear();
        // A null position makes every test start with the position unknown. The report buttons
        // answer that case with a toast.
        PokeLocationManager.getInstance().updateLatLng(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantLocation() {
        // Called before launchMain, this keeps MainActivity from asking for the permission at
        // start; the permission test leaves it out to get that request.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** MainActivity from the launcher intent, as the home screen starts it. */
    static ActivityController<MainActivity> launchMain() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its menu and
        // map fragment exist when this returns.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** The options menu, which MainActivity's Toolbar holds. */
    static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static void select(MainActivity activity, int itemId) {
        // Runs the item's action as a tap would, through the menu rather than by calling the
        // activity.
        menu(activity).performIdentifierAction(itemId, 0);
    }

    /** Runs what was posted to the main thread until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle() runs only what is already posted. Results that the io thread posts later need
            // another round, hence the loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that is already true
            // returns after a single idle without sleeping.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause gives io-thread work time to post its results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is posted to the main thread for half a second. */
    static void waitAWhile() {
        long end = System.currentTimeMillis() + 500;
        // The condition depends only on the clock, so this idles the main looper for about 500 ms
        // and cannot fail. Tests use it to show that something did not happen.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static SupportMapFragment mapFragment(MainActivity activity) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    static GoogleMap map(MainActivity activity) {
        // The value is held in a one-element array because a lambda can't assign a local variable.
        // getMapAsync answers through the main looper, which waitFor idles.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment(activity).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The markers that the map shows. */
    static List<Marker> markers(MainActivity activity) {
        // Idling first puts markers from work that is already posted onto the map view.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup views = (ViewGroup) mapFragment(activity).getView();
        List<Marker> markers = new ArrayList<>();
        for (int i = 0; i < views.getChildCount(); i++) {
            // Each child view of the map fragment's view carries its Marker as tag; a child
            // without a tag would add null here.
            markers.add((Marker) views.getChildAt(i).getTag());
        }
        return markers;
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** Reports through the app's API, as another player would; returns the new id. */
    static int report(int pokeId, double lat, double lon, String title, String description) {
        PutPokemonRequest request = new PutPokemonRequest(pokeId, lat, lon, System.currentTimeMillis(), title, description);
        // Calls the API directly rather than through API.request, so a failed call throws here
        // instead of being logged and dropped. toBlocking().first() blocks the test thread until
        // the server answers.
        return API.getAPI().putPokemon(request).toBlocking().first().id;
    }
}
