/*
 * Wraps the lookup of the package-named private preferences file in a Callable, so it runs when,
 * and on whatever thread, the caller invokes call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Opens the app's default preferences file.
 */
final class PreferencesLoader implements Callable<SharedPreferences> {
    private final Context context;

    PreferencesLoader(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences call() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
