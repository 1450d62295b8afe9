/*
 * Declares the binder calls of a cast session: attaching a status callback, launching an
 * application, and reporting connection, start or resume failure and mute changes.
 * CastSessionProxy sends them over an IBinder.
 */
package app.cast;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import remote.AppInfo;
import status.ConnectionStatus;

public interface CastSession extends IInterface {
    void attachCallbacks(ConnectionStatus connectionStatus) throws RemoteException;

    void launchApplication(AppInfo appInfo, @Nullable String str, String str2, boolean z) throws RemoteException;

    void notifyConnected(@Nullable Bundle bundle) throws RemoteException;

    void notifyResumeFailed(int i) throws RemoteException;

    void notifyStartFailed(int i) throws RemoteException;

    void setMuted(boolean z, int i) throws RemoteException;
}
