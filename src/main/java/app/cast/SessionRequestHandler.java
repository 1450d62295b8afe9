/*
 * Turns controller calls into cast client calls for ConnectionManager. attachSession,
 * onSessionMessage and selectSession each run only when the manager's client exists and reports
 * connected; otherwise the request is dropped with no callback or error. Each builds a TaskApiCall
 * with a method key and runs it on the client. The first two attach completion listeners that
 * report to ConnectionManager.handleCallbackResult, while selectSession attaches none.
 * setConnectionState only records the state on the manager.
 */
package app.cast;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import connection.CastConnection;
import remote.CastClient;
import remote.CastClientImpl;
import remote.JoinApplicationCall;
import remote.SessionStartRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

final class SessionRequestHandler extends CastConnectionControllerStub {
    final ConnectionManager manager;

    SessionRequestHandler(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final void attachSession(String sessionId, SessionStartRequest sessionStartRequest) {
        // The null test guards the isConnected call; a missing or disconnected client makes this
        // method do nothing.
        if (ConnectionManager.getClient(this.manager) != null && ConnectionManager.getClient(this.manager).isConnected()) {
            CastClient castClient = ConnectionManager.getClient(this.manager);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            // The client must be a CastClientImpl, since runCall and runLaunchApplication are
            // called on that type; any other CastClient makes this cast throw ClassCastException.
            CastClientImpl client = (CastClientImpl) castClient;
            // The number given to setMethodKey is the id this call is registered under. The result
            // goes to LaunchApplicationCallback.
            client.runCall(builder.run((RemoteCall<CastConnection, TaskCompletionSource>) (connection, source) -> client.runLaunchApplication(sessionId, sessionStartRequest, connection, source)).setMethodKey(8406).build())
                    .addOnCompleteListener(new LaunchApplicationCallback(this));
        }
    }

    @Override
    public final void onSessionMessage(String sessionId, String message) {
        if (ConnectionManager.getClient(this.manager) != null && ConnectionManager.getClient(this.manager).isConnected()) {
            CastClient castClient = ConnectionManager.getClient(this.manager);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            CastClientImpl client = (CastClientImpl) castClient;
            // JoinApplicationCall receives the client, session id and message, with null as its
            // last argument; the result goes to JoinApplicationCallback, which labels it
            // "joinApplication".
            client.runCall(builder.run(new JoinApplicationCall(client, sessionId, message, null)).setMethodKey(8407).build()).addOnCompleteListener(new JoinApplicationCallback(this));
        }
    }

    @Override
    public final void selectSession(String sessionId) {
        if (ConnectionManager.getClient(this.manager) != null && ConnectionManager.getClient(this.manager).isConnected()) {
            CastClient castClient = ConnectionManager.getClient(this.manager);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            CastClientImpl client = (CastClientImpl) castClient;
            // No completion listener is added, so the outcome of this call is not passed to
            // handleCallbackResult.
            client.runCall(builder.run((RemoteCall<CastConnection, TaskCompletionSource>) (connection, source) -> client.runSelectSession(sessionId, connection, source)).setMethodKey(8409).build());
        }
    }

    @Override
    public final void setConnectionState(int state) {
        // Only stores the state; unlike SessionCallbackDispatcher.onConnectionStateChanged, it
        // neither calls updateConnectionState nor notifies listeners.
        ConnectionManager.setConnectionState(this.manager, state);
    }
}
