/*
 * Static helpers that show or hide the soft keyboard for a view. Both share one
 * InputMethodManager, which is fetched lazily from the application context on first use.
 */
package com.calbelia.go.location.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calbelia.go.location.App;

public class KeyboardUtil {

    private static InputMethodManager manager;

    public static void hideKeyboard(View v) {
        // Focus is cleared first so the view does not keep the input connection once the keyboard
        // is gone.
        v.clearFocus();
        getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showKeyboard(View v) {
        // showSoftInput acts on the view currently holding focus, so focus must be requested
        // before it.
        v.requestFocus();
        getInputMethodManager().showSoftInput(v, 0);
    }

    private static InputMethodManager getInputMethodManager() {
        if (manager == null)
            manager = (InputMethodManager) App.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager;
    }
}
