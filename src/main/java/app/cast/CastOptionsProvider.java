/*
 * Given a Context, supplies the required CastOptions and an optional list of extra session
 * providers, which may be null.
 */
package app.cast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface CastOptionsProvider {
    @Nullable
    List<SessionManager> getAdditionalSessionProviders(@NonNull Context context);

    @NonNull
    CastOptions getCastOptions(@NonNull Context context);
}
