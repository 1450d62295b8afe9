/*
 * Answers calls on the session-provider interface by code, passing each one to the subclass's
 * abstract methods and writing their results to the reply after the header.
 */
package app.cast;

import android.os.Parcel;

import com.google.android.gms.internal.cast.q0_2;
import com.google.android.gms.internal.cast.w_2;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProviderStub extends w_2 implements SessionProvider {
    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    @Override
    protected final boolean r(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            String arg = data.readString();
            q0_2.b(data);
            // The session id may be null, and a null wrapper from createSession is still handed to
            // q0_2.e.
            IObjectWrapper result = createSession(arg);
            reply.writeNoException();
            q0_2.e(reply, result);
        } else if (code == 2) {
            boolean available = isSessionAvailable();
            reply.writeNoException();
            // The boolean travels as an int, 1 for available and 0 otherwise.
            reply.writeInt(available ? 1 : 0);
        } else if (code == 3) {
            String category = getCategory();
            reply.writeNoException();
            reply.writeString(category);
        } else if (code != 4) {
            return false;
        } else {
            // reports the supported API version
            reply.writeNoException();
            reply.writeInt(12451000);
        }
        return true;
    }
}
