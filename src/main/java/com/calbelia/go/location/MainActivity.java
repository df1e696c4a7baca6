package com.calbelia.go.location;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calbelia.go.location.api.API;
import com.calbelia.go.location.location.PokeLocationManager;
import com.calbelia.go.location.models.Pokemon;
import com.calbelia.go.location.models.PokemonType;
import com.calbelia.go.location.models.requests.GetPokemonListRequest;
import com.calbelia.go.location.models.requests.GetPokemonListResponse;
import com.calbelia.go.location.utils.KeyboardUtil;
import com.calbelia.go.location.utils.PokemonParser;
import com.calbelia.go.location.utils.Prefs;
import com.calbelia.go.location.view.Impressum;
import com.calbelia.go.location.view.QuickNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Main class of the Application containing the MapFragment as well as the menu, refreshing the list of current pokemons
 * and displaying the given ads
 */
public class MainActivity extends PokemonActivity implements LocationListener, OnMapReadyCallback {

    private static final String LOG_TAG = "MainActivity";

    /**
     * Shared preference key for the elapsed time of the ad timer
     */
    public static final String SHARED_PREF_TIME_PASSED = "time_passed";

    /**
     * Menu bar
     */
    private Menu menu;

    /**
     * Time interval for showing fullscreen ads
     * 3 minutes
     */
    private static final long AD_INTERVAL_MILLIS = 1000 * 60 * 3;

    /**
     * Whether or not to show ads
     */
    private boolean showFullscreenAds = false;
    /**
     * A NotificationView is an Android view which is displayed in the top bar
     */
    private QuickNotification notification;

    /**
     * Whether or not the persistent notification is shown
     */
    private boolean notificationActive = true;

    /**
     * Whether or not the map should center automatically on current position
     */
    private boolean keepLocationCentered = false;

    private LocationManager locationManager;

    /**
     * This is set in checkForLocationPermission or after the permission result. Location services
     * and reporting check it.
     */
    private boolean locationPermissionGranted = false;

    /**
     * The GoogleMap Object displaying markers of current pokemons and details
     */
    private GoogleMap map;

    /**
     * A CoordinatorLayout is used by fabs (floatingactionbuttons) to create the "overlay"
     */
    private CoordinatorLayout coordinatorLayout;

    /**
     * This is cleared after the first camera move in onLocationChanged, so later fixes move the
     * camera only when keepLocationCentered is set.
     */
    private boolean setMapToCurrentPositionOnce = true;

    /**
     * Tabs for pokemons, arenas and pokestops
     */
    private TabLayout tabLayout;

    /**
     * Field for filtering Pokemons on map
     */
    private AutoCompleteTextView filterTextView;

    private AdRequest adRequest;

    /**
     * Object defining the interstitial ad that should be shown
     */
    private InterstitialAd interstitial;
    /**
     * Backdated by timePassed in startTimer, so that now minus this value is the total elapsed
     * time.
     */
    private long timerStartTimestamp;
    private CountDownTimer timer;
    private AdView adView;

    private GetPokemonListResponse pokemons;

    /**
     * The timestamp of fetching the pokemon list
     */
    private long lastFetchTimestamp = 0;


    /**
     * The last area requested from the server. It is enlarged beyond the visible region.
     */
    private LatLngBounds savedBounds;

    /**
     * Milliseconds of the current ad interval already elapsed, saved across pauses and restarts.
     */
    private long timePassed = 0;
    private List<Pokemon> pokemonList = Collections.synchronizedList(PokemonManager.getInstance().getPokemons());
    private ArrayList<String> pokemonsAndTypes = new ArrayList<>();
    /**
     * Counts the map's clears, so that a drawing pass adds no marker after a later clear.
     */
    private int mapPass = 0;
    private String filteredPokemon = null;
    /**
     * Holds the types whose markers are drawn. Tab selection and the filter field replace it.
     */
    private ArrayList<PokemonType> filteredTypes = PokemonType.getPokemonTypes();
    OnPokeTabSelectedListener onTabSelectedListener = new OnPokeTabSelectedListener();

    /**
     * This starts below MIN_ZOOMLEVEL, so the first camera change at an allowed zoom also draws
     * markers.
     */
    private float oldZoom = 9F;
    public static final int REQUEST_CODE_PERMISSION_CHECK_LOCATION = 1;
    private static final float MIN_ZOOMLEVEL = 10f;

    /**
     * Factor by which the visible region is enlarged when requesting pokemons
     */
    private static final int PRELOAD_RADIUS_MULTIPLICATOR = 8;

    /**
     * Hide search icon
     */
    private void hideSearch() {
        setSearchVisible(false);
    }

    /**
     * Show search icon
     */
    private void showSearch() {
        setSearchVisible(true);
    }

    /**
     * Toggles search icon
     *
     * @param visible Whether the search icon should be displayed or not
     */
    private void setSearchVisible(boolean visible) {
        MenuItem item = menu.findItem(R.id.menu_item_filter);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Called when the activity is starting. First, we needs to create the view to be displayed by calling setContentView with our layout resource defining our UI, then there are some methods for
     * finding the components of that UI, that we want to interact inside our code (like pokestop search, setting up the location services, checking for permissions etc.)
     *
     * @param savedInstanceState If the activity wa re-initialized to a previous state, this parameter contains the data it most recently supported in onSaveInstanceState(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("oncreate", "aufgerufen");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Replace Actionbar (default) to Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The permission check must run before setupLocationServices further down, which does
        // nothing unless locationPermissionGranted is already set.
        checkForLocationPermission();
        ownLocation();
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        }

        // Definition of the autocomplete functionality of the pokemon search field
        filterTextView = (AutoCompleteTextView) findViewById(R.id.actv_filter);
        for (PokemonType pt : PokemonType.getPokemonTypes()) {
            pokemonsAndTypes.add(pt.getRepresenation());
        }
        for (String pokemon : PokemonParser.getInstance().getPokemonList()) {
            pokemonsAndTypes.add(pokemon);
        }

        filterTextView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pokemonsAndTypes));
        filterTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field removes any active filter right away, without waiting for a
                // confirmation.
                if (s.length() == 0) {
                    resetFilter();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        filterTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFilterTextUpdated();
            }
        });
        filterTextView.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // IME_NULL with a key-down event is what an Enter key press delivers. Other editor
            // actions are left to the default handling.
            if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                onFilterTextUpdated();
                handled = true;
            }
            return handled;
        });

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        setupFab();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // This is read before initNotification, which shows or hides the notification based on
        // this flag.
        notificationActive = Prefs.getBoolean("persistent_notification", false);

        setupLocationServices();
        initNotification();
        // This is read here so the first onResume continues the ad countdown from the saved
        // elapsed time.
        timePassed = Prefs.getInt(SHARED_PREF_TIME_PASSED, 0);
    }

    /**
     * Resets the filter to all pokemon types if a filter is active
     */
    private void resetFilter() {
        // A list of at most one type means a single-type filter is in effect. This is also the
        // case for the arena and pokestop tab lists.
        boolean filteredTypesFlag = filteredTypes.size() <= 1;
        boolean filteredPokemonFlag = filteredPokemon != null;

        if (filteredTypesFlag || filteredPokemonFlag) {
            filteredTypes = PokemonType.getPokemonTypes();
            filteredPokemon = null;
            updateMap();
        }
    }

    /**
     * Applies the text of the filter field as pokemon or type filter
     */
    private void onFilterTextUpdated() {
        String input = filterTextView.getText().toString().trim();
        if (input.length() == 0) {
            resetFilter();
            KeyboardUtil.hideKeyboard(filterTextView);
        } else {
            // Input that is not in the suggestion list is brought to its usual form, first letter
            // upper case and the rest lower case. For example, "aBC" becomes "Abc". Only exact
            // matches in pokemonsAndTypes are accepted.
            if (!pokemonsAndTypes.contains(input)) {
                input = input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
            }
            Log.d(LOG_TAG, "input: " + input);
            if (pokemonsAndTypes.contains(input)) {
                // Type names are checked first. A string that is both a type and a pokemon name is
                // applied as a type filter.
                PokemonType pokeType = PokemonType.fromString(input);
                boolean isType = pokeType != null;
                if (isType) {
                    // A type filter narrows filteredTypes to that single type and drops any name
                    // filter.
                    filteredTypes = new ArrayList<>(Arrays.asList(pokeType));
                    filteredPokemon = null;
                } else {
                    // A name filter leaves filteredTypes unchanged, so it only matches pokemon
                    // whose type is still included.
                    filteredPokemon = input;
                }
                filterTextView.setText(input);
                updateMap();
                // after updating map we can close the keyboard as user will want to see results
                KeyboardUtil.hideKeyboard(filterTextView);
            } else {
                Toast.makeText(this,R.string.pokemon_type_unknown,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows or hides the persistent notification icon on status bar
     */
    private void initNotification() {
        if (notification == null) {
            notification = new QuickNotification(this);
        }
        if (notificationActive) {
            notification.show();
        } else {
            notification.hide();
        }
    }

    /**
     * Sets up the location manager if permission is granted to get device location
     */
    private void setupLocationServices() {
        if (locationPermissionGranted) {
            keepLocationCentered = Prefs.getBoolean("location_centered", false);

            // Acquire a reference to the system Location Manager
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // The last known GPS fix seeds PokeLocationManager, so a position is known before
                // the first update arrives.
                Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (l != null) {
                    PokeLocationManager.getInstance().updateLatLng(new LatLng(l.getLatitude(), l.getLongitude()));
                }
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // activate GPS
                    Toast.makeText(getApplicationContext(), "Mach mal dein GPS an", Toast.LENGTH_LONG).show();
                    // Now launch the new Intent
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

                // ready to plot location on map data; a map that was ready before the permission
                // also gets the listeners that onMapReady registers only with it
                if (map != null) {
                    onMapReady(map);
                }
            }
        }
    }

    /**
     * Method which gets new PokemonsList and safes it to current pokemonlist
     *
     * @param bounds the boundings of the displayed map
     */
    private void requestNewPokemons(LatLngBounds bounds) {
        // No request is sent while the whole visible region lies strictly inside the last
        // requested box. Touching or crossing any edge of that box triggers a new, larger request.
        if (savedBounds != null) {
            // the visible region lies within the already loaded region
            boolean isNorthEastBoundVisible = bounds.northeast.latitude < savedBounds.northeast.latitude
                    && bounds.northeast.longitude < savedBounds.northeast.longitude;
            boolean isSouthWestBoundVisible = bounds.southwest.latitude > savedBounds.southwest.latitude
                    && bounds.southwest.longitude > savedBounds.southwest.longitude;
            boolean inBounds = isNorthEastBoundVisible && isSouthWestBoundVisible;
            Log.d(LOG_TAG, "inbounds: " + inBounds);
            if (inBounds) {
                return;
            }
        }

        //enlarge bounding box to preload more pokemon for possibly a longer period
        double diff_lat = bounds.northeast.latitude - bounds.southwest.latitude;
        double diff_lon = bounds.northeast.longitude - bounds.southwest.longitude;
        LatLng center = bounds.getCenter();
        // The requested box keeps the visible center and reaches PRELOAD_RADIUS_MULTIPLICATOR
        // visible spans to each side. This makes it 16 times the visible size on each axis. For a
        // visible height of 0.01 degrees around latitude 48.0, it runs from 47.92 to 48.08.
        LatLngBounds loadedBounds = new LatLngBounds(
                //subtract
                new LatLng((center.latitude - diff_lat * PRELOAD_RADIUS_MULTIPLICATOR), (center.longitude - diff_lon * PRELOAD_RADIUS_MULTIPLICATOR)),
                //add
                new LatLng((center.latitude + diff_lat * PRELOAD_RADIUS_MULTIPLICATOR), (center.longitude + diff_lon * PRELOAD_RADIUS_MULTIPLICATOR))
        );
        Log.d(LOG_TAG, loadedBounds.toString());
        GetPokemonListRequest request = new GetPokemonListRequest(loadedBounds, lastFetchTimestamp);
        Log.d(LOG_TAG, "Device has internet connection: " + hasInternetConnection());
        if (hasInternetConnection()) {
            //API.request allows us to easily subscribe to an API call
            API.request(API.getAPI().getPokemonList(request)).subscribe(getPokemonListResponse -> {

                //this method will be called from the server's response once it finishes to load.

                //check if everything was alright by checking the data's status:

                if (getPokemonListResponse.status == 1) {
                    // The box counts as loaded only once its reports have arrived.
                    savedBounds = loadedBounds;
                    // pokemonList is a synchronized view over PokemonManager's list, so clearing
                    // and refilling it also changes that shared list.
                    pokemonList.clear();
                    pokemonList.addAll(getPokemonListResponse.pokemons);
                    updateMap();
                }
            });
        }
    }

    /**
     * Method that changes the view of the application to your current position on the map
     */
    private void ownLocation() {
        FloatingActionButton fab_ownLocation = (FloatingActionButton) findViewById(R.id.fab_currentPosition);
        if (fab_ownLocation != null) {
            fab_ownLocation.setOnClickListener(view -> changeView());
        }
    }

    /**
     * Method that sets the actual view to the gps-position from anywhere on the map to the own position
     */
    private void changeView() {
        LatLng latlng = PokeLocationManager.getInstance().getLatLng();
        // Zoom 16 is used for jumping to the own position. This is closer than the zoom of 13 used
        // when following location updates.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 16.0f);
        if(latlng != null)
            map.animateCamera(cameraUpdate);
        else
            Log.d(LOG_TAG, "Dunno where you are !");
    }

    /**
     * Method that setups the behavior of the floating action button on the map.
     * Once clicked on the button the user receiving possibility to report a new pokemon/arena/pokestop using the
     * CreateDialogActivity
     */
    private void setupFab() {
        FloatingActionsMenu fab_menu = (FloatingActionsMenu) findViewById(R.id.fab_menu);

        FloatingActionButton fab_pokemon = (FloatingActionButton) findViewById(R.id.fab_pokemon);
        if (fab_pokemon != null) {
            fab_pokemon.setOnClickListener(view -> {
                // The tab positions 0, 1 and 2 correspond to the dialog categories 0, -1 and -2
                // used below. Pokemon, arena and pokestop must stay in the same order in both
                // places.
                if (tabLayout != null && tabLayout.getSelectedTabPosition() != 0 && tabLayout.getTabAt(0) != null) {
                    tabLayout.getTabAt(0).select();
                }
                openCreateDialog(fab_menu, UniversalCreateDialogActivity.CATEGORY_POKEMON);
            });
        }

        FloatingActionButton fab_arena = (FloatingActionButton) findViewById(R.id.fab_arena);
        if (fab_arena != null) {
            fab_arena.setOnClickListener(view -> {
                if (tabLayout != null && tabLayout.getSelectedTabPosition() != 1 && tabLayout.getTabAt(1) != null) {
                    tabLayout.getTabAt(1).select();
                }
                openCreateDialog(fab_menu, UniversalCreateDialogActivity.CATEGORY_ARENA);
            });
        }


        FloatingActionButton fab_pokestop = (FloatingActionButton) findViewById(R.id.fab_pokestop);
        if (fab_pokestop != null) {
            fab_pokestop.setOnClickListener(view -> {
                if (tabLayout != null && tabLayout.getSelectedTabPosition() != 2 && tabLayout.getTabAt(2) != null) {
                    tabLayout.getTabAt(2).select();
                }
                openCreateDialog(fab_menu, UniversalCreateDialogActivity.CATEGORY_POKESTOP);
            });
        }
    }

    /**
     * creates a dialog for reporting a pokemon, arena or pokestop
     *
     * @param fab_menu the floating action menu to collapse
     * @param category the type of dialog that is shown:
     *                 0 for a pokemon, -1 for an arena, -2 for a pokestop
     */
    private void openCreateDialog(FloatingActionsMenu fab_menu, int category) {
        if (fab_menu != null) {
            fab_menu.collapse();
        }
        // A report requires both the location permission and a known position. Otherwise a toast
        // is shown and no dialog is opened.
        if (!locationPermissionGranted) {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
        } else {
            LatLng ll = PokeLocationManager.getInstance().getLatLng();
            if (ll == null) {
                Toast.makeText(this, R.string.position_not_known, Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(this, CreateDialogActivity.class);
                i.putExtra(CreateDialogActivity.EXTRA_CATEGORY, category);
                startActivity(i);
            }
        }
    }

    /**
     * Updates what pokemon markers are displayed on the map
     * e.g. when newly retrieved.
     * Threads are needed for long lasting tasks
     */
    private void updateMap() {
        if (map != null) {
            map.clear();
            Log.d(LOG_TAG, "updateMap");
            // map.clear() runs on the calling thread. The filtering runs on a worker thread over a
            // copy of the list, and each marker is added back on the UI thread, because GoogleMap
            // may only be touched there, unless a later clear has started another pass.
            final int pass = ++mapPass;
            final List<Pokemon> pokemonsToDraw = new ArrayList<>(pokemonList);
            new Thread(() -> {
                if (pokemonList != null) {
                    for (Pokemon pokemon : pokemonsToDraw) {

                        // A pokemon is drawn only if its type is in filteredTypes and, when a name
                        // filter is set, its parsed name equals filteredPokemon exactly.
                        if (filteredTypes.contains(pokemon.getTypeI())) {
                            // check if specific pokemon designated:
                            if (filteredPokemon == null || PokemonParser.getInstance().getName(pokemon.poke_id).equals(filteredPokemon)) {

                                LatLng latLng = new LatLng(pokemon.lat, pokemon.lon);

                                // The title carries the pokemon id as text. The marker click
                                // listener in onMapReady passes the title on as "poke_id", so the
                                // two must stay in step.
                                MarkerOptions mo = new MarkerOptions()
                                        .position(latLng)
                                        .title(Long.toString(pokemon.id))
                                        .snippet(getString(R.string.found_at, pokemon.getFormattedDate()))
                                        .icon(BitmapDescriptorFactory.fromResource(pokemon.getTypeI().getMarkerResource()));
                                runOnUiThread(() -> {
                                    if (pass == mapPass) {
                                        map.addMarker(mo);
                                    }
                                });
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * createOptionsMenu is called one time: the first time it is needed for display
     *
     * @param menu The options Menu in which items are placed.
     * @return Return true for the menu to be displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The check marks mirror the flags loaded from preferences in onCreate and
        // setupLocationServices.
        menu.findItem(R.id.action_persistent_notification).setChecked(notificationActive);
        menu.findItem(R.id.action_location_centered).setChecked(keepLocationCentered);
        // The menu is kept so that setSearchVisible can change the filter item later.
        this.menu = menu;
        return true;
    }

    /**
     * Hook method called every time the user selects an item in the options menu.
     *
     * @param item The Menu item that was selected
     * @return Returning false allows normal menu processing to proceed, true to consume it here
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        boolean result = true;
        if (id == R.id.action_persistent_notification) {
            // This branch returns true without calling super. All other items fall through to
            // super.onOptionsItemSelected.
            notificationActive = !notificationActive;
            item.setChecked(notificationActive);
            initNotification();
            Prefs.setBoolean("persistent_notification",notificationActive);
        } else {
            if (id == R.id.action_location_centered) {
                keepLocationCentered = !keepLocationCentered;
                item.setChecked(keepLocationCentered);
                Prefs.setBoolean("location_centered",keepLocationCentered);
            }

            // The filter can only be toggled on the pokemon tab. Hiding it clears the text and
            // resets the filter first.
            if (tabLayout.getSelectedTabPosition() == 0) {
                if (id == R.id.menu_item_filter) {
                    boolean isVisible = filterTextView.getVisibility() == View.VISIBLE;
                    if (isVisible) {
                        filterTextView.setText("");
                        onFilterTextUpdated();
                    }
                    filterTextView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                }
            }

            if (id == R.id.menu_item_share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }

            if (id == R.id.menu_item_impressum) {
                Intent openImprint = new Intent(this, Impressum.class);
                startActivity(openImprint);
            }

            if (id == R.id.menu_mail_to_developers) {
                Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_SEND);
                String[] recipients = new String[]{"developer1@mail.example", "developer2@mail.example", "developer3@mail.example", "developer4@mail.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.developer_mail_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.setType("message/rfc822");

                startActivity(Intent.createChooser(emailIntent, getString(R.string.developer_mail_intent_title)));
            }

            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * callback method called if a new locationupdate occures
     *
     * @param location new location
     */
    @Override
    public void onLocationChanged(Location location) {
        String crdnts = "Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude();
        Log.d(LOG_TAG, crdnts);
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        PokeLocationManager.getInstance().updateLatLng(latLng);
        // The camera moves to the first fix after the map is ready once at zoom 13. After that it
        // follows only while "location_centered" is on.
        if (map != null && (setMapToCurrentPositionOnce || keepLocationCentered)) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 13.f);
            map.animateCamera(cameraUpdate);
            setMapToCurrentPositionOnce = false;
        }
    }

    /**
     * called when the provider got disabled, not used
     *
     * @param provider name of the location provider
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * called when the provider got enabled, not used
     *
     * @param provider name of the location provider
     */
    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * called when the status of the provider changed, not used
     *
     * @param provider name of the location provider
     * @param status   status of the location provider
     * @param extras   provider specific status variables
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Method is called when Map is ready to use
     * @param googleMap GoogleMap object which contains the logic to display the map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.getUiSettings().setRotateGesturesEnabled(false);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (locationPermissionGranted) {
                map.setMyLocationEnabled(true);
            }


            map.setOnMarkerClickListener(marker -> {
                Intent intent = new Intent(getApplicationContext(), RespondDialogActivity.class);
                intent.putExtra("poke_id", marker.getTitle());
                startActivity(intent);
                return true;
            });
            map.setOnCameraChangeListener(cameraPosition -> {

                // Below MIN_ZOOMLEVEL (10) all markers are cleared and nothing is requested.
                if (cameraPosition.zoom < MIN_ZOOMLEVEL) {
                    Toast.makeText(this, R.string.zoom_level_too_small, Toast.LENGTH_SHORT).show();
                    map.clear();
                    mapPass++;
                } else {
                    requestNewPokemons(map.getProjection().getVisibleRegion().latLngBounds);
                    // When zooming back in from below 10, the markers have to be redrawn from the
                    // current list. requestNewPokemons returns early while the view stays inside
                    // the loaded box. oldZoom starts at 9, so the first camera change at zoom 10
                    // or more also draws.
                    if (oldZoom < MIN_ZOOMLEVEL) {
                        updateMap();
                    }
                }
                // Recorded after the check, so the next change compares against this zoom.
                oldZoom = cameraPosition.zoom;
            });
        }
    }

    /**
     * Starts the ad timer and the location updates
     */
    @Override
    public void onResume() {
        super.onResume();

        if (showFullscreenAds) {
            startTimer();
        }

        if (locationPermissionGranted) {
            //noinspection MissingPermission
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 10, this);
        }

    }

    /**
     * Stops the ad timer and removes the location updates
     */
    @Override
    public void onPause() {
        super.onPause();

        // Markers are redrawn only if pokemons was set. The reference is then dropped.
        if (pokemons != null) {
            updateMap();
            pokemons = null;
        }
        if (showFullscreenAds) {
            timer.cancel();
            // Elapsed time is kept here, because onResume builds a new timer from timePassed
            // rather than resuming this one.
            timePassed = Calendar.getInstance(Locale.getDefault()).getTimeInMillis() - timerStartTimestamp;
            // Stored as an int. Values up to AD_INTERVAL_MILLIS (180000) fit.
            Prefs.setInt(SHARED_PREF_TIME_PASSED, (int) timePassed);
        }

        if (locationPermissionGranted) {
            //noinspection MissingPermission
            locationManager.removeUpdates(this);
        }

    }

    private void checkForLocationPermission() {

        // Before Android M, permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            locationPermissionGranted = true;
        } else {

            // Here, thisActivity is the current activity
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                locationPermissionGranted = true;
            } else {
                Toast.makeText(this, R.string.permission_request, Toast.LENGTH_LONG).show();

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_PERMISSION_CHECK_LOCATION);
            }
        }
    }

    /**
     * The callback for when the request has been completed, is always onRequestPermissionsResult.
     *
     * @param requestCode  is a request code of our choice that distinguish between multiple permissions request.
     * @param permissions: The requested permissions should always be displayed to the user. This parameter will be received as an array.
     * @param grantResults: The response from the user. The result could be granted or denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CHECK_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The result arrays are empty if the request was cancelled, so only an
                    // explicit grant enables location.
                    locationPermissionGranted = true;
                    setupLocationServices();
                } else {
                    // permission denied, boo! Disable the
                    // functionality that depends on this permission.
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    class OnPokeTabSelectedListener implements TabLayout.OnTabSelectedListener {
        int activePosition = 0;
        private ArrayList<PokemonType> pokestop = new ArrayList<>(Arrays.asList(PokemonType.getPokestopType()));
        private ArrayList<PokemonType> arena = new ArrayList<>(Arrays.asList(PokemonType.getArenaType()));

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            activePosition = tab.getPosition();
            // Each branch switches only if the list differs by reference from the one for that
            // tab. updateMap runs after every selection either way.
            if (tab.getPosition() == 0 && filteredTypes != PokemonType.getPokemonTypes()) {
                filteredTypes = PokemonType.getPokemonTypes();
                showSearch();
            } else if (tab.getPosition() == 1 && filteredTypes != arena) {
                filteredTypes = arena;
                // The filter field and search icon apply only to the pokemon tab, so they are
                // hidden on the arena and pokestop tabs.
                filterTextView.setVisibility(View.INVISIBLE);
                hideSearch();
            } else if (tab.getPosition() == 2 && filteredTypes != pokestop) {
                filteredTypes = pokestop;
                filterTextView.setVisibility(View.INVISIBLE);
                hideSearch();
            }
            updateMap();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    private void startTimer() {
        // The start time is moved back by timePassed, so the difference taken in onPause is the
        // total time the timer has run across pauses.
        timerStartTimestamp = Calendar.getInstance(Locale.getDefault()).getTimeInMillis() - timePassed;
        // The remaining time is the interval minus what has already run. For example, after 60000
        // ms have passed the countdown is 120000 ms. The tick interval equals the duration, so
        // onTick has no use here.
        timer = new CountDownTimer(AD_INTERVAL_MILLIS - timePassed, AD_INTERVAL_MILLIS - timePassed) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("set ad listener", "werbung sollte kommen");
                        if (interstitial.isLoaded()) {
                            Log.e("vollbild ad", "sollte jetzt geladen werden");
                            interstitial.show();
                        }
                    }
                });
                // Each finish resets the elapsed time and schedules the next round, so an ad is
                // loaded every AD_INTERVAL_MILLIS while the activity is resumed.
                timePassed = 0;
                startTimer();
            }
        };
        timer.start();
    }
}
