/*
 * Resolves an IBinder to a ReconnectionService: null gives null, a binder whose local interface
 * for the IReconnectionService descriptor is already a ReconnectionService is used directly, and
 * any other binder is wrapped in a ReconnectionServiceProxy. The constructor registers under that
 * same descriptor.
 */
package app.cast;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReconnectionServiceStub extends com.google.android.gms.internal.cast.w_2 implements ReconnectionService {
    public static ReconnectionService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        return queryLocalInterface instanceof ReconnectionService ? (ReconnectionService) queryLocalInterface : new ReconnectionServiceProxy(iBinder);
    }

    protected ReconnectionServiceStub() {
        super("com.google.android.gms.cast.framework.IReconnectionService");
    }
}
