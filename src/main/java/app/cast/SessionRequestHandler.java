package app.cast;

import api.RemoteInvocation;
import connection.CastConnection;
import remote.CastClient;
import remote.CastClientImpl;
import remote.JoinApplicationCall;
import remote.SessionStartRequest;
import tasks.ResultSource;

/**
 * Handles controller requests by turning them into calls on the current CastClient.
 */
final class SessionRequestHandler extends CastConnectionControllerStub {
    final ConnectionManager manager;

    SessionRequestHandler(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final void attachSession(String str, SessionStartRequest sessionStartRequest) {
        // Requests arriving with no client or a disconnected client are dropped without error.
        if (ConnectionManager.getClient(this.manager) != null && ConnectionManager.getClient(this.manager).isConnected()) {
            CastClient castClient = ConnectionManager.getClient(this.manager);
            com.google.android.gms.common.api.internal.g_2.a_2 builder = com.google.android.gms.common.api.internal.g_2.a();
            // The cast assumes the client is always a CastClientImpl.
            CastClientImpl client = (CastClientImpl) castClient;
            // The number given to e is the id this call is registered under. The result goes to
            // LaunchApplicationCallback.
            client.runCall(builder.b((RemoteInvocation<CastConnection, ResultSource>) (connection, source) -> client.runLaunchApplication(str, sessionStartRequest, connection, source)).e(8406).a())
                    .addCompletionListener(new LaunchApplicationCallback(this));
        }
    }

    @Override
    public final void onSessionMessage(String str, String str2) {
        if (ConnectionManager.getClient(this.manager) != null && ConnectionManager.getClient(this.manager).isConnected()) {
            CastClient castClient = ConnectionManager.getClient(this.manager);
            com.google.android.gms.common.api.internal.g_2.a_2 builder = com.google.android.gms.common.api.internal.g_2.a();
            CastClientImpl client = (CastClientImpl) castClient;
            // The result goes to JoinApplicationCallback, which reports it under
            // "joinApplication".
            client.runCall(builder.b(new JoinApplicationCall(client, str, str2, null)).e(8407).a()).addCompletionListener(new JoinApplicationCallback(this));
        }
    }

    @Override
    public final void selectSession(String str) {
        if (ConnectionManager.getClient(this.manager) != null && ConnectionManager.getClient(this.manager).isConnected()) {
            CastClient castClient = ConnectionManager.getClient(this.manager);
            com.google.android.gms.common.api.internal.g_2.a_2 builder = com.google.android.gms.common.api.internal.g_2.a();
            CastClientImpl client = (CastClientImpl) castClient;
            // No completion listener is attached, so the outcome of this call is not reported.
            client.runCall(builder.b((RemoteInvocation<CastConnection, ResultSource>) (connection, source) -> client.runSelectSession(str, connection, source)).e(8409).a());
        }
    }

    @Override
    public final void setConnectionState(int i) {
        ConnectionManager.setConnectionState(this.manager, i);
    }
}
