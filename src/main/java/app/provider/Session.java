package app.provider;

import android.content.Context;

/**
 * The session SessionFactory builds: a context with a name and a version.
 */
public final class Session {
    /**
     * All fields are set once in the constructor and never change afterwards.
     */
    private final Context context;
    private final String name;
    private final int version;

    public Session(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }
}
