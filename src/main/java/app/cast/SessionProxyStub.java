/*
 * Server-side dispatch for the session-proxy interface: the override reads the arguments for each
 * code from data, calls the matching abstract method, then writes an empty-exception header and
 * any result to the reply. Codes 1 to 9 are handled and each returns true; any other code returns
 * false.
 */
package app.cast;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.cast.q0_2;
import com.google.android.gms.internal.cast.w_2;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProxyStub extends w_2 implements SessionProxy {
    public SessionProxyStub() {
        super("com.google.android.gms.cast.framework.ISessionProxy");
    }

    @Override
    protected final boolean r(int code, Parcel data, Parcel reply, int flags) {
        switch(code) {
            case 1:
                IObjectWrapper wrapper = this.getWrapper();
                reply.writeNoException();
                q0_2.e(reply, wrapper);
                return true;
            case 2:
                // Codes 2, 3, 7, 8 and 9 share one shape: read a Bundle via Bundle.CREATOR, call
                // q0_2.b on data, invoke the lifecycle method, then write the header.
                Bundle bundle = (Bundle) q0_2.a(data, Bundle.CREATOR);
                q0_2.b(data);
                this.onUpdated(bundle);
                reply.writeNoException();
                return true;
            case 3:
                Bundle resumeBundle = (Bundle) q0_2.a(data, Bundle.CREATOR);
                q0_2.b(data);
                this.onResumed(resumeBundle);
                reply.writeNoException();
                return true;
            case 4:
                boolean muted = q0_2.f(data);
                q0_2.b(data);
                this.setMuted(muted);
                reply.writeNoException();
                return true;
            case 5:
                // Example: a position of 1500 is written as one long after the header, so the
                // header has to be consumed before the long can be read.
                long position = this.getPosition();
                reply.writeNoException();
                reply.writeLong(position);
                return true;
            case 6:
                // reports the supported API version
                reply.writeNoException();
                reply.writeInt(12451000);
                return true;
            // Code numbers do not follow the interface's declaration order: code 7 is onStarting
            // and code 9 is onEnded, so the numbering, not the method order, decides routing.
            case 7:
                Bundle startBundle = (Bundle) q0_2.a(data, Bundle.CREATOR);
                q0_2.b(data);
                this.onStarting(startBundle);
                reply.writeNoException();
                return true;
            case 8:
                Bundle suspendBundle = (Bundle) q0_2.a(data, Bundle.CREATOR);
                q0_2.b(data);
                this.onSuspended(suspendBundle);
                reply.writeNoException();
                return true;
            case 9:
                Bundle endBundle = (Bundle) q0_2.a(data, Bundle.CREATOR);
                q0_2.b(data);
                this.onEnded(endBundle);
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
