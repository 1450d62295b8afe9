/*
 * Typed callbacks for the stages of a session's life, from starting through resuming and
 * suspension to ending; T limits which ManagedSession type a listener receives.
 */
package app.cast;

import androidx.annotation.NonNull;

public interface SessionListener<T extends ManagedSession> {
    void onSessionEnded(@NonNull T t, int error);

    void onSessionEnding(@NonNull T t);

    void onSessionResumeFailed(@NonNull T t, int error);

    void onSessionResumed(@NonNull T t, boolean wasSuspended);

    void onSessionResuming(@NonNull T t, @NonNull String sessionId);

    void onSessionStartFailed(@NonNull T t, int error);

    void onSessionStarted(@NonNull T t, @NonNull String sessionId);

    void onSessionStarting(@NonNull T t);

    void onSessionSuspended(@NonNull T t, int reason);
}
