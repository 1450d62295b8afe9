package app.cast;

import android.os.IInterface;

import androidx.annotation.Nullable;

import wrapper.ObjectWrapper;

/**
 * Provider of sessions for one category, called across the binder.
 */
public interface SessionProvider extends IInterface {
    @Nullable
    ObjectWrapper createSession(@Nullable String sessionId);

    String getCategory();

    boolean isSessionAvailable();
}
