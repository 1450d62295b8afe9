/*
 * Declares the calls a cast session exposes over a binder: queries returning an int, a boolean or
 * a wrapped object, and three setters that each take one int.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface for ISession; SessionBinderProxy fixes the transaction codes.
 */
public interface Session extends IInterface {
    int getRemoteVersion();

    int getSessionState();

    IObjectWrapper getSessionObject();

    boolean isConnected();

    boolean isEnded();

    boolean isResuming();

    void setMuteState(int i) throws RemoteException;

    void setSessionFlags(int i) throws RemoteException;

    void setVolume(int i) throws RemoteException;
}
