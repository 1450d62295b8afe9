/*
 * Implements DiscoveryManager over an IBinder; getDiscoveryInfo sends a call with no arguments and
 * turns the strong binder in the reply into an IObjectWrapper.
 */
package app.cast;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.a_2 implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getDiscoveryInfo() {
        Parcel reply = s(5, r());
        IObjectWrapper handle = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The binder is read before the reply is recycled, since recycle hands the parcel back for
        // reuse.
        reply.recycle();
        return handle;
    }
}
