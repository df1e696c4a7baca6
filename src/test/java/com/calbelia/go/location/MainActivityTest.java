package com.calbelia.go.location;

import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startOpensTheMapScreen() {
        grantLocation();
        MainActivity activity = launchMain().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertSame(toolbar, activity.findViewById(R.id.toolbar));
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_item_share));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Pokemon", tabs.getTabAt(0).getText());
        assertEquals("Arena", tabs.getTabAt(1).getText());
        assertEquals("Pokestop", tabs.getTabAt(2).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.actv_filter).getVisibility());
        assertTrue(activity.findViewById(R.id.fab_menu) instanceof FloatingActionsMenu);
        assertNotNull(map(activity));
        assertSame(app(), App.context);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
