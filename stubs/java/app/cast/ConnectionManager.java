// Stand-in for the cast session of play-services-cast (not served): holds the client, the
// connection state, the device listeners and the session that a launch or join request opened.
package app.cast;

import android.util.Log;
import com.google.android.gms.tasks.Task;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import remote.CastApi;
import remote.CastClient;

public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    private final CastClient client;
    private final Set<CastApi.Listener> listeners = new HashSet<>();
    private int connectionState;
    private String sessionId;

    public ConnectionManager(CastClient client) {
        this.client = client;
    }

    static CastClient getClient(ConnectionManager manager) {
        return manager.client;
    }

    static void setConnectionState(ConnectionManager manager, int state) {
        manager.connectionState = state;
    }

    static Collection<CastApi.Listener> getListeners(ConnectionManager manager) {
        return manager.listeners;
    }

    /** A successful request opens the session it names; a failed one is logged under its name. */
    static void handleCallbackResult(ConnectionManager manager, String request, Task result) {
        if (result.isSuccessful()) {
            manager.sessionId = (String) result.getResult();
        } else {
            Log.w(TAG, request + " failed", result.getException());
        }
    }

    void updateConnectionState(int state) {
        Log.d(TAG, "connection state " + state);
    }
}
