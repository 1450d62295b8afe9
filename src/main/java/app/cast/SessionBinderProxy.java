/*
 * Implements Session over an IBinder. Query methods send a call with no arguments and decode the
 * reply as an int, a boolean or an IObjectWrapper built from a strong binder, recycling the reply
 * only after reading it. The three setters write one int and read no reply. Each method passes its
 * own fixed number.
 */
package app.cast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class SessionBinderProxy extends com.google.android.gms.internal.cast.a_2 implements Session {
    SessionBinderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final int getRemoteVersion() {
        // One int is read from the reply before recycle hands the parcel back for reuse.
        Parcel reply = s(18, r());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final int getSessionState() {
        Parcel reply = s(17, r());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper getSessionObject() {
        // The reply holds a strong binder, which IObjectWrapper.Stub.asInterface turns back into a
        // handle for the caller.
        Parcel reply = s(1, r());
        IObjectWrapper handle = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return handle;
    }

    @Override
    public final boolean isConnected() {
        Parcel reply = s(5, r());
        // The boolean is decoded from the reply before the parcel is recycled.
        boolean result = com.google.android.gms.internal.cast.q0_2.f(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isEnded() {
        Parcel reply = s(6, r());
        boolean result = com.google.android.gms.internal.cast.q0_2.f(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isResuming() {
        Parcel reply = s(9, r());
        boolean result = com.google.android.gms.internal.cast.q0_2.f(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setMuteState(int i) throws RemoteException {
        // The setters are one-way in this proxy: they send their int and do not wait for or read a
        // reply value.
        Parcel data = r();
        data.writeInt(i);
        v(12, data);
    }

    @Override
    public final void setSessionFlags(int i) throws RemoteException {
        Parcel data = r();
        data.writeInt(i);
        v(15, data);
    }

    @Override
    public final void setVolume(int i) throws RemoteException {
        Parcel data = r();
        data.writeInt(i);
        v(13, data);
    }
}
