/*
 * Turns a raw binder into a CastContext: null gives null, an in-process implementation found under
 * the matching descriptor is returned as is, and any other binder is wrapped in a
 * CastContextProxy.
 */
package app.cast;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.w_2;

public abstract class CastContextStub extends w_2 implements CastContext {

    public static CastContext asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
            if (localInterface instanceof CastContext) {
                return (CastContext) localInterface;
            } else {
                return new CastContextProxy(iBinder);
            }
        }
    }

    protected CastContextStub() {
        super("com.google.android.gms.cast.framework.ICastContext");
    }
}
