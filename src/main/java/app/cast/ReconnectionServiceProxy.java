/*
 * Implements ReconnectionService over an IBinder. handleStartCommand and onBind write their
 * arguments and read a reply, recycling it after the value is read, while onCreate and onDestroy
 * send a call with no arguments and read nothing back.
 */
package app.cast;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReconnectionServiceProxy extends com.google.android.gms.internal.cast.a_2 implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final int handleStartCommand(Intent intent, int flags, int startId) {
        Parcel data = r();
        com.google.android.gms.internal.cast.q0_2.c(data, intent);
        // flags and startId follow the intent in this order, and the receiver reads them in the
        // same order.
        data.writeInt(flags);
        data.writeInt(startId);
        Parcel reply = s(2, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Parcel data = r();
        com.google.android.gms.internal.cast.q0_2.c(data, intent);
        Parcel reply = s(3, data);
        // Whatever binder the remote side wrote is returned, including null, matching the
        // @Nullable on the interface.
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }

    @Override
    public final void onCreate() throws RemoteException {
        v(1, r());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        v(4, r());
    }
}
