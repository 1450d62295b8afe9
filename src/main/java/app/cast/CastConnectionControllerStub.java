/*
 * Decodes incoming calls for the connection-controller interface by numeric code and hands each
 * one to an abstract method that a subclass implements, writing an empty-exception header to the
 * reply afterwards.
 */
package app.cast;

import android.os.Parcel;

import com.google.android.gms.internal.cast.q0_2;
import com.google.android.gms.internal.cast.w_2;

import remote.SessionStartRequest;

public abstract class CastConnectionControllerStub extends w_2 implements CastConnectionController {
    public CastConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override
    protected final boolean r(int code, Parcel data, Parcel reply, int flags) {
        // Arguments are read from data in the order they were written, so code 1 takes the session
        // id before the message; swapping the two reads would swap the values.
        if (code == 1) {
            String sessionId = data.readString();
            String message = data.readString();
            q0_2.b(data);
            onSessionMessage(sessionId, message);
            // writeNoException runs only after the handler returns, so a handler that throws never
            // reaches it.
            reply.writeNoException();
        } else if (code == 2) {
            String arg = data.readString();
            SessionStartRequest session = (SessionStartRequest) q0_2.a(data, SessionStartRequest.CREATOR);
            q0_2.b(data);
            attachSession(arg, session);
            reply.writeNoException();
        } else if (code == 3) {
            String arg = data.readString();
            q0_2.b(data);
            selectSession(arg);
            reply.writeNoException();
        } else if (code == 4) {
            // Example: code 4 with an int of 2 in data becomes setConnectionState(2).
            int connectionState = data.readInt();
            q0_2.b(data);
            setConnectionState(connectionState);
            reply.writeNoException();
        } else if (code != 5) {
            return false;
        } else {
            // reports the supported API version
            reply.writeNoException();
            reply.writeInt(12451000);
        }
        return true;
    }
}
