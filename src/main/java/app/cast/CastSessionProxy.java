/*
 * Implements CastSession over an IBinder. Each method writes its arguments into a parcel in a
 * fixed order and hands it to an inherited method with a number fixed for that call; none reads a
 * reply. The descriptor given to the superclass is the same string that
 * CastSessionStub.asInterface queries.
 */
package app.cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import remote.AppInfo;
import status.ConnectionStatus;

public final class CastSessionProxy extends com.google.android.gms.internal.cast.a_2 implements CastSession {
    CastSessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void attachCallbacks(ConnectionStatus connectionStatus) throws RemoteException {
        Parcel data = r();
        com.google.android.gms.internal.cast.q0_2.c(data, connectionStatus);
        v(3, data);
    }

    @Override
    public final void launchApplication(AppInfo appInfo, String str, String str2, boolean z) throws RemoteException {
        Parcel data = r();
        com.google.android.gms.internal.cast.q0_2.c(data, appInfo);
        // str may be null, as the interface marks it @Nullable; Parcel.writeString accepts null,
        // so the receiver must read this slot as a nullable string.
        data.writeString(str);
        data.writeString(str2);
        // The boolean goes out as an int, 1 for true and 0 for false, so the receiver must read an
        // int in this position.
        data.writeInt(z ? 1 : 0);
        v(4, data);
    }

    @Override
    public final void notifyConnected(Bundle bundle) throws RemoteException {
        Parcel data = r();
        com.google.android.gms.internal.cast.q0_2.c(data, bundle);
        v(1, data);
    }

    @Override
    public final void notifyResumeFailed(int i) throws RemoteException {
        Parcel data = r();
        data.writeInt(i);
        v(5, data);
    }

    @Override
    public final void notifyStartFailed(int i) throws RemoteException {
        Parcel data = r();
        data.writeInt(i);
        v(2, data);
    }

    @Override
    public final void setMuted(boolean z, int i) throws RemoteException {
        Parcel data = r();
        // Same 1/0 encoding as in launchApplication; the mute flag precedes the int, and the
        // receiver must read them in that order.
        data.writeInt(z ? 1 : 0);
        data.writeInt(i);
        v(6, data);
    }
}
