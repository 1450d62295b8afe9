/*
 * Binder interface that creates sessions from an optional id, possibly returning null, and reports
 * its category and availability.
 */
package app.cast;

import android.os.IInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionProvider extends IInterface {
    @Nullable
    IObjectWrapper createSession(@Nullable String sessionId);

    String getCategory();

    boolean isSessionAvailable();
}
