/*
 * Binder interface to register callbacks, enable or disable the context, read an integer session
 * state and obtain the discovery and session managers.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

public interface CastContext extends IInterface {
    void addCallback(ContextCallback callback) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    DiscoveryManager getDiscoveryManager();

    int getSessionState();

    CastSessionManager getSessionManager();
}
