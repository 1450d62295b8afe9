/*
 * Client side of the context interface: each method packs its arguments into a parcel and sends it
 * under a fixed numeric code, and the getters read the answer back from the reply. A manager
 * returned as a binder becomes the in-process implementation when one exists, or a proxy around
 * the binder otherwise. Each reply parcel is recycled once its value has been read.
 */
package app.cast;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.q0_2;

public final class CastContextProxy extends a_2 implements CastContext {

    CastContextProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastContext");
    }

    @Override
    public final void addCallback(ContextCallback contextCallback) throws RemoteException {
        Parcel data = this.r();
        q0_2.e(data, contextCallback);
        this.v(3, data);
    }

    @Override
    public final void setEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.r();
        // The boolean goes over as an int, 1 for true and 0 for false.
        data.writeInt(enabled ? 1 : 0);
        this.v(14, data);
    }

    @Override
    public final DiscoveryManager getDiscoveryManager() {
        Parcel reply = this.s(6, this.r());
        IBinder binder = reply.readStrongBinder();
        DiscoveryManager manager;
        // A null binder in the reply yields a null manager, not a proxy.
        if (binder == null) {
            manager = null;
        } else {
            // queryLocalInterface finds an implementation in this process registered under the
            // same descriptor; only when none exists is a proxy wrapping the binder created.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.IDiscoveryManager");
            if (localInterface instanceof DiscoveryManager) {
                manager = (DiscoveryManager)localInterface;
            } else {
                manager = new DiscoveryManagerProxy(binder);
            }
        }

        // Recycling happens after the binder has been read out; the returned manager holds the
        // binder, not the parcel.
        reply.recycle();
        return manager;
    }

    @Override
    public final int getSessionState() {
        Parcel reply = this.s(13, this.r());
        int state = reply.readInt();
        reply.recycle();
        return state;
    }

    @Override
    public final CastSessionManager getSessionManager() {
        Parcel reply = this.s(5, this.r());
        CastSessionManager manager;
        IBinder binder = reply.readStrongBinder();
        if (binder == null) {
            manager = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ISessionManager");
            if (localInterface instanceof CastSessionManager) {
                manager = (CastSessionManager)localInterface;
            } else {
                manager = new SessionManagerProxy(binder);
            }
        }

        reply.recycle();
        return manager;
    }
}
