// Stand-in for the session-manager listener base of play-services-cast (not served): session
// events, each naming its session by a wrapped handle.
package app.cast;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionManagerListener {
    public abstract IObjectWrapper getWrappedListener();

    public abstract void handleSessionStarting(IObjectWrapper session);

    public abstract void handleSessionStarted(IObjectWrapper session, String sessionId);

    public abstract void handleSessionStartFailed(IObjectWrapper session, int error);

    public abstract void handleSessionEnding(IObjectWrapper session);

    public abstract void handleSessionEnded(IObjectWrapper session, int error);

    public abstract void handleSessionResuming(IObjectWrapper session, String sessionId);

    public abstract void handleSessionResumed(IObjectWrapper session, boolean wasSuspended);

    public abstract void handleSessionResumeFailed(IObjectWrapper session, int error);

    public abstract void handleSessionSuspended(IObjectWrapper session, int reason);
}
