/*
 * Checked exception that carries another, non-null exception as its cause.
 */
package app.cast;

import androidx.annotation.NonNull;

public final class CastWrapperException extends Exception {
    public CastWrapperException(@NonNull Exception e) {
        super(e);
    }
}
