/*
 * Exposes a SessionManager to binder callers: the category is the manager's application id,
 * availability is its isReady result, and created sessions are returned as their handles.
 */
package app.cast;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

final class ManagerBinder extends SessionProviderStub {
    final SessionManager manager;

    ManagerBinder(SessionManager sessionManager) {
        this.manager = sessionManager;
    }

    @Override
    @Nullable
    public final IObjectWrapper createSession(@Nullable String sessionId) {
        ManagedSession session = this.manager.createSession(sessionId);
        // A null session from the manager is returned as null instead of calling getHandle on it.
        if (session == null) {
            return null;
        }
        return session.getHandle();
    }

    @Override
    public final String getCategory() {
        return this.manager.getApplicationId();
    }

    @Override
    public final boolean isSessionAvailable() {
        return this.manager.isReady();
    }
}
