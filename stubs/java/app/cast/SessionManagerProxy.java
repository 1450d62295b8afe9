// Stand-in for the session manager proxy of play-services-cast (not served); no call of it is used.
package app.cast;

import android.os.IBinder;
import com.google.android.gms.internal.cast.a_2;

final class SessionManagerProxy extends a_2 implements CastSessionManager {
    SessionManagerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ISessionManager");
    }
}
