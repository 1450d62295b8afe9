package app.cast;

import android.os.IBinder;
import android.os.Parcel;

import dynamic.ObjectHandle;

/**
 * Proxy for IDiscoveryManager.
 */
public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.a_2 implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final ObjectHandle getDiscoveryInfo() {
        // The reply is recycled only after the binder is read from it.
        Parcel reply = s(5, r());
        ObjectHandle handle = ObjectHandle.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }
}
