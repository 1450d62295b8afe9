/*
 * Loads SharedPreferences once through TaskAwaiter and PreferencesLoader and caches them for the
 * process; the lock makes concurrent first callers wait for that single load.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.task.TaskAwaiter;

public final class PreferencesHolder {
    private static SharedPreferences sharedPreferences;

    public static SharedPreferences getPreferences(Context context) throws Exception {
        synchronized (SharedPreferences.class) {
            if (sharedPreferences == null) {
                // If the load throws, the field stays null and the next call tries again; once the
                // field is set, later calls ignore their context.
                sharedPreferences = TaskAwaiter.await(new PreferencesLoader(context));
            }
            return sharedPreferences;
        }
    }
}
