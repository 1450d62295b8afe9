/*
 * Fans CastApi.Listener events out to every listener that ConnectionManager holds. Each handler
 * copies the listener collection into a new HashSet and iterates the copy, so listeners added or
 * removed during a callback do not disturb the loop. A connection state change is first recorded
 * on the manager, then passed to listeners; the other events are only forwarded.
 */
package app.cast;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Iterator;

import remote.AppInfo;
import remote.CastApi;

final class SessionCallbackDispatcher extends CastApi.Listener {
    final ConnectionManager manager;

    SessionCallbackDispatcher(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final void onInputStateChanged(int i) {
        // Because the copy is a HashSet, listeners are called in hash order rather than
        // registration order, and entries that are equal collapse into one call.
        Iterator it = new HashSet(ConnectionManager.getListeners(this.manager)).iterator();
        while (it.hasNext()) {
            ((CastApi.Listener) it.next()).onInputStateChanged(i);
        }
    }

    @Override
    public final void onConnectionStateChanged(int i) {
        // The manager stores and applies the new state before any listener runs, so listeners are
        // told only after the manager has been updated.
        ConnectionManager.setConnectionState(this.manager, i);
        this.manager.updateConnectionState(i);
        Iterator it = new HashSet(ConnectionManager.getListeners(this.manager)).iterator();
        while (it.hasNext()) {
            ((CastApi.Listener) it.next()).onConnectionStateChanged(i);
        }
    }

    @Override
    public final void onAppInfoChanged(@Nullable AppInfo appInfo) {
        Iterator it = new HashSet(ConnectionManager.getListeners(this.manager)).iterator();
        while (it.hasNext()) {
            ((CastApi.Listener) it.next()).onAppInfoChanged(appInfo);
        }
    }

    @Override
    public final void onStatusChanged() {
        Iterator it = new HashSet(ConnectionManager.getListeners(this.manager)).iterator();
        while (it.hasNext()) {
            ((CastApi.Listener) it.next()).onStatusChanged();
        }
    }

    @Override
    public final void onStandbyStateChanged(int i) {
        Iterator it = new HashSet(ConnectionManager.getListeners(this.manager)).iterator();
        while (it.hasNext()) {
            ((CastApi.Listener) it.next()).onStandbyStateChanged(i);
        }
    }

    @Override
    public final void onVolumeChanged() {
        Iterator it = new HashSet(ConnectionManager.getListeners(this.manager)).iterator();
        while (it.hasNext()) {
            ((CastApi.Listener) it.next()).onVolumeChanged();
        }
    }
}
