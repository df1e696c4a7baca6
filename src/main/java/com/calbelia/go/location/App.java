package com.calbelia.go.location;

import android.app.Application;
import android.content.Context;
import android.support.annotation.DrawableRes;

/**
 * The application: holds the application context that the parsers, preferences and resource
 * lookups use. It is set when the app starts, before any screen.
 */
public class App extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * The id of the app's drawable of that name, 0 when there is none.
     */
    @DrawableRes
    public static int getDrawableResourceId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
