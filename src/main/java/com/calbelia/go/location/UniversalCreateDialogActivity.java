/*
 * Category picker that opens the create dialog. It shows a QuickNotification and offers three
 * tabs. Picking a tab starts CreateDialogActivity with the matching category code and closes this
 * picker. The codes double as ids in the create dialog: 0 means a pokemon looked up by name, and
 * the negative codes are sent as the id itself.
 */
package com.calbelia.go.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Window;

import com.calbelia.go.location.view.QuickNotification;

public class UniversalCreateDialogActivity extends PokemonActivity {
    /**
     * Must stay 0 and distinct from the negative codes, since the create dialog sends negative
     * codes as ids and keeps a name only when the id is negative.
     */
    public static final int CATEGORY_POKEMON = 0;
    public static final int CATEGORY_ARENA = -1;
    public static final int CATEGORY_POKESTOP = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_universal_dialog_activity);
        QuickNotification quickNotification = new QuickNotification(this);
        quickNotification.show();
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.universal_select_tabs);
        // Added unselected, so the first tap on any tab, Pokemon included, fires onTabSelected
        // rather than onTabReselected.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pokemon).setIcon(R.drawable.pokemon_icon), false);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.arena).setIcon(R.drawable.arena2), false);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pokestop).setIcon(R.drawable.pokestop), false);
        if (tabLayout != null) {
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Dispatches on the visible tab text; if it differs from these literals, no
                    // extra is added and the create dialog falls back to the pokemon category.
                    String category = (String) tab.getText();
                    Intent i = new Intent(getApplicationContext(), CreateDialogActivity.class);
                    switch (category) {
                        case "Pokemon":
                            i.putExtra(CreateDialogActivity.EXTRA_CATEGORY, CATEGORY_POKEMON);
                            break;
                        case "Arena":
                            i.putExtra(CreateDialogActivity.EXTRA_CATEGORY, CATEGORY_ARENA);
                            break;
                        case "Pokestop":
                            i.putExtra(CreateDialogActivity.EXTRA_CATEGORY, CATEGORY_POKESTOP);
                            break;
                    }
                    startActivity(i);
                    // Finishing means Back from the create dialog skips this picker.
                    finish();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                // A reselect does nothing; with no tab preselected, every first tap arrives as a
                // selection.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }
}
