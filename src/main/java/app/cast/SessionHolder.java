/*
 * Keeps the SessionRegistry handed to its constructor, which must be non-null.
 */
package app.cast;

import androidx.annotation.NonNull;

public class SessionHolder {

    private final SessionRegistry sessionRegistry;
    
    public SessionHolder(@NonNull SessionRegistry sessionRegistry) {
        this.sessionRegistry = sessionRegistry;
    }
}
