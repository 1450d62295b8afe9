/*
 * Adapts a SessionListener to the SessionManagerListener callbacks. Each handle method unwraps the
 * session from its IObjectWrapper and passes it on only if it is an instance of the class given at
 * construction, calling the matching listener method with the same extra argument (session id,
 * error, reason or suspension flag). Events for sessions of other types are dropped without any
 * call. getWrappedListener wraps the listener itself, not this adapter.
 */
package app.cast;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class FilteredSessionListener extends SessionManagerListener {
    /**
     * May be null; each handler checks it before calling, so a null listener turns every event
     * into a no-op.
     */
    private final SessionListener listener;
    /**
     * Filter type: sessions whose runtime class is neither this class nor a subtype are ignored,
     * and a null session also fails isInstance and is dropped.
     */
    private final Class sessionClass;

    public FilteredSessionListener(SessionListener sessionListener, Class sessionClass) {
        this.listener = sessionListener;
        this.sessionClass = sessionClass;
    }

    @Override
    public final IObjectWrapper getWrappedListener() {
        return ObjectWrapper.wrap(this.listener);
    }

    /**
     * Each handler follows the same three steps: unwrap, type test, null-checked call with the
     * argument forwarded unchanged.
     */
    @Override
    public final void handleSessionResuming(IObjectWrapper objectHandle, String sessionId) {
        // The cast to ManagedSession happens before the filter, so a wrapped object of some other
        // type throws ClassCastException here rather than being skipped.
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        // For example, with sessionClass set to one ManagedSession subtype, a session of that
        // subtype is forwarded while a session of a different ManagedSession type is skipped.
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                // After isInstance succeeded, cast cannot fail; it only gives the session the
                // filtered type.
                sessionListener.onSessionResuming((ManagedSession) this.sessionClass.cast(session), sessionId);
            }
        }
    }

    @Override
    public final void handleSessionStarting(IObjectWrapper objectHandle) {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionStarting((ManagedSession) this.sessionClass.cast(session));
            }
        }
    }

    @Override
    public final void handleSessionEnding(IObjectWrapper objectHandle) {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionEnding((ManagedSession) this.sessionClass.cast(session));
            }
        }
    }

    @Override
    public final void handleSessionStartFailed(IObjectWrapper objectHandle, int error) {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionStartFailed((ManagedSession) this.sessionClass.cast(session), error);
            }
        }
    }

    @Override
    public final void handleSessionStarted(IObjectWrapper objectHandle, String sessionId) {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionStarted((ManagedSession) this.sessionClass.cast(session), sessionId);
            }
        }
    }

    @Override
    public final void handleSessionResumed(IObjectWrapper objectHandle, boolean wasSuspended) {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionResumed((ManagedSession) this.sessionClass.cast(session), wasSuspended);
            }
        }
    }

    @Override
    public final void handleSessionSuspended(IObjectWrapper objectHandle, int reason) {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionSuspended((ManagedSession) this.sessionClass.cast(session), reason);
            }
        }
    }

    @Override
    public final void handleSessionResumeFailed(IObjectWrapper objectHandle, int error) {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionResumeFailed((ManagedSession) this.sessionClass.cast(session), error);
            }
        }
    }

    @Override
    public final void handleSessionEnded(IObjectWrapper objectHandle, int error) {
        ManagedSession session = (ManagedSession) ObjectWrapper.unwrap(objectHandle);
        if (this.sessionClass.isInstance(session)) {
            SessionListener sessionListener = this.listener;
            if (sessionListener != null) {
                sessionListener.onSessionEnded((ManagedSession) this.sessionClass.cast(session), error);
            }
        }
    }
}
