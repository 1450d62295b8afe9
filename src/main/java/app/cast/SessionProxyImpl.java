/*
 * Completes SessionProxyStub with concrete handlers, so each call the stub decodes by code lands
 * on the single ManagedSession given at construction.
 */
package app.cast;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Forwards each SessionProxy call to the wrapped ManagedSession.
 */
final class SessionProxyImpl extends SessionProxyStub {
    /**
     * Set once in the constructor and never reassigned; every handler acts on this one instance.
     */
    final ManagedSession session;

    SessionProxyImpl(ManagedSession session, SessionOwner owner) {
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
    public final IObjectWrapper getWrapper() {
        // Rather than forwarding, this wraps the session object itself in an ObjectWrapper, so a
        // receiver gets a handle to the ManagedSession and not to this adapter.
        return ObjectWrapper.wrap(session);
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
        session.onUpdated(bundle);
    }
}
