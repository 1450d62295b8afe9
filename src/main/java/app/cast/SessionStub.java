package app.cast;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Resolves a binder to a Session, either the local object or a SessionBinderProxy.
 */
public abstract class SessionStub extends com.google.android.gms.internal.cast.w_2 implements Session {
    public static Session asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A descriptor mismatch with SessionBinderProxy would make every call fail on the far side.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
        return queryLocalInterface instanceof Session ? (Session) queryLocalInterface : new SessionBinderProxy(iBinder);
    }

    protected SessionStub() {
        super("com.google.android.gms.cast.framework.ISession");
    }
}
