/*
 * Turns an IBinder into a CastSession: a null binder gives null, a binder whose local interface
 * for the ISession descriptor is already a CastSession is returned as is, and any other binder is
 * wrapped in a CastSessionProxy.
 */
package app.cast;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CastSessionStub extends com.google.android.gms.internal.cast.w_2 implements CastSession {
    public static CastSession asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
        return queryLocalInterface instanceof CastSession ? (CastSession) queryLocalInterface : new CastSessionProxy(iBinder);
    }

    protected CastSessionStub() {
        super("com.google.android.gms.cast.framework.ICastSession");
    }
}
