package app.cast;

import android.os.Bundle;

import androidx.annotation.Nullable;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrapperFactory;

/**
 * Forwards each SessionProxy call to the wrapped CastSession.
 */
final class SessionProxyImpl extends SessionProxyStub {
    final CastSession session;

    /**
     * The owner parameter is not stored.
     */
    SessionProxyImpl(CastSession session, SessionOwner owner) {
        super();
        this.session = session;
    }

    @Override
    public final void setMuted(boolean z) {
        this.session.setMuted(z);
    }

    @Override
    public final void onStarting(@Nullable Bundle bundle) {
        session.onStarting(bundle);
    }

    @Override
    public final void onEnded(@Nullable Bundle bundle) {
        session.onEnded(bundle);
    }

    @Override
    public final void onSuspended(@Nullable Bundle bundle) {
        session.onSuspended(bundle);
    }

    @Override
    public final ObjectWrapper getWrapper() {
        // Each call creates a new wrapper around the same session.
        return ObjectWrapperFactory.wrap(session);
    }

    @Override
    public final long getPosition() {
        return session.getPosition();
    }

    @Override
    public final void onResumed(@Nullable Bundle bundle) {
        session.onResumed(bundle);
    }

    @Override
    public final void onUpdated(@Nullable Bundle bundle) {
        // The Bundle is passed through unchanged and may be null.
        session.onUpdated(bundle);
    }
}
