// Stand-in for the session manager binder interface of play-services-cast (not served); no call
// of it is used.
package app.cast;

import android.os.IInterface;

public interface CastSessionManager extends IInterface {
}
