package app.cast;

import androidx.annotation.NonNull;

/**
 * Typed callbacks for one session's lifecycle; T lets FilteredSessionListener deliver only
 * sessions of one ManagedSession subtype.
 */
public interface SessionListener<T extends ManagedSession> {
    void onSessionEnded(@NonNull T t, int i);

    void onSessionEnding(@NonNull T t);

    void onSessionResumeFailed(@NonNull T t, int i);

    void onSessionResumed(@NonNull T t, boolean z);

    /**
     * The String argument is declared non-null here and in onSessionStarted.
     */
    void onSessionResuming(@NonNull T t, @NonNull String str);

    void onSessionStartFailed(@NonNull T t, int i);

    void onSessionStarted(@NonNull T t, @NonNull String str);

    void onSessionStarting(@NonNull T t);

    void onSessionSuspended(@NonNull T t, int i);
}
